// Stand-in for the sign-in SDK's request base: posts one command to the sign-in server set for the SSO service (command 33, loopback by default).
package com.cmcc.migusso.auth.http;

import android.content.Context;
import android.os.Bundle;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class AbstractBaseSSO {
    /** Told the outcome as a bundle holding resultCode, resultString and the reply's fields. */
    public interface Callback {
        void callback(Bundle bundle);
    }

    protected final Context context;

    protected AbstractBaseSSO(Context context) {
        this.context = context;
    }

    protected final JSONObject post(JSONObject request) throws IOException, JSONException {
        String base = context.getSharedPreferences("sso_service", Context.MODE_PRIVATE)
                .getString("connectUrl", "http://127.0.0.1:8090");
        HttpURLConnection conn = (HttpURLConnection) new URL(base + "/sso/command").openConnection();
        conn.setConnectTimeout(10000);
        conn.setReadTimeout(10000);
        conn.setDoOutput(true);
        conn.setRequestMethod("POST");
        conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
        try {
            OutputStream out = conn.getOutputStream();
            out.write(request.toString().getBytes(StandardCharsets.UTF_8));
            out.close();
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            byte[] chunk = new byte[1024];
            int n;
            while ((n = in.read(chunk)) != -1) {
                buf.write(chunk, 0, n);
            }
            in.close();
            return new JSONObject(new String(buf.toByteArray(), StandardCharsets.UTF_8));
        } finally {
            conn.disconnect();
        }
    }
}
