// Stand-in for the LeTV core library's critical-path log: written to the device log.
package com.letv.core.log.critical;

import android.util.Log;

public class CriticalLog {

    public static void log(CriticalPathEnum4Core path, String message) {
        Log.w("CriticalLog", path + ": " + message);
    }
}
