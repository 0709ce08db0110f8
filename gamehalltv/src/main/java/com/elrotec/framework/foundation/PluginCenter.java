/*
 * Gathers plugin APKs from four places (raw resources, a list file in assets, a pending directory
 * and the installed directory) and keeps one installed copy per plugin name. load runs a fixed
 * sequence. It prunes older duplicates from the installed directory, applies the operations
 * PluginVersionArbitrator returns, and fills activatedPlugins from what remains. It then merges
 * those APKs into the application resources and injects an instrumentation hook. Once the settler
 * reports back, it builds one PluginClassLoader per activated plugin and passes it to each
 * registered observer. activatedPlugins is shared with PluginSettler and later answers
 * getActivatedPluginInfo and getInstalledPluginStream.
 */
package com.elrotec.framework.foundation;

import android.app.Application;
import android.content.Context;
import android.content.res.Resources;

import com.elrotec.framework.hack.AndroidHack;
import com.elrotec.framework.hack.InstrumentationHook;
import com.elrotec.framework.plugable.Logger;
import com.elrotec.framework.utils.FileUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

class PluginCenter {
    private static final String TAG = "PluginCenter";
    private static final String DEX_FILES_SUFFIX = ".dex";

    /**
     * Receives each activated plugin's class loader once, during activatePlugins; observers added
     * after that run receive none.
     */
    interface PluginObserver {
        void onPulginInstalled(PluginClassLoader clsLoader);
    }

    private List<PluginObserver> observers = new ArrayList<>();
    private Application application = null;
    /**
     * Keyed by plugin name, so it holds at most one version per plugin; this same map instance is
     * handed to PluginSettler.
     */
    private HashMap<String, PluginDetailInfo> activatedPlugins = new HashMap<>();
    private PluginFileHelper fileHelper = null;
    private PluginSettler settler = null;
    private PluginVersionArbitrator arbitrator = new PluginVersionArbitrator();

    PluginCenter(Application application) {
        this.application = application;
        this.fileHelper = new PluginFileHelper(application);
        this.settler = new PluginSettler(activatedPlugins, this.fileHelper, application);
    }

    void addObserver(PluginObserver observer) {
        observers.add(observer);
    }

    void addMetaFileParser(MetaFileParser parser) {
        settler.addMetaFileParser(parser);
    }

    /**
     * The order matters: the installed directory must be pruned and updated before
     * parsePluginResources reads it, and class loaders are created only inside the settle
     * callback, just before listener is told loading finished.
     */
    void load(final PluginLoadListener listener) {
        cleanRedundantPlugins(fileHelper.getInstalledPluginDir());
        installPlugins();
        parsePluginResources();

        settler.settlePluginFiles(new PluginSettler.OnSettleListener() {
            @Override
            public void onSettled() {
                activatePlugins();
                changeOptimizedDexPermission();
                listener.onLoadFinished();
            }
        });
    }

    Collection<PluginDetailInfo> getActivatedPluginInfo() {
        return activatedPlugins.values();
    }

    /**
     * Stages a new file for the next load rather than installing it. Names that fetch rejects are
     * deleted, as are versions not newer than the activated one; anything else is renamed into the
     * pending directory. With foo 1x2x0 active, odin_plugin_foo_1x2x0.apk is deleted and
     * odin_plugin_foo_1x3x0.apk moves to pending.
     */
    void commitPendingPlugin(File file) {
        final PluginDetailInfo detailInfo = PluginDetailInfo.fetch(file.getName(), true);

        if (detailInfo == null) {
            boolean result = file.delete();

            Logger.i(TAG, "commiting plugin name not valid, name: " + file.getName()
                    + ", delete result: " + result);
            return;
        }

        PluginDetailInfo activatedInfo = activatedPlugins.get(detailInfo.getPluginName());
        // judgeLatestVersion returns its receiver on a tie, so identity here means the active copy
        // is equal or newer.
        if (activatedInfo != null && activatedInfo == activatedInfo.judgeLatestVersion(detailInfo)) {
            boolean result = file.delete();

            Logger.i(TAG, "commiting plugin is oldder then actived one, name: " + file.getName()
                    + ", delete result: " + result);
            return;
        }

        boolean result = file.renameTo(fileHelper.getPendingPluginFileByFullName(detailInfo.getFullName()));
        Logger.i(TAG, "commiting plugin move to pending, name: " + file.getName() + ", move result: " + result);
    }

    /**
     * Keeps the highest version seen so far per plugin name and deletes every file whose name
     * starts with a loser's raw name. Meeting foo 1x0x0 then 2x0x0 deletes the 1x0x0 files; in the
     * reverse order, 1x0x0 is deleted when it is reached.
     */
    private void cleanRedundantPlugins(File pluginDir) {
        Map<String, PluginDetailInfo> installedPluginDetailInfos = new HashMap<>();
        File[] fileArray = pluginDir.listFiles();
        PluginDetailInfo detailInfo;
        for (File file : fileArray) {
            detailInfo = PluginDetailInfo.fetch(file.getName(), true);
            if (detailInfo != null) {
                PluginDetailInfo old = installedPluginDetailInfos.get(detailInfo.getPluginName());
                if (old != null) {
                    if (old == old.judgeLatestVersion(detailInfo)) {
                        FileUtil.deleteFilesWithPrefix(pluginDir, detailInfo.getRawName());
                        continue;
                    } else {
                        FileUtil.deleteFilesWithPrefix(pluginDir, old.getRawName());
                    }
                }
                installedPluginDetailInfos.put(detailInfo.getPluginName(), detailInfo);
            }
        }
    }

    /**
     * Raw and pending candidates are lists that can hold several versions of one name, while
     * installed ones are keyed by name. For each operation, all installed versions are removed
     * first when needUninstall is set, then the chosen copy is placed.
     */
    private void installPlugins() {
        List<PluginDetailInfo> rawPluginInfos = new ArrayList<>();
        getAllRawPluginInfos(rawPluginInfos);

        List<PluginDetailInfo> assetsPluginInfos = new ArrayList<>();
        getAllAssetsPluginInfos(assetsPluginInfos);

        List<PluginDetailInfo> pendingPluginInfos = new ArrayList<>();
        HashMap<String, PluginDetailInfo> installedPluginInfos = new HashMap<>();
        getAllPluginInfos(fileHelper.getPendingPluginDir(), pendingPluginInfos);
        getAllPluginInfos(fileHelper.getInstalledPluginDir(), installedPluginInfos);

        Logger.i(TAG, "get " + rawPluginInfos.size() + " plugin(s) from raw, "
                + assetsPluginInfos.size() + " plugin(s) from assets, "
                + pendingPluginInfos.size() + " plugin(s) from pending, "
                + installedPluginInfos.size() + " plugin(s) from installed");

        arbitrator.setDataSource(rawPluginInfos, assetsPluginInfos, pendingPluginInfos, installedPluginInfos);

        Collection<PluginInstallOperation> operations = arbitrator.arbitratePluginOperation();

        for (PluginInstallOperation op : operations) {
            if (op.needUninstall) {
                uninstall(op.origin.getPluginName());
            }

            // Raw resources are addressed by raw name because resource names carry no extension;
            // assets and pending files are addressed by full .apk name.
            if (op.fromRaw()) {
                installRawPlugin(op.latest.getRawName());
            } else if (op.fromAssets()) {
                installAssetPlugin(op.latest.getFullName());
            } else {
                installPendingPlugin(op.latest.getFullName());
            }
        }
    }

    /**
     * Expects each activated plugin's optimized dex directly in the installed directory as
     * rawName.dex and removes other users' read permission from it.
     */
    private void changeOptimizedDexPermission() {
        String dexOptimizedDir = fileHelper.getInstalledPluginDir().getAbsolutePath();

        Collection<PluginDetailInfo> infos = activatedPlugins.values();
        for (PluginDetailInfo info : infos) {
            String dexFileName = info.getRawName() + DEX_FILES_SUFFIX;
            FileUtil.removeFileOtherReadPermission(dexOptimizedDir, dexFileName);
        }
    }

    /**
     * Whatever is left in the installed directory after pruning and installing becomes the
     * activated set; if two versions of a name remain, the one listFiles returns later wins.
     * Resource paths must be injected before the hook.
     */
    private void parsePluginResources() {
        File installedDir = fileHelper.getInstalledPluginDir();
        getAllPluginInfos(installedDir, activatedPlugins);

        List<String> apkPaths = new ArrayList<>();
        for (PluginDetailInfo detailInfo : activatedPlugins.values()) {
            apkPaths.add(installedDir.getAbsolutePath()
                    + PluginFileHelper.FILE_SEPERATOR + detailInfo.getFullName());
        }

        MixedResources.inject(application, apkPaths);

        injectInstrument();
    }

    private void activatePlugins() {
        for (PluginDetailInfo detailInfo : activatedPlugins.values()) {
            registerPlugin(detailInfo, application);
            Logger.i(TAG, "activate plugin: " + detailInfo.getPluginName());
        }
    }

    /**
     * Runs before the replacement copy is placed, so the old version's files are gone when the new
     * one arrives.
     */
    private void uninstall(String pluginName) {
        File installedDir = fileHelper.getInstalledPluginDir();
        // Every installed version whose parsed plugin name equals pluginName is removed by its raw
        // name. For "odin_plugin_foo_1x0x0" that matches "odin_plugin_foo_1x0x0.apk" and "odin_plugin_foo_1x0x0".
        for (File file : installedDir.listFiles()) {
            PluginDetailInfo info = PluginDetailInfo.fetch(file.getName(), true);
            if (info != null && pluginName.equals(info.getPluginName())) {
                FileUtil.deleteFilesWithPrefix(installedDir, info.getRawName());
            }
        }
    }

    private void installPendingPlugin(String fullName) {
        File pluginPlaceDir = fileHelper.getPendingPluginDir();
        File fromFile = new File(pluginPlaceDir, fullName);
        File toFile = fileHelper.getInstalledPluginFileByFullName(fullName);
        // A failed move is only logged, leaving the file in pending.
        boolean result = fromFile.renameTo(toFile);
        Logger.i(TAG, "install pending plugin, name: " + toFile.getName() + ", result: " + result);
    }

    /**
     * On an IO error the partly written target is closed and deleted, so a truncated APK is not
     * left for parsePluginResources to activate.
     */
    private void installAssetPlugin(String fullName) {
        InputStream in = null;
        OutputStream out = null;

        try {
            in = application.getAssets().open(fullName);

            File pluginPlaceFile = fileHelper.getInstalledPluginFileByFullName(fullName);
            out = new FileOutputStream(pluginPlaceFile);
            FileUtil.copyStream(in, out);
        } catch (IOException e) {
            FileUtil.safeCloseStream(out);
            boolean deleted = fileHelper.getInstalledPluginFileByFullName(fullName).delete();
            Logger.e(TAG, "install asset plugin failed, io error, delete result: " + deleted);
        } finally {
            FileUtil.safeCloseStream(in);
            FileUtil.safeCloseStream(out);
        }
    }

    /**
     * The resource id is looked up by name because the names come from reflecting R$raw.
     * FileNotFoundException, which the FileOutputStream constructor throws when the target cannot
     * be opened, must be caught before its superclass IOException; nothing was written then, so
     * nothing is deleted.
     */
    private void installRawPlugin(String rawName) {
        InputStream in = null;
        OutputStream out = null;

        try {
            Resources resources = application.getResources();

            String packageName = application.getPackageName();
            int resId = resources.getIdentifier(rawName, "raw", packageName);
            in = resources.openRawResource(resId);

            File pluginPlaceFile = fileHelper.getInstalledPluginFileByRawName(rawName);
            out = new FileOutputStream(pluginPlaceFile);
            FileUtil.copyStream(in, out);
        } catch (FileNotFoundException e) {
            Logger.e(TAG, "install raw plugin failed, file not found");
        } catch (IOException e) {
            FileUtil.safeCloseStream(out);
            boolean deleted = fileHelper.getInstalledPluginFileByRawName(rawName).delete();
            Logger.e(TAG, "install raw plugin failed, io error, delete result: " + deleted);
        } finally {
            FileUtil.safeCloseStream(in);
            FileUtil.safeCloseStream(out);
        }
    }

    /**
     * Each line is a name without .apk, hence fetch(line, false); a line odin_plugin_foo_1x0x2
     * yields full name odin_plugin_foo_1x0x2.apk. Lines that fail to parse are skipped.
     */
    private void getAllAssetsPluginInfos(List<PluginDetailInfo> outDetailInfos) {
        InputStream in = null;
        try {
            in = application.getAssets().open("odin_plugin_addressing");

            BufferedReader br = new BufferedReader(new InputStreamReader(in));
            String line;
            PluginDetailInfo detailInfo;
            while ((line = br.readLine()) != null) {
                detailInfo = PluginDetailInfo.fetch(line, false);
                if (detailInfo != null) {
                    outDetailInfos.add(detailInfo);
                }
            }
        } catch (IOException e) {
            // a missing or unreadable addressing file means no asset plugins
        } finally {
            FileUtil.safeCloseStream(in);
        }
    }

    /**
     * The public fields of the generated R$raw class are the raw resource names. If the class
     * cannot be loaded, the list stays empty and the error is logged.
     */
    private void getAllRawPluginInfos(List<PluginDetailInfo> outDetailInfos) {
        ClassLoader cl = application.getClassLoader();

        String rClassFullName = application.getPackageName() + ".R$raw";
        try {
            Class<?> rClass = cl.loadClass(rClassFullName);

            PluginDetailInfo detailInfo;
            Field[] fields = rClass.getFields();
            for (int i = 0; i < fields.length; i++) {
                detailInfo = PluginDetailInfo.fetch(fields[i].getName(), false);
                if (detailInfo != null) {
                    outDetailInfos.add(detailInfo);
                }
            }
        } catch (ClassNotFoundException e) {
            Logger.e(TAG, "get raw info failed:", e);
        }
    }

    /**
     * Keeps every parsed file, so several versions of one plugin can appear.
     */
    private void getAllPluginInfos(File installedDir, List<PluginDetailInfo> outDetailInfos) {
        File[] files = installedDir.listFiles();

        PluginDetailInfo detailInfo;
        for (File file : files) {
            detailInfo = PluginDetailInfo.fetch(file.getName(), true);
            if (detailInfo != null) {
                outDetailInfos.add(detailInfo);
            }
        }
    }

    /**
     * A later file with the same plugin name replaces the earlier entry.
     */
    private void getAllPluginInfos(File installedDir, HashMap<String, PluginDetailInfo> outDetailInfos) {
        File[] files = installedDir.listFiles();

        PluginDetailInfo detailInfo;
        for (File file : files) {
            detailInfo = PluginDetailInfo.fetch(file.getName(), true);
            if (detailInfo != null) {
                outDetailInfos.put(detailInfo.getPluginName(), detailInfo);
            }
        }
    }

    /**
     * The native library directory is passed only when rawName/lib exists beside the APK,
     * otherwise null; the application class loader is the parent. Setting pluginDetailInfo lets
     * PluginClassFinder match loaders by plugin name.
     */
    private void registerPlugin(PluginDetailInfo detailInfo, Context applicationContext) {
        String nativeLibraryDir = null;

        File libsDir = fileHelper.getInstalledPluginLibDir(detailInfo);
        if (libsDir.exists()) {
            nativeLibraryDir = libsDir.getAbsolutePath();
        }

        String rootDir = fileHelper.getInstalledPluginDir().getAbsolutePath();
        String apkPath = rootDir + PluginFileHelper.FILE_SEPERATOR + detailInfo.getFullName();

        String dexOptimizedDir = FileUtil.getFilePath(apkPath);
        PluginClassLoader clsLoader = new PluginClassLoader(apkPath, dexOptimizedDir, nativeLibraryDir,
                applicationContext.getClassLoader());
        clsLoader.pluginDetailInfo = detailInfo;

        notifyObserver(clsLoader);
    }

    private void notifyObserver(PluginClassLoader clsLoader) {
        for (PluginObserver observer : observers) {
            observer.onPulginInstalled(clsLoader);
        }
    }

    /**
     * Any failure is logged and loading continues without the hook.
     */
    private void injectInstrument() {
        try {
            InstrumentationHook hackInstrument = new InstrumentationHook(AndroidHack.getInstrumentation(),
                    application.getBaseContext(), application);
            AndroidHack.injectInstrumentationHook(hackInstrument);
        } catch (Exception e) {
            Logger.e(TAG, "inject instrument failed:", e);
        }
    }

    /**
     * Returns null when info or its name is null, the plugin is not activated, or its file is
     * missing; otherwise the caller receives an open stream to close.
     */
    InputStream getInstalledPluginStream(PluginInfo info) {
        if (info == null || info.name == null) {
            return null;
        }

        PluginDetailInfo detailInfo = activatedPlugins.get(info.name);
        if (detailInfo == null) {
            return null;
        }

        File infoFile = fileHelper.getInstalledPluginFileByFullName(detailInfo.getFullName());
        if (!infoFile.exists()) {
            return null;
        }

        try {
            return new FileInputStream(infoFile);
        } catch (FileNotFoundException e) {
            return null;
        }
    }
}
