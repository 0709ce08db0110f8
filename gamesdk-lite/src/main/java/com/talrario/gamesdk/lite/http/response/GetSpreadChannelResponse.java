/*
 * Extracts a promotion channel string from an encrypted reply. The Context given to the
 * constructor is used by EncryptUtil.decrypt after Base64 decoding. The decrypted XML becomes a
 * GetSpreadChannelResult, and its nested response supplies spreadChannel. Exceptions are caught
 * and printed, leaving spreadChannel null.
 */
package com.talrario.gamesdk.lite.http.response;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import com.talrario.billingsdk.domain.resp.GetSpreadChannelResult;
import com.talrario.billingsdk.util.EncryptUtil;
import com.talrario.billingsdk.util.XmlUtil;
import com.talrario.gamesdk.lite.log.LogUtil;
import com.elrotec.plugable.api.ability.http.BaseResponse;

/**
 * 获取推广渠道响应
 */
public class GetSpreadChannelResponse extends BaseResponse {
    private Context context;
    private String spreadChannel;

    public GetSpreadChannelResponse(Context context) {
        this.context = context;
    }

    public String getSpreadChannel() {
        return spreadChannel;
    }

    @Override
    public void parseBody(String body) {
        if (TextUtils.isEmpty(body)) {
            LogUtil.warn("GetSpdChannelResponse", "parseBody", "response body is null");
        } else {
            try {
                byte[] bytes;

                bytes = Base64.decode(body, Base64.DEFAULT);

                String respXml = EncryptUtil.decrypt(bytes, context);
                LogUtil.debug("GetSpdChannelResponse", "parseBody", "response body: " + respXml);

                GetSpreadChannelResult spreadChannelR = XmlUtil.xmlToBean(respXml, GetSpreadChannelResult.class);

                // This service signals success with "600000", unlike the "200000" checked by the
                // claim and price replies; a null bean maps to "-1".
                String resultCode = spreadChannelR != null ? spreadChannelR.getResultCode() : "-1";
                if ("600000".equals(resultCode)) {
                    // The nested response may be absent even on a success code; spreadChannel then
                    // stays null and isServerSuccess returns false.
                    if (spreadChannelR.getGetSpreadChannelRsp() != null) {
                        spreadChannel = spreadChannelR.getGetSpreadChannelRsp().getSpreadChannel();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public boolean isServerSuccess() {
        // Success means a non-empty channel string was extracted; the result code alone is not
        // enough.
        return !TextUtils.isEmpty(spreadChannel);
    }
}
