package com.talrario.gamehalltv.util;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.talrario.gamehalltv.MyApplication;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Pictures kept on the storage (the start and waiting pictures) and the placeholders shown while a
 * picture loads.
 */
public class ImgFileUtil {

    private static final int PLACEHOLDER_COLOR = Color.rgb(0x33, 0x3a, 0x4a);
    private static final int HEAD_PLACEHOLDER_COLOR = Color.rgb(0x4a, 0x52, 0x66);

    /** A plain placeholder of the given size for a poster. */
    public static Drawable getDefaultBitmapDrawable(int width, int height) {
        return placeholder(width, height, PLACEHOLDER_COLOR);
    }

    /** A plain placeholder of the given size for an icon or a head picture. */
    public static Drawable getDefaultHeadBitmapDrawable(int width, int height) {
        return placeholder(width, height, HEAD_PLACEHOLDER_COLOR);
    }

    private static Drawable placeholder(int width, int height, int color) {
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, width), Math.max(1, height), Bitmap.Config.RGB_565);
        bitmap.eraseColor(color);
        return new BitmapDrawable(MyApplication.getInstance().getResources(), bitmap);
    }

    /**
     * The folder of the stored pictures, the one that clearing the cache empties: in the app's own
     * external files folder, out of reach of the start's cleanup of the old GameHallTV folder.
     */
    public static File getImgDir() {
        return new File(MyApplication.getInstance().getExternalFilesDir(null), "Img");
    }

    /** The bytes of the file, or null when it cannot be read. */
    public static byte[] getBytes(String path) {
        if (path == null || !new File(path).isFile()) {
            return null;
        }
        FileInputStream in = null;
        try {
            in = new FileInputStream(path);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        } catch (IOException e) {
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    /** Writes the data into the picture folder under the name; null when that fails. */
    public static File copyToSd(String name, byte[] data) {
        if (data == null) {
            return null;
        }
        File dir = getImgDir();
        if (!dir.exists() && !dir.mkdirs()) {
            return null;
        }
        File file = new File(dir, name);
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            out.write(data);
            return file;
        } catch (IOException e) {
            LogPrint.e("ImgFileUtil", "copyToSd " + e);
            return null;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    /** Deletes every stored picture. */
    public static void deleteAllFiles() {
        File[] files = getImgDir().listFiles();
        if (files != null) {
            for (File file : files) {
                if (file.isFile()) {
                    file.delete();
                }
            }
        }
    }
}
