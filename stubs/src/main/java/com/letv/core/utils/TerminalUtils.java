// Stand-in for the LeTV core library's terminal info: this is no LeTV terminal, so it
// carries no broadcast-control id.
package com.letv.core.utils;

public class TerminalUtils {

    public static String getBroadcastId() {
        return "";
    }
}
