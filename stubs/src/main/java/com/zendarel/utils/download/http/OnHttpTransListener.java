// Stand-in for the ad SDK's download listener: told of a download's response, data and end.
package com.zendarel.utils.download.http;

public interface OnHttpTransListener {

    /** Returns 0 to go on, anything else to stop with getErrorMessage. */
    int onResponse(long contentLength, String contentType, String url, String etag,
                   String contentDisposition, String contentLocation);

    /** Returns 0 to go on, anything else to stop with getErrorMessage. */
    int onData(byte[] buffer, int length);

    String getErrorMessage();

    void onCancel();

    void onFinish();

    void onError(int reason, String message);
}
