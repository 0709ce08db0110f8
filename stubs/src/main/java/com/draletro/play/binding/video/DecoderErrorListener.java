// Stand-in for the streaming client's decoder failure callback.
package com.draletro.play.binding.video;

public interface DecoderErrorListener {
    void onError(Exception e);
}
