/*
 * Sends an encrypted POST to the home SDK's claimPackageEquity endpoint. generateBody serializes
 * the Request bean to XML, capitalizes every "request" in it, encrypts the result with the Context
 * given to the constructor, and Base64-encodes it. The same Context goes to the
 * ClaimPackageEquityResponse. setRequest must be called first, or the body is null and an error is
 * logged.
 */
package com.talrario.gamesdk.lite.http.request;

import android.content.Context;
import android.util.Base64;

import com.talrario.billingsdk.util.EncryptUtil;
import com.talrario.billingsdk.util.XmlUtil;
import com.talrario.gamesdk.lite.http.CommonParams;
import com.talrario.gamesdk.lite.http.bean.req.ClaimPackageEquity.Request;
import com.talrario.gamesdk.lite.http.PortalUrls;
import com.talrario.gamesdk.lite.http.response.ClaimPackageEquityResponse;
import com.talrario.gamesdk.lite.init.PayManager;
import com.talrario.gamesdk.lite.log.LogUtil;
import com.elrotec.plugable.api.ability.http.BaseRequest;
import com.elrotec.plugable.api.ability.http.BaseResponse;
import com.elrotec.plugable.api.ability.http.ExtraConfigInfo;

import java.util.Map;

/**
 * 领取包月权益
 **/
public class ClaimPackageEquityRequest extends BaseRequest {

    /**
     * Supplied at construction and shared by encryption and the response object.
     */
    private Context context;

    public void setRequest(Request request) {
        this.request = request;
    }

    private Request request;

    public ClaimPackageEquityRequest(Context context) {
        super();
        this.context = context;
    }

    @Override
    protected String generateUrl() {
        return PortalUrls.getHomesdkUrl() + "claimPackageEquity";
    }

    @Override
    protected String generateMethod() {
        return "POST";
    }

    @Override
    protected Map<String, String> generateHeads() {
        return CommonParams.getCommonParams();
    }

    @Override
    protected String generateBody() {
        String body = null;
        if (request != null) {
            try {
                String beanXml = XmlUtil.beanToXml(request);
                // String.replace swaps every occurrence, so tags such as <request> and </request>
                // become <Request> and </Request>, and any field value containing "request" is
                // changed too.
                String reqXml = beanXml.replace("request", "Request");
                PayManager.getInstance();
                byte[] encryBytes = EncryptUtil.encrypt(reqXml, context);
                // Reached only if serialization and encryption succeed; an exception leaves the
                // body null after printing its stack trace.
                body = new String(Base64.encode(encryBytes, Base64.DEFAULT));
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            LogUtil.error("ClaimPackageEquityRequest", "generateBody", "request params is null");
        }
        return body;
    }

    @Override
    protected ExtraConfigInfo generateConfig() {
        return null;
    }

    @Override
    protected BaseResponse generateResponse() {
        return new ClaimPackageEquityResponse(context);
    }
}
