package com.calberio.lajoinadapter;

import java.util.Date;

/**
 * Keys and DESede encryption of the driver-update requests. The key of a request is derived from
 * its time, which the request also carries ("time"), so the server can derive it too.
 */
public class Secret {

    public static String createKey(Date date) {
        return MD5Util.Md5(String.valueOf(date.getTime())).toUpperCase();
    }

    /** Returns "" when encryption fails. */
    public static String DESEncrypt(String text, String key) {
        try {
            return DESedeCoder.encrypt(text, key);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    public static String DESDecrypt(String text, String key) throws Exception {
        return DESedeCoder.decrypt(text, key);
    }
}
