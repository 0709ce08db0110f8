/*
 * Static helpers that install, uninstall, detect and launch APKs on a TV box, choosing each path
 * by the channel that ProvinceInstallUtil.getChannel reports and sometimes by the device model.
 * Install and uninstall either start system silent-install services by intent, hand off to
 * AidlUtil, or fall back to the standard package installer and delete screens, clearing
 * MyApplication.canKillSelf before leaving the app. Package queries go through PackageManager.
 * getNeedUpdateApps merges the saved download history with a server game list to decide what to
 * download, and updateGameAutoBackground runs that on a background task once per process. The
 * remaining helpers build launch intents for other apps and route ad clicks.
 */
package com.talrario.gamehalltv.util;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;

import cn.emagsoftware.content.pm.PackageMgr;
import cn.emagsoftware.telephony.TelephonyMgr;
import cn.emagsoftware.ui.ToastManager;
import cn.emagsoftware.util.AsyncWeakTask;
import cn.emagsoftware.util.StringUtilities;

import com.talrario.gamehalltv.MyApplication;
import com.talrario.gamehalltv.R;
import com.talrario.gamehalltv.Utilities;
import com.talrario.gamehalltv.event.GameInstallIngEvent;
import com.talrario.gamehalltv.fragment.BaseFragment;
import com.talrario.gamehalltv.manager.NetManager;
import com.talrario.gamehalltv.manager.UpLoadInstallInfoThreadNew;
import com.talrario.gamehalltv.manager.entity.Action;
import com.talrario.gamehalltv.manager.entity.GameInfosDetail;
import com.talrario.gamehalltv.manager.entity.MouldAdv;
import com.talrario.gamehalltv.util.gameDownload.DownloadService;
import com.talrario.gamehalltv.util.gameDownload.DownloadStatusRefreshHelper;
import com.talrario.gamehalltv.util.gameDownload.callback.DownloadManager;
import com.talrario.gamehalltv.util.gameDownload.domain.DownloadInfo;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * Holds only static members; the private constructor throws, so even a reflectively created
 * instance fails.
 */
public final class AppUtils {

    /**
     * Set to true by the first updateGameAutoBackground call and not reset anywhere in this class,
     * so the background auto-update runs at most once per process.
     */
    private static boolean isUpdateAuto;

    private AppUtils() {
        throw new UnsupportedOperationException("u can't instantiate me...");
    }

    /**
     * Reads the installed versionCode through the application's PackageManager; returns -1 when
     * the package is not installed, so newNeedUpdate treats any server code of 0 or more as newer.
     */
    public static int getVersionCode(String packageName) {

        PackageManager manager = MyApplication.getInstance().getPackageManager();
        int code = -1;
        try {
            PackageInfo info = manager.getPackageInfo(packageName, 0);
            if (info != null) {
                code = info.versionCode;
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return code;

    }

    /**
     * 普通安装
     *
     * @param context
     * @param filePath
     */
    public static void installAppNormal(Context context, String filePath) {
        // Does nothing when the file is missing. Otherwise it makes the APK world-readable with
        // chmod 644 so the installer process can read it from app storage, then opens the package
        // installer screen.
        File file = new File(filePath);
        if (file.exists()) {
            // chmod runs as a separate process; an IOException only prints a trace, and the
            // install intent is still sent.
            String command = "chmod 644 " + file.getAbsolutePath();
            Runtime runtime = Runtime.getRuntime();
            Process process = null;
            try {
                process = runtime.exec(command);
                process.waitFor();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (InterruptedException e) {
                // Restores the interrupt flag instead of swallowing it; the installer is still
                // launched afterwards.
                Thread.currentThread().interrupt();
            } finally {
                if (process != null) {
                    process.destroy();
                }
            }

            Intent intent = new Intent(Intent.ACTION_VIEW);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);
                Uri contentUri = FileProvider.getUriForFile(context, "com.talrario.gamehalltv.fileProvider", file);
                intent.setDataAndType(contentUri, "application/vnd.android.package-archive");
            } else {
                intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            // Cleared before handing off to another app's screen, as every path in this class that
            // opens the system installer or delete screen does.
            MyApplication.canKillSelf = false;
            context.startActivity(intent);
        }
    }

    /**
     * 是否静默安装游戏
     *
     * @param context
     * @param path
     * @param showToast
     * @param pkgname
     * @param id
     */
    public static boolean judgeIsSilentInstall(final Context context, String path, boolean showToast, String pkgname, String id) {

        // Decides per channel whether to treat the install as silent: true for JiangSu, false for
        // HeiLongJiang and unknown channels, true on AnHui except for the one model checked below,
        // and on the MIGU_BOX channels whatever AidlUtil.getMiguBoxBindedState reports. Only the
        // channel and model are read; any exception yields false.
        boolean install = false;
        try {
            switch (ProvinceInstallUtil.getChannel(MyApplication.getInstance())) {
                case JiangSu: {
                    install = true;
                    break;
                }
                case HeiLongJiang: {
                    break;
                }
                case AnHui: {
                    // Same model check as in installApk and uninstall, where this model uses the
                    // normal installer screen, so it is reported as not silent.
                    install = "B760HV2".equalsIgnoreCase(android.os.Build.MODEL) ? false : true;
                    break;
                }
                case MIGU_BOX:
                case MIGU_BOX_LAUNCHER: {
                    install = AidlUtil.getMiguBoxBindedState();
                    break;
                }
                case Other:
                default:
                    break;
            }
        } catch (Exception e) {
        }
        return install;
    }

    /**
     * 安装游戏
     *
     * @param context
     * @param path
     * @param showToast
     * @param pkgname
     * @param id
     */
    public static void installApk(final Context context, String path, boolean showToast, String pkgname, String id) {
        // Dispatches by channel. Any exception from the channel lookup or a branch is caught at
        // the end and reported with the install-failed toast.
        try {
            switch (ProvinceInstallUtil.getChannel(MyApplication.getInstance())) {
                case JiangSu: {
                    // Broadcasts the installing state for the given id before starting the
                    // silent-install service, then records pkgname in
                    // MyApplication.installingPackages and posts GameInstallIngEvent so
                    // subscribers see the installing state.
                    Intent mIntent = new Intent("android.intent.action.STATE_CHANGED.INSTALLING");
                    mIntent.putExtra("android.intent.extra.STATE_ID", id);
                    context.sendBroadcast(mIntent);
                    if (showToast) {
                        ToastManager.showLong(context, R.string.download_auto_install_info);
                    }
                    autoInstall(context, path);
                    MyApplication.installingPackages.add(pkgname);
                    EventBus.getDefault().post(new GameInstallIngEvent(id));
                    break;
                }
                // Same steps as the JiangSu branch.
                case HeiLongJiang: {
                    Intent mIntent = new Intent("android.intent.action.STATE_CHANGED.INSTALLING");
                    mIntent.putExtra("android.intent.extra.STATE_ID", id);
                    context.sendBroadcast(mIntent);
                    if (showToast) {
                        ToastManager.showLong(context, R.string.download_auto_install_info);
                    }
                    autoInstall(context, path);
                    MyApplication.installingPackages.add(pkgname);
                    EventBus.getDefault().post(new GameInstallIngEvent(id));
                    break;
                }
                // Unlike the two branches above, AnHui sends no state broadcast and does not
                // record installingPackages; the silent path posts only the event.
                case AnHui: {
                    LogPrint.i("", "anhui---------------->" + android.os.Build.MODEL);
                    // This model goes through the standard installer screen instead of the silent
                    // service.
                    if ("B760HV2".equalsIgnoreCase(android.os.Build.MODEL)) {
                        installAppNormal(context, path);
                    } else {
                        if (showToast) {
                            ToastManager.showLong(context, R.string.download_auto_install_info);
                        }
                        autoInstall(context, path);
                        EventBus.getDefault().post(new GameInstallIngEvent(id));
                    }
                    break;
                }
                case MIGU_BOX:
                case MIGU_BOX_LAUNCHER: {
                    // Inner catch so a failure in AidlUtil shows the failure toast here without
                    // reaching the outer handler.
                    try {
                        AidlUtil.install(context, path, showToast, id);
                    } catch (Exception e) {
                        e.printStackTrace();
                        ToastManager.showLong(context, context.getString(R.string.install_fail_hint));
                    }
                    break;
                }
                case Other:
                default:
                    // Unknown channels use the standard installer screen.
                    installAppNormal(context, path);
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
            ToastManager.showLong(context, context.getString(R.string.install_fail_hint));
        }
    }

    /**
     * 卸载游戏
     *
     * @param packagename
     * @param context
     */
    public static void uninstall(String packagename, final Context context) {
        // 根据不同省份做不同的静默处理
        switch (ProvinceInstallUtil.getChannel(MyApplication.getInstance())) {
            // AnHui chooses by model: one model opens the system delete screen, IPBS8400 goes
            // through the explicit proxy service in uninstalLangChao, and every other model uses
            // the implicit silent-uninstall service.
            case AnHui: {
                LogPrint.i("", "anhui---------------->" + android.os.Build.MODEL);
                if ("B760HV2".equalsIgnoreCase(android.os.Build.MODEL)) {
                    MyApplication.canKillSelf = false;
                    Uri packageURI = Uri.parse("package:" + packagename);
                    Intent uninstallIntent = new Intent(Intent.ACTION_DELETE, packageURI);
                    context.startActivity(uninstallIntent);
                } else {
                    // 浪潮设备使用专用卸载服务
                    if ("IPBS8400".equalsIgnoreCase(android.os.Build.MODEL)) {
                        uninstalLangChao(packagename, context);
                    } else {
                        autoUninstall(packagename, context);
                    }
                }
                break;
            }
            // HeiLongJiang, like the default branch, opens the system uninstall confirmation for
            // package:<name>, so the user must confirm.
            case HeiLongJiang: {
                MyApplication.canKillSelf = false;
                Uri packageURI = Uri.parse("package:" + packagename);
                Intent uninstallIntent = new Intent(Intent.ACTION_DELETE, packageURI);
                context.startActivity(uninstallIntent);
                break;
            }
            case JiangSu: {
                autoUninstall(packagename, context);
                break;
            }
            case MIGU_BOX:
            case MIGU_BOX_LAUNCHER: {
                try {
                    // Failures from AidlUtil are only logged; no toast is shown, unlike the
                    // install path.
                    AidlUtil.unInstall(packagename);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            }
            default: {
                MyApplication.canKillSelf = false;
                Uri packageURI = Uri.parse("package:" + packagename);
                Intent uninstallIntent = new Intent(Intent.ACTION_DELETE, packageURI);
                context.startActivity(uninstallIntent);
                break;
            }
        }
    }

    /**
     * 浪潮设备的卸载
     *
     * @param packagename
     * @param context
     */
    public static void uninstalLangChao(String packagename, final Context context) {
        // Uses the same action as autoUninstall but names an explicit service component in another
        // package, so only that service receives it. The package name travels as the data URI with
        // the APK MIME type.
        Intent intent = new Intent("com.android.SilenceUninstall.Start");
        ComponentName comp = new ComponentName("com.inspur.apkinstallproxy", "com.inspur.apkinstallproxy.ApkInstallProxyServer");
        intent.setComponent(comp);
        intent.setDataAndType(Uri.parse(packagename),
                "application/vnd.android.package-archive");
        context.startService(intent);
    }

    /**
     * 静默卸载
     *
     * @param packagename
     * @param context
     */
    public static void autoUninstall(String packagename, final Context context) {
        // Implicit service intent carrying the package name as its data URI; whichever installed
        // service handles the silent-uninstall action performs the removal.
        Intent intent = new Intent("com.android.SilenceUninstall.Start");
        intent.setDataAndType(Uri.parse(packagename), "application/vnd.android.package-archive");
        context.startService(intent);
    }

    /**
     * 静默安装
     *
     * @param context
     * @param path
     */
    public static void autoInstall(final Context context, String path) {
        // Checks that path is a regular file first; a missing file or a directory only shows the
        // IO-error toast and starts no service.
        File ApkPath = new File(path);
        if (!ApkPath.isFile()) {
            ToastManager.showLong(context, R.string.download_task_install_ioerror);
        } else {
            Intent intent = new Intent("com.android.SilenceInstall.Start");
            intent.setDataAndType(Uri.fromFile(ApkPath), "application/vnd.android.package-archive");
            context.startService(intent);
        }
    }

    /**
     * Treats the file as installable when PackageManager can parse it as an archive; a null result
     * or any exception gives false. flag starts true only so the success branch can return it.
     */
    public static boolean isApkCanInstall(Context mContext, String filePath) {
        boolean flag = true;
        LogPrint.e("DownLoadInfo", "isApkCanInstall:1");
        try {
            PackageManager pm = mContext.getPackageManager();
            LogPrint.e("DownLoadInfo", "isApkCanInstall:2");
            PackageInfo info = pm.getPackageArchiveInfo(filePath, PackageManager.GET_ACTIVITIES);
            LogPrint.e("DownLoadInfo", "isApkCanInstall:3");
            if (info != null) {
                LogPrint.e("DownLoadInfo", "isApkCanInstall:true");
                return flag;
            } else {
                LogPrint.e("DownLoadInfo", "isApkCanInstall:false");
                flag = false;
            }
        } catch (Exception e) {
            LogPrint.e("DownLoadInfo", "isApkCanInstall:false");
            flag = false;

        }
        return flag;
    }

    /**
     * Linear scan over every installed package for an exact name match; a null or empty name, a
     * null context or an empty package list all return false.
     */
    public static boolean checkApkExist(Context mContext, String packageName) {
        if (packageName == null || packageName.isEmpty() || mContext == null)
            return false;
        PackageManager manager = mContext.getPackageManager();
        List<PackageInfo> pkgList = manager.getInstalledPackages(0);
        if (pkgList == null || pkgList.isEmpty()) {
            return false;
        }
        for (int i = 0; i < pkgList.size(); i++) {
            if (packageName.equals(pkgList.get(i).packageName)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 获取用户手机已安装的所有应用包名
     *
     * @param mContext
     * @return
     */
    public static ArrayList<String> getAllPkgNmae(Context mContext) {
        // Returns null rather than an empty list both for a null context and when PackageManager
        // reports no packages, so callers must check for null.
        if (mContext == null)
            return null;
        ArrayList<String> pkgNmaeList = new ArrayList<String>();
        PackageManager manager = mContext.getPackageManager();
        List<PackageInfo> pkgList = manager.getInstalledPackages(0);
        if (pkgList == null || pkgList.isEmpty()) {
            return null;
        }
        for (int i = 0; i < pkgList.size(); i++) {
            pkgNmaeList.add(pkgList.get(i).packageName);
        }
        return pkgNmaeList;
    }

    /**
     * 是否有同包名相同版本号的应用安装到应用中
     *
     * @return
     */
    public static boolean checkTheSameApkExist(Context mContext, String packageName, int versioncode) {
        // Like checkApkExist, but the installed versionCode must equal versioncode exactly.
        // Example: installed 12 and asked 12 gives true; asked 13 gives false.
        if (packageName == null || packageName.isEmpty() || mContext == null)
            return false;
        PackageManager manager = mContext.getPackageManager();
        List<PackageInfo> pkgList = manager.getInstalledPackages(0);
        if (pkgList == null || pkgList.isEmpty()) {
            return false;
        }
        for (int i = 0; i < pkgList.size(); i++) {
            if (packageName.equals(pkgList.get(i).packageName) && pkgList.get(i).versionCode == versioncode) {
                return true;
            }
        }
        return false;
    }

    /**
     * True only when serverVersionCode parses as an int greater than the installed code. Example:
     * server "15" and installed 14 gives true; a package that is not installed reads as -1, so
     * server "0" also gives true. Empty input per Utilities.isNull, or a non-numeric string, gives
     * false.
     */
    public static boolean newNeedUpdate(String packagename, String serverVersionCode) {
        if (Utilities.isNull(serverVersionCode)) {
            return false;
        }
        try {
            int serverVionCode = Integer.parseInt(serverVersionCode);
            int curVersionCode = getVersionCode(packagename);
            if (serverVionCode > curVersionCode) {
                return true;
            }
        } catch (Throwable e) {
        }
        return false;
    }



    /**
     * 启动应用
     *
     * @param context
     * @param appPackageName 启动的应用包名
     **/
    public static void openApp(Context context, String appPackageName) {
        // Finds the package's launcher activity by querying MAIN/LAUNCHER activities restricted to
        // that package, then starts it by explicit component; if nothing resolves, nothing
        // happens.
        Intent resolveIntent = new Intent(Intent.ACTION_MAIN, null);
        resolveIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        resolveIntent.setPackage(appPackageName);

        // 通过getPackageManager()的queryIntentActivities方法遍历
        List<ResolveInfo> resolveInfoList = context.getPackageManager()
                .queryIntentActivities(resolveIntent, 0);
        if (resolveInfoList != null && resolveInfoList.size() > 0) {
            // Only the first resolved activity is used when the package declares several launcher
            // entries.
            ResolveInfo resolveInfo = resolveInfoList.get(0);
            // 应用中的主界面包名
            String activityPackageName = resolveInfo.activityInfo.packageName;
            // 应用中的主界面类名
            String className = resolveInfo.activityInfo.name;
            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            ComponentName componentName = new ComponentName(
                    activityPackageName, className);
            intent.setComponent(componentName);
            // NEW_TASK lets this start from a non-activity context.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }

    }

    /**
     * 打开咪视通应用
     *
     * @param mContext
     */
    public static void openMiShiTong(Context mContext) {
        // Launches only when the package is installed, so a missing app is silently ignored.
        if (AppUtils.checkApkExist(mContext, "com.bestv.mishitong.ott")) {
            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            ComponentName cn = new ComponentName("com.bestv.mishitong.ott", "com.wondertek.activity.AppFakeActivity");
            intent.setComponent(cn);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            if (Utilities.isLogged()) {
                // The token extra is added only for a logged-in user, built by AESSecretUtil from
                // the value NetManager.getTelIsNotNull returns.
                intent.putExtra("token", AESSecretUtil.encryptionMiShiTong(NetManager.getTelIsNotNull()));
            }
            mContext.startActivity(intent);
        }
    }

    /**
     * Picks a download root. With valid external storage it returns the external root, switching
     * to the app's internal files dir only if the folder testgamehall2 is missing and cannot be
     * created. Otherwise it tries testgamehall under TelephonyMgr.getSdCardDirectory and returns
     * that directory if the folder exists or can be made, else the files dir. The folders only
     * test writability; the returned path is their parent.
     */
    public static String judgeSavePath(Context context) throws Exception {
        String temPath = null;
        if (TelephonyMgr.isExternalStorageValid()) {
            temPath = TelephonyMgr.getExternalStorageDirectory()
                    .getAbsolutePath();
            File file = new File(temPath, "testgamehall2");
            if (!file.exists()) {
                boolean iscreate = file.mkdirs();
                if (!iscreate) {
                    temPath = context.getFilesDir().getAbsolutePath();
                }
            }
        } else {
            File path = TelephonyMgr.getSdCardDirectory(context);
            File file = new File(path, "testgamehall");
            if (!file.exists()) {
                if (!file.mkdirs()) {
                    temPath = context.getFilesDir().getAbsolutePath();
                } else {
                    temPath = path.getAbsolutePath();
                }
            } else {
                temPath = path.getAbsolutePath();
            }
        }
        LogPrint.d("------>file.mkdirs():temPath:" + temPath);
        return temPath;
    }

    /**
     * Converts dp to pixels by screen density, adding 0.5 before the int cast to round positive
     * values to nearest. Example: 3dp at density 1.5 gives 4.5 + 0.5 = 5.
     */
    public static int dip2px(Context mContext, float dpValue) {
        final float scale = mContext.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * 获取应该更新的游戏apk包
     *
     * @param gameInfosDetails
     * @return
     */
    public static List<GameInfosDetail> getNeedUpdateApps(List<GameInfosDetail> gameInfosDetails) {
        // The result lists the unfinished download history first, then the server games that need
        // an update.
        List<GameInfosDetail> setDownApp = new ArrayList<>();
        List<GameInfosDetail> downloadingListTotal = new ArrayList<>();
        // 历史下载
        Map<String, String> downloadHistory = SPUtils.getShareStr(MyApplication.getInstance(), "game_download_history");
        for (String key : downloadHistory.keySet()) {
            String json = SPUtils.getShareString("game_download_history", key);
            GameInfosDetail detail;
            detail = GsonUtilities.getGson().fromJson(json, GameInfosDetail.class);
            // If the exact recorded version is now installed, the download is finished: its task
            // is removed from the DownloadManager, the history entry is removed by package name,
            // and an install report is sent for the id. A versionCode that fails to parse is
            // swallowed, and that entry stays in the list.
            try {
                if (AppUtils.checkTheSameApkExist(MyApplication.getInstance(), detail.getPackageName(), Integer.parseInt(detail.getVersionCode()))) {
                    DownloadManager downloadManager = DownloadService.getDownloadManager();
                    // Download tasks are keyed by the game id converted with
                    // Utilities.string2Long.
                    DownloadInfo downloadInfo = downloadManager.getDownloadById(Utilities.string2Long(detail.getId()));
                    if (downloadInfo != null) {
                        downloadManager.remove(downloadInfo);
                    }
                    SPUtils.removeShareValue("game_download_history", detail.getPackageName());
                    new UpLoadInstallInfoThreadNew(detail.getId(), detail.getVersionCode(), "install").execute("");
                    continue;
                }
            } catch (Exception e) {
            }
            // Entries whose install was not confirmed stay as pending downloads.
            downloadingListTotal.add(detail);
        }
        // 更新游戏
        setDownApp.addAll(downloadingListTotal);
        if (gameInfosDetails != null) {
            // Only packages that expose a launcher activity are considered, as listed by
            // PackageMgr.queryIntentActivities.
            Intent mainIntent = new Intent(Intent.ACTION_MAIN);
            mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
            List<ResolveInfo> gameHallApps = PackageMgr.queryIntentActivities(
                    MyApplication.getInstance(), mainIntent, true);
            for (GameInfosDetail serverApp : gameInfosDetails) {
                String packageName = serverApp.getPackageName();
                // Only gameType "1" entries are checked. A server game qualifies when it is
                // installed, has a launcher activity and its integral versionCode exceeds the
                // installed one. Example: server "21" and installed 20 is added; a non-integral
                // version string is skipped.
                if (serverApp != null && "1".equals(serverApp.getGameType())) {
                    String versionCode = serverApp.getVersionCode();
                    PackageInfo info = PackageMgr.getInstalledPackage(
                            MyApplication.getInstance(),
                            serverApp.getPackageName());
                    // Searches the launcher activities only to confirm this package has one; break
                    // stops at the first match so each game is added at most once here.
                    for (ResolveInfo resolveInfo : gameHallApps) {
                        if (resolveInfo.activityInfo.packageName.equals(packageName)
                                && info != null
                                && versionCode != null
                                && StringUtilities.isIntegral(versionCode)
                                && Integer.parseInt(versionCode) > info.versionCode) {
                            setDownApp.add(serverApp);
                            break;
                        }
                    }
                }
            }
        }
        return setDownApp;
    }

    /**
     * 跳转到家庭厅导航
     */
    public static void goToFamilyHall(String params, Context mContext) {
        // Starts whatever activity handles the custom launcher action, with params parsed as its
        // data URI; empty params does nothing.
        if (!StringUtils.isEmpty(params)) {
            Uri uri = Uri.parse(params);
            Intent intent = new Intent("wd.intent.action.LAUNCHER");
            intent.setData(uri);
            mContext.startActivity(intent);
        }
    }

    /**
     * 跳转到咪视通详情页
     */
    public static void goToMiShiTongDetailPage(String packageName, String launcherClass, String param, Context mContext) {
        // Any exception, including ActivityNotFoundException when the component does not exist, is
        // swallowed, so a bad target fails silently.
        try {
            if (!StringUtils.isEmpty(packageName) && !StringUtils.isEmpty(launcherClass)) {
                Intent intent = new Intent(Intent.ACTION_MAIN);
                intent.addCategory(Intent.CATEGORY_LAUNCHER);
                // The param extra is added only when non-empty.
                if (!StringUtils.isEmpty(param)) {
                    intent.putExtra("param", param);
                }
                ComponentName cn = new ComponentName(packageName, launcherClass);
                intent.setComponent(cn);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(intent);
            }
        } catch (Exception e) {
        }
    }


    /**
     * 跳转咪咕爱唱
     *
     * @param packageName
     * @param launcherClass
     * @param msg           跳转数据Uri
     * @param actionMusic
     * @param id
     * @param uuid
     * @param mContext
     */
    public static void goToMiGuAiChangDetailPage(String packageName, String launcherClass, String msg, String actionMusic, String id, String uuid, Context mContext) {
        // Same pattern as goToMiShiTongDetailPage, except that msg becomes the intent's data URI
        // and actionMusic, id and uuid are each added as extras only when non-empty.
        try {
            if (!StringUtils.isEmpty(packageName) && !StringUtils.isEmpty(launcherClass)) {
                Intent intent = new Intent(Intent.ACTION_MAIN);
                intent.addCategory(Intent.CATEGORY_LAUNCHER);
                if (!StringUtils.isEmpty(msg)) {
                    intent.setData(Uri.parse(msg));
                }
                if (!StringUtils.isEmpty(actionMusic)) {
                    intent.putExtra("action_music", actionMusic);

                }
                if (!StringUtils.isEmpty(id)) {
                    intent.putExtra("id", id);
                }
                if (!StringUtils.isEmpty(uuid)) {
                    intent.putExtra("uuid", uuid);
                }
                ComponentName cn = new ComponentName(packageName, launcherClass);
                intent.setComponent(cn);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(intent);
            }
        } catch (Exception e) {
        }
    }

    /**
     * 跳转到其他应用详情页
     */
    public static void goToOtherApp(String packageName, String launcherClass, Context mContext) {
        // Explicit launch of the given component; empty names or a failed start do nothing.
        try {
            if (!StringUtils.isEmpty(packageName) && !StringUtils.isEmpty(launcherClass)) {
                Intent intent = new Intent(Intent.ACTION_MAIN);
                intent.addCategory(Intent.CATEGORY_LAUNCHER);
                ComponentName cn = new ComponentName(packageName, launcherClass);
                intent.setComponent(cn);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(intent);
            }
        } catch (Exception e) {
        }
    }

    /**
     * 从后台更新应用
     */
    public static void updateGameAutoBackground(final Context context) {
        // isUpdateAuto is set before the channel check, so even on channels that return here,
        // later calls in the process do nothing. Only JiangSu, and MIGU_BOX when AidlUtil allows
        // auto install, go on to the task.
        if (!isUpdateAuto) {
            isUpdateAuto = true;
            switch (ProvinceInstallUtil.getChannel(MyApplication.getInstance())) {
                case MIGU_BOX: {
                    if (AidlUtil.isCanMiguBoxAutoInstall()) {
                        // break leaves the switch and runs the task; the return below skips it.
                        break;
                    }
                    return;
                }
                case JiangSu:
                    break;
                default:
                    return;
            }

            // The network and package work runs in AsyncWeakTask's background step; exceptions go
            // to onException, which only delegates to the superclass.
            new AsyncWeakTask<Object, Object, Object>() {
                @Override
                protected Object doInBackgroundImpl(Object... objects) throws Exception {
                    // A user counts as VIP when logged in and the TV VIP info has a non-empty
                    // vipName.
                    boolean isVip = false;
                    if (Utilities.isLogged()) {
                        Map map = NetManager.getTvVipInfo();
                        if (map.get("vipName") != null && !TextUtils.isEmpty(map.get("vipName").toString())) {
                            isVip = true;
                        }
                    }
                    ArrayList<GameInfosDetail> gameDetailList = NetManager.getMyNewGameManage();
                    if (context != null && gameDetailList != null) {
                        List<GameInfosDetail> needDownloadApps = getNeedUpdateApps(gameDetailList);
                        if (needDownloadApps != null) {
                            for (int i = 0; i < needDownloadApps.size(); i++) {
                                // Skips a game that has a package id and is not a tollgate game
                                // while the user is not VIP; every other game goes on to the space
                                // check.
                                if (!TextUtils.isEmpty(needDownloadApps.get(i).getPackageId())
                                        && !needDownloadApps.get(i).isTollgate()
                                        && !isVip) {
                                    continue;
                                }
                                // Each download starts through DownloadStatusRefreshHelper only
                                // when FileUtils.getSDCardAllSize() exceeds 80 MiB (83,886,080
                                // bytes), checked again for every game.
                                if (FileUtils.getSDCardAllSize() > 80 * 1024 * 1024) {
                                    DownloadStatusRefreshHelper.onClick(context, needDownloadApps.get(i), false);
                                }
                            }
                        }

                    }
                    return null;
                }

                @Override
                protected void onException(Object[] objects, Exception e) {
                    super.onException(objects, e);
                }
            }.execute("");
        }
    }

    /**
     * Maps the action type to a menu code string; an unrecognised type gives an empty string, and
     * mAction must not be null. Custom menus add 100 to their position, so position 0 gives "100"
     * and position 3 gives "103".
     */
    public static String getMenuType(Action mAction) {
        String type = "";
        if ("tvUserCenter".equals(mAction.getType())) {
            type = "1";
        } else if ("recommendTV".equals(mAction.getType())) {
            type = "2";
        } else if ("tvCatalogList".equals(mAction.getType())) {
            type = "3";
        } else if ("tvVideo".equals(mAction.getType())) {
            type = "4";
        } else if ("TVMember".equals(mAction.getType())) {
            type = "5";
        } else if ("109".equals(mAction.getType())) {
            type = "6";
        } else if ("gameDetail".equals(mAction.getType())) {
            type = "10";
        } else if ("tvCustom".equals(mAction.getType())) {
            int pos = mAction.getCustomMenuPos();
            type = Integer.toString(pos + 100);
        }
        return type;
    }

    /**
     * @param mouldAdv      广告数据
     * @param mContext      当前上下文
     * @param mBaseFragment 当前Fragment
     */

    public static void advJump(MouldAdv mouldAdv, Context mContext, BaseFragment mBaseFragment) {
        // Branches on the ad type string: "0" and "3" open the URL through the EPG, "1" opens it
        // in a webview fragment, TYPE_ONE_LEVEL_ADV also reports the click URL first, and "4"
        // tries an external video app. Any other type does nothing.
        if ("0".equals(mouldAdv.getAdvType()) || "3".equals(mouldAdv.getAdvType())) {// 通过EPG打开
            LogPrint.d("------->advurl:" + mouldAdv.getAdvUrl());
            Utilities.startEpg(mContext, mouldAdv.getAdvUrl());
        } else if ("1".equals(mouldAdv.getAdvType())) {// 跳转网页
            Action action = new Action();
            action.setType("webview");
            action.setUrl(mouldAdv.getAdvUrl());
            mBaseFragment.startFragment(action, "");
            LogPrint.d("TvJsInterface", "点击广告位");
        } else if ("TYPE_ONE_LEVEL_ADV".equals(mouldAdv.getAdvType())) {//跳转网页但是需要上报
            // The click is reported only when both the click URL and the ad URL are set, yet the
            // webview still opens whenever the ad URL alone is set.
            if (!TextUtils.isEmpty(mouldAdv.getClickurl()) && !TextUtils.isEmpty(mouldAdv.getAdvUrl())) {//上报
                OneLevelAdverUtils.reportAdverEvent(mouldAdv.getClickurl());
                LogPrint.e(AppUtils.class.getName(), "mouldAdv.getClickurl():" + mouldAdv.getClickurl());
            }
            if (!TextUtils.isEmpty(mouldAdv.getAdvUrl())) {//跳转
                Action action = new Action();
                action.setType("webview");
                action.setUrl(mouldAdv.getAdvUrl());
                mBaseFragment.startFragment(action, "");
            }

        } else if ("4".equals(mouldAdv.getAdvType())) {
            // Type 4 needs the package, activity class and URL all set to try the external app.
            // Otherwise, and also when that app is not installed, it falls back to the in-app game
            // detail page, which needs both a service id and a service name, or nothing happens.
            if (!TextUtils.isEmpty(mouldAdv.getMiguVideoPak())
                    && !TextUtils.isEmpty(mouldAdv.getMiguVideoCate())
                    && !TextUtils.isEmpty(mouldAdv.getAdvUrl())) {// 咪咕视频
                if (checkApkExist(mContext, mouldAdv.getMiguVideoPak())) {// 咪咕视频已安装
                    try {
                        Intent intent = new Intent();
                        String packageName = mouldAdv.getMiguVideoPak();
                        intent.setClassName(packageName, mouldAdv.getMiguVideoCate());
                        String pathStr = mouldAdv.getAdvUrl();
                        Uri url = Uri.parse(pathStr);
                        intent.setData(url);
                        // Launch errors are only logged; once the app is found installed, a failed
                        // launch does not fall back to the detail page.
                        mContext.startActivity(intent);
                    } catch (Exception e) {
                        LogPrint.e(e.toString());
                    }
                } else {//咪咕视频未安装
                    if (!TextUtils.isEmpty(mouldAdv.getServiceId())
                            && !TextUtils.isEmpty(mouldAdv.getServiceName())) {// 跳转内部
                        Action action = new Action();
                        action.setType("gameDetail");
                        action.setServiceId(mouldAdv.getServiceId());
                        mBaseFragment.startFragment(action, mouldAdv.getServiceName());
                    }
                }
            } else {//咪咕配置有误
                if (!TextUtils.isEmpty(mouldAdv.getServiceId())
                        && !TextUtils.isEmpty(mouldAdv.getServiceName())) {// 跳转内部
                    Action action = new Action();
                    action.setType("gameDetail");
                    action.setServiceId(mouldAdv.getServiceId());
                    mBaseFragment.startFragment(action, mouldAdv.getServiceName());
                }
            }

        }
    }
}
