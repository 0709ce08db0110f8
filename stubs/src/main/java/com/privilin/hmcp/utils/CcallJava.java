// Stand-in for the ijkplayer native bridge that reports frame delays (the native player is not run).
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

    public static String setFrameDelayMillis(int millis) {
        frameDelayMillis = millis;
        return "ok";
    }

    public static int getFrameDelayMillisNow() {
        return frameDelayMillis;
    }
}
