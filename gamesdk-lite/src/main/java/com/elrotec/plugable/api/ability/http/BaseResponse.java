package com.elrotec.plugable.api.ability.http;

/**
 * Response side of a BaseRequest: parses the body text and tells whether the server accepted
 * the request.
 */
public abstract class BaseResponse {

    public abstract void parseBody(String body);

    public abstract boolean isServerSuccess();
}
