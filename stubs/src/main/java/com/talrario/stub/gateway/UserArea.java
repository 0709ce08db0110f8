// Stand-in gateway area: users: sign-in by token (the hall's, or the box's auth app's), by the
// box's phone number, and QR polling (no data file of its own).
// The token and the QR session come from the sign-in server, which this area asks as the hall's
// server would (POST <signin.server>/sso/query; the system property signin.server, by default the
// SSO service's own http://127.0.0.1:8090).
package com.talrario.stub.gateway;

import com.talrario.stub.StubHttp;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

class UserArea extends GatewayArea {

    private static final String QR_CONFIRMED = "103001";

    UserArea(GatewayServer server) {
        super(server, "user");
    }

    @Override
    public JSONObject answer(GatewayRequest request) throws JSONException {
        String method = request.getMethod();
        if ("login".equals(method) || "internetCenterTokenLogin".equals(method)) {
            // The hall's token, or the one the box's auth app holds; else the user of the identityID.
            String token = request.get("login".equals(method) ? "token" : "LogonNonceToken");
            String tel;
            if (token.length() > 0) {
                tel = signIn(new JSONObject().put("token", token)).optString("msisdn");
            } else {
                tel = mServer.getUsers().tel(request.get("identityID"));
            }
            return tel.length() > 0 ? success(user(tel)) : failure("token invalid");
        }
        if ("anHuiInternetCenterLogin".equals(method)) {
            String tel = request.get("phoneNum");
            return tel.matches("1\\d{10}") ? success(user(tel)) : failure("phone invalid");
        }
        if ("polling".equals(method)) {
            JSONObject status = signIn(new JSONObject().put("sessionid", request.get("sessionid")));
            String code = status.optString("qrstatus", "103152");
            JSONObject data = QR_CONFIRMED.equals(code) ? user(status.optString("msisdn")) : new JSONObject();
            return success(data.put("resultCode", code));
        }
        return super.answer(request);
    }

    /** The resultData of the user with this phone, as LoginUserDetail reads it. */
    private JSONObject user(String tel) throws JSONException {
        return mServer.getStartArea().profile(mServer.getUsers().member(tel))
                .put("passID", Integer.toHexString(tel.hashCode()));
    }

    /** Asks the sign-in server; an empty answer when it can't be reached. */
    private static JSONObject signIn(JSONObject query) throws JSONException {
        try {
            String url = System.getProperty("signin.server", "http://127.0.0.1:8090") + "/sso/query";
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setDoOutput(true);
            conn.setConnectTimeout(5000);
            conn.setReadTimeout(5000);
            OutputStream out = conn.getOutputStream();
            out.write(query.toString().getBytes(StandardCharsets.UTF_8));
            out.close();
            try {
                return new JSONObject(StubHttp.read(conn.getInputStream()));
            } finally {
                conn.disconnect();
            }
        } catch (IOException e) {
            return new JSONObject();
        }
    }
}
