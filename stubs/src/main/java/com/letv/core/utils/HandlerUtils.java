// Stand-in for the LeTV core library: a handler on the UI thread.
package com.letv.core.utils;

import android.os.Handler;
import android.os.Looper;

public class HandlerUtils {
    private static Handler uiThreadHandler;

    public static synchronized Handler getUiThreadHandler() {
        if (uiThreadHandler == null) {
            uiThreadHandler = new Handler(Looper.getMainLooper());
        }
        return uiThreadHandler;
    }
}
