// Stand-in for the streaming client's identity store: one random client id kept in the app's preferences.
package com.draletro.play.computers;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class IdentityManager {
    private final String uuid;

    public IdentityManager(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("lp_identity", Context.MODE_PRIVATE);
        String stored = prefs.getString("uid", null);
        if (stored == null) {
            stored = UUID.randomUUID().toString().replace("-", "").substring(0, 16);
            prefs.edit().putString("uid", stored).apply();
        }
        uuid = stored;
    }

    public String getUuid() {
        return uuid;
    }
}
