// Stand-in for the billing service's SDK (com.talrario.billingsdk): the calls the game SDK plug-in makes; charges answer unpaid.
package com.talrario.billingsdk.util;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.UUID;

/**
 * Stand-in for the billing SDK's common helpers: ids of this device and session, digests and
 * the report body encoding.
 */
public class CommonUtil {

    private static final String NO_IMSI = "000000000000000";

    private static String uuid;
    private static String sdkSessionId;

    /**
     * One id for the process, 32 hex digits.
     */
    public static synchronized String getUUID() {
        if (uuid == null) {
            uuid = UUID.randomUUID().toString().replace("-", "");
        }
        return uuid;
    }

    /**
     * One session id for the process, 16 hex digits.
     */
    public static synchronized String getSDKSessionID() {
        if (sdkSessionId == null) {
            sdkSessionId = UUID.randomUUID().toString().replace("-", "").substring(0, 16);
        }
        return sdkSessionId;
    }

    /**
     * A new id for every call: millis followed by 8 random hex digits.
     */
    public static String genTraceUniquelId() {
        return System.currentTimeMillis() + UUID.randomUUID().toString().substring(0, 8);
    }

    public static String sha1(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-1").digest(text.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException | UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * The report text as UTF-8 Base64 without line breaks.
     */
    public static String genReportInfo(String info) throws UnsupportedEncodingException {
        return Base64.encodeToString(info.getBytes("UTF-8"), Base64.NO_WRAP);
    }

    /**
     * The SIM's subscriber id, or fifteen zeros when there is none or it may not be read.
     */
    public static String getIMSI(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String imsi = tm == null ? null : tm.getSubscriberId();
            return imsi == null || imsi.length() < 3 ? NO_IMSI : imsi;
        } catch (RuntimeException e) {
            return NO_IMSI;
        }
    }
}
