package com.talrario.gamehalltv.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.util.Base64;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/** The pay info and the SDK token go out AES encrypted; the receiver must get the text back. */
@RunWith(RobolectricTestRunner.class)
public class AESUtilsTest {

    @Test
    public void encryptedTextDecryptsWithTheSameKey() throws Exception {
        String key = "AES_KEY_16_BYTES";
        String sent = AESUtils.encrypt(key, "com.example.game|token-中文");
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key.getBytes("UTF-8"), "AES"));
        String back = new String(cipher.doFinal(Base64.decode(sent, Base64.NO_WRAP)), "UTF-8");
        assertEquals("com.example.game|token-中文", back);
    }

    @Test
    public void keyOfWrongLengthGivesNull() {
        assertNull(AESUtils.encrypt("short", "x"));
    }
}
