/*
 * Small persistence helpers. Int values go in private SharedPreferences, a device UUID goes in a
 * file under a fixed folder on external storage, and a verification code is stored AES-encrypted
 * in the app's private files directory. The read methods swallow read errors and return null when
 * nothing can be read, so callers must treat null as "nothing stored". saveUuid and readUuid build
 * the same file name by Base64-encoding one fixed string, and that shared name is what links them.
 */
package com.talrario.gamesdk.lite.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Base64;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;

public class LocalStorage {
    public static int getPrefInt(final Context context, final String sp_key,
                                 final String key) {
        SharedPreferences pref = context.getSharedPreferences(sp_key,
                Context.MODE_PRIVATE);
        // Returns 1 when the key has never been stored.
        return pref.getInt(key, 1);
    }

    public static void resetPref(final Context context, final String sp_key,
                                 final String key, final int value) {
        SharedPreferences pref = context.getSharedPreferences(sp_key,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putInt(key, 0);
        editor.apply();
    }

    public static void saveUuid(String uuid ) {
        if (!TextUtils.isEmpty(uuid)) {
                // Null or empty UUIDs are not written. The Base64 name built here must stay
                // identical to the one readUuid builds, or the stored value will no longer be
                // found.
                writeFile(uuid, Base64.encodeToString("saveuuid".getBytes(), Base64.DEFAULT));
        }
    }

    public static String readUuid() {
        String uuid = null;
        // File.getFreeSpace returns 0 when the path does not name a partition, so this check also
        // skips reading when external storage is unavailable, and the method then returns null.
        if (Environment.getExternalStorageDirectory().getFreeSpace() > 0) {
            String name = Base64.encodeToString("saveuuid".getBytes(), Base64.DEFAULT);
            uuid = readFile(Environment.getExternalStorageDirectory().getAbsolutePath() + "/com.talrario.gamesdk/" + name);
        }
        return uuid;
    }
    private static void writeFile(String uuid,String name) {
        if (Environment.getExternalStorageDirectory().getFreeSpace() > 0) {
            FileWriter fw = null;
            try {
                File dirFile = new File(Environment
                        .getExternalStorageDirectory().getAbsolutePath()
                        + "/com.talrario.gamesdk");
                if (!dirFile.exists()) {// 目录不存在


                    // mkdir creates only the last folder, and its result is not checked. If
                    // creation fails, the file steps below throw and the catch block handles it.
                    dirFile.mkdir();
                }
                File UUIDfile = new File(Environment
                        .getExternalStorageDirectory().getAbsolutePath()
                        + "/com.talrario.gamesdk/" + name);
                if (!UUIDfile.exists()) {// 文件不存在
                    UUIDfile.createNewFile();
                }
                // Append is false, so each save replaces the file content and the file holds only
                // the latest UUID.
                fw = new FileWriter(UUIDfile, false);
                fw.write(uuid, 0, uuid.length());

            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // The writer is flushed and closed in finally, so it is released even when the
                // write throws.
                if (fw != null) {
                    try {
                        fw.flush();
                        fw.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }
    private static String readFile(String fileName) {
        File file = new File(fileName);
        BufferedReader reader = null;
        String uuid = null;
        try {
            reader = new BufferedReader(new FileReader(file));
            StringBuffer sb = new StringBuffer();
            String tempString;

            tempString = reader.readLine();
            // Reading stops at the first empty line or at end of file. Each line is trimmed and
            // lines are joined with no separator, so "ab \ncd" gives "abcd".
            while (!TextUtils.isEmpty(tempString)) {
                sb.append(tempString.trim());
                tempString = reader.readLine();
            }
            // An exception before this assignment, such as a missing file, leaves the method
            // returning null.
            uuid = sb.toString();

            reader.close();
        } catch (Exception e) {

        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
            }
        }
        return uuid;
    }

    public static void saveVerifyCode(final Context context, String verifycode) {
        String name ="verifycodenumber";
        if (!TextUtils.isEmpty(verifycode)) {
            FileWriter fw = null;
            try{
                // The ciphertext from AesUtil.encrypt replaces any earlier file content.
                // readVerifyCode must decrypt with the same key string or it will not get the code
                // back.
                String encrypted = AesUtil.encrypt(verifycode, "gamesdk2014keygn");
                fw = new FileWriter(new File(context.getFilesDir(), name), false);
                fw.write(encrypted, 0, encrypted.length());
            }catch (Exception e){
                e.printStackTrace();
            } finally {
                if (fw != null) {
                    try {
                        fw.flush();
                        fw.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }

        }
    }

    public static String readVerifyCode(final Context context) {
        String verifycode = null;
        File vcFile = new File(context.getFilesDir(), "verifycodenumber");
        // A missing file returns null without opening anything.
        if (vcFile.exists()) {
            BufferedReader reader = null;
            try {

                reader = new BufferedReader(new FileReader(vcFile));
                StringBuffer sb = new StringBuffer();
                String tempString = reader.readLine();
                while (!TextUtils.isEmpty(tempString)) {
                    sb.append(tempString.trim());
                    tempString = reader.readLine();
                }
                tempString = sb.toString();
                // Lines are joined the same way as in readFile before decrypting. If decrypt
                // throws, the exception is swallowed and the method returns null.
                verifycode = AesUtil.decrypt(tempString, "gamesdk2014keygn");

                reader.close();
            } catch (Exception e) {
            } finally {
                if (reader != null) {
                    try {
                        reader.close();
                    } catch (IOException e1) {
                        e1.printStackTrace();
                    }
                }
            }
        }
        return verifycode;
    }
}
