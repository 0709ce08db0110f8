// Stand-in for the cloud-play SDK's error callback.
package com.draletro.play.api;

public interface OnPlayErrorListener {
    void onError(int errorCode, String message);
}
