// Stand-in for the streaming client's client-key provider: one random client key kept in the app's preferences.
package com.draletro.play.binding.crypto;

import android.content.Context;

import com.draletro.play.preferences.PreferenceStore;

public class AndroidCryptoProvider {
    private final byte[] clientKey;

    public AndroidCryptoProvider(Context context) {
        this(context, false);
    }

    public AndroidCryptoProvider(Context context, boolean reuseKey) {
        clientKey = PreferenceStore.get(context).key;
    }

    public byte[] getClientKey() {
        return clientKey;
    }
}
