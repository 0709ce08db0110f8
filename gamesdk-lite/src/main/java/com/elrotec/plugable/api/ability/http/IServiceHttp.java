package com.elrotec.plugable.api.ability.http;

/**
 * Sends requests asynchronously; the callback receives the request with its status and response.
 */
public interface IServiceHttp {
    void sendRequest(BaseRequest request, IHttpServiceCallback callback);
}
