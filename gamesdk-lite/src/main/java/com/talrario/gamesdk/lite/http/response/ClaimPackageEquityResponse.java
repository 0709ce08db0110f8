/*
 * Turns an encrypted claim-equity reply into a ClaimPackageEquityRsp and a success flag. The
 * constructor supplies the Context used for decryption. parseBody Base64-decodes, decrypts and
 * parses the XML, then sets success from the result code, which isServerSuccess returns.
 */
package com.talrario.gamesdk.lite.http.response;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import com.talrario.billingsdk.util.EncryptUtil;
import com.talrario.billingsdk.util.XmlUtil;
import com.talrario.gamesdk.lite.http.bean.resp.ClaimPackageEquityRsp;
import com.talrario.gamesdk.lite.init.PayManager;
import com.talrario.gamesdk.lite.log.LogUtil;
import com.elrotec.plugable.api.ability.http.BaseResponse;

public class ClaimPackageEquityResponse extends BaseResponse {
    private Context context;
    private ClaimPackageEquityRsp equityRsp;
    /**
     * Starts false, so an empty body or an exception during parsing leaves the claim reported as
     * failed.
     */
    private boolean success;

    public ClaimPackageEquityResponse(Context context) {
        this.context = context;
    }

    @Override
    public void parseBody(String body) {
        if (TextUtils.isEmpty(body)) {
            LogUtil.warn("ClaimPackageEquityResponse", "parseBody", "response body is null");
        } else {
            try {
                PayManager.getInstance();

                byte[] bytes;

                bytes = Base64.decode(body, Base64.DEFAULT);

                String respXml = EncryptUtil.decrypt(bytes, context);

                equityRsp = XmlUtil.xmlToBean(respXml, ClaimPackageEquityRsp.class);
                // Logs the raw encoded body, not the decrypted XML.
                LogUtil.debug("ClaimPackageEquityResponse", "mRespParams==" + body);
                // Only "200000" counts as success; a null bean maps to "-1" and gives false.
                String resultCode = equityRsp!=null ? equityRsp.getResultCode() : "-1";
                if ("200000".equals(resultCode)) {
                    success = true;
                } else {
                    success = false;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public boolean isServerSuccess() {
        return success;
    }
}
