// Stand-in for the SaaS cloud-game SDK's device and network facts.
package com.privilin.hmcp.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;

public class ConfigUtil {
    /** Lowest stream bit rate (kbit/s) that still plays. */
    public static final int MINIMUM_PLAY_BITRATE = 1000;
    public static int netType = -1;

    public static class DeviceInfo {
        public String model;
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static boolean isAllowedPlay(float bitRate) {
        return bitRate >= MINIMUM_PLAY_BITRATE;
    }

    public static void updateNetInfo(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        netType = info == null ? -1 : info.getType();
    }

    public static DeviceInfo getDeviceInfo(Context context) {
        DeviceInfo info = new DeviceInfo();
        info.model = Build.MODEL;
        return info;
    }
}
