// Stand-in for the Hisense pay server client: reply to a pay permission check.
package com.zalmevik.hitvganme.sdk.net;

public class PermissionCheckResult {
    private final ErrorInfo errorInfo;

    public PermissionCheckResult(ErrorInfo errorInfo) {
        this.errorInfo = errorInfo;
    }

    public ErrorInfo getErrorInfo() {
        return errorInfo;
    }
}
