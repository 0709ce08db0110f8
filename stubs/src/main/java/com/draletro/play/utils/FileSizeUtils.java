// Stand-in for the cloud-play SDK's file size helper. unit: 1 bytes, 2 KB, 3 MB.
package com.draletro.play.utils;

import java.io.File;

public class FileSizeUtils {
    /** Total size of the files directly in dir whose names do not contain skip. */
    public static double getPathSize(String dir, int unit, String skip) {
        File[] files = new File(dir).listFiles();
        long total = 0;
        if (files != null) {
            for (File file : files) {
                if (file.isFile() && (skip == null || !file.getName().contains(skip))) {
                    total += file.length();
                }
            }
        }
        return convert(total, unit);
    }

    public static double getFileSize(File file, int unit) {
        return convert(file.length(), unit);
    }

    private static double convert(long bytes, int unit) {
        switch (unit) {
            case 2:
                return bytes / 1024.0;
            case 3:
                return bytes / (1024.0 * 1024.0);
            default:
                return bytes;
        }
    }
}
