package com.elrotec.plugable.api.ability.http;

import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * IServiceHttp over HttpURLConnection: requests run on a worker thread, callbacks on the main
 * thread. Bodies are sent and read as UTF-8.
 */
public class ServiceHttp implements IServiceHttp {

    private static final int TIMEOUT_MS = 15000;

    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    @Override
    public void sendRequest(final BaseRequest request, final IHttpServiceCallback callback) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                perform(request);
                if (callback != null) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onResult(request);
                        }
                    });
                }
            }
        });
    }

    /**
     * The response object is made before sending, so callbacks always find one; it is parsed only
     * when the server answered 200.
     */
    private void perform(BaseRequest request) {
        BaseResponse response = request.generateResponse();
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(request.generateUrl()).openConnection();
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            String method = request.generateMethod();
            connection.setRequestMethod(method == null ? "GET" : method);
            Map<String, String> heads = request.generateHeads();
            if (heads != null) {
                for (Map.Entry<String, String> head : heads.entrySet()) {
                    if (head.getValue() != null) {
                        connection.setRequestProperty(head.getKey(), head.getValue());
                    }
                }
            }
            String body = request.generateBody();
            if (body != null && !"GET".equals(connection.getRequestMethod())) {
                connection.setDoOutput(true);
                OutputStream out = connection.getOutputStream();
                out.write(body.getBytes("UTF-8"));
                out.close();
            }
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                request.setResult(BaseRequest.ResultStatus.httpError, response);
                return;
            }
            String text = read(connection.getInputStream());
            if (response == null) {
                request.setResult(BaseRequest.ResultStatus.success, null);
                return;
            }
            response.parseBody(text);
            request.setResult(response.isServerSuccess()
                    ? BaseRequest.ResultStatus.success : BaseRequest.ResultStatus.serverError, response);
        } catch (IOException e) {
            request.setResult(BaseRequest.ResultStatus.socketError, response);
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private static String read(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            return out.toString("UTF-8");
        } finally {
            in.close();
        }
    }
}
