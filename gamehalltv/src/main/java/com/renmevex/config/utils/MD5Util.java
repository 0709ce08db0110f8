package com.renmevex.config.utils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MD5Util {

  /**
   * Returns 32 lowercase hex characters, or "" if MD5 is unavailable. The text is encoded with the
   * platform default charset.
   */
  public static  String  Md5(String plainText) {
      String re_md5 = "";
      try {
          MessageDigest md = MessageDigest.getInstance("MD5");
          md.update(plainText.getBytes());
          byte b[] = md.digest();

          int i;

          StringBuffer buf = new StringBuffer("");
          for (int offset = 0; offset < b.length; offset++) {
              i = b[offset];
              // Maps the signed byte to 0..255, e.g. -1 becomes 255, which prints as "ff". Values
              // below 16 get a leading zero so each byte takes two characters.
              if(i<0)
                  i+= 256;
              if(i<16)
                  buf.append("0");
              buf.append(Integer.toHexString(i));
          }

          re_md5 = buf.toString();

      } catch (NoSuchAlgorithmException e) {
          e.printStackTrace();
      }

      return re_md5;

  }

}
