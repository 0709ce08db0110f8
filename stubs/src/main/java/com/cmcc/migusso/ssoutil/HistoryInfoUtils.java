// Stand-in for the sign-in SDK's HistoryInfoUtils: keeps the accounts that signed in on this device.
package com.cmcc.migusso.ssoutil;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.LinkedHashSet;
import java.util.Set;

public final class HistoryInfoUtils {
    private HistoryInfoUtils() {
    }

    public static void insertUser(Context context, String username) {
        SharedPreferences sp = context.getSharedPreferences("sso_history", Context.MODE_PRIVATE);
        Set<String> users = new LinkedHashSet<String>(sp.getStringSet("users", new LinkedHashSet<String>()));
        users.add(username);
        sp.edit().putStringSet("users", users).apply();
    }
}
