// Stand-in for the cloud-play SDK's "game released" callback.
package com.draletro.play.api;

public interface OnPlayReleasedListener {
    void onReleased();
}
