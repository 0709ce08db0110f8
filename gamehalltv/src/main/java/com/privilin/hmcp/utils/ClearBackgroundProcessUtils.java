/*
 * Kills the background processes of other apps from a worker thread to free memory, and logs
 * available memory before and after. The constructor fills static fields that every other method
 * reads, so it must run before cleanBackgroundProcess, and a later instance replaces them. On API
 * 21 and later the kill list comes from the last day's usage stats. When none are returned, it
 * falls back to a fixed package list, and on the launch whose stored count equals
 * LaunchTimeThreshold it also offers the usage-access settings in a dialog. Older versions use
 * running processes less important than foreground, and this app's own package is skipped in lists
 * gathered from the system.
 */
package com.privilin.hmcp.utils;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.usage.UsageStats;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.util.Log;

import com.privilin.hmcp.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class ClearBackgroundProcessUtils {
    private static final String TAG = ClearBackgroundProcessUtils.class.getSimpleName();

    private static Context mContext;
    private static ActivityManager mActivityManager;
    private static List<String> backgroundProcessList;
    private static String HMPkgName;
    /**
     * Guarded by the backgroundProcessList monitor; true while a worker thread runs, so
     * overlapping calls return early.
     */
    private static boolean isCleaning;

    /**
     * Stored launch count at which the usage-access dialog is offered; it is compared for
     * equality, so the dialog fires only on the run where the count is exactly 20.
     */
    public static final int LaunchTimeThreshold = 20;
    /**
     * Equals RunningAppProcessInfo.IMPORTANCE_FOREGROUND; processes with a larger importance value
     * count as background.
     */
    private static final int importanceThreshold = 100;
    private static final int MsgShowAlertDialog = 1;

    /**
     * Fallback kill list used on API 21+ when usage stats come back null or empty.
     */
    public static final String[] DefaultProcessList = {
            "com.tencent.android.qqdownloader",
            "com.qihoo.appstore",
            "com.baidu.appsearch",
            "com.xiaomi.market",
            "com.huawei.appmarket",
            "com.UCMobile",
            "com.tencent.mtt",
            "com.baidu.browser.apps",
            "com.qihoo.browser",
            "com.ijinshan.browser_fast",
            "com.qiyi.video",
            "com.letv.android.client",
            "com.tencent.qqlive",
            "com.hunantv.imgo.activity",
            "com.youku.phone",
            "com.tencent.qqmusic",
            "com.netease.cloudmusic",
            "com.kugou.android",
            "cn.kuwo.player",
    };
    public ClearBackgroundProcessUtils(Context context) {
        mContext = context;
        HMPkgName = context.getPackageName();
        mActivityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        backgroundProcessList = new ArrayList<>();
        isCleaning = false;
    }

    /**
     * 结束所有后台进程
     */
    public void cleanBackgroundProcess() {
        // Check and set happen under one lock, so of two concurrent calls only one starts a
        // worker; the worker clears the flag under the same lock when it ends.
        synchronized (backgroundProcessList) {
            if(isCleaning) {    // 正在清理中，不再重新执行清理命令
                return;
            }
            isCleaning = true;
        }
        new Thread() {
            @Override
            public void run() {
                //刷新后台进程列表
                refreshProcessInfoList();

                long before = getAvailMemory(mContext);
                Log.d(TAG, "----------- cbx before memory info : " + before);

                int count = 0;
                // count ends equal to the list size; killBackgroundProcesses returns nothing, so
                // this counts requests, not processes that actually exited.
                for (String pkgName : backgroundProcessList) {
                    mActivityManager.killBackgroundProcesses(pkgName);
                    count++; //记录结束了多少个进程
                }

                long after = getAvailMemory(mContext);
                Log.d(TAG, "----------- cbx after memory info : " + after + "(" + count + " processes cleared).");
                synchronized (backgroundProcessList) {
                    isCleaning = false;
                }
            }
        }.start();
    }

    //刷新后台进程列表
    private void refreshProcessInfoList() {
        // Cleared first so each cleaning starts from a fresh list; on the pre-21 null path it
        // stays empty and nothing is killed.
        backgroundProcessList.clear();

        if (Build.VERSION.SDK_INT >= 21) {
            Calendar cal = Calendar.getInstance();
            cal.setTime(new Date());
            long endTime = cal.getTimeInMillis();
            // The query window is the day before now, e.g. from 10:00 yesterday to 10:00 today.
            cal.add(Calendar.DAY_OF_MONTH, -1);
            long beginTime = cal.getTimeInMillis();
            UsageStatsManager usageStatsManager = (UsageStatsManager) mContext.getSystemService(Context.USAGE_STATS_SERVICE);
            List<UsageStats> statsList = usageStatsManager.queryUsageStats(UsageStatsManager.INTERVAL_DAILY, beginTime, endTime);
            if (statsList == null || statsList.isEmpty()) {
                // Offered only when the settings screen exists and on the exact threshold launch;
                // the dialog goes through mHandler because this code runs on the worker thread.
                if (hasAccessOption() && getLaunchTime() == LaunchTimeThreshold){
                    Message message = new Message();
                    message.what = MsgShowAlertDialog;
                    mHandler.sendMessage(message);
                }
                backgroundProcessList.addAll(Arrays.asList(DefaultProcessList)); // for Android 5.0+ devices, backgroundProcessList using default background process list.
            } else {
                // Every package with a stats entry is added except this app's own.
                for (UsageStats usageStats : statsList) {
                    //去除自己
                    if (!usageStats.getPackageName().equals(HMPkgName)) {
                        backgroundProcessList.add(usageStats.getPackageName());
                    }
                }
            }
        } else {
            List<ActivityManager.RunningAppProcessInfo> infoList = mActivityManager.getRunningAppProcesses();

            if (infoList == null) {
                Log.d(TAG, "background process info list is null!");
                return;
            }
            for (ActivityManager.RunningAppProcessInfo appProcessInfo : infoList) {
                String[] pkgList = appProcessInfo.pkgList;
                int importance = appProcessInfo.importance;
                // importance above 100 keeps every process ranked below foreground, such as
                // visible, service or cached ones, and all packages hosted by such a process are
                // added.
                if (importance > importanceThreshold) {
                    for (String pkgName : pkgList) {
                        //去除自己
                        if (!pkgName.equals(HMPkgName)) {
                            backgroundProcessList.add(pkgName);
                        }
                    }
                }
            }
        }
    }

    /**
     * 获取可用内存大小（MB）
     */
    private long getAvailMemory(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        am.getMemoryInfo(mi);
        // 当前系统的可用内存
        return mi.availMem / (1024 * 1024);
    }

    /**
     * Binds to the looper of the thread that first initializes this class, so that thread must
     * have a looper for the dialog to be built there; it reads the static mContext set by the
     * constructor.
     */
    private static Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MsgShowAlertDialog:
                    new AlertDialog.Builder(mContext)
                            .setTitle(mContext.getResources().getString(R.string.privilin_hmcp_clean_alert_title))
                            .setMessage(String.format(mContext.getResources().getString(R.string.privilin_hmcp_clean_alert_message), getAppName(mContext)))
                            .setNegativeButton(mContext.getResources().getString(R.string.privilin_hmcp_clean_alert_ng), null)
                            .setPositiveButton(mContext.getResources().getString(R.string.privilin_hmcp_clean_alert_ok), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    try {
                                        // Failure to open the settings screen is logged and
                                        // swallowed so the click cannot crash the app.
                                        mContext.startActivity(new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS));
                                    }
                                    catch (Exception e) {
                                        Log.e(TAG, "start activity ACTION_USAGE_ACCESS_SETTINGS failed!");
                                        e.printStackTrace();
                                    }
                                }
                            }).show();
                    break;

                default:
                    break;
            }
            super.handleMessage(msg);
        }
    };

    /**
     * 是否存在使用情况访问权限设置界面
     * */
    private boolean hasAccessOption() {
        PackageManager packageManager = mContext.getPackageManager();
        Intent intent = new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS);
        // MATCH_DEFAULT_ONLY limits the query to activities that accept the implicit intent as
        // startActivity would send it; true if at least one is found.
        List<ResolveInfo> list = packageManager.queryIntentActivities(intent,
                PackageManager.MATCH_DEFAULT_ONLY);
        return list.size() > 0;
    }

    //获取启动次数
    private int getLaunchTime() {
        Log.d(TAG, "cbx getLaunchTime: " + DataUtils.getSharedInstance(mContext).getPreferences("launchTimes", 0));
        // Reads the stored launchTimes preference, 0 when absent.
        return DataUtils.getSharedInstance(mContext).getPreferences("launchTimes", 0);
    }

    //获取应用名称
    public static String getAppName(Context context) {
        PackageManager pm;
        try {
            String app_name;
            pm = context.getPackageManager();
            // Resolves the label resource of this app's own package through current resources;
            // returns null if the package lookup fails.
            PackageInfo packageInfo = pm.getPackageInfo(context.getPackageName(), 0);
            int labelRes = packageInfo.applicationInfo.labelRes;
            app_name = context.getResources().getString(labelRes);
            return app_name;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return null;
    }
}
