/*
 * Encrypts and decrypts strings with DES in ECB mode with PKCS5 padding, exchanging ciphertext as
 * uppercase hexadecimal. encrypt turns UTF-8 text into cipher bytes through desEncrypt and then
 * into hex with toHex; decrypt reverses this with hexToBytes, desDecrypt and a UTF-8 decode. The
 * key string is used as its UTF-8 bytes, of which DESKeySpec takes the first eight and rejects any
 * key shorter than that.
 */
package com.zendarel.sdk.extension.identifier.tv.base.util;

import android.text.TextUtils;

import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/**
 * DES/ECB/PKCS5Padding 加解密工具
 *
 */
public class DesUtil {

    private static final String TAG = DesUtil.class.getName();

    private static byte[] iv = {1, 2, 3, 4, 5, 6, 7, 8};

    /**
     * 处理DES功能的加密
     *
     * @param data input
     * @param key  input
     * @return output
     */
    private static byte[] desEncrypt(byte[] data, String key) {
        byte[] encryptedData = null;
        SecureRandom sr = new SecureRandom();

        try {
            byte[] keyBytes = key.getBytes("UTF-8");
            DESKeySpec spec = new DESKeySpec(keyBytes);
            SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
            SecretKey securekey = keyFactory.generateSecret(spec);

            Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, securekey, sr);
            // Any failure, such as a key shorter than eight bytes, is printed and leaves the
            // result null.
            encryptedData = cipher.doFinal(data);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return encryptedData;
    }

    /**
     * Mirror of desEncrypt in decrypt mode; a wrong key or bad padding returns null without any
     * output.
     */
    private static byte[] desDecrypt(byte[] data, String key) {
        byte[] decryptedData = null;
        SecureRandom sr = new SecureRandom();
        try {
            byte[] keyBytes = key.getBytes("UTF-8");
            DESKeySpec spec = new DESKeySpec(keyBytes);
            SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
            SecretKey securekey = keyFactory.generateSecret(spec);
            Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, securekey, sr);
            decryptedData = cipher.doFinal(data);
        } catch (Exception e) {
            // 解密失败时返回null
        }

        return decryptedData;
    }

    private static final String HEX_CHARS = "0123456789ABCDEF";

    public static String toHex(byte[] buf) {
        if (buf == null) return "";

        StringBuffer result = new StringBuffer(2 * buf.length);

        for (int i = 0; i < buf.length; i++) {
            appendHexByte(result, buf[i]);
        }

        return result.toString();
    }

    private static void appendHexByte(StringBuffer buf, byte b) {
        // The shift sign-extends negative bytes, so the 0x0f mask is needed: byte -1 becomes
        // 'F','F'.
        buf.append(HEX_CHARS.charAt((b >> 4) & 0x0f)).append(HEX_CHARS.charAt(b & 0x0f));
    }

    public static byte[] hexToBytes(String value) {
        // Two characters make one byte; an odd trailing character is dropped, and a non-hex pair
        // throws NumberFormatException.
        byte[] b = new byte[value.length() / 2];
        for (int i = 0; i < b.length; i++) {
            int start = i * 2;
            String digital = value.substring(start, start + 2);
            // Parsing 'FF' gives 255, which byteValue narrows to -1.
            b[i] = Integer.valueOf(digital, 16).byteValue();
        }
        return b;
    }

    /**
     * 给定字符串DES加密,输出为16进制编码字符串
     *
     * @param text 输入字符串
     * @param key  密钥
     * @return 加密过的16进制编码字符串
     */
    public static String encrypt(String text, String key) {
        String result = null;
        if (!TextUtils.isEmpty(text)) {
            try {
                // When desEncrypt fails it returns null, which toHex turns into an empty string,
                // so failure yields "" while empty input yields null.
                result = toHex(desEncrypt(text.getBytes("UTF-8"), key));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * 给定的原始字符串
     * <li>密钥由外部提供</li>
     *
     * @param encryptedText 密文字符串
     * @param key           密钥
     * @return 输出字符串
     */
    public static String decrypt(String encryptedText, String key) {
        String result = null;
        if (!TextUtils.isEmpty(encryptedText)) {
            try {
                // Bad hex throws here and lands in the catch below, so the method returns null.
                byte[] data = hexToBytes(encryptedText);
                byte[] decryptedData = desDecrypt(data, key);
                if (decryptedData != null) {
                    result = new String(decryptedData, "UTF-8");
                }
            } catch (Exception e) {
                // 解密失败时返回null
            }
        }
        return result;
    }

}
