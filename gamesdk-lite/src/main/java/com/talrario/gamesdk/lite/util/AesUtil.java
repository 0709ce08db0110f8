/*
 * Converts between plain strings and hex-encoded AES ciphertext, using the key string's ASCII
 * bytes as the raw key. encrypt turns text into cipher bytes and then into lowercase hex. decrypt
 * parses the hex back to bytes, decrypts them and rebuilds a String. isNumeric is a separate check
 * that rejects empty input before testing for a number.
 */
package com.talrario.gamesdk.lite.util;

import com.elrotec.framework.utils.StringUtil;

import java.util.Locale;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES加解密
 */
public class AesUtil {

    public static boolean isNumeric(String str) {

        if (StringUtil.isEmpty(str)) {
            return false;
        }
        return StringUtil.isNumber(str);
    }

    public static String encrypt(String cleartext, String key) throws Exception {

        // The key's ASCII byte count must be a valid AES key size of 16, 24 or 32 bytes. Any other
        // length makes cipher.init throw.
        byte[] rawKey = key.getBytes("ASCII");
        SecretKeySpec skeySpec = new SecretKeySpec(rawKey, "AES");
        // The bare "AES" transformation uses the provider's default mode and padding. encrypt and
        // decrypt must resolve to the same defaults for a round trip to work.
        Cipher cipher = Cipher.getInstance("AES");
        cipher.init(Cipher.ENCRYPT_MODE, skeySpec);
        // getBytes() and new String(enc) in decrypt both use the platform default charset. Text
        // that is not plain ASCII depends on both sides sharing that charset.
        byte[] result = cipher.doFinal(cleartext.getBytes());
        return bytesToHex(result).toLowerCase(Locale.getDefault());
    }

    public static String decrypt(String encrypted, String key) throws Exception {

        byte[] rawKey = key.getBytes("ASCII");
        SecretKeySpec skeySpec = new SecretKeySpec(rawKey, "AES");
        Cipher cipher = Cipher.getInstance("AES");
        cipher.init(Cipher.DECRYPT_MODE, skeySpec);
        byte[] enc = cipher.doFinal(hexToBytes(encrypted));
        String clear = new String(enc);
        return clear;
    }

    private static byte[] hexToBytes(String hex) {
        byte[] bts = null;

        if (hex != null) {
            int len = hex.length();
            // A null or odd-length input returns null instead of a byte array.
            if (len % 2 != 1) {
                int ii = 0;
                bts = new byte[len / 2];
                for (int i = 0; i != len / 2; i++) {
                    ii = i * 2;
                    // Each pair of characters is read as one base-16 byte. For example, "0aff"
                    // becomes {0x0A, (byte) 0xFF}, which is {10, -1}.
                    bts[i] = (byte) Integer.parseInt(hex.substring(ii, ii + 2), 16);
                }
            }
        }
        return bts;
    }


    private static String bytesToHex(byte[] bytes) {
        String result = "";
        for (int i = 0; i < bytes.length; i++) {
            // Masking with 0xFF stops sign extension, so byte -1 becomes "ff" rather than
            // "ffffffff". A value such as 10 gives "a", which is then padded to "0a".
            String hexString = Integer.toHexString(bytes[i] & 0xFF);
            if (hexString.length() == 1) {
                result = result + "0" + hexString;
            }
            else {
                result = result + hexString;
            }
        }
        return result.toUpperCase(Locale.getDefault());
    }
}
