/*
 * Fluent base for request builders. Subclasses return themselves from getTypeObject, so chained
 * calls keep the concrete type. Headers and the signature go straight into one HiRequest.Builder,
 * while the URL is held in mUrl. execute runs onBuild to apply the URL and any subclass settings,
 * then builds the request and sends it through HiHttpClient.
 */
package com.ju.lib.datacommunication.network.http.builder;

import com.ju.lib.datacommunication.network.http.core.HiHttpClient;
import com.ju.lib.datacommunication.network.http.core.HiRequest;
import com.ju.lib.datacommunication.network.http.core.HiResponse;
import com.ju.lib.datacommunication.network.http.core.HttpException;
import com.ju.lib.datacommunication.network.http.core.signature.ISignature;

public abstract class HttpRequestBuilder<T extends HttpRequestBuilder<?>> {
    private final HiRequest.Builder mRequestBuilder = new HiRequest.Builder();
    private HiHttpClient mClient;
    String mUrl;

    public HttpRequestBuilder(HiHttpClient client) {
        this.mClient = client;
    }

    public T url(String url) {
        this.mUrl = url;
        return getTypeObject();
    }

    abstract T getTypeObject();

    public T header(String name, String value) {
        mRequestBuilder.header(name, value);
        return getTypeObject();
    }

    public T signature(ISignature signature) {
        mRequestBuilder.signature(signature);
        return getTypeObject();
    }

    void onBuild(HiRequest.Builder builder) {
        builder.url(mUrl);
    }

    /**
     * onBuild runs again on every execute, each time against the same underlying builder.
     */
    public HiResponse execute() throws HttpException {
        onBuild(mRequestBuilder);
        return mClient.execute(mRequestBuilder.build());
    }
}
