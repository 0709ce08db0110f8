package com.talrario.gamehalltv.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.talrario.gamehalltv.MyApplication;

import java.util.HashMap;
import java.util.Map;

/**
 * Small values kept in named preference files of the app.
 */
public class SPUtils {

    private static SharedPreferences prefs(Context context, String name) {
        return context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    private static SharedPreferences prefs(String name) {
        return prefs(MyApplication.getInstance(), name);
    }

    public static void putShareValue(String name, String key, String value) {
        prefs(name).edit().putString(key, value).apply();
    }

    /** The value, or "" when none is stored. */
    public static String getShareString(String name, String key) {
        return prefs(name).getString(key, "");
    }

    /** All string values of the file, by key. */
    public static Map<String, String> getShareStr(Context context, String name) {
        Map<String, String> result = new HashMap<String, String>();
        for (Map.Entry<String, ?> entry : prefs(context, name).getAll().entrySet()) {
            if (entry.getValue() instanceof String) {
                result.put(entry.getKey(), (String) entry.getValue());
            }
        }
        return result;
    }

    public static void removeShareValue(String name, String key) {
        prefs(name).edit().remove(key).apply();
    }

    /** Empties the file. */
    public static void removeShareValue(String name) {
        clearShareValue(name);
    }

    public static void clearShareValue(String name) {
        prefs(name).edit().clear().apply();
    }
}
