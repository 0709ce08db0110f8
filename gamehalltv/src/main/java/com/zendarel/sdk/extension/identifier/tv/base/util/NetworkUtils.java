/*
 * Reports whether the active network is Wi-Fi, and reads an address string from the eth0 address
 * file, falling back to the wlan0 file. The two static methods are independent and share no state.
 */
package com.zendarel.sdk.extension.identifier.tv.base.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.FileInputStream;

/**
 * Description: 网络工具类
 *
 */
public class NetworkUtils {

    /**
     * NetworkUtils Wi-Fi 连接状态监测
     */
    @SuppressLint("MissingPermission")
    public static boolean isWifiConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetInfo = cm.getActiveNetworkInfo();
        // No active network gives null, which this check turns into false instead of an exception.
        return activeNetInfo != null && activeNetInfo.getType() == ConnectivityManager.TYPE_WIFI;
    }

    public static String getMacAddress() {
        String macAddr = "";
        int length;
        // One read of up to 8192 bytes is taken as the whole file; any exception leaves macAddr
        // empty, so wlan0 is tried next.
        try (FileInputStream in_A = new FileInputStream("sys/class/net/eth0/address")) {
            byte[] by_A = new byte[8192];
            length = in_A.read(by_A);
            if (length > 0) {
                macAddr = new String(by_A, 0, length, "utf-8");
            }
        } catch (Exception e) {
            // 有线网卡读取失败时继续尝试无线网卡
        }
        try {
            if (macAddr.length() == 0 || macAddr == null) {
                try (FileInputStream in_B = new FileInputStream("sys/class/net/wlan0/address")) {
                    byte[] by_B = new byte[8192];
                    length = in_B.read(by_B);
                    if (length > 0) {
                        macAddr = new String(by_B, 0, length, "utf-8");
                    }
                }
            }
            // Both files missing, unreadable or empty gives "".
            if (macAddr.length() == 0 || macAddr == null) {
                return "";
            }
        } catch (Exception e) {
            // 读取失败时返回已读到的内容
        }
        // Strips surrounding whitespace, such as a trailing newline read from the file.
        macAddr = macAddr.trim();
        return macAddr;
    }
}
