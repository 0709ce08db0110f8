package com.ju.lib.datacommunication.network.http.address;

/**
 * Hex text to bytes.
 */
public class ByteUtils {

    public static byte[] string2ByteArray(String hex) {
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        return bytes;
    }
}
