// Stand-in for the streaming client's "quit the game on the host" helper: the host stand-in ends the game
// when the game server gets the exit request, so this only logs the request.
package com.draletro.play.utils;

import android.content.Context;

import com.limelight.LimeLog;

public class AppQuitHelper {
    public static void quitApp2(Context context, String host, int serverNumber, String appName, String uuid) {
        LimeLog.info("quit app on " + host + ":" + serverNumber);
    }
}
