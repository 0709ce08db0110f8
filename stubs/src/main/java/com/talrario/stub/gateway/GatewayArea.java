// Stand-in gateway: one area of the hall's server. Its data file gateway/<name>.json holds the
// area's content; "answers" in it holds the answers that are the same for every request (e.g.
// versions, the hotline). A subclass answers the methods that read the request in answer(), and
// leaves the rest to this class.
package com.talrario.stub.gateway;

import com.talrario.stub.StubHttp;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;

public abstract class GatewayArea {

    protected final GatewayServer mServer;
    protected final JSONObject mData;

    protected GatewayArea(GatewayServer server, String name) {
        mServer = server;
        InputStream in = GatewayArea.class.getResourceAsStream("/gateway/" + name + ".json");
        try {
            mData = in != null ? new JSONObject(StubHttp.read(in)) : new JSONObject();
        } catch (IOException | JSONException e) {
            throw new IllegalStateException("gateway/" + name + ".json: " + e.getMessage(), e);
        }
    }

    /** This area's answer to the request, or null when the method is not this area's. */
    public JSONObject answer(GatewayRequest request) throws JSONException {
        JSONObject answers = mData.optJSONObject("answers");
        return answers != null ? answers.optJSONObject(request.getMethod()) : null;
    }

    /** {"success": true, "resultData": data}. */
    protected static JSONObject success(Object data) throws JSONException {
        return new JSONObject().put("success", true).put("resultData", data);
    }

    /** {"success": false, "errorCode": "001", "message": message}. */
    protected static JSONObject failure(String message) throws JSONException {
        return new JSONObject().put("success", false).put("errorCode", "001").put("message", message);
    }

    /** The page (from 1) of the given size; the whole list when no page is asked for. */
    protected static JSONArray page(JSONArray items, String pageNum, String pageSize) throws JSONException {
        if (pageNum.isEmpty() || pageSize.isEmpty()) {
            return items;
        }
        int size = Integer.parseInt(pageSize);
        JSONArray page = new JSONArray();
        for (int i = (Integer.parseInt(pageNum) - 1) * size; i >= 0 && i < items.length() && page.length() < size; i++) {
            page.put(items.get(i));
        }
        return page;
    }

    /** The item of the list whose field has the value, or null. */
    protected static JSONObject find(JSONArray items, String field, String value) {
        for (int i = 0; i < items.length(); i++) {
            if (value.equals(items.optJSONObject(i).optString(field))) {
                return items.optJSONObject(i);
            }
        }
        return null;
    }

    /** The user a request comes from: the one its data or headers name, else the device's visitor. */
    protected String user(GatewayRequest request) {
        String user = mServer.getUsers().of(request);
        if (user.length() > 0) {
            return user;
        }
        String tel = GatewayUsers.phoneOf(request);
        return tel.length() > 0 ? mServer.getUsers().member(tel) : mServer.getUsers().visitor(request.getHeader("deviceId"));
    }
}
