// Stand-in for the user-behaviour statistics SDK: there is no statistics server here, so a
// sign-in change is only logged.
package com.zendarel.uem.statistics.other;

import android.content.Context;
import android.util.Log;

public class AuthAgent {

    public static void authInfoChange(Context context, String account, ULoginType type, String sdkVersion) {
        Log.i("AuthAgent", "sign-in by " + type + ", sdk " + sdkVersion);
    }
}
