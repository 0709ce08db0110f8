/*
 * Parses a plain-text XML reply into a GetVCodeInfoRsp that callers read through getVCodeInfoRsp.
 * No decryption is applied, and a parse exception is printed and leaves the bean null.
 */
package com.talrario.gamesdk.lite.http.response;

import android.text.TextUtils;

import com.talrario.billingsdk.domain.resp.GetVCodeInfoRsp;
import com.talrario.billingsdk.util.XmlUtil;
import com.talrario.gamesdk.lite.log.LogUtil;
import com.elrotec.plugable.api.ability.http.BaseResponse;

public class GetVCodeInfoResponse extends BaseResponse {

    private GetVCodeInfoRsp vCodeInfoRsp;

    @Override
    public void parseBody(String body) {
        LogUtil.debug("GetVCodeInfoResponse", "parseBody", "response bdoy is: " + body);
        if (!TextUtils.isEmpty(body)) {
            try {
                vCodeInfoRsp = XmlUtil.xmlToBean(body, GetVCodeInfoRsp.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            LogUtil.warn("GetVCodeInfoResponse", "parseBody", "response body is null");
        }
    }

    @Override
    public boolean isServerSuccess() {
        // Success requires a parsed bean whose hRet is exactly "0"; a null bean or any other value
        // gives false.
        return vCodeInfoRsp != null ? "0".equals(vCodeInfoRsp.gethRet()) : false;
    }

    public GetVCodeInfoRsp getVCodeInfoRsp() {
        return vCodeInfoRsp;
    }
}
