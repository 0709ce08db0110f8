// Stand-in for the outside UI/net/util library cn.emagsoftware: DES and MD5 through javax.crypto and java.security.
package cn.emagsoftware.util;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

public final class CryptoUtilities {

    private CryptoUtilities() {
    }

    /** DES (ECB, PKCS5 padding) with the first 8 bytes of the key. */
    public static byte[] encryptByDES(byte[] data, byte[] key) throws Exception {
        Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE,
                SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec(key)));
        return cipher.doFinal(data);
    }

    public static byte[] encryptByMD5(byte[] data) throws NoSuchAlgorithmException {
        return MessageDigest.getInstance("MD5").digest(data);
    }
}
