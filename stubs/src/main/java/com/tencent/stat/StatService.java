// Stand-in for Tencent's statistics SDK: there is no statistics server here, so custom events
// are only logged.
package com.tencent.stat;

import android.content.Context;
import android.util.Log;

import java.util.Properties;

public class StatService {

    public static void trackCustomKVEvent(Context context, String eventId, Properties properties) {
        Log.i("StatService", eventId + " " + properties);
    }
}
