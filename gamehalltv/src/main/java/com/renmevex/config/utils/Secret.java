package com.renmevex.config.utils;

import android.annotation.SuppressLint;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

public class Secret {

    /** 返回配置解密用的KEY */
    @SuppressLint({ "SimpleDateFormat", "DefaultLocale" })
    public static String createKey() {

        // Key text ConfigUtils uses to decrypt the config entry. It has to equal the key the entry
        // was encrypted with.
        return "CONFIG_KEY_PLACEHOLDER";

    }

    @SuppressLint("DefaultLocale")
    public static String MD5(String strNew) {
        String strUser = strNew;
        // Uppercase form of MD5Util.Md5, 32 hex characters.
        return MD5Util.Md5(strUser).toUpperCase();
    }

    /** DES加密 */
    public static String DESEncrypt(String strNew, String key) {

        // Swallows every failure and returns "". DESDecrypt instead propagates, so its caller can
        // fall back to the raw text.
        String strDES = "";
        try {
            strDES = DESedeCoder.encrypt(strNew, key);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return strDES;
    }

    /** DES解密 */
    public static String DESDecrypt(String strDES, String key) throws InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        return DESedeCoder.decrypt(strDES, key);
    }

}
