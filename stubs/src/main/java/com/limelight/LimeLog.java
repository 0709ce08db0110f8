// Stand-in for the streaming client's logger: hands each line to the registered listener.
package com.limelight;

public class LimeLog {
    private static OnLogBackListener listener;

    public static void setLogListener(OnLogBackListener logListener) {
        listener = logListener;
    }

    public static void info(String msg) {
        log("INFO " + msg);
    }

    public static void warning(String msg) {
        log("WARN " + msg);
    }

    private static void log(String msg) {
        OnLogBackListener l = listener;
        if (l != null) {
            l.onLogBack(msg);
        }
    }
}
