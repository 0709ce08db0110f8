/*
 * Wraps android.util.Log with a level gate and splits long messages across two log calls. A static
 * initializer runs once at class load and opens an append stream to a text file named after the
 * load time, in a directory on external storage. The private file-writing method appends tag and
 * value records to that shared stream. When storage is not mounted or the file cannot be opened,
 * the stream stays null.
 */
package com.cloud.cyber.utils;

import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.GregorianCalendar;

public class LogUtil {
    /**
     * Level gate read by i, d and e: each logs when this equals its own level or VERBOSE. At the
     * value 3 (VERBOSE), all three log.
     */
    private static int currentStage = 3;
    private static final int INFO = 0;
    private static final int DEBUG = 1;
    private static final int ERROR = 2;
    private static final int VERBOSE = 3;
    private static String path;
    private static File file;
    private static FileOutputStream outputStream;
    private static String pattern = "yyyy-MM-dd HH:mm:ss";


    static {
        // Without mounted storage, path, file and outputStream all stay null for the life of the
        // process.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            File sdDir = Environment.getExternalStorageDirectory();
            path = sdDir.getAbsolutePath() + "/zcw/";
            Date dat = new Date(System.currentTimeMillis());
            GregorianCalendar gc = new GregorianCalendar();
            gc.setTime(dat);
            // The file name is the class-load time formatted here, so loads in different seconds
            // write different files.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");
            String dateStr = sdf.format(gc.getTime());

            File dir = new File(path);

            if (!dir.exists()) {

                dir.mkdirs();
            }
            file = new File(new File(path), dateStr + ".txt");

            Log.i("SDCAEDTAG", path);
            try {
                // Append mode means a second load in the same second adds to the existing file
                // rather than truncating it. On FileNotFoundException the stream is left null.
                outputStream = new FileOutputStream(file, true);
            } catch (FileNotFoundException e) {

            }

        }
    }


    public static void i(String tag, String value) {
        if (currentStage == INFO || currentStage == VERBOSE) {
            // Values longer than 3500 characters are split at index 3500 into exactly two calls,
            // and the second call gets the whole remainder. For example, a 5000-character value
            // logs as 3500 characters, then 1500.
            if (value.length() > 3500) {

                String show = value.substring(0, 3500);

                String show2 = value.substring(3500, value.length());
                Log.i(tag, show);
                Log.i(tag, show2);

            } else {
                Log.i(tag, value);
            }


        }
    }

    public static void d(String tag, String value) {
        // Same two-way split as i, but at debug priority.
        if (currentStage == DEBUG || currentStage == VERBOSE) {
            if (value.length() > 3500) {

                String show = value.substring(0, 3500);

                String show2 = value.substring(3500, value.length());
                Log.d(tag, show);
                Log.d(tag, show2);

            } else {
                Log.d(tag, value);
            }

        }
    }

    public static void e(String tag, String value) {
        // Same two-way split as i, but at error priority.
        if (currentStage == ERROR || currentStage == VERBOSE) {
            if (value.length() > 3500) {

                String show = value.substring(0, 3500);

                String show2 = value.substring(3500, value.length());
                Log.e(tag, show);
                Log.e(tag, show2);

            } else {
                Log.e(tag, value);
            }


        }
    }

    /**
     * Each record is the tag indented by four spaces, CRLF, the value, then CRLF, flushed per
     * record. Storage state is rechecked on every call, IOExceptions are swallowed, and a null
     * stream only logs a notice.
     */
    private static void writeToSdCard(String tag, String value) {
        Date dat = new Date();

        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            if (outputStream != null) {
                try {
                    outputStream.write(("    "+tag + "\r\n").getBytes());

                    outputStream.write(value.getBytes());
                    outputStream.write("\r\n".getBytes());
                    outputStream.flush();
                } catch (IOException e) {

                }
            } else {
                Log.i("SDCAEDTAG", "file is null");
            }
        }

    }
}
