/*
 * POST builder that gathers form fields in a HiFormBody.Builder and attaches the built form as the
 * request body during onBuild.
 */
package com.ju.lib.datacommunication.network.http.builder;

import com.ju.lib.datacommunication.network.http.core.HiHttpClient;
import com.ju.lib.datacommunication.network.http.core.HiRequest;
import com.ju.lib.datacommunication.network.http.core.request.HiFormBody;

import java.util.Map;

public final class PostFormBuilder extends PostBuilder<PostFormBuilder> {
    private HiFormBody.Builder mBuilder = new HiFormBody.Builder();

    public PostFormBuilder(HiHttpClient client) {
        super(client);
    }

    @Override
    PostFormBuilder getTypeObject() {
        return this;
    }

    public PostFormBuilder params(Map<String, String> params) {
        mBuilder.add(params);
        return this;
    }

    /**
     * Runs after the parent's onBuild, so post() sets the method and body last and replaces any
     * method or body set earlier.
     */
    @Override
    void onBuild(HiRequest.Builder builder) {
        super.onBuild(builder);
        builder.post(mBuilder.build());
    }
}
