// Stand-in for the union SDK's start-up loader (keep-alive shell and statistics plug-ins): there
// are no plug-ins here to load, so each load does nothing.
package com.zendarel.unionsdk.api;

import android.content.Context;

import java.util.Map;

public class InitMonkeySdk {

    public static void initParams(Context context, Map<String, String> params) {
    }

    public static void loadInit(Context context) {
    }

    public static void loadShell(Context context) {
    }

    public static void loadAmber(Context context) {
    }
}
