// Stand-in gateway: one request the app posted, {"eventName", "handleMethod", "data"} and its headers.
package com.talrario.stub.gateway;

import com.sun.net.httpserver.Headers;

import org.json.JSONException;
import org.json.JSONObject;

public class GatewayRequest {

    private final String mMethod;
    private final JSONObject mData;
    private final Headers mHeaders;

    GatewayRequest(String body, Headers headers) throws JSONException {
        JSONObject json = new JSONObject(body);
        mMethod = json.optString("handleMethod");
        JSONObject data = json.optJSONObject("data");
        mData = data != null ? data : new JSONObject();
        mHeaders = headers;
    }

    public String getMethod() {
        return mMethod;
    }

    /** A field of the data as text ("" when missing). */
    public String get(String name) {
        Object value = mData.opt(name);
        return value == null || value == JSONObject.NULL ? "" : value.toString();
    }

    public String getHeader(String name) {
        String value = mHeaders != null ? mHeaders.getFirst(name) : null;
        return value != null ? value : "";
    }
}
