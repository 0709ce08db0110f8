/*
 * Base for GET builders that collect query parameters in a map and append them to the URL when the
 * request is built.
 */
package com.ju.lib.datacommunication.network.http.builder;

import com.ju.lib.datacommunication.network.http.core.HiHttpClient;
import com.ju.lib.datacommunication.network.http.core.HiRequest;

import java.util.HashMap;
import java.util.Map;

public abstract class QueryBuilder<T extends QueryBuilder<?>> extends HttpRequestBuilder<T> {
    /**
     * Because this is a HashMap, a repeated key keeps only its last value and parameter order in
     * the URL is not fixed.
     */
    private Map<String, String> mQuery = new HashMap<>();

    public QueryBuilder(HiHttpClient client) {
        super(client);
    }

    public T addQueryParams(Map<String, String> query) {
        mQuery.putAll(query);
        return getTypeObject();
    }

    public T addQueryParams(String key, String value) {
        mQuery.put(key, value);
        return getTypeObject();
    }

    /**
     * Does not call the parent's onBuild. url(mUrl, mQuery) sets the URL itself and writes null
     * values as empty strings.
     */
    @Override
    void onBuild(HiRequest.Builder builder) {
        builder.get();
        builder.url(mUrl, mQuery);
    }

}
