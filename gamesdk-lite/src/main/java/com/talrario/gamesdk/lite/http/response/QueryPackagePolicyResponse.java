/*
 * Parses a plain-text XML reply into a QueryPackagePolicyRsp, exposed through getPolicyRsp. An
 * empty body is logged as an error and a parse exception is printed; both leave policyRsp null,
 * which makes isServerSuccess false.
 */
package com.talrario.gamesdk.lite.http.response;

import android.text.TextUtils;

import com.talrario.billingsdk.util.XmlUtil;
import com.talrario.gamesdk.lite.http.bean.resp.QueryPackagePolicyRsp;
import com.talrario.gamesdk.lite.log.LogUtil;
import com.elrotec.plugable.api.ability.http.BaseResponse;

/**
 * query package policy response
 */
public class QueryPackagePolicyResponse extends BaseResponse {
    private QueryPackagePolicyRsp policyRsp;

    public QueryPackagePolicyRsp getPolicyRsp() {
        return policyRsp;
    }

    @Override
    public void parseBody(String body) {
        if (!TextUtils.isEmpty(body)) {
            LogUtil.debug("QueryPackagePolicyResponse", "parseBody", "response body is "+body);
            try {
               policyRsp = XmlUtil.xmlToBean(body, QueryPackagePolicyRsp.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            LogUtil.error("QueryPackagePolicyResponse", "parseBody", "response body is null");
        }
    }

    @Override
    public boolean isServerSuccess() {
        // Success requires hRet of "0"; callers reading getPolicyRsp directly should still check
        // it for null.
        return policyRsp!=null && "0".equals(policyRsp.gethRet());
    }
}
