package com.elrotec.plugable.api.ability.http;

import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * One HTTP exchange. Subclasses give the url, method, headers and body, and the response that
 * parses the answer. Each request gets a process-wide unique id at construction.
 */
public abstract class BaseRequest {

    /**
     * success: HTTP 200 and the response reports server success; serverError: HTTP 200 but the
     * response does not; httpError: any other HTTP status; socketError: no exchange took place.
     */
    public enum ResultStatus {
        success, serverError, httpError, socketError
    }

    private static final AtomicInteger NEXT_ID = new AtomicInteger(1);

    private final int requestId = NEXT_ID.getAndIncrement();

    private ResultStatus resultStatus;

    private BaseResponse response;

    public int getRequestId() {
        return requestId;
    }

    public ResultStatus getResultStatus() {
        return resultStatus;
    }

    /**
     * Made before the request is sent; parsed only when the server answered 200.
     */
    public BaseResponse getResponse() {
        return response;
    }

    void setResult(ResultStatus status, BaseResponse response) {
        this.resultStatus = status;
        this.response = response;
    }

    protected abstract String generateUrl();

    protected abstract String generateMethod();

    protected abstract Map<String, String> generateHeads();

    protected abstract String generateBody();

    protected abstract ExtraConfigInfo generateConfig();

    protected abstract BaseResponse generateResponse();
}
