package com.ju.lib.datacommunication.network.http.builder;

import com.ju.lib.datacommunication.network.http.core.HiHttpClient;
import com.ju.lib.datacommunication.network.http.core.HiRequest;

/**
 * Builds a POST request whose body is one string.
 */
public final class PostStringBuilder extends PostBuilder<PostStringBuilder> {
    private String mMediaType;
    private String mContent = "";

    public PostStringBuilder(HiHttpClient client) {
        super(client);
    }

    @Override
    PostStringBuilder getTypeObject() {
        return this;
    }

    public PostStringBuilder content(String mediaType, String content) {
        this.mMediaType = mediaType;
        this.mContent = content;
        return this;
    }

    @Override
    void onBuild(HiRequest.Builder builder) {
        super.onBuild(builder);
        builder.post(HiRequest.createBody(mMediaType, mContent));
    }
}
