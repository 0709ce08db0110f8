// Stand-in for the Hisense pay server client: an error in a reply.
package com.zalmevik.hitvganme.sdk.net;

public class ErrorInfo {
    private final String errorName;

    public ErrorInfo(String errorName) {
        this.errorName = errorName;
    }

    public String getErrorName() {
        return errorName;
    }
}
