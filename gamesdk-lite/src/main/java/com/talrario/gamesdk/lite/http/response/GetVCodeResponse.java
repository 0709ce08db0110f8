/*
 * Maps a plain-text XML reply for a verification-code request onto GetVCodeRsp; the body is parsed
 * directly, with no Base64 decoding or decryption. An empty body is only logged, and a parse error
 * is printed; both leave vCodeRsp null.
 */
package com.talrario.gamesdk.lite.http.response;

import android.text.TextUtils;

import com.talrario.billingsdk.util.XmlUtil;
import com.talrario.gamesdk.lite.http.bean.resp.GetVCodeRsp;
import com.talrario.gamesdk.lite.log.LogUtil;
import com.elrotec.plugable.api.ability.http.BaseResponse;

/**
 * 获取验证码响应
 */
public class GetVCodeResponse extends BaseResponse {

    private GetVCodeRsp vCodeRsp;

    @Override
    public void parseBody(String body) {
        LogUtil.debug("GetVCodeResponse", "parseBody", "response body: " + body);
        if (!TextUtils.isEmpty(body)) {
            try {
                vCodeRsp = XmlUtil.xmlToBean(body, GetVCodeRsp.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            LogUtil.warn("GetVCodeResponse", "parseBody", "response body is null");
        }
    }

    @Override
    public boolean isServerSuccess() {
        // Success is hRet equal to "0"; a null bean or a missing hRet yields false rather than an
        // exception.
        return vCodeRsp != null ? "0".equals(vCodeRsp.gethRet()) : false;
    }

    public GetVCodeRsp getVCodeRsp() {
        return vCodeRsp;
    }
}
