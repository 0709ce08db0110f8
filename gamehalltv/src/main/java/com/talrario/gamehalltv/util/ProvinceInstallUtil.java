/*
 * Determines the install channel from the first line of a META-INF/ProvinceInstall.txt entry
 * inside the app's own APK, converted with Province.getEnumFromString. The static block may
 * replace the Province.Other fallback with the province parsed from "MIGU_BOX", and keeps Other if
 * that throws. getChannel rescans the APK on every call.
 */
package com.talrario.gamehalltv.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;

import com.talrario.gamehalltv.Utilities;
import com.talrario.gamehalltv.manager.entity.Province;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * 获取安装的渠道来源
 */
public class ProvinceInstallUtil {

    private static Province defaultProvince = Province.Other;
    private static Province mProvince;
    static {
        if(!Utilities.isEmpty("MIGU_BOX"))
        {
            try{
                defaultProvince = Province.getEnumFromString("MIGU_BOX");
            }catch(Exception e)
            {
                e.printStackTrace();
            }
        }
    }
    /**
     * 读取META-INF/ProvinceInstall.txt 文件中的渠道
     */
    public static Province getChannel(Context context) {
        mProvince = Province.getEnumFromString(getChannelFromApk(context, "ProvinceInstall.txt"));
        // A null conversion returns defaultProvince instead.
        return mProvince==null?defaultProvince:mProvince;
    }

    /**
     * 获取渠道来源
     *
     * @param channelKey META-INF 中的文件名
     * @return 文件第一行, 读取失败时为空串
     */
    private static String getChannelFromApk(Context context, String channelKey) {
        ApplicationInfo appinfo = context.getApplicationInfo();
        // sourceDir is the path of the installed APK, which is opened as an ordinary zip.
        String sourceDir = appinfo.sourceDir;
        String key = "META-INF/" + channelKey;
        String ret = "";
        ZipFile zipfile = null;
        try {
            zipfile = new ZipFile(sourceDir);
            Enumeration<?> entries = zipfile.entries();
            while (entries.hasMoreElements()) {
                ZipEntry entry = ((ZipEntry)entries.nextElement());
                String entryName = entry.getName();
                // Names containing "../" are skipped before any matching.
                if (entryName.contains("../")) {
                    continue;
                }

                // This is a prefix match: the first entry in zip order whose name starts with the
                // key, whether the exact file or a longer name, is read, and the scan stops there.
                if (entryName.startsWith(key)) {
                    BufferedReader br = new BufferedReader(
                            new InputStreamReader(zipfile.getInputStream(entry)));
                    // Only the first line is used; an empty entry leaves ret as the empty string.
                    String line = br.readLine();
                    if (line != null) {
                        ret = new String(line.getBytes(), "UTF-8");
                    }
                    break;
                }
            }
        }catch (IOException e) {
            // Any read failure also yields the empty string.
            e.printStackTrace();
        }finally{
            if(zipfile!=null) {
                try {
                    zipfile.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return ret;
    }
}
