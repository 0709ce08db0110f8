// Stand-in for the SaaS cloud-game SDK's start-up timestamps (ms).
package com.privilin.hmcp.utils;

public class TimeUtil {
    public static long StreamUrl;
    public static long MediaCodecCreate;
    public static long FirstFrameArrival;

    /** The start-up steps in ms after the stream URL arrived. */
    public static String logString() {
        return "mediaCodecCreate=" + (MediaCodecCreate - StreamUrl) + " firstFrame=" + (FirstFrameArrival - StreamUrl);
    }
}
