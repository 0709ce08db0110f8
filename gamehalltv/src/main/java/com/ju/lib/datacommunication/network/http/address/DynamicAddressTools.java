/*
 * Static helpers that AES-decrypt an encoded string with a fixed key and IV, write a string to a
 * file, read a file back as one string, and test whether a path exists. The methods share no
 * state: each call opens its own streams and objects. Decryption and read failures are caught and
 * come back as a null result. Write failures are caught and logged through HttpLog, so callers see
 * no exception.
 */
package com.ju.lib.datacommunication.network.http.address;

import com.ju.lib.datacommunication.network.http.utils.HttpLog;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;

public class DynamicAddressTools {

    /**
     * Turns obj into bytes with ByteUtils.string2ByteArray, sets the key and IV on a new
     * EncryptAES, decrypts, and decodes the plaintext as UTF-8. Any exception along the way, such
     * as malformed input or a failed decrypt, leaves res null.
     */
    public static String AESDecrypt(String obj) {
        String res = null;
        try {
            EncryptAES encryptAES = new EncryptAES();
            byte[] key = "YOUR_AES_KEY_16B".getBytes("UTF-8");
            byte[] iv = "YOUR_AES_IV_16BY".getBytes("UTF-8");
            byte[] data = ByteUtils.string2ByteArray(obj);
            encryptAES.init(key, iv);
            byte[] origData = encryptAES.decrypt(data);

            String base64 = new String(origData, "UTF-8");//执行完解密已为原字符串
            res = base64;
        } catch (Exception e) {

        }
        return res;
    }

    /**
     * Overwrites filename with the bytes of domain, because FileOutputStream opens without append.
     * It creates missing parent directories and the file first. getBytes() uses the platform
     * default charset. Errors are logged with HttpLog.w, not rethrown, and the elapsed time is
     * logged at debug level either way.
     */
    public static void saveFile(final String domain, String filename) throws Exception {
        final long startTime = System.currentTimeMillis();
        FileOutputStream outputStream = null;
        try {
            File file = new File(filename);
            if (!file.exists()) {
                // If filename has no directory part, getParent() returns null and new File(null)
                // throws; the catch below logs that.
                File dir = new File(file.getParent());
                dir.mkdirs();
                file.createNewFile();
            }
            outputStream = new FileOutputStream(file);
            outputStream.write(domain.getBytes());
            outputStream.close();
        } catch (Exception e) {
            e.printStackTrace();
            HttpLog.w("DynamicAddressTools", "saveObjectToFile()  exception : ", e.toString());
        } finally {
            try {
                if (outputStream != null) {
                    outputStream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        long endTime = System.currentTimeMillis();

        HttpLog.d("DynamicAddressTools", "saveObjectToFile()  duration : ", (endTime - startTime));

    }

    /**
     * Reads the file with the platform default charset and joins the lines with no separator, so a
     * file holding "a\nb" returns "ab". A missing file or an IO error returns null.
     */
    public static String readFile(String filename) {
        HttpLog.d("DynamicAddressTools", "readFromFile()  enter");
        long startTime = System.currentTimeMillis();
        String res = null;
        FileInputStream fis = null;
        BufferedReader br = null;
        try {
            fis = new FileInputStream(filename);
            br = new BufferedReader(new InputStreamReader(fis));
            StringBuilder builder = new StringBuilder();
            String line;
            while ((line = br.readLine()) != null) {
                builder.append(line);
            }
            res = builder.toString();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Each stream is closed in its own try, so a failure closing one does not skip closing
            // the other.
            try {
                if (fis != null) {
                    fis.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            try {
                if (br != null) {
                    br.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        long endTime = System.currentTimeMillis();
        HttpLog.d("DynamicAddressTools", "readFromFile()  duration : ", (endTime - startTime));
        return res;
    }

    public static boolean isExists(String filename) {
        File file = new File(filename);
        return file.exists();
    }
}
