package com.renmevex.config.utils;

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

/**
 * Triple-DES helper. The string methods carry ciphertext as Base64 text and convert text with the
 * platform default charset.
 */
public class DESedeCoder {

    /** * 定义加密算法，有DES、DESede(即3DES)、Blowfish * 算法名称/加密模式/填充方式 */
    public static final String CIPHER_ALGORITHM_ECB = "DESede/ECB/PKCS5Padding";
    /** * 定义要生成的密钥算法 */
    public static final String KEY_ALGORITHM="DESede";
    /** * 密钥转换，将数组结构密钥转为Key对象 */
    public static Key generateKey(byte[] key) throws InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException
    {
        // Expands a 16-byte key to the 24 bytes DESedeKeySpec requires by repeating its first 8
        // bytes (16 + 8 = 24, keys K1 K2 K1). The input needs at least 16 bytes; the MD5 digest
        // passed by encrypt and decrypt is exactly 16.
        byte[] newKey = new byte[24];
        for (int i = 0; i < newKey.length; i++) {
            if (i < 16) {
                newKey[i] = key[i];//先用MD5加密后生成的16位秘钥
            } else {
                newKey[i] = key[i - 16];//再取出前8位秘钥
            }
        }
        // 实例化DES/DESede密钥 ，生成密钥
        DESedeKeySpec dks = new DESedeKeySpec(newKey);
        // 实例化 密钥生成器
        SecretKeyFactory keyFactory = SecretKeyFactory.getInstance(KEY_ALGORITHM);
        return keyFactory.generateSecret(dks);
    }

    public static String encrypt(String src,String key) throws InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException
    {
        // Base64.DEFAULT wraps long output with line breaks, and decrypt reads the same flag back.
        return Base64.encodeToString(encrypt(src.getBytes(),key.getBytes()), Base64.DEFAULT);
    }


    public static String decrypt(String src,String key) throws InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException
    {
        byte[] byteMi = Base64.decode(src, Base64.DEFAULT);
        byte[] decode = decrypt(byteMi,key.getBytes());
        // Decoded with the default charset, which has to match the charset used by the encrypting
        // side.
        return new String(decode);
    }

    /** * 加密函数，返回加密之后的byte数组 */
    public static byte[] encrypt(byte[] input, byte[] key) throws InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException
    {
        Cipher cipher = Cipher.getInstance(CIPHER_ALGORITHM_ECB);
        // The key text is hashed with MD5 first, so key text of any length yields the 16 bytes
        // generateKey needs.
        cipher.init(Cipher.ENCRYPT_MODE, generateKey(makeMD5(key)));
        return cipher.doFinal(input);
    }

    /** * 解密函数，返回解密之后的byte数组 */
    public static byte[] decrypt(byte[] input, byte[] key) throws InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        Cipher cipher = Cipher.getInstance(CIPHER_ALGORITHM_ECB);
        cipher.init(Cipher.DECRYPT_MODE, generateKey(makeMD5(key)));
        return cipher.doFinal(input);
    }
    /** * MD5 摘要算法 */
    public static byte[] makeMD5(byte[] password){
        MessageDigest md = null;
        try {
            md = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        // Always yields a 16-byte digest.
        byte[] hash = md.digest(password); return hash;
    }

}
