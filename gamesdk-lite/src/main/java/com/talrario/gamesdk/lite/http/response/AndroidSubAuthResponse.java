/*
 * Decodes a Base64 reply, decrypts it with the stored Context and maps the resulting XML onto an
 * AndroidSubAuthRsp for auto-renew authorization. setContext must be called before parseBody,
 * since the Context is handed to EncryptUtil.decrypt. Any decode, decrypt or parse exception is
 * caught and printed, leaving subAuthRsp as it was.
 */
package com.talrario.gamesdk.lite.http.response;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import com.talrario.billingsdk.util.EncryptUtil;
import com.talrario.billingsdk.util.XmlUtil;
import com.talrario.gamesdk.lite.http.bean.resp.AndroidSubAuthRsp;
import com.talrario.gamesdk.lite.init.PayManager;
import com.talrario.gamesdk.lite.log.LogUtil;
import com.elrotec.plugable.api.ability.http.BaseResponse;

/**
 * 自动续费鉴权结果
 */
public class AndroidSubAuthResponse extends BaseResponse {

    private AndroidSubAuthRsp subAuthRsp;

    /**
     * Set through setContext and read only by parseBody, which passes it to the decryption step.
     */
    private Context context;

    public AndroidSubAuthRsp getSubAuthRsp() {
        return subAuthRsp;
    }

    public void setContext(Context context) {
        this.context = context;
    }


    @Override
    public void parseBody(String s) {
        LogUtil.debug("AndroidSubAuthResponse", "parseBody", "response body is " + s);

        if (!TextUtils.isEmpty(s)) {
            // The returned instance is not kept.
            PayManager.getInstance();
            try {
                byte[] bytes = Base64.decode(s, Base64.DEFAULT);
                String respXml = EncryptUtil.decrypt(bytes, context);

                LogUtil.debug("AndroidSubAuthResponse", "parseBody", "response body is " + respXml);

                subAuthRsp = XmlUtil.xmlToBean(respXml, AndroidSubAuthRsp.class);

                // If the XML maps to null, this line throws into the catch below; subAuthRsp stays
                // null, so isServerSuccess reports false.
                LogUtil.debug("AndroidSubAuthResponse", "parseBody","response body is " + subAuthRsp.getResultCode());
                LogUtil.debug("AndroidSubAuthResponse", "parseBody","response body is " + subAuthRsp.getSubscribablePkgList());
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            LogUtil.debug("AndroidSubAuthResponse", "parseBody", "response body is null");
        }
    }

    @Override
    public boolean isServerSuccess() {
        // Only checks that a bean was parsed; the result code inside it is left for callers of
        // getSubAuthRsp to inspect.
        return subAuthRsp != null;
    }
}
