package com.elrotec.framework.utils;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipFile;

public class FileUtil {

    private static final int BUFFER_SIZE = 8192;

    public static void copyStream(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[BUFFER_SIZE];
        int len;
        while ((len = in.read(buffer)) != -1) {
            out.write(buffer, 0, len);
        }
        out.flush();
    }

    /**
     * Writes the stream to destPath and closes both.
     */
    public static void zipFileToDest(InputStream in, String destPath) throws IOException {
        OutputStream out = null;
        try {
            out = new FileOutputStream(destPath);
            copyStream(in, out);
        } finally {
            safeCloseStream(in);
            safeCloseStream(out);
        }
    }

    /**
     * Deletes every file and directory (with its content) directly under dir whose name starts
     * with prefix.
     */
    public static void deleteFilesWithPrefix(File dir, String prefix) {
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.getName().startsWith(prefix)) {
                deleteRecursively(file);
            }
        }
    }

    public static void deleteRecursively(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteRecursively(child);
            }
        }
        file.delete();
    }

    /**
     * The directory part of a path, e.g. "/a/b/c.apk" gives "/a/b".
     */
    public static String getFilePath(String path) {
        return new File(path).getParent();
    }

    public static void makeSureFullDirExisted(File dir) {
        if (!dir.exists()) {
            dir.mkdirs();
        }
    }

    /**
     * Leaves the file readable by its owner only.
     */
    public static void removeFileOtherReadPermission(String dir, String fileName) {
        File file = new File(dir, fileName);
        if (file.exists()) {
            file.setReadable(false, false);
            file.setReadable(true, true);
        }
    }

    public static void safeCloseStream(Closeable stream) {
        if (stream != null) {
            try {
                stream.close();
            } catch (IOException e) {
                // nothing left to do with a stream that cannot close
            }
        }
    }

    public static void safeCloseZipFile(ZipFile zipFile) {
        if (zipFile != null) {
            try {
                zipFile.close();
            } catch (IOException e) {
                // nothing left to do with a zip that cannot close
            }
        }
    }
}
