// Stand-in for the ijkplayer native bridge that reports frame delays and the first frame (the native
// player is not run; the player stand-in reports the first frame when it starts).
package com.privilin.hmcp.utils;

public class CcallJava {
    public interface OnFrameDelayListener {
        void onFrameDelay(int varianceMillisRender, int totalDelayCount, int delayTimeMillisRender, float totalDelayTimeRatio);

        void reportFrameDelayInfo(String info);

        void onFirstFrameArrival();

        void notifyStasticInfo(int type, long value, String data);
    }

    private static OnFrameDelayListener listener;
    private static int frameDelayMillis;

    public static void setOnFrameDelayListener(OnFrameDelayListener frameDelayListener) {
        listener = frameDelayListener;
    }

    public static void firstFrameArrived() {
        if (listener != null) {
            listener.onFirstFrameArrival();
        }
    }

    public static String setFrameDelayMillis(int millis) {
        frameDelayMillis = millis;
        return "ok";
    }

    public static int getFrameDelayMillisNow() {
        return frameDelayMillis;
    }
}
