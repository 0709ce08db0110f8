// Stand-in for the outside UI/net/util library cn.emagsoftware: logging through android.util.Log, tagged by class.
package cn.emagsoftware.util;

import android.util.Log;

public final class LogManager {

    private LogManager() {
    }

    public static void logE(Class<?> clazz, String msg) {
        Log.e(clazz.getSimpleName(), msg);
    }

    public static void logE(Class<?> clazz, String msg, Throwable tr) {
        Log.e(clazz.getSimpleName(), msg, tr);
    }
}
