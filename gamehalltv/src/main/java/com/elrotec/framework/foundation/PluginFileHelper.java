/*
 * Resolves where plugin files live under the app-private directory from getDir. A base directory
 * holds a deified subdirectory for installed APKs and a pending subdirectory for staged ones; each
 * is created on first request and then cached. Each installed plugin may also have a directory
 * named by its raw name beside its APK, with lib and meta subdirectories. Plugin
 * odin_plugin_foo_1x0x0 maps to deified/odin_plugin_foo_1x0x0.apk and
 * deified/odin_plugin_foo_1x0x0/lib.
 */
package com.elrotec.framework.foundation;

import android.app.Application;
import android.content.Context;

import com.elrotec.framework.utils.FileUtil;

import java.io.File;

class PluginFileHelper {
    private final static String PLUGIN_PLACE_BASE_DIR = "odin";
    private final static String INSTALLED_PLUGIN_PLACE_DIR = "deified";
    private final static String PENDING_PLUGIN_PLACE_DIR = "pending";
    private final static String INSTALLED_LIBS_SUB_DIR = "lib";
    private final static String INSTALLED_METAFILES_SUB_DIR = "meta";
    /**
     * PluginCenter joins the installed directory path and a full file name with this.
     */
    public final static String FILE_SEPERATOR = "/";

    private Application application = null;
    private File pluginBaseDir = null;
    private File installedPluginDir = null;
    private File pendingPluginDir = null;

    PluginFileHelper(Application application) {
        this.application = application;
    }

    private File getPluginBaseDir() {
        if (pluginBaseDir != null) {
            return pluginBaseDir;
        }

        File baseDir = application.getDir(PLUGIN_PLACE_BASE_DIR, Context.MODE_PRIVATE);
        FileUtil.makeSureFullDirExisted(baseDir);
        pluginBaseDir = baseDir;

        return baseDir;
    }

    File getInstalledPluginDir() {
        if (installedPluginDir != null) {
            return installedPluginDir;
        }

        File dir = new File(getPluginBaseDir(), INSTALLED_PLUGIN_PLACE_DIR);
        FileUtil.makeSureFullDirExisted(dir);
        installedPluginDir = dir;
        return dir;
    }

    File getPendingPluginDir() {
        if (pendingPluginDir != null) {
            return pendingPluginDir;
        }

        File dir = new File(getPluginBaseDir(), PENDING_PLUGIN_PLACE_DIR);
        FileUtil.makeSureFullDirExisted(dir);
        pendingPluginDir = dir;
        return dir;
    }

    /**
     * Raw names lack the extension, so .apk is appended to match the names installAssetPlugin and
     * installPendingPlugin produce.
     */
    File getInstalledPluginFileByRawName(String rawName) {
        return getInstalledPluginFileByFullName(rawName + ".apk");
    }

    File getInstalledPluginFileByFullName(String fullName) {
        return new File(getInstalledPluginDir(), fullName);
    }

    File getPendingPluginFileByFullName(String fullName) {
        return new File(getPendingPluginDir(), fullName);
    }

    /**
     * These only build paths; the plugin root, lib and meta directories are not created here, so
     * callers such as registerPlugin check exists.
     */
    File getInstalledPluginRootDir(PluginDetailInfo detailInfo) {
        return new File(getInstalledPluginDir(), detailInfo.getRawName());
    }

    File getInstalledPluginLibDir(PluginDetailInfo detailInfo) {
        return new File(getInstalledPluginRootDir(detailInfo), INSTALLED_LIBS_SUB_DIR);
    }

    File getInstalledPluginMetaDir(PluginDetailInfo detailInfo) {
        return new File(getInstalledPluginRootDir(detailInfo), INSTALLED_METAFILES_SUB_DIR);
    }
}
