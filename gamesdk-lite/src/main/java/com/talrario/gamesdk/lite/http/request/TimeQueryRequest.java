/*
 * Sends an encrypted POST to the home SDK's TimeQuery endpoint. The TimeQueryReq is wrapped in a
 * TimeQuery envelope, serialized to XML, encrypted with EncryptUtil using the Context from
 * setContext, and Base64-encoded. The same Context is attached to the TimeQueryResponse. Both
 * setters should run before the request is sent, because the constructor sets neither value.
 */
package com.talrario.gamesdk.lite.http.request;

import android.content.Context;
import android.util.Base64;

import com.talrario.billingsdk.domain.req.TimeQuery;
import com.talrario.billingsdk.domain.req.TimeQueryReq;
import com.talrario.billingsdk.util.EncryptUtil;
import com.talrario.billingsdk.util.XmlUtil;
import com.talrario.gamesdk.lite.http.CommonParams;
import com.talrario.gamesdk.lite.http.PortalUrls;
import com.talrario.gamesdk.lite.http.response.TimeQueryResponse;
import com.talrario.gamesdk.lite.log.LogUtil;
import com.elrotec.plugable.api.ability.http.BaseRequest;
import com.elrotec.plugable.api.ability.http.BaseResponse;
import com.elrotec.plugable.api.ability.http.ExtraConfigInfo;

import java.util.Map;

public class TimeQueryRequest extends BaseRequest {

    private TimeQueryReq timeQueryReq;
    /**
     * Null until setContext is called; used for encryption and passed to the response.
     */
    private Context context;

    public TimeQueryRequest() {
        super();
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public void setTimeQueryReq(TimeQueryReq timeQueryReq) {
        this.timeQueryReq = timeQueryReq;
    }

    @Override
    protected String generateUrl() {
        return PortalUrls.getHomesdkUrl() + "TimeQuery";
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
        if (timeQueryReq != null) {
            try {
                // The inner bean goes into a new TimeQuery wrapper, and the wrapper is what gets
                // serialized.
                TimeQuery req=new TimeQuery();
                req.setTimeQueryReq(timeQueryReq);
                String str = XmlUtil.beanToXml(req);
                byte[] encryBytes = EncryptUtil.encrypt(str, context);
                String encryStr = new String(Base64.encode(encryBytes, Base64.DEFAULT));
                // Any failure in serialization, encryption or encoding is printed and leaves the
                // body null.
                body = encryStr;
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            LogUtil.error("TimeQueryRequest", "generateBody", "request params is null");
        }
        return body;
    }

    @Override
    protected ExtraConfigInfo generateConfig() {
        return null;
    }

    @Override
    protected BaseResponse generateResponse() {
        TimeQueryResponse response=new TimeQueryResponse();
        // Gives the response the same Context used to encrypt the request.
        response.setContext(context);
        return response;
    }
}
