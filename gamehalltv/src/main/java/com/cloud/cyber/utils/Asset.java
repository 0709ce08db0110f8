/*
 * Copies bundled assets to files and checks byte for byte whether a copied file still matches its
 * asset; an IOException, such as a missing file, makes either method return false.
 */
package com.cloud.cyber.utils;

import android.content.Context;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 进行资源转移
 */
public class Asset {
    private Context mContext;

    public Asset(Context context) {
        mContext = context;
    }

    public boolean checkVersion(String assetFile, String existLibFile) {
        boolean versionEqual = true;
        try (InputStream newVersion = mContext.getResources().getAssets().open(assetFile);
             InputStream existVersion = new FileInputStream(existLibFile)) {

            if (null == newVersion || null == existVersion) {
                return versionEqual;
            }
            int value = -1;
            // A mismatch or an early end of the existing file (-1) stops the scan.
            while ((value = newVersion.read()) != -1) {
                if (value != existVersion.read()) {
                    versionEqual = false;
                    break;
                }
            }
            // Catches an existing file longer than the asset: asset AB against file ABC passes the
            // loop, then this read returns C instead of -1.
            if (versionEqual && existVersion.read() != -1) {
                versionEqual = false;
            }
            newVersion.close();
            existVersion.close();
        } catch (IOException e) {
            versionEqual = false;
            e.printStackTrace();
        }
        return versionEqual;
    }

    public boolean copyAsset(String assetFile, String saveFile) {
        // Writes to saveFile/assetFile and overwrites any existing file there, so saveFile must be
        // an existing directory.
        try (InputStream input = mContext.getResources().getAssets().open(assetFile);
             OutputStream output = new FileOutputStream(saveFile + "/" + assetFile)) {
            //allocate buffer
            byte[] buf = new byte[1024];
            int len;
            while ((len = input.read(buf)) != -1) {
                output.write(buf, 0, len);
            }
            input.close();
            output.close();
            return true;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return false;
    }
}
