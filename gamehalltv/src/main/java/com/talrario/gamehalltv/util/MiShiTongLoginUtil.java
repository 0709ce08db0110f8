/*
 * Holds two static boolean flags and two static strings, shared process-wide, with no behaviour.
 */
package com.talrario.gamehalltv.util;

public class MiShiTongLoginUtil {
    public static boolean isFirstLogin;
    public static boolean isFromMiShiTongLogin = false;
    public static String serviceId;
    public static String token;
}
