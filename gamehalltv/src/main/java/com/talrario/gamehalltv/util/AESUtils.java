package com.talrario.gamehalltv.util;

import android.util.Base64;

import java.nio.charset.Charset;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES with a 16 byte key (ECB, PKCS5 padding); the result is Base64 text.
 */
public class AESUtils {

    private static final Charset UTF_8 = Charset.forName("UTF-8");

    /** The content encrypted with the key, or null when the key does not fit. */
    public static String encrypt(String key, String content) {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key.getBytes(UTF_8), "AES"));
            byte[] encrypted = cipher.doFinal((content == null ? "" : content).getBytes(UTF_8));
            return Base64.encodeToString(encrypted, Base64.NO_WRAP);
        } catch (Exception e) {
            LogPrint.e("AESUtils", "encrypt " + e);
            return null;
        }
    }
}
