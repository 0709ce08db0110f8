// Stand-in for the cloud-play SDK's status callback.
package com.draletro.play.api;

public interface OnPlayStatusListener {
    void onStatus(int status, int value1, int value2, String message);
}
