// Stand-in for the ad SDK's log reporter: there is no log server here, so reports are only
// written to the device log.
package com.zendarel.utils;

import android.util.Log;

public class LogReporter {

    public static void log(int level, String message, String placeId) {
        Log.i("AdLogReporter", level + " " + message + (placeId == null ? "" : " @" + placeId));
    }

    public static void reportError(int level, String message, String placeId) {
        Log.e("AdLogReporter", level + " " + message + " @" + placeId);
    }
}
