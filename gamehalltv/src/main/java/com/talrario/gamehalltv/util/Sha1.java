/*
 * Computes the SHA-1 digest of a byte array, and returns null for null input or when the SHA1
 * algorithm is unavailable.
 */
package com.talrario.gamehalltv.util;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Sha1 {

  public Sha1() {
  }

  /**
   * A non-null result is always the 20-byte digest.
   */
  public static byte[] getSha1(byte[] inbyt) {
    byte[] outbyt = null;
    if (inbyt != null) {
      MessageDigest mdTemp;
      try {
        mdTemp = MessageDigest.getInstance("SHA1");
        mdTemp.update(inbyt);
        outbyt = mdTemp.digest();
      } catch (NoSuchAlgorithmException e) {
        e.printStackTrace();
      }
    }
    return outbyt;
  }

}
