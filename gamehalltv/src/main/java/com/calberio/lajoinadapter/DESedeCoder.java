package com.calberio.lajoinadapter;

import android.util.Base64;

import java.security.InvalidKeyException;
import java.security.Key;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;

public class DESedeCoder {
    public static final String KEY_ALGORITHM = "DESede";
    public static final String CIPHER_ALGORITHM_ECB = "DESede/ECB/PKCS5Padding";

    // Expands a 16-byte key to 24 bytes by repeating its first 8 bytes
    public static Key generateKey(byte[] key) throws InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException {
        byte[] tmpKey = new byte[24];
        for (int i = 0; i < 24; i++) {
            if (i < 16) {
                tmpKey[i] = key[i];
            } else {
                tmpKey[i] = key[i - 16];
            }
        }
        DESedeKeySpec dks = new DESedeKeySpec(tmpKey);
        SecretKeyFactory keyFactory = SecretKeyFactory.getInstance(KEY_ALGORITHM);
        return keyFactory.generateSecret(dks);
    }

    public static String encrypt(String input, String key) throws InvalidKeyException, NoSuchAlgorithmException,
            InvalidKeySpecException, BadPaddingException, IllegalBlockSizeException,
            NoSuchPaddingException {
        return Base64.encodeToString(encrypt(input.getBytes(), key.getBytes()), Base64.DEFAULT);
    }

    public static String decrypt(String input, String key) throws InvalidKeyException, NoSuchAlgorithmException,
            InvalidKeySpecException, BadPaddingException, IllegalBlockSizeException,
            NoSuchPaddingException {
        byte[] result = decrypt(Base64.decode(input, Base64.DEFAULT), key.getBytes());
        return new String(result);
    }

    public static byte[] encrypt(byte[] data, byte[] key) throws InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException,
            BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        Cipher cipher = Cipher.getInstance(CIPHER_ALGORITHM_ECB);
        Key deskey = generateKey(makeMD5(key));
        cipher.init(Cipher.ENCRYPT_MODE, deskey);
        return cipher.doFinal(data);
    }

    public static byte[] decrypt(byte[] data, byte[] key) throws InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException,
            BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        Cipher cipher = Cipher.getInstance(CIPHER_ALGORITHM_ECB);
        Key deskey = generateKey(makeMD5(key));
        cipher.init(Cipher.DECRYPT_MODE, deskey);
        return cipher.doFinal(data);
    }

    public static byte[] makeMD5(byte[] key) {
        MessageDigest md5 = null;
        try {
            md5 = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        
        return md5.digest(key);
    }
}
