// Stand-in gateway: one area of the hall's server. Its data file gateway/<name>.json holds the
// area's content; "answers" in it holds the answers that are the same for every request (menus,
// versions). A subclass answers the methods that read the request in answer(), and leaves the
// rest to this class.
package com.talrario.stub.gateway;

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
            mData = in != null ? new JSONObject(GatewayServer.read(in)) : new JSONObject();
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
        return new JSONObject().put("success", true).put("resultCode", "000").put("resultData", data);
    }

    /** {"success": false, "resultMsg": message}. */
    protected static JSONObject failure(String message) throws JSONException {
        return new JSONObject().put("success", false).put("resultCode", "001").put("resultMsg", message);
    }
}
