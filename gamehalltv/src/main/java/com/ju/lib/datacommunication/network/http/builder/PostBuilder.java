package com.ju.lib.datacommunication.network.http.builder;

import com.ju.lib.datacommunication.network.http.core.HiHttpClient;

/**
 * Base of the builders whose requests are POSTs with a body.
 */
public abstract class PostBuilder<T extends PostBuilder<?>> extends HttpRequestBuilder<T> {

    public PostBuilder(HiHttpClient client) {
        super(client);
    }
}
