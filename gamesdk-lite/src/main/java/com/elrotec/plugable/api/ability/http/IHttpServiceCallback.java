package com.elrotec.plugable.api.ability.http;

/**
 * Called on the main thread once a request has finished, whatever its result status.
 */
public interface IHttpServiceCallback {
    void onResult(BaseRequest request);
}
