// Stand-in for the streaming client's stream crypto set-up: keeps the key the stream is decrypted with.
package com.draletro.play.binding.video;

import android.content.Context;

public class CryptoHelper {
    private static byte[] streamKey;

    public static void init(Context context, byte[] key) {
        streamKey = key;
    }
}
