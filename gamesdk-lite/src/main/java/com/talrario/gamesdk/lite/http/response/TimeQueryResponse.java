/*
 * Decodes a Base64 time-query reply, decrypts it with the Context from setContext, and parses the
 * XML into TimeResult. setContext must be called before parseBody. isServerSuccess requires both a
 * parsed result and result code "600000", and getTimeResult exposes the bean for reading the
 * timestamp.
 */
package com.talrario.gamesdk.lite.http.response;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import com.talrario.billingsdk.domain.resp.TimeResult;
import com.talrario.billingsdk.util.EncryptUtil;
import com.talrario.billingsdk.util.XmlUtil;
import com.talrario.gamesdk.lite.log.LogUtil;
import com.elrotec.plugable.api.ability.http.BaseResponse;

/**
 * time query response
 */
public class TimeQueryResponse extends BaseResponse {
    private Context context;
    private TimeResult timeResult;

    public void setContext(Context context) {
        this.context = context;
    }

    public TimeResult getTimeResult() {
        return timeResult;
    }

    @Override
    public void parseBody(String s) {
        if (!TextUtils.isEmpty(s)) {
            try {
                byte[] bytes = Base64.decode(s, Base64.DEFAULT);

                String respXml = EncryptUtil.decrypt(bytes, context);

                LogUtil.debug("TimeQueryResponse", "parseBody", "response body: " + respXml);

                this.timeResult = XmlUtil.xmlToBean(respXml, TimeResult.class);
                // The timestamp value is not kept. If the nested query response is null, this
                // throws into the catch, but timeResult is already assigned, so success still
                // depends only on the result code.
                timeResult.getTimeQueryRsp().getTimeStamp();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            LogUtil.error("TimeQueryResponse", "parseBody", "response body is null");
        }
    }

    @Override
    public boolean isServerSuccess() {
        return timeResult!=null && "600000".equals(timeResult.getResultCode());
    }
}
