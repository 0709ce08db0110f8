// Stand-in for the SDK's CommonUtils: network check, double-click guard and decimal division.
package com.cmcc.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.math.BigDecimal;
import java.math.RoundingMode;

public final class CommonUtils {
    private static final long FAST_CLICK_MS = 500;
    private static long lastClickTime;

    private CommonUtils() {
    }

    public static boolean hasNetwork(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /** True when called again within 500 ms of the last accepted click. */
    public static synchronized boolean isFastClick() {
        long now = System.currentTimeMillis();
        if (now - lastClickTime < FAST_CLICK_MS) {
            return true;
        }
        lastClickTime = now;
        return false;
    }

    public static Double div(Double v1, Double v2, int scale) {
        return new BigDecimal(v1.toString()).divide(new BigDecimal(v2.toString()), scale, RoundingMode.HALF_UP)
                .doubleValue();
    }
}
