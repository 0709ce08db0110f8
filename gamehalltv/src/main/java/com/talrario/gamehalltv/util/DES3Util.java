package com.talrario.gamehalltv.util;

import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Triple DES (DESede, ECB, PKCS5 padding), which the third-party pay interface takes for its INFO
 * parameter.
 */
public class DES3Util {

    /**
     * src encrypted with the key's UTF-8 bytes, padded with zeros or cut to the 24 bytes that
     * DESede takes; null when it fails.
     */
    public static byte[] encryptMode(String key, byte[] src) {
        try {
            byte[] keyBytes = Arrays.copyOf(key.getBytes("UTF-8"), 24);
            Cipher cipher = Cipher.getInstance("DESede/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(keyBytes, "DESede"));
            return cipher.doFinal(src);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
