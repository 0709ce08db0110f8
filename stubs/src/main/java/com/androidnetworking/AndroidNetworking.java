// Stand-in for Fast Android Networking (not served by Maven Central): GET and POST requests handed on to OkHttp.
package com.androidnetworking;

import android.os.Handler;
import android.os.Looper;

import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.AnalyticsListener;
import com.androidnetworking.interfaces.StringRequestListener;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class AndroidNetworking {
    private static final OkHttpClient CLIENT = new OkHttpClient();

    public static RequestBuilder get(String url) {
        return new RequestBuilder(url, null);
    }

    public static RequestBuilder post(String url) {
        return new RequestBuilder(url, "");
    }

    public static class RequestBuilder {
        private final HttpUrl.Builder url;
        private String body;

        RequestBuilder(String url, String body) {
            HttpUrl parsed = HttpUrl.parse(url);
            this.url = parsed == null ? null : parsed.newBuilder();
            this.body = body;
        }

        public RequestBuilder setTag(Object tag) {
            return this;
        }

        public RequestBuilder setPriority(Priority priority) {
            return this;
        }

        public RequestBuilder addQueryParameter(String key, String value) {
            if (url != null) {
                url.addQueryParameter(key, value);
            }
            return this;
        }

        public RequestBuilder addStringBody(String body) {
            this.body = body;
            return this;
        }

        public ANRequest build() {
            return new ANRequest(url == null ? null : url.build(), body);
        }
    }

    public static class ANRequest {
        private final HttpUrl url;
        private final String body;
        private AnalyticsListener analyticsListener;

        ANRequest(HttpUrl url, String body) {
            this.url = url;
            this.body = body;
        }

        public ANRequest setAnalyticsListener(AnalyticsListener listener) {
            this.analyticsListener = listener;
            return this;
        }

        /** Runs the request off the calling thread and answers on the main thread. */
        public void getAsString(final StringRequestListener listener) {
            final Handler main = new Handler(Looper.getMainLooper());
            if (url == null) {
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onError(new ANError(0, "bad url", null));
                    }
                });
                return;
            }
            Request.Builder request = new Request.Builder().url(url);
            if (body != null) {
                request.post(RequestBody.create(MediaType.parse("text/plain; charset=utf-8"), body));
            }
            final long start = System.currentTimeMillis();
            CLIENT.newCall(request.build()).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, final IOException e) {
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onError(new ANError(0, e.toString(), e));
                        }
                    });
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    final int code = response.code();
                    final String text = response.body() == null ? "" : response.body().string();
                    response.close();
                    if (analyticsListener != null) {
                        analyticsListener.onReceived(System.currentTimeMillis() - start,
                                body == null ? 0 : body.length(), text.length(), false);
                    }
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            if (code >= 200 && code < 300) {
                                listener.onResponse(text);
                            } else {
                                listener.onError(new ANError(code, text, null));
                            }
                        }
                    });
                }
            });
        }
    }
}
