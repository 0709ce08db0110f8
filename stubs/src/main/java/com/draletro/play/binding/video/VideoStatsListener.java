// Stand-in for the streaming client's stream statistics callback.
package com.draletro.play.binding.video;

public interface VideoStatsListener {
    void onFpsEstimate(float fps);

    void onBitRateEstimate(long bitRate);
}
