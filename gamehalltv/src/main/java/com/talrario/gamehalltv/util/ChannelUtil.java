/*
 * Supplies the distribution channel string. getChannel returns the cached value, or else reads the
 * first line of a "META-INF/CPAChannel.txt" entry inside the installed APK and caches it. If that
 * gives nothing, it falls back to defaultChannel, which the static block may replace when the
 * class loads. The isXxxChannel checks compare fixed literals and do not consult getChannel.
 */
package com.talrario.gamehalltv.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.text.TextUtils;

import com.talrario.gamehalltv.Utilities;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class ChannelUtil {
    /**
     * An empty read is cached too but fails the emptiness check, so the APK is scanned again on
     * the next call.
     */
    private static String mChannel;

    public static String defaultChannel = "40133237449"; //江苏包
    static {
        // Runs once when the class loads, before any getChannel call can read defaultChannel.
        if (!Utilities.isEmpty("40415842874")) {
            defaultChannel = "40415842874";
        }
    }

    public static String getChannel(Context context) {
        if (!TextUtils.isEmpty(mChannel)) {
            return mChannel;
        }

        mChannel = getChannelFromApk(context, "CPAChannel.txt");
        if (!TextUtils.isEmpty(mChannel)) {
            return mChannel;
        }
        return defaultChannel;
    }

    /**
     * Opens the APK at sourceDir as a zip and reads the first line of the first entry whose name
     * starts with "META-INF/" plus the key. An empty file, a missing entry or an IOException all
     * give "".
     */
    private static String getChannelFromApk(Context context, String channelKey) {
        ZipFile zipFile = null;
        String ret = "";

        ApplicationInfo appinfo = context.getApplicationInfo();
        String sourceDir = appinfo.sourceDir;
        String key = "META-INF/" + channelKey;
        try {
            zipFile = new ZipFile(sourceDir);
            Enumeration<?> entries = zipFile.entries();
            while (entries.hasMoreElements()) {
                ZipEntry entry = ((ZipEntry) entries.nextElement());
                String entryName = entry.getName();

                // Entry names containing "../" are skipped before they are matched.
                if (entryName.contains("../"))
                {
                    continue;
                }
                // This is a prefix match, so a name such as "META-INF/CPAChannel.txt.bak" also
                // matches if it comes first.
                if (entryName.startsWith(key)) {
                    BufferedReader br = new BufferedReader(new InputStreamReader(zipFile.getInputStream(entry)));
                    String line = br.readLine();
                    if (line != null) {
                        // getBytes uses the platform default charset, which is UTF-8 on Android,
                        // so decoding the bytes as UTF-8 gives back the same text.
                        ret = new String(line.getBytes(), "UTF-8");
                    }
                    break;
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // The zip is closed in finally; a failure on close is only printed.
            if (zipFile != null) {
                try {
                    zipFile.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return ret;
    }

    /**
     * Each check compares two string literals, so its result is fixed and does not depend on the
     * APK or on getChannel.
     */
    public static boolean isJiangSuChannel() {
        return "40415842874".equals("40133237449") || "40415842874".equals("40393840353");
    }
    public static boolean isFuJianChannel() {
        return "40415842874".equals("40297541916");
    }
    public static boolean isYunNanChannel() {
        return "40415842874".equals("40306142406");
    }
    public static boolean isHuNanChannel() {
        return "40415842874".equals("40382441869");
    }
    public static boolean isChongQingChannel() {
        return "40415842874".equals("40306042297");
    }

    public static boolean isDangBeiChannel() {
        return true;
    }

}
