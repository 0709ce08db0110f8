/*
 * Implements IHttpApi by giving the one client it was built with to a new request builder on each
 * call. GET, string POST and form POST builders all share that client and its stack, so request
 * settings live in the client, not here.
 */
package com.ju.lib.datacommunication.network.http;

import com.ju.lib.datacommunication.network.http.builder.GetBuilder;
import com.ju.lib.datacommunication.network.http.builder.PostFormBuilder;
import com.ju.lib.datacommunication.network.http.builder.PostStringBuilder;
import com.ju.lib.datacommunication.network.http.core.HiHttpClient;

class HttpApiImpl implements IHttpApi {

    private final HiHttpClient mClient;

    public HttpApiImpl(HiHttpClient client) {
        this.mClient = client;
    }


    @Override
    public HiHttpClient getHttpClient() {
        return mClient;
    }

    @Override
    public GetBuilder get() {
        return new GetBuilder(mClient);
    }

    @Override
    public PostStringBuilder postString() {
        return new PostStringBuilder(mClient);
    }


    @Override
    public PostFormBuilder postForm() {
        return new PostFormBuilder(mClient);
    }

}
