package com.elrotec.framework.foundation;

import android.app.Application;
import android.content.pm.ApplicationInfo;

import com.elrotec.framework.plugable.Logger;
import com.elrotec.framework.utils.FileUtil;
import com.elrotec.framework.utils.ThreadUtil;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Plugin files settler.
 *
 *
 */
class PluginSettler {
    private static final String TAG = "PluginSettler";
    private static final String LIB_FILES_SUFFIX = ".so";
    private static final String LIB_32_FILE_FLITER = "lib/armeabi/";
    private static final String LIB_64_FILE_FLITER = "lib/arm64-v8a/";

    /**
     * Shared by every instance. Each constructor overwrites it with the ABI picked for its own
     * application, so the last one constructed decides which lib directory is extracted.
     */
    private static String LIB_FILE_FLITER = LIB_32_FILE_FLITER;

    interface OnSettleListener {
        void onSettled();
    }

    private HashMap<String, PluginDetailInfo> activatedPlugins = null;
    private List<MetaFileParser> metaFileParsers = new ArrayList<MetaFileParser>();
    private PluginFileHelper fileHelper = null;
    private Application application = null;

    PluginSettler(HashMap<String, PluginDetailInfo> activatedPlugins, PluginFileHelper fileHelper, Application application) {
        this.activatedPlugins = activatedPlugins;
        this.fileHelper = fileHelper;
        this.application = application;
        LIB_FILE_FLITER = isUseArm64() ? LIB_64_FILE_FLITER : LIB_32_FILE_FLITER;
    }

    /**
     * Settle plugin files on a background thread, include:<br/>
     * 1.Extract some files from activated plugin(native library and meta file...etc.,
     * see {@link #settlePluginFile} to know more);<br/>
     * 2.Pass the extracted meta files to every registered meta file parser;<br/>
     * The listener is notified on the UI thread when all plugins are settled.
     *
     */
    void settlePluginFiles(final OnSettleListener listener) {

        // Plugins are handled one after another on this single thread. An I/O failure in one
        // plugin is logged and the loop moves on to the next.
        new Thread() {
            @Override
            public void run() {
                // settle every plugin
                for (PluginDetailInfo info : activatedPlugins.values()) {

                    // Extraction must come first because parseMetaFile reads the meta directory
                    // that settlePluginFile fills.
                    settlePluginFile(info);
                    parseMetaFile(info);
                }

                ThreadUtil.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // listener must not be null. It is called once per settlePluginFiles call,
                        // after the last plugin.
                        listener.onSettled();
                    }
                });
            }
        }.start();
    }

    /**
     * The list is read on the settle thread without locking, so parsers should be added before
     * settlePluginFiles is called.
     */
    void addMetaFileParser(MetaFileParser metaFileParser) {
        metaFileParsers.add(metaFileParser);
    }

    /**
     * Extract some files from activated plugin.<br/>
     * Only extract .so from the native library directory matching the cpu abi and .xml that start with 'odin'
     * and must be at the root directory of plugin file,
     * extract them to corresponding local path.<br/>
     * Nothing is done if the plugin root directory already exists.
     *
     * @param detailInfo plugin detail
     */
    private void settlePluginFile(final PluginDetailInfo detailInfo) {
        File extractDir = fileHelper.getInstalledPluginRootDir(detailInfo);
        // An existing root directory counts as already settled, so files are extracted only once
        // per installed plugin.
        if (extractDir.exists()) {
            return;
        }

        File pluginFile = fileHelper.getInstalledPluginFileByFullName(detailInfo.getFullName());

        ZipFile zipFile = null;
        try {
            zipFile = new ZipFile(pluginFile);
            Enumeration<? extends ZipEntry> entries = zipFile.entries();

            final File libDirFile = fileHelper.getInstalledPluginLibDir(detailInfo);
            final File configDirFile = fileHelper.getInstalledPluginMetaDir(detailInfo);

            while (entries.hasMoreElements()) {
                ZipEntry entry = entries.nextElement();

                if (entry.isDirectory()) {
                    continue;
                }

                String entryName = entry.getName();
                // only xml files in the plugin root directory whose name
                // starts with 'odin' are extracted
                boolean isSubdirectoryFile = entryName.indexOf("/") > 0;

                // if entry name is 'lib/{abi}/*.so'
                if (entryName.startsWith(LIB_FILE_FLITER) && entryName.endsWith(LIB_FILES_SUFFIX)) {
                    // make sure lib directory exist
                    FileUtil.makeSureFullDirExisted(libDirFile);

                    // extract it into the lib directory, keeping only the file name
                    String libFileName = entryName.substring(entryName.lastIndexOf("/") + 1);
                    // libFileName drops every directory, so 'lib/arm64-v8a/libfoo.so' lands as
                    // 'libfoo.so' directly in the lib directory.
                    InputStream inputStream = zipFile.getInputStream(entry);
                    FileUtil.zipFileToDest(inputStream,
                            libDirFile.getAbsolutePath() + "/" + libFileName);
                } else if (entryName.startsWith("odin")
                        && entryName.endsWith(".xml") && !isSubdirectoryFile) {
                    // make sure config directory exist
                    FileUtil.makeSureFullDirExisted(configDirFile);
                    // extract it into the meta directory with the same file name
                    InputStream inputStream = zipFile.getInputStream(entry);
                    FileUtil.zipFileToDest(inputStream,
                            configDirFile.getAbsolutePath() + "/" + entryName);
                }
            }
        } catch (IOException e) {
            Logger.e(TAG, "settle plugin " + detailInfo.getPluginName() + " failed:", e);
            // remove the partial root directory so extraction is attempted again next time
            FileUtil.deleteRecursively(extractDir);
        } finally {
            // Closed on both success and failure. Files extracted before an IOException are
            // removed together with the root directory.
            FileUtil.safeCloseZipFile(zipFile);
        }

    }

    private void parseMetaFile(final PluginDetailInfo detailInfo) {
        File metaDir = fileHelper.getInstalledPluginMetaDir(detailInfo);
        if (!metaDir.exists()) {
            return;
        }

        File[] metas = metaDir.listFiles();
        // listFiles gives null if the directory cannot be read, and nothing is parsed then.
        if(metas == null || metas.length == 0) return;

        // Every parser gets every file in the meta directory, with no filtering by name, together
        // with the plugin name.
        for(MetaFileParser parser: metaFileParsers) {
            for (File defineFile: metas) {
                parser.parse(defineFile.getAbsolutePath(), detailInfo.getPluginName());
            }
        }
    }

    /**
     * Reads the hidden ApplicationInfo.primaryCpuAbi field by reflection. Any failure or a null
     * ABI falls back to the 32-bit lib directory. 'arm64-v8a' starts with 'arm64' and selects the
     * 64-bit one.
     */
    private boolean isUseArm64() {
        boolean result = false;
        try {
            Class<?> buildClass = Class.forName(ApplicationInfo.class.getName());
            Field primaryCpuAbi = buildClass.getDeclaredField("primaryCpuAbi");
            primaryCpuAbi.setAccessible(true);
            String abi = (String) primaryCpuAbi.get(application.getApplicationInfo());
            Logger.d(TAG, "get primaryCpuAbi: " + abi);
            return (abi != null && abi.startsWith("arm64"));
        } catch (Exception e) {
            Logger.w(TAG, "isUseArm64 failed");
        }

        return result;
    }
}
