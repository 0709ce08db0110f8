// Stand-in for the sign-in/pay SDK's LogUtil: level-filtered logging to android.util.Log under the tag "cmcc".
package com.cmcc.util;

import android.content.Context;
import android.util.Log;

public final class LogUtil {
    private static final String TAG = "cmcc";
    private static int level = Log.VERBOSE;
    private static boolean storeLog;

    private LogUtil() {
    }

    public static void setLogLevel(int logLevel) {
        level = logLevel;
    }

    public static void enableStoreLog(Context context, boolean enable) {
        storeLog = enable;
    }

    public static String getStoreFileDir(Context context) {
        return storeLog ? context.getFilesDir().getAbsolutePath() + "/ssolog" : null;
    }

    public static void debug(String msg) {
        log(Log.DEBUG, TAG, msg, null);
    }

    public static void debug(String tag, String msg) {
        log(Log.DEBUG, tag, msg, null);
    }

    public static void info(String msg) {
        log(Log.INFO, TAG, msg, null);
    }

    public static void info(String tag, String msg) {
        log(Log.INFO, tag, msg, null);
    }

    public static void warn(String msg) {
        log(Log.WARN, TAG, msg, null);
    }

    public static void error(String msg) {
        log(Log.ERROR, TAG, msg, null);
    }

    public static void error(String tag, String msg) {
        log(Log.ERROR, tag, msg, null);
    }

    public static void error(String msg, Throwable e) {
        log(Log.ERROR, TAG, msg, e);
    }

    public static void error(String tag, String msg, Throwable e) {
        log(Log.ERROR, tag, msg, e);
    }

    private static void log(int priority, String tag, String msg, Throwable e) {
        if (priority < level) {
            return;
        }
        String text = String.valueOf(msg);
        if (e != null) {
            text += '\n' + Log.getStackTraceString(e);
        }
        Log.println(priority, tag == null ? TAG : tag, text);
    }
}
