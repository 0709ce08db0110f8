package com.talrario.gamesdk.lite.data;

import android.content.Context;
import android.telephony.TelephonyManager;

/**
 * The phone number the device's SIM holds, offered to the user as the number to pay with.
 */
public class PhoneNumberStore {

    /**
     * Null when the SIM holds no number or the SDK may not read it.
     */
    public static String getPhoneNumber(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            return tm == null ? null : tm.getLine1Number();
        } catch (RuntimeException e) {
            return null;
        }
    }
}
