package com.elrotec.framework.foundation;

import android.app.Application;
import android.content.res.AssetManager;
import android.content.res.Resources;

import com.elrotec.framework.plugable.Logger;
import com.elrotec.framework.utils.FileUtil;

import java.io.IOException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipFile;

/**
 * One Resources over the host apk and every activated plugin apk that carries resources, so
 * plugin resource ids and assets resolve from host contexts. Stays null when no plugin carries
 * resources or a path cannot be added; callers then use their own resources.
 */
class MixedResources {
    private static final String TAG = "MixedResources";

    private static Resources resources;

    static Resources getResource() {
        return resources;
    }

    static void inject(Application application, List<String> apkPaths) {
        List<String> withResources = new ArrayList<String>();
        for (String path : apkPaths) {
            if (hasResources(path)) {
                withResources.add(path);
            }
        }
        if (withResources.isEmpty()) {
            return;
        }
        try {
            AssetManager assets = AssetManager.class.newInstance();
            Method addAssetPath = AssetManager.class.getMethod("addAssetPath", String.class);
            if (!add(addAssetPath, assets, application.getApplicationInfo().sourceDir)) {
                return;
            }
            for (String path : withResources) {
                if (!add(addAssetPath, assets, path)) {
                    return;
                }
            }
            Resources host = application.getResources();
            resources = new Resources(assets, host.getDisplayMetrics(), host.getConfiguration());
        } catch (Exception e) {
            Logger.e(TAG, "mix resources failed:", e);
        }
    }

    private static boolean hasResources(String apkPath) {
        ZipFile zip = null;
        try {
            zip = new ZipFile(apkPath);
            return zip.getEntry("resources.arsc") != null;
        } catch (IOException e) {
            return false;
        } finally {
            FileUtil.safeCloseZipFile(zip);
        }
    }

    private static boolean add(Method addAssetPath, AssetManager assets, String path) throws Exception {
        Object cookie = addAssetPath.invoke(assets, path);
        if (cookie instanceof Integer && (Integer) cookie == 0) {
            Logger.w(TAG, "cannot add asset path: " + path);
            return false;
        }
        return true;
    }
}
