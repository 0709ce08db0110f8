package com.elrotec.framework.utils;

import android.os.Handler;
import android.os.Looper;

public class ThreadUtil {

    private static Handler uiHandler;

    public static boolean isMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    /**
     * Creates the handler of the main thread; called on the main thread before any background work.
     */
    public static synchronized void prepareForRun() {
        if (uiHandler == null) {
            uiHandler = new Handler(Looper.getMainLooper());
        }
    }

    public static void runOnUiThread(Runnable runnable) {
        prepareForRun();
        uiHandler.post(runnable);
    }
}
