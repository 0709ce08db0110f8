package com.ju.lib.datacommunication.network.http.impl;

import com.ju.lib.datacommunication.network.http.core.HiHttpHeaders;
import com.ju.lib.datacommunication.network.http.core.HiRequest;
import com.ju.lib.datacommunication.network.http.core.HiResponse;
import com.ju.lib.datacommunication.network.http.core.HttpException;
import com.ju.lib.datacommunication.network.http.core.HttpStack;
import com.ju.lib.datacommunication.network.http.utils.HttpLog;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.Map;

/**
 * Sends requests over HttpURLConnection. With retry enabled a failed request is tried again as
 * often as it asks (HiRequest.getRetry), waiting as the back-off says; when this stack still fails,
 * the fallback stack, if any, is tried.
 */
public class HttpStackImpl implements HttpStack {
    private static final String TAG = "HTTP.STACK";
    private final HttpStackConfig mConfig;
    private final HttpStackImpl mFallback;

    public HttpStackImpl(HttpStackConfig config, HttpStackImpl fallback) {
        this.mConfig = config;
        this.mFallback = fallback;
    }

    @Override
    public HiResponse execute(HiRequest request) throws HttpException {
        int attempts = mConfig.isEnableRetry() ? Math.max(request.getRetry(), 0) + 1 : 1;
        IOException last = null;
        for (int i = 0; i < attempts; i++) {
            if (i > 0 && mConfig.getBackoffRetry() != null) {
                try {
                    Thread.sleep(mConfig.getBackoffRetry().backoff(i));
                } catch (InterruptedException e) {
                    throw new HttpException(e);
                }
            }
            try {
                return send(request);
            } catch (IOException e) {
                last = e;
                if (mConfig.isEnableLog()) {
                    HttpLog.w(TAG, "request ", request.getId(), " failed: ", e.toString());
                }
            }
        }
        if (mFallback != null) {
            return mFallback.execute(request);
        }
        throw new HttpException(last);
    }

    private HiResponse send(HiRequest request) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(request.getUrl()).openConnection();
        try {
            connection.setConnectTimeout((int) mConfig.getConnectTimeOut());
            connection.setReadTimeout((int) mConfig.getReadTimeOut());
            connection.setRequestMethod(request.getMethod().name());
            HiHttpHeaders headers = request.getHeaders();
            for (String name : headers.names()) {
                for (String value : headers.values(name)) {
                    connection.addRequestProperty(name, value);
                }
            }
            if (request.getSignature() != null) {
                Map<String, String> signed = request.getSignature().sign(request);
                if (signed != null) {
                    for (Map.Entry<String, String> entry : signed.entrySet()) {
                        connection.setRequestProperty(entry.getKey(), entry.getValue());
                    }
                }
            }
            HiRequest.Body body = request.getBody();
            if (body != null) {
                connection.setDoOutput(true);
                if (body.contentType() != null) {
                    connection.setRequestProperty("Content-Type", body.contentType());
                }
                OutputStream out = connection.getOutputStream();
                try {
                    body.writeTo(out);
                } finally {
                    out.close();
                }
            }
            int code = connection.getResponseCode();
            InputStream in = code >= 400 ? connection.getErrorStream() : connection.getInputStream();
            final byte[] content = read(in);
            HiResponse.Builder builder = new HiResponse.Builder()
                    .request(request)
                    .code(code)
                    .message(connection.getResponseMessage())
                    .body(new HiResponse.Body() {
                        @Override
                        public String string() throws HttpException {
                            try {
                                return new String(content, "UTF-8");
                            } catch (IOException e) {
                                throw new HttpException(e);
                            }
                        }
                    });
            for (Map.Entry<String, List<String>> entry : connection.getHeaderFields().entrySet()) {
                if (entry.getKey() != null) {
                    for (String value : entry.getValue()) {
                        builder.addHeader(entry.getKey(), value);
                    }
                }
            }
            return builder.build();
        } finally {
            connection.disconnect();
        }
    }

    private static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        if (in == null) {
            return out.toByteArray();
        }
        try {
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
        } finally {
            in.close();
        }
        return out.toByteArray();
    }

    @Override
    public void initDynamicAddress() {
        if (mConfig.getDynamicAddress() != null) {
            mConfig.getDynamicAddress().start();
        }
    }
}
