// Stand-in for the streaming client's hardware video decoder (a renderer, not rebuilt): it offers H.264
// only and draws nothing.
package com.draletro.play.binding.video;

import android.view.SurfaceHolder;

import com.draletro.play.preferences.AppPreferences;

public class DecoderRenderer {
    public String codecName = "H.264";
    private SurfaceHolder surfaceHolder;
    private VideoStatsListener statsListener;

    public DecoderRenderer(AppPreferences prefs, DecoderErrorListener errorListener, int consecutiveCrashCount,
                           boolean meteredData, boolean requestedHdr, byte[] key) {
    }

    public boolean isHevcSupported() {
        return false;
    }

    public boolean supportsH264() {
        return true;
    }

    public boolean supportsHevcMain10Hdr10() {
        return false;
    }

    public boolean supportsHalfRate() {
        return false;
    }

    public void disableVsync() {
    }

    public void setSurface(SurfaceHolder holder) {
        this.surfaceHolder = holder;
    }

    public void setVideoStatsListener(VideoStatsListener listener) {
        this.statsListener = listener;
    }

    public void setDecoderListener(DecoderListener listener) {
    }

    public void release() {
        surfaceHolder = null;
    }
}
