// Stand-in for the sign-in SDK's SPContentHelper: string settings kept in the app's SharedPreferences.
package com.cmcc.migusso.sphelper;

import android.content.Context;
import android.content.SharedPreferences;

public final class SPContentHelper {
    private static SharedPreferences prefs;

    private SPContentHelper() {
    }

    public static void init(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences("SPContentHelper", Context.MODE_PRIVATE);
    }

    public static void save(String key, String value) {
        prefs.edit().putString(key, value).apply();
    }

    public static String getString(String key, String defValue) {
        return prefs.getString(key, defValue);
    }
}
