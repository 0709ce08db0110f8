/*
 * Turns strings, byte arrays and files into hexadecimal MD5 digests using
 * java.security.MessageDigest. Each method writes two hex characters per digest byte, padding
 * values below 16 with a leading zero, so a full digest is 32 characters; only the string variant
 * can uppercase or truncate. The sampled file variant concatenates the first head and last tail
 * bytes and hashes them through the byte-array method, falling back to the whole-file hash for
 * small files. Failures are printed and yield null rather than being thrown.
 */
package com.chinamobile.common.tools;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.security.MessageDigest;

/**
 * Md5工具类
 *
 */
public class Md5Utils {

    /**
     * String 转 MD5 32位长度
     *
     * @return MD5 32位长度
     */
    public static final String getMD5String(String content) {
        // Null or empty content returns null without hashing; length 0 selects the full
        // 32-character digest.
        if (content != null && content.length() != 0) {
            return getMD5String(content, 0, false);
        }
        return null;
    }

    /**
     * String 转 MD5
     *
     * @param content 内容
     * @param length  截位长度
     * @param upper   是否大写
     * @return MD5
     */
    public static String getMD5String(String content, int length,
                                      boolean upper) {
        String md5Str = null;
        try {
            // Create MD5 Hash
            MessageDigest digest = MessageDigest.getInstance("MD5");
            // getBytes() uses the platform default charset, so non-ASCII text hashes as its bytes
            // in that charset, which is UTF-8 on Android.
            digest.update(content.getBytes());
            byte messageDigest[] = digest.digest();

            // Create Hex String
            StringBuffer hexString = new StringBuffer();
            for (int i = 0; i < messageDigest.length; i++) {
                // Masking with 0xFF maps the signed byte to 0..255: byte -1 becomes 255, hex "ff",
                // and byte 10 becomes 10, which is below 16, so a "0" is prepended to give "0a".
                int v = messageDigest[i] & 0xFF;
                if (v < 16) {
                    hexString.append("0");
                }
                hexString.append(upper ? Integer.toHexString(v)
                        .toUpperCase() : Integer.toHexString(v));
            }
            // Zero or negative length keeps all 32 characters, and a positive length keeps that
            // many leading ones, e.g. 16 gives the first 16; more than 32 throws
            // StringIndexOutOfBoundsException, caught below, so null is returned.
            if (length == -1 || length <= 0) {
                md5Str = hexString.toString();
            } else {
                md5Str = hexString.substring(0, length);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return md5Str;
    }

    /**
     * Byte转MD5
     */
    public static String getMD5String(byte[] bytes) {
        String md5Str = null;
        try {
            // Reading the array in 1024-byte chunks gives the same digest as one update over the
            // whole array; a null array throws inside the try and yields null.
            byte[] buffer = new byte[1024];
            MessageDigest digest = MessageDigest.getInstance("MD5");
            InputStream in = new ByteArrayInputStream(bytes);
            int len;
            while ((len = in.read(buffer, 0, 1024)) != -1) {
                digest.update(buffer, 0, len);
            }
            in.close();
            byte messageDigest[] = digest.digest();

            // Create Hex String
            StringBuffer hexString = new StringBuffer();
            for (int i = 0; i < messageDigest.length; i++) {
                int v = messageDigest[i] & 0xFF;
                if (v < 16) {
                    hexString.append("0");
                }
                hexString.append(Integer.toHexString(v).toLowerCase());
            }
            md5Str = hexString.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return md5Str;
    }

    /**
     * 扫描大文件，分块获取MD5
     *
     * @param file File
     * @param head head size
     * @param tail tail size
     * @return MD5
     */
    public static String getFileMD5String(File file, int head, int tail) {
        RandomAccessFile raf = null;
        String md5Str = null;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            // This IllegalArgumentException is caught by the method's own handler, so a missing
            // file or directory yields null, not an exception.
            if (file == null || file.isDirectory() || !file.exists()) {
                throw new IllegalArgumentException(
                        "'file' is null or not exist or is directory.");
            }
            // When the file is no longer than head plus tail, the sample would cover or overlap
            // the whole file, so the full file is hashed instead; e.g. a 100-byte file with head
            // 64 and tail 64 takes this path.
            if (file.length() <= head + tail) {
                return getFileMD5String(file);
            }
            byte[] headDate = new byte[head];
            byte[] tailDate = new byte[tail];

            raf = new RandomAccessFile(file, "r");
            raf.read(headDate, 0, head);
            // Seeking to length minus tail makes the second read take the last tail bytes; e.g. a
            // 10000-byte file with tail 1024 reads from offset 8976.
            raf.seek(file.length() - tail);
            raf.read(tailDate, 0, tail);
            out.write(headDate, 0, head);
            out.write(tailDate, 0, tail);
            out.flush();
            // The digest covers head bytes followed by tail bytes, so for files longer than head
            // plus tail it differs from the full-file MD5.
            md5Str = getMD5String(out.toByteArray());
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Runs on success and failure alike, closing the file and the buffer stream.
            try {
                if (raf != null) {
                    raf.close();
                }
                out.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return md5Str;
    }

    /**
     * 获取File MD5
     *
     * @param file file
     * @return md5
     */
    public static String getFileMD5String(File file) {
        String md5Str = null;
        try {
            if (file == null || file.isDirectory() || !file.exists()) {
                throw new IllegalArgumentException(
                        "'file' is null or not exist or is directory.");
            }
            byte[] buffer = new byte[1024];
            MessageDigest digest = MessageDigest.getInstance("MD5");
            // Streams the file 1024 bytes at a time, so memory use stays fixed whatever the file
            // size.
            InputStream in = new FileInputStream(file);
            int len;
            while ((len = in.read(buffer, 0, 1024)) != -1) {
                digest.update(buffer, 0, len);
            }
            in.close();
            byte messageDigest[] = digest.digest();

            // Create Hex String
            StringBuffer hexString = new StringBuffer();
            for (int i = 0; i < messageDigest.length; i++) {
                int v = messageDigest[i] & 0xFF;
                if (v < 16) {
                    hexString.append("0");
                }
                hexString.append(Integer.toHexString(v).toLowerCase());
            }
            md5Str = hexString.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return md5Str;
    }
}
