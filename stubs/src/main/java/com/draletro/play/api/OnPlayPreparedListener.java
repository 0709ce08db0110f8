// Stand-in for the cloud-play SDK's "game prepared" callback.
package com.draletro.play.api;

public interface OnPlayPreparedListener {
    void onPrepared();
}
