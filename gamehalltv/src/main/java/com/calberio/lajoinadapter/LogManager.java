package com.calberio.lajoinadapter;

import android.util.Log;

public class LogManager {
    public static final boolean IS_DEBUG = true;
    private static final String TAG = "CalberioLauncher";
    private static final int LOG_LENGTH = 3000;

    public static void logV(String msg) {
        if (msg.length() < LOG_LENGTH) {
            Log.v(TAG, msg);
        } else// 不小于3000时分段输出
        {
            Log.v(TAG, msg.substring(0, LOG_LENGTH));
            logV(msg.substring(LOG_LENGTH));
        }
    }

    public static void logD(String msg) {
        if (msg.length() < LOG_LENGTH) {
            Log.d(TAG, msg);
        } else// 不小于3000时分段输出
        {
            Log.d(TAG, msg.substring(0, LOG_LENGTH));
            logD(msg.substring(LOG_LENGTH));
        }
    }

    public static void logI(String msg) {

        if (msg.length() < LOG_LENGTH) {
            Log.i(TAG, msg);
        } else// 不小于3000时分段输出
        {
            Log.i(TAG, msg.substring(0, LOG_LENGTH));
            logI(msg.substring(LOG_LENGTH));
        }
    }

    public static void logW(String msg) {

        if (msg.length() < LOG_LENGTH) {
            Log.w(TAG, msg);
        } else// 不小于3000时分段输出
        {
            Log.w(TAG, msg.substring(0, LOG_LENGTH));
            logW(msg.substring(LOG_LENGTH));
        }
    }

    public static void logE(String msg) {
        if (msg.length() < LOG_LENGTH) {
            String methodName = Thread.currentThread().getStackTrace()[2].getMethodName();

            String invokeMethod = Thread.currentThread().getStackTrace()[3].getClassName() + "::"
                    + Thread.currentThread().getStackTrace()[3].getMethodName();
            Log.e(TAG, msg);
            Log.e(TAG, "error at " + methodName + " called by " + invokeMethod);

        } else// 不小于3000时分段输出
        {
            Log.e(TAG, msg.substring(0, LOG_LENGTH));
            logE(msg.substring(LOG_LENGTH));
        }
    }

    public static void printProcess(String msg) {
        String mInvoker = Thread.currentThread().getStackTrace()[3].getClassName() + "::"
                + Thread.currentThread().getStackTrace()[3].getMethodName();
        if (msg != null) {
            logI(mInvoker + "  " + msg);
        } else {
            logI(mInvoker);
        }
    }

    public static void whoInvokeMe() {
        String methodName = Thread.currentThread().getStackTrace()[3].getMethodName();
        String invokerName = Thread.currentThread().getStackTrace()[4].getClassName() + "::"
                + Thread.currentThread().getStackTrace()[4].getMethodName();
        logI(methodName + " called by " + invokerName);
    }
}
