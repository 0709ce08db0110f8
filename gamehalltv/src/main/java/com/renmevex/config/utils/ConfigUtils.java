package com.renmevex.config.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads a config entry shipped inside the app's own APK under META-INF and maps its JSON to a
 * ConfigInfo.
 */
public class ConfigUtils {


    /**
     * 获取config
     *
     * @param context 上下文
     * @return 获取的配置信息
     */
    public static ConfigInfo getConfigInfo(Context context) {
        // Returns null when the entry is missing or empty, or when its JSON cannot be parsed. A
        // returned object always has every field set, with "", 0 or false for absent keys.
        String oldContent = getConfigToApk(context, "config");
        if (!TextUtils.isEmpty(oldContent)) {
            try {
                ConfigInfo configInfo = new ConfigInfo();
                JSONObject object = new JSONObject(oldContent);
                // has() guards each getter because getString, getInt and getBoolean throw
                // JSONException on a missing key, and one throw discards the whole config. A value
                // of the wrong type still throws and yields null.
                if (object.has("brand")) {
                    configInfo.setBrand(object.getString("brand"));
                } else {
                    configInfo.setBrand("");
                }
                if (object.has("wsUrl")) {
                    configInfo.setWsUrl(object.getString("wsUrl"));
                } else {
                    configInfo.setWsUrl("");
                }
                if (object.has("installType")) {
                    configInfo.setInstallType(object.getInt("installType"));
                } else {
                    configInfo.setInstallType(0);
                }
                if (object.has("isInvisibleDialog")) {
                    configInfo.setInvisibleDialog(object.getBoolean("isInvisibleDialog"));
                } else {
                    configInfo.setInvisibleDialog(false);
                }
                if (object.has("isShowQrcodeDialog")) {
                    configInfo.setShowQrcodeDialog(object.getBoolean("isShowQrcodeDialog"));
                } else {
                    configInfo.setShowQrcodeDialog(false);
                }
                return configInfo;

            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
        return null;
    }


    /**
     * 从apk包里面获取config文件内容
     *
     * @param context 上下文
     * @param bussid  文件名称
     * @return config文件内容（解密失败时返回原始内容）
     */
    private static String getConfigToApk(Context context, String bussid) {

        InputStream ins = null;
        String dstr = "";

        try {
            // Matched by prefix, so "META-INF/config.json" also qualifies. The first match in zip
            // entry order wins.
            String metaPath = "META-INF/" + bussid;
            ApplicationInfo appinfo = context.getApplicationInfo();
            String sourceDir = appinfo.sourceDir;

            ZipFile zf = new ZipFile(sourceDir);
            ZipEntry ze;
            Enumeration<?> entries = zf.entries();
            while (entries.hasMoreElements()) {
                ze = ((ZipEntry) entries.nextElement());
                if (ze.getName().startsWith(metaPath)) {
                    ins = zf.getInputStream(ze);
                    break;
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (ins != null) {
            dstr = readInputStream(ins);
            try {
                // If decryption fails (plain JSON, bad Base64 or bad padding), the raw text is
                // returned instead, so an unencrypted entry is accepted as well.
                String desDstr = Secret.DESDecrypt(dstr, Secret.createKey());
                return desDstr;
            } catch (Exception e) {
                e.printStackTrace();
            }
            return dstr;
        }
        return null;

    }


    /**
     * Returns 0 if the package lookup fails.
     */
    private static int getAppVersionCode(Context context) {
        int versionCode = 0;
        PackageManager manager = context.getPackageManager();
        try {
            PackageInfo info = manager.getPackageInfo(context.getPackageName(),
                    0);
            versionCode = info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionCode;
    }


    private static String readInputStream(InputStream is) {
        StringBuffer resultSb = new StringBuffer();
        InputStreamReader isr;
        try {
            String line;
            isr = new InputStreamReader(is, "utf-8");
            BufferedReader br = new BufferedReader(isr);
            // readLine drops line terminators, so lines are joined with no separator and a line
            // break inside a JSON string value is lost.
            while ((line = br.readLine()) != null) {
                resultSb.append(line);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return resultSb.toString();
    }


}
