// Stand-in for the streaming client's key store: one random stream key kept in the app's preferences.
package com.draletro.play.preferences;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.security.SecureRandom;

public class PreferenceStore {
    public final byte[] key;

    private PreferenceStore(byte[] key) {
        this.key = key;
    }

    public static PreferenceStore get(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("lp_store", Context.MODE_PRIVATE);
        String stored = prefs.getString("key", null);
        if (stored == null) {
            byte[] fresh = new byte[16];
            new SecureRandom().nextBytes(fresh);
            stored = Base64.encodeToString(fresh, Base64.NO_WRAP);
            prefs.edit().putString("key", stored).apply();
        }
        return new PreferenceStore(Base64.decode(stored, Base64.NO_WRAP));
    }
}
