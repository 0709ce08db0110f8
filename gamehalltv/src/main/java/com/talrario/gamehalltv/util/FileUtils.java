package com.talrario.gamehalltv.util;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;

import com.talrario.gamehalltv.MyApplication;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Files and storage room.
 */
public class FileUtils {

    public static final int DELETE_SUCCESS = 0;
    public static final int DELETE_NOT_EXIST = 1;
    public static final int DELETE_FAILED = 2;

    /** Told how a delete ended: DELETE_SUCCESS, DELETE_NOT_EXIST or DELETE_FAILED. */
    public interface FileDeleteCallback {
        void result(int state);
    }

    public static boolean isFileExist(String path) {
        return path != null && new File(path).exists();
    }

    /**
     * Deletes the file, or the empty folder, and tells the callback, which may be null, how it
     * went.
     */
    public static void deleteFile(String path, FileDeleteCallback callback) {
        deleteFile(path, callback, false);
    }

    /** As deleteFile(path, callback); with recursive set a folder goes with all it holds. */
    public static void deleteFile(String path, FileDeleteCallback callback, boolean recursive) {
        int state;
        if (path == null || !new File(path).exists()) {
            state = DELETE_NOT_EXIST;
        } else {
            state = delete(new File(path), recursive) ? DELETE_SUCCESS : DELETE_FAILED;
        }
        if (callback != null) {
            callback.result(state);
        }
    }

    private static boolean delete(File file, boolean recursive) {
        boolean ok = true;
        File[] children = recursive ? file.listFiles() : null;
        if (children != null) {
            for (File child : children) {
                ok &= delete(child, true);
            }
        }
        return file.delete() && ok;
    }

    /** Free bytes of the internal storage. */
    public static long getAvailableInternalMemorySize() {
        StatFs stat = new StatFs(Environment.getDataDirectory().getPath());
        return stat.getAvailableBytes();
    }

    /** Free bytes of the external storage; 0 when none is mounted. */
    public static long getSDCardAllSize() {
        if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            return 0;
        }
        StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
        return stat.getAvailableBytes();
    }

    /** Where downloads go: the external storage when mounted, else the app's own files. */
    public static File getDownLoadDir() {
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                && Environment.getExternalStorageDirectory().canWrite()) {
            return Environment.getExternalStorageDirectory();
        }
        return MyApplication.getInstance().getFilesDir();
    }

    /** Whether the file was there; it is made, with its folders, when it was not. */
    public static boolean makeFile(String path) {
        File file = new File(path);
        if (file.exists()) {
            return true;
        }
        File dir = file.getParentFile();
        if (dir != null && !dir.exists()) {
            dir.mkdirs();
        }
        try {
            file.createNewFile();
        } catch (IOException e) {
            LogPrint.e("FileUtils", "makeFile " + e);
        }
        return false;
    }

    public static void writeString(Context context, String path, String content, String charset) {
        OutputStream out = null;
        try {
            makeFile(path);
            out = new FileOutputStream(path);
            out.write((content == null ? "" : content).getBytes(charset));
        } catch (IOException e) {
            LogPrint.e("FileUtils", "writeString " + e);
        } finally {
            close(out);
        }
    }

    /** The text of the file, or null when it cannot be read. */
    public static String readString(Context context, String path, String charset) {
        InputStream in = null;
        try {
            in = new FileInputStream(path);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toString(charset);
        } catch (IOException e) {
            return null;
        } finally {
            close(in);
        }
    }

    private static void close(java.io.Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException ignored) {
            }
        }
    }
}
