// Stand-in for the LeTV core library: the application's context, as the platform knows it.
package com.letv.core.utils;

import android.content.Context;

public class ContextProvider {

    public static Context getApplicationContext() {
        try {
            Class<?> activityThread = Class.forName("android.app.ActivityThread");
            return (Context) activityThread.getMethod("currentApplication").invoke(null);
        } catch (Exception e) {
            return null;
        }
    }
}
