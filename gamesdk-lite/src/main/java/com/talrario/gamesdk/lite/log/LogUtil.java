/*
 * Static logging front end that builds "class->method[->message]" strings and hands them to the
 * plugable Logger under one tag. Each message is dropped if its severity is below a shared static
 * threshold. configure sets that threshold both here and in Logger, and points Logger at a fixed
 * log directory under the external storage root. Most logging methods re-apply the same directory
 * before each write. The level field is the only state the methods share, and it filters calls
 * even if configure is never run.
 */
package com.talrario.gamesdk.lite.log;

import android.os.Environment;
import android.util.Log;

import com.elrotec.framework.plugable.Logger;

/**
 * SDK日志记录工具类
 */
public class LogUtil {

    /**
     * Every message is written under this tag, which evaluates to "LogUtil", so the caller's class
     * name appears only inside the message text.
     */
    private static final String TAG = LogUtil.class.getSimpleName();
    /**
     * Threshold compared against each method's fixed severity: debug 3, info 4, warn 5, error 6,
     * matching android.util.Log's constants. The default of 2 lets every call through until
     * configure changes it.
     */
    private static int level = 2;

    private static int getLevel() {
        return level;
    }

    private static void setLevel(int level) {
        LogUtil.level = level;
    }

    /**
     * 配置Log输出级别
     *
     * @param logLevel Log输出级别
     */
    public static void configure(int logLevel) {
        // The same base directory string is repeated in most logging methods below; changing it
        // here alone leaves those calls pointing Logger at the old path.
        Logger.setBaseDir(Environment.getExternalStorageDirectory().getAbsolutePath() + "/com." +
                "cmgame.gamesdk.com.cmgame.gamesdk.lite/log");
        Logger.setLogLevel(logLevel);
        // Stores the threshold locally too, because the checks below read this field rather than
        // Logger's own level. For example, configure(5) suppresses debug and info, while warn and
        // error still pass.
        setLevel(logLevel);
        Logger.setWriteConsole(true);
    }

    public static void debug(String className, String method, String message) {
        StringBuilder sb = new StringBuilder();
        // With className "Pay", method "init" and message "ok" this yields "Pay->init->ok"; null
        // arguments are appended as the text "null".
        sb.append(className).append("->").append(method).append("->").append(message);
        // Passes only when the threshold is 3 or lower, so configure(4) silences every debug call.
        if (getLevel() <= 3) {
            Logger.setBaseDir(Environment.getExternalStorageDirectory().getAbsolutePath() + "/com."
                    + "cmgame.gamesdk.com.cmgame.gamesdk.lite/log");
            Logger.d(TAG, sb.toString());
        }
    }

    /**
     * Two-argument overloads log just "className->method", using the same threshold as their
     * three-argument form.
     */
    public static void debug(String className, String method) {
        StringBuilder sb = new StringBuilder();
        sb.append(className).append("->").append(method);
        if (getLevel() <= 3) {
            Logger.setBaseDir(Environment.getExternalStorageDirectory().getAbsolutePath() + "/com."
                    + "cmgame.gamesdk.com.cmgame.gamesdk.lite/log");
            Logger.d(TAG, sb.toString());
        }
    }

    public static void warn(String className, String method, String message) {
        StringBuilder sb = new StringBuilder();
        sb.append(className).append("->").append(method).append("->").append(message);
        // Warn passes at a threshold of 5 or lower and info at 4 or lower, so a threshold of 5
        // keeps warnings but hides info.
        if (getLevel() <= 5) {
            Logger.setBaseDir(Environment.getExternalStorageDirectory().getAbsolutePath() + "/com."
                    + "cmgame.gamesdk.com.cmgame.gamesdk.lite/log");
            Logger.w(TAG, sb.toString());
        }
    }

    public static void warn(String className, String method) {
        StringBuilder sb = new StringBuilder();
        sb.append(className).append("->").append(method);
        if (getLevel() <= 5) {
            Logger.setBaseDir(Environment.getExternalStorageDirectory().getAbsolutePath() + "/com."
                    + "cmgame.gamesdk.com.cmgame.gamesdk.lite/log");
            Logger.w(TAG, sb.toString());
        }
    }

    public static void info(String className, String method, String message) {
        StringBuilder sb = new StringBuilder();
        sb.append(className).append("->").append(method).append("->").append(message);
        if (getLevel() <= 4) {
            Logger.setBaseDir(Environment.getExternalStorageDirectory().getAbsolutePath() + "/com."
                    + "cmgame.gamesdk.com.cmgame.gamesdk.lite/log");
            Logger.i(TAG, sb.toString());
        }
    }

    public static void info(String className, String method) {
        StringBuilder sb = new StringBuilder();
        sb.append(className).append("->").append(method);
        if (getLevel() <= 4) {
            Logger.setBaseDir(Environment.getExternalStorageDirectory().getAbsolutePath() + "/com."
                    + "cmgame.gamesdk.com.cmgame.gamesdk.lite/log");
            Logger.i(TAG, sb.toString());
        }
    }

    public static void error(String className, String method, String message) {
        StringBuilder sb = new StringBuilder();
        sb.append(className).append("->").append(method).append("->").append(message);
        // Error passes at a threshold of 6 or lower; a threshold of 7 or more silences every
        // method in this class.
        if (getLevel() <= 6) {
            Logger.setBaseDir(Environment.getExternalStorageDirectory().getAbsolutePath() + "/com."
                    + "cmgame.gamesdk.com.cmgame.gamesdk.lite/log");
            Logger.e(TAG, sb.toString());
        }
    }

    public static void error(String className, String method) {
        StringBuilder sb = new StringBuilder();
        sb.append(className).append("->").append(method);
        if (getLevel() <= 6) {
            Logger.e(TAG, sb.toString());
        }
    }

    public static void errorWithCause(String className, String method, Throwable cause) {
        StringBuilder sb = new StringBuilder();
        // Log.getStackTraceString renders the full trace of cause, including chained causes, into
        // the message text after "className->method->".
        sb.append(className).append("->").append(method).append("->").append(Log.getStackTraceString(cause));
        if (getLevel() <= 6) {
            Logger.setBaseDir(Environment.getExternalStorageDirectory().getAbsolutePath() + "/com."
                    + "cmgame.gamesdk.com.cmgame.gamesdk.lite/log");
            Logger.e(TAG, sb.toString());
        }
    }
}
