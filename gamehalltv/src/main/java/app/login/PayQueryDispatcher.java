package app.login;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.cmcc.util.LogUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * Posts one pay request and hands the reply to a handler under the caller's message code. A
 * failed poll (code 22) is posted as 23, any other failure as 1000.
 */
final class PayQueryDispatcher {
    private PayQueryDispatcher() {
    }

    static void dispatch(String body, String url, int what, Handler handler) throws AuthException {
        if (TextUtils.isEmpty(body) || TextUtils.isEmpty(url)) {
            throw new AuthException();
        }
        Message msg = Message.obtain();
        try {
            msg.obj = post(url, body);
            msg.what = what;
        } catch (IOException e) {
            LogUtil.error("PayQueryDispatcher", e.getLocalizedMessage(), e);
            msg.what = what == 22 ? 23 : 1000;
        }
        handler.sendMessage(msg);
    }

    /**
     * The path of url is kept; scheme, host and port come from AppConfig.payServerUrl.
     */
    static String post(String url, String body) throws IOException {
        String path = new URL(url).getFile();
        HttpURLConnection conn = (HttpURLConnection) new URL(AppConfig.getInstance().payServerUrl + path)
                .openConnection();
        conn.setConnectTimeout(10000);
        conn.setReadTimeout(10000);
        conn.setDoOutput(true);
        conn.setRequestMethod("POST");
        conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
        try {
            OutputStream out = conn.getOutputStream();
            out.write(body.getBytes(StandardCharsets.UTF_8));
            out.close();
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + conn.getResponseCode());
            }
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
