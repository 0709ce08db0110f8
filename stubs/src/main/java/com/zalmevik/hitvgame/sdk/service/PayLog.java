// Stand-in for the Hisense game SDK: its log.
package com.zalmevik.hitvgame.sdk.service;

import android.util.Log;

public class PayLog {

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
