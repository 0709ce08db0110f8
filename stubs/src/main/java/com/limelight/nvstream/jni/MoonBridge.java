// Stand-in for the streaming client's native bridge: only its log hook, as no native library is loaded.
package com.limelight.nvstream.jni;

import com.limelight.OnLogBackListener;

public class MoonBridge {
    private static OnLogBackListener listener;

    public static void setLogListener(OnLogBackListener logListener) {
        listener = logListener;
    }
}
