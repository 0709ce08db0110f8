package com.renmevex.decodecertutils.utils;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * 证书管理类
 */

public class DecodeCERTManage {
    private static SignInfo cert;
    private static File mZipFile;
    private static final String Url = "www.sdk-vendor.example";
    private static String path;
    private static String apkPath = "/system/framework/framework-res.apk";

    private static DecodeCERTManage manager;

    public static DecodeCERTManage getInstance() {
        if (manager == null) {
            manager = new DecodeCERTManage();
        }

        return manager;
    }


    /**
     * 获取手机证书信息
     *
     * @return 证书信息实体
     */
    public static SignInfo getCERTInformation(Context context) {
        // The certificate is cached as CERT.RSA in the app's files directory. If reading the
        // cached copy throws, it is extracted again and overwritten. A null parse result is
        // returned as is.
        String filePath = context.getApplicationContext().getFilesDir().getAbsolutePath() + File.separator;//判断 手机中的证书是否存在
        File saveFile = new File(filePath + "CERT.RSA");
        //判断证书是否存在
        if (saveFile.exists()) {//存在就直接获取
            try {
                return getCERT(saveFile);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }


        String mUrl = apkPath;

        // Returns null on devices without the framework APK at this path.
        if (!new File(mUrl).exists()) {
            return null;
        }

        /**
         * META-INF/CERT.RSA
         */
        InputStream ins = null;
        ZipFile zf = null;
        try {
            zf = new ZipFile(mUrl);
            ZipEntry ze;
            Enumeration<?> entries = zf.entries();
            while (entries.hasMoreElements()) {
                ze = ((ZipEntry) entries.nextElement());
                // Matched by prefix; the first entry whose name starts with this path is used.
                if (ze.getName().startsWith("META-INF/CERT.RSA")) {
                    ins = zf.getInputStream(ze);
                    break;
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Null when the entry is absent or the zip could not be opened.
        if (ins == null) {
            if (zf != null) {
                try {
                    zf.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            Log.d("Calberio_SDK", "获取失败");
            return null;
        } else {
            Log.d("Calberio_SDK", "获取成功");
            //将证书存储到本地
            try {
                File file = new File(filePath + "CERT.RSA");
                // Replaces any existing cached copy with the freshly extracted bytes.
                FileOutputStream fileOutputStream = new FileOutputStream(file);
                byte[] buffer = new byte[1024];
                int len;
                while ((len = ins.read(buffer)) != -1) {
                    fileOutputStream.write(buffer, 0, len);
                }
                fileOutputStream.close();
                return getCERT(file);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                try {
                    ins.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                try {
                    zf.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            return null;
        }

    }


    /**
     * 获取证书
     *
     * @param file 文件地址
     * @return 证书信息实体
     * @throws IOException
     */
    private static SignInfo getCERT(File file) throws IOException {
        FileInputStream fileInputStream = new FileInputStream(file);
        try {
            // The whole file is loaded into one array sized by its length.
            byte[] bytes = new byte[(int) file.length()];
            fileInputStream.read(bytes);
            return DecodeCERTUtil.parseSignature(bytes);
        } finally {
            fileInputStream.close();
        }
    }

    private DecodeCERTManage() {
    }
}
