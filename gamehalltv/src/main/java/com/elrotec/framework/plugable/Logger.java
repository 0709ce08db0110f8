package com.elrotec.framework.plugable;

import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Log of the framework and its plugins. Levels follow android.util.Log (2 verbose .. 6 error).
 * Lines go to logcat when console output is on, and once attachService has run, also to
 * "framework.log" in the base dir when one is set.
 */
public class Logger {

    private static int logLevel = Log.DEBUG;
    private static boolean writeConsole = true;
    private static String baseDir;
    private static boolean serviceAttached;

    public static void setLogLevel(int level) {
        logLevel = level;
    }

    public static void setWriteConsole(boolean write) {
        writeConsole = write;
    }

    public static void setBaseDir(String dir) {
        baseDir = dir;
    }

    /**
     * Called by the framework once plugins are loaded: from then on, lines are also written to the
     * log file.
     */
    public static void attachService() {
        serviceAttached = true;
    }

    public static void d(String tag, String msg) {
        log(Log.DEBUG, tag, msg, null);
    }

    public static void d(String tag, String msg, Throwable tr) {
        log(Log.DEBUG, tag, msg, tr);
    }

    public static void i(String tag, String msg) {
        log(Log.INFO, tag, msg, null);
    }

    public static void i(String tag, String msg, Throwable tr) {
        log(Log.INFO, tag, msg, tr);
    }

    public static void w(String tag, String msg) {
        log(Log.WARN, tag, msg, null);
    }

    public static void w(String tag, String msg, Throwable tr) {
        log(Log.WARN, tag, msg, tr);
    }

    public static void e(String tag, String msg) {
        log(Log.ERROR, tag, msg, null);
    }

    public static void e(String tag, String msg, Throwable tr) {
        log(Log.ERROR, tag, msg, tr);
    }

    private static void log(int priority, String tag, String msg, Throwable tr) {
        if (priority < logLevel) {
            return;
        }
        String line = tr == null ? msg : msg + '\n' + Log.getStackTraceString(tr);
        if (writeConsole) {
            Log.println(priority, tag, line);
        }
        if (serviceAttached && baseDir != null) {
            writeFile(priority, tag, line);
        }
    }

    private static synchronized void writeFile(int priority, String tag, String line) {
        File dir = new File(baseDir);
        if (!dir.exists() && !dir.mkdirs()) {
            return;
        }
        PrintWriter writer = null;
        try {
            writer = new PrintWriter(new FileWriter(new File(dir, "framework.log"), true));
            String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(new Date());
            writer.println(time + " " + priority + "/" + tag + ": " + line);
        } catch (IOException e) {
            // the log file is optional
        } finally {
            if (writer != null) {
                writer.close();
            }
        }
    }
}
