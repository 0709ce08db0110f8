package com.ju.lib.datacommunication.network.http.address;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES/CBC/PKCS5Padding with a fixed key and IV.
 */
public class EncryptAES {
    private SecretKeySpec mKey;
    private IvParameterSpec mIv;

    public void init(byte[] key, byte[] iv) {
        mKey = new SecretKeySpec(key, "AES");
        mIv = new IvParameterSpec(iv);
    }

    public byte[] decrypt(byte[] data) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, mKey, mIv);
        return cipher.doFinal(data);
    }
}
