// Stand-in for the streaming client's client-key provider: the host stand-in pairs without keys,
// so it only makes sure the app's key is in its preferences.
package com.draletro.play.binding.crypto;

import android.content.Context;

import com.draletro.play.preferences.PreferenceStore;

public class AndroidCryptoProvider {

    public AndroidCryptoProvider(Context context) {
        this(context, false);
    }

    public AndroidCryptoProvider(Context context, boolean reuseKey) {
        PreferenceStore.get(context);
    }
}
