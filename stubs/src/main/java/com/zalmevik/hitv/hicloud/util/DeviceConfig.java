// Stand-in for the Hisense cloud device config: the device id is the Android id.
package com.zalmevik.hitv.hicloud.util;

import android.content.Context;
import android.provider.Settings;

public class DeviceConfig {

    public static String getDeviceId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
