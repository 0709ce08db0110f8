package com.talrario.gamehalltv.util;

/**
 * Short log calls, written through LogPrint.
 */
public class LogUtils {

    public static void d(String msg) {
        LogPrint.d(msg);
    }

    public static void d(String tag, String msg) {
        LogPrint.d(tag, msg);
    }

    public static void e(String msg) {
        LogPrint.e(msg);
    }

    public static void e(String tag, String msg) {
        LogPrint.e(tag, msg);
    }

    public static void e(Class<?> tag, String msg) {
        LogPrint.e(tag, msg);
    }

    public static void e(Class<?> tag, String msg, Throwable tr) {
        LogPrint.e(tag, msg, tr);
    }

    public static void w(String msg) {
        LogPrint.w(msg);
    }

    public static void printLn(String msg) {
        LogPrint.printLn(msg);
    }
}
