/*
 * Measures and deletes cache, image and download files, using two running totals: fileSize for
 * what a scan found and cleanFileSize for what deletion removed. Neither total is reset here, so
 * repeated calls keep adding. caculateFileSize fills downloadAPKList with download-directory
 * entries that finished or unfinished download records do not show to be useful, and
 * cleanNoUsefulFiles deletes that list, so the scan has to run first. Installed state is checked
 * by looking for a launcher activity, and byte2FitMemorySize formats the totals for display.
 */
package com.talrario.gamehalltv.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Build;
import android.os.Environment;

import cn.emagsoftware.content.pm.PackageMgr;

import com.talrario.gamehalltv.Utilities;
import com.talrario.gamehalltv.manager.DataBaseManager;
import com.talrario.gamehalltv.manager.DownloadTask;
import com.talrario.gamehalltv.manager.Downloadable;
import com.talrario.gamehalltv.manager.Downloadedable;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 应用程序缓存的清理工具类
 */
public class DataCleanUtil {


    /**
     * Added to by caculateCacheSize and caculateFileSize.
     */
    public static long fileSize = 0;//计算出的可清理文件大小

    /**
     * Added to by deleteFilesInDir, deleteDir and cleanNoUsefulFiles.
     */
    public static long cleanFileSize = 0;//点击清理时候所清理的文件大小


    /**
     * Built by caculateFileSize and read by cleanNoUsefulFiles; stays null until a scan finds a
     * non-empty download directory.
     */
    private static ArrayList<File> downloadAPKList;//下载目录下所有应用的包含路径地址的集合


    /**
     * 清除应用程序的缓存
     */
    public static boolean cleanInternalCache(Context context) {
        // Empties the cache directory but keeps the directory itself.
        return deleteFilesInDir(context.getCacheDir());
    }

    /**
     * 删除应用程序的内部文件
     */
    public static boolean cleanInternalFiles(Context context) {
        return deleteFilesInDir(context.getFilesDir());
    }


    /**
     * 清除应用程序的外部缓存
     */
    public static boolean cleanExternalCache(Context context) {
        // The literal matches Environment.MEDIA_MOUNTED; when storage is not mounted this returns
        // false without touching anything.
        return "mounted".equals(Environment.getExternalStorageState()) &&
                deleteFilesInDir(context.getExternalCacheDir());
    }

    /**
     * 删除所有的内容
     */
    public static boolean deleteFilesInDir(File dir) {
        // A null argument gives false, a missing directory gives true because there is nothing to
        // delete, and a plain file gives false.
        if (null == dir)
            return false;
        if (!dir.exists())
            return true;
        if (!dir.isDirectory())
            return false;
        File[] files = dir.listFiles();
        if (files == null || files.length == 0)
            return true;
        // Stops at the first failure, so later entries remain and cleanFileSize counts only what
        // was deleted before it.
        for (File file : files) {
            if (file.isFile()) {
                // Length is read before deleting, because a deleted file reports length 0.
                long length = file.length();
                if (!deleteFile(file))
                    return false;
                cleanFileSize += length;
                LogUtils.d("cleanFileSize:" + cleanFileSize);
            } else if (file.isDirectory()) {
                // Subdirectories are removed whole, including the subdirectory itself.
                if (!deleteDir(file))
                    return false;
            }
        }

        return true;//这里不删除所在目录
    }

    /**
     * 删除文件
     */
    public static boolean deleteFile(File file) {
        // A null file gives false, a missing file gives true, a directory gives false, and
        // otherwise the result of delete is returned.
        return file != null && (!file.exists() || file.isFile() && file.delete());
    }


    /**
     * 删除该目录下的全部文件及目录以及这个目录
     */
    public static boolean deleteDir(File dir) {
        if (null == dir)
            return false;
        if (!dir.exists())
            return true;
        if (!dir.isDirectory())
            return false;
        File[] files = dir.listFiles();
        // An empty directory skips the loop and goes straight to deleting the directory itself.
        if (files == null || files.length == 0) {

        } else {
            for (File file : files) {
                if (file.isFile()) {
                    if (!deleteFile(file)) {
                        // A failed delete is tried once more before the whole call gives up.
                        if (!deleteFile(file))
                            return false;
                        cleanFileSize += file.length();
                    }
                } else if (file.isDirectory()) {
                    if (!deleteDir(file))
                        return false;
                }
            }
        }
        // The result depends only on removing the directory itself, since each child failure has
        // already returned false.
        return dir.delete();
    }


    /**
     * 计算内部文件目录与缓存目录的大小
     */
    public static void caculateCacheSize(Context context) {
        //内部存储的
        File filesDir = context.getFilesDir();
        File cacheDir = context.getCacheDir();

        // Adds to the running total instead of replacing it.
        fileSize += getDirLength(filesDir);
        fileSize += getDirLength(cacheDir);
    }

    public static void caculateFileSize(Context context) {
        // The image directory is counted in full; cleanNoUsefulFiles deletes its plain files.
        String path = ImgFileUtil.getImgDir().getPath();
        fileSize += getDirLength(new File(path));

        try {
            // When the save path is the internal files directory, that directory is scanned
            // directly; otherwise the scan uses GameHallTV/Download under it, created if missing.
            String files_GH = DownloadTask.judgeSavePath(context);
            File files;
            if (files_GH.equals(context.getFilesDir().getAbsolutePath())) {
                files = new File(files_GH);
            } else {
                files = new File(new File(files_GH, "GameHallTV"), "Download");
                if (!files.exists()) {
                    files.mkdirs();
                }
            }
            // getDirLength sums lengths recursively, so a directory holding only empty files also
            // skips the scan.
            if (getDirLength(files) != 0) {//目录里面有文件 判断文件是否有用
                File[] filesUnder = files.listFiles();
                downloadAPKList = new ArrayList<>(Arrays.asList(filesUnder));
                List<Downloadedable> installListTotal = DataBaseManager.getDownloadeds();
                List<Downloadable> downloadingListTotal = DataBaseManager.getDownloadingList();



                if (downloadAPKList == null || downloadAPKList.size() == 0) {
                    //缓存什么也没有

                } else {
                    // With no finished and no unfinished download records, the whole directory is
                    // counted and its contents deleted during this scan, and cleanFileSize grows
                    // by what was removed.
                    if (installListTotal.size() == 0 && downloadingListTotal.size() == 0) {
                        //都为0的时候 全部删除
                        fileSize += getDirLength(files);
                        deleteFilesInDir(files);
                    } else {
                        if (installListTotal.size() > 0 || downloadingListTotal.size() > 0) {
                            List<Downloadedable> installList = new ArrayList<>();
                            File file_itr;
                            // Scanned from the end, and each removal looks the file up, so a
                            // removal makes the scan skip no file, and a repeat for the same file
                            // (one per other record) takes out no other.
                            for (int i = downloadAPKList.size() - 1; i >= 0; i--) {
                                file_itr = downloadAPKList.get(i);
                                if (file_itr.isFile()) {
                                    String path_itr = file_itr.getName();
                                    // Drops the text from the last dot onward to get the record
                                    // id: "123.apk" gives "123", "a.b.apk" gives "a.b", "abc"
                                    // stays "abc".
                                    path_itr = path_itr.contains(".") ? path_itr.substring(0, path_itr.lastIndexOf(".")) : path_itr;
                                    PackageManager packageManager = context.getPackageManager();
                                    // For a matching finished record, the file is kept when its
                                    // app is not installed, or when the archive's versionCode is
                                    // higher than the installed one: archive 5 against installed 4
                                    // is kept, against installed 5 it stays to be cleaned.
                                    for (Downloadedable installed : installListTotal) {
                                        if (path_itr.equals(installed.getId())) {
                                            String apkPkgName;
                                            int apkVersion;
                                            // Reads the package name and versionCode from the
                                            // archive file itself.
                                            PackageInfo packageInfo = packageManager.getPackageArchiveInfo(file_itr.getAbsolutePath(), PackageManager.GET_ACTIVITIES);
                                            // A file that reads as no APK (e.g. cut short) stays
                                            // in the list to be cleaned.
                                            if (packageInfo == null) {
                                                continue;
                                            }
                                            apkPkgName = packageInfo.packageName;
                                            apkVersion = packageInfo.versionCode;
                                            // checkInstall uses the record's package name, while
                                            // the installed version is looked up by the archive's
                                            // package name.
                                            if (checkInstall(context, installed)) {
                                                packageInfo = PackageMgr.getInstalledPackage(context, apkPkgName);
                                                if (apkVersion > packageInfo.versionCode) {
                                                    removeFileUseful(downloadAPKList, downloadAPKList.indexOf(file_itr));
                                                }
                                            } else {
                                                removeFileUseful(downloadAPKList, downloadAPKList.indexOf(file_itr));
                                            }
                                        } else {
                                            if (downloadingListTotal.size() > 0) {
                                                for (Downloadable downloadable : downloadingListTotal) {
                                                    if (path_itr.equals(downloadable.getId())) {
                                                        removeFileUseful(downloadAPKList, downloadAPKList.indexOf(file_itr));
                                                    }
                                                }
                                            }
                                        }
                                    }
                                    // A file an unfinished download writes to is kept, with or
                                    // without finished records.
                                    for (Downloadable downloadable : downloadingListTotal) {
                                        if (path_itr.equals(downloadable.getId())) {
                                            removeFileUseful(downloadAPKList, downloadAPKList.indexOf(file_itr));
                                        }
                                    }
                                } else {
                                    continue;
                                }

                            }

                            // Whatever is still listed is counted as cleanable and left for
                            // cleanNoUsefulFiles to delete.
                            if (downloadAPKList != null && downloadAPKList.size() > 0) {
                                for (File file : downloadAPKList) {
                                    fileSize += file.length();
                                }
                            }
                        }

                    }

                }
            }

        } catch (Exception e) {
            // Any exception ends the scan; fileSize keeps what was added before it.
            e.printStackTrace();
        }
    }

    /**
     * 关于版本号的判断
     *
     * @param VersionCode 要判断是否允许执行的API级别
     * @return 是否允许
     */
    public static boolean isMethodsCompat(int VersionCode) {
        int currentVersion = Build.VERSION.SDK_INT;
        // True when the running API level is at least the given one, e.g. SDK 21 against 19 gives
        // true.
        return currentVersion >= VersionCode;
    }


    /**
     * 按照文件夹计算方式计算指定路径的文件大小大小
     */
    public static long getDirLength(File dir) {
        // Missing paths and plain files give 0; the sum is of file lengths, not of disk blocks
        // used.
        long sum = 0;
        if (!isDir(dir))
            return sum;
        File[] files = dir.listFiles();
        if (files == null || files.length == 0)
            return sum;
        for (File file : files) {//计算每一个文件的大小
            if (file.isDirectory()) {
                sum += getDirLength(file);
            } else {
                sum += file.length();
            }
        }
        return sum;


    }

    /**
     * 判断传入的 File 是否为文件夹
     */
    public static boolean isDir(File file) {
        return isFileExists(file) && file.isDirectory();
    }

    /**
     * 根据传入的 File 的路径判断该文件是否存在
     */
    public static boolean isFileExists(File file) {
        return file != null && file.exists();
    }


    /**
     * 删除图片目录下的文件以及下载目录下无用的apk文件
     */
    public static void cleanNoUsefulFiles(Context context) {
        // 图片
        File fileDir = ImgFileUtil.getImgDir();
        // listFiles gives null for a missing directory, which the next check skips.
        File[] files_Img = fileDir.listFiles();
        if (files_Img != null) {
            for (File file : files_Img) {
                if (!file.isDirectory()) {// 不是目录则应该删除
                    try {
                        // Counted before the delete, whose result is not checked; subdirectories
                        // are left alone.
                        cleanFileSize += file.length();
                        file.delete();
                    } catch (Exception e) {
                    }

                }
            }
        }

        //下载到本地的无用的apk文件
        if (downloadAPKList != null && downloadAPKList.size() > 0) {
            for (File file : downloadAPKList) {
                cleanFileSize += file.length();
                deleteFile(file);
            }
        }
    }

    /**
     * 转换文件大小
     */
    public static String byte2FitMemorySize(long fileSize) {
        // The thresholds are 1024, 1024² and 1024³; adding 0.0005 before "%.3f" rounds the value
        // up, e.g. 1500 bytes gives 1.46484375 + 0.0005, shown as "1.465KB".
        if (fileSize < 0) {
            return "shouldn't be less than zero!";
        } else if (fileSize < 1024) {
            // String.format uses the default locale, so the decimal separator may be a comma.
            return String.format("%.3fB", (double) fileSize + 0.0005);
        } else if (fileSize < 1048576) {
            return String.format("%.3fKB", (double) fileSize / 1024 + 0.0005);
        } else if (fileSize < 1073741824) {
            return String.format("%.3fMB", (double) fileSize / 1048576 + 0.0005);
        } else {
            return String.format("%.3fGB", (double) fileSize / 1073741824 + 0.0005);
        }
    }


    /**
     * 检测应用是否安装
     *
     * @return true 已安装；false 未安装
     */
    public static boolean checkInstall(Context context, Downloadedable item) {
        // Counts as installed only if some MAIN/LAUNCHER activity belongs to the record's package,
        // so an app without a launcher activity reads as not installed.
        final Intent main = new Intent("android.intent.action.MAIN");

        main.addCategory("android.intent.category.LAUNCHER");
        List<ResolveInfo> games = PackageMgr.queryIntentActivities(context, main, true);

        String packName = item.getPackageName();

        for (ResolveInfo info : games) {
            if (info.activityInfo.packageName.equals(packName))
                return true;
        }

        return false;
    }


    /**
     * 从待清理列表中移除指定位置的文件
     */
    public static void removeFileUseful(ArrayList<File> arrayList, int item) {
        arrayList.iterator();
        int length = arrayList.size();
        // Removes only the element at that index; an index of -1 (from indexOf on a file already
        // removed) or one out of range removes nothing.
        for (int i = 0; i < length; i++) {
            if (i == item) {
                arrayList.remove(i);
                length--;
            }
        }
    }


}
