// Stand-in for the sign-in SDK's SSO service: turns each command bundle into a request to the sign-in server set by command 33 (loopback by default).
package com.cmcc.migusso.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;

import com.cmcc.util.LogUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Iterator;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Commands 33 (server address), 35 (start) and 64 (log level) are handled here; every other
 * command goes to the server's /sso/command. The reply bundle carries the server's fields and the
 * command id, and reaches the caller's IPCCallback on the main thread.
 */
public class SsoService extends Service {
    private static final String DEFAULT_URL = "http://127.0.0.1:8090";
    private static final int NETWORK_ERROR = 102102;

    private final ExecutorService worker = Executors.newSingleThreadExecutor();
    private final Handler main = new Handler(Looper.getMainLooper());

    private final ISsoService.Stub binder = new ISsoService.Stub() {
        @Override
        public void callback(final Bundle msg, final IPCCallback callback) {
            worker.execute(new Runnable() {
                @Override
                public void run() {
                    final Bundle reply = handle(msg);
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                callback.callback(reply);
                            } catch (RemoteException e) {
                                LogUtil.error(e.getLocalizedMessage(), e);
                            }
                        }
                    });
                }
            });
        }

        @Override
        public void updateAppRespDate(String date) {
            prefs(SsoService.this).edit().putString("appRespDate", date).apply();
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("sso_service", MODE_PRIVATE);
    }

    private Bundle handle(Bundle msg) {
        int command = msg.getInt("commandid");
        if (command == 2) {
            command = msg.getInt("nextcommandid");
        }
        Bundle reply;
        switch (command) {
            case 33:
                prefs(this).edit().putString("connectUrl", msg.getString("connectUrl")).apply();
                reply = result(102000, "OK");
                break;
            case 35:
                reply = result(102000, "OK");
                break;
            case 64:
                LogUtil.setLogLevel(msg.getInt("ssologlevel"));
                reply = result(102000, "OK");
                break;
            default:
                reply = request(command, msg);
                break;
        }
        reply.putInt("commandid", command);
        return reply;
    }

    private Bundle request(int command, Bundle msg) {
        try {
            JSONObject body = new JSONObject();
            for (String key : msg.keySet()) {
                body.put(key, JSONObject.wrap(msg.get(key)));
            }
            body.put("commandid", command);
            JSONObject json = new JSONObject(post(this, body.toString()));
            Bundle reply = new Bundle();
            for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
                String key = keys.next();
                Object value = json.get(key);
                if (value instanceof Integer) {
                    reply.putInt(key, (Integer) value);
                } else if (value instanceof Boolean) {
                    reply.putBoolean(key, (Boolean) value);
                } else {
                    reply.putString(key, String.valueOf(value));
                }
            }
            return reply;
        } catch (IOException | JSONException e) {
            LogUtil.error(e.getLocalizedMessage(), e);
            return result(NETWORK_ERROR, "网络异常，请稍后再试");
        }
    }

    private static Bundle result(int code, String text) {
        Bundle bundle = new Bundle();
        bundle.putInt("resultCode", code);
        bundle.putString("resultString", text);
        return bundle;
    }

    /** Posts one command to the sign-in server set by command 33 and returns its reply. */
    public static String post(Context context, String body) throws IOException {
        String url = prefs(context).getString("connectUrl", DEFAULT_URL) + "/sso/command";
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setConnectTimeout(10000);
        conn.setReadTimeout(10000);
        conn.setDoOutput(true);
        conn.setRequestMethod("POST");
        conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
        try {
            OutputStream out = conn.getOutputStream();
            out.write(body.getBytes(StandardCharsets.UTF_8));
            out.close();
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            byte[] chunk = new byte[1024];
            int n;
            while ((n = in.read(chunk)) != -1) {
                buf.write(chunk, 0, n);
            }
            in.close();
            return new String(buf.toByteArray(), StandardCharsets.UTF_8);
        } finally {
            conn.disconnect();
        }
    }
}
