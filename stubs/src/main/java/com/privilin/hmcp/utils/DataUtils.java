// Stand-in for the SaaS cloud-game SDK's preference store.
package com.privilin.hmcp.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class DataUtils {
    private static DataUtils instance;
    private final SharedPreferences prefs;

    private DataUtils(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences("hmcp_data", Context.MODE_PRIVATE);
    }

    public static synchronized DataUtils getSharedInstance(Context context) {
        if (instance == null) {
            instance = new DataUtils(context);
        }
        return instance;
    }

    public String getPreferences(String key, String defValue) {
        return prefs.getString(key, defValue);
    }

    public int getPreferences(String key, int defValue) {
        return prefs.getInt(key, defValue);
    }

    public void putPreferences(String key, String value) {
        prefs.edit().putString(key, value).apply();
    }

    public void putPreferences(String key, int value) {
        prefs.edit().putInt(key, value).apply();
    }
}
