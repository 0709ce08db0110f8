/*
 * Provides a connectivity check and a MAC address lookup. The lookup reads the eth0 interface
 * first and falls back to the Wi-Fi address. The two methods share the static context, which only
 * isNetworkConnected sets. The Wi-Fi fallback can therefore run only after isNetworkConnected has
 * stored a non-null context.
 */
package com.cloud.cyber.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.util.Log;

import java.net.NetworkInterface;
import java.net.SocketException;

public class NetUtils {

    static Context mContext;

    public static boolean isNetworkConnected(Context context) {
        mContext = context;
        if (context != null) {
            try {
                ConnectivityManager mConnectivityManager = (ConnectivityManager) context
                        .getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();
                // Returns false when context is null, when there is no active network, or when the
                // lookup throws.
                if (mNetworkInfo != null) {
                    return mNetworkInfo.isAvailable();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return false;
    }

    /**
     * gAdd selects colon-separated output. Either way, the result is upper-cased before it is
     * returned.
     */
    public static String getMacAddress(boolean gAdd){    

        String macAddress = "";
        try {
            // eth0 may be absent (e.g. wifi-only devices)
            NetworkInterface eth0 = NetworkInterface.getByName("eth0");
            byte[] mac = eth0 != null ? eth0.getHardwareAddress() : null;
            int len = mac != null ? mac.length : 0;
            for (int i = 0; i < len; i++) {
                // Masking with 0xFF keeps negative bytes positive, so byte -1 becomes "ff" rather
                // than a sign-extended string. One-digit results such as "a" are padded to "0a".
                String stmp = Integer.toHexString(mac[i] & 0xFF);
                Log.i("NetUtils", "stmp " + stmp);
                if (stmp.length() == 1) {
                    macAddress += "0";
                }
                macAddress += stmp;

                // Separators go only between bytes, so six bytes give 17 characters.
                if (gAdd && (i < len - 1)) {
                    macAddress += ":";
                }
            }
        } catch (SocketException e) {

            e.printStackTrace();

        }

        // fall back to the wifi address when eth0 gave nothing
        if (macAddress.isEmpty() && mContext != null) {
            WifiManager wifi = (WifiManager) mContext
                    .getSystemService(Context.WIFI_SERVICE);
            WifiInfo info = wifi.getConnectionInfo();
            macAddress = info.getMacAddress();
            if (!gAdd) {
                // The Wi-Fi address arrives colon-separated, so colons are stripped to match
                // eth0's output when gAdd is false.
                macAddress = macAddress.replace(":", "");
            }
        }

        Log.i("NetUtils", "macAddress = " + macAddress);

        return macAddress.toUpperCase();
    }
}
