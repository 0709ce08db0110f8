/*
 * Groups the app's startup and foreground/background hooks as static methods. initMainThreadIfHas
 * starts NetManager without a display, then runs the InitMonkeySdk steps in order, then the
 * channel-gated login SDK and the user agent. initOtherThreadIfHas sets up Bugly crash reporting
 * with channel, province and device data, and binds an AIDL service when the login or install
 * province is a box province. initMokeySdk needs an Activity and records success in
 * NetManager.isMiguSdkInitialize. handleBack2App and handleLeaveApp share
 * MyApplication.canKillSelf: returning sets it and starts the gamepad websocket server, while
 * leaving stops the server and, on the Fujian channel, exits once the flag is set.
 */
package com.talrario.gamehalltv;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.talrario.gamehalltv.gamepad.GamePadHelper;
import com.talrario.gamehalltv.manager.NetManager;
import com.talrario.gamehalltv.manager.entity.Province;
import com.talrario.gamehalltv.task.WorkStation;
import com.talrario.gamehalltv.util.AidlUtil;
import com.talrario.gamehalltv.util.ChannelUtil;
import com.talrario.gamehalltv.util.JumpOrderUtil;
import com.talrario.gamehalltv.util.LogPrint;
import com.talrario.gamehalltv.util.ProvinceInstallUtil;
import com.talrario.gamehalltv.util.ProvinceLoginUtil;
import com.zalmevik.hitvgame.sdk.HiTVGameSDK;
import com.zendarel.MIGUBaseApplication;
import com.zendarel.sdk.api.CallBack;
import com.zendarel.sdk.api.MiguSdk;
import com.zendarel.unionsdk.api.InitMonkeySdk;
import com.zendarel.unionsdk.api.KeyConstants;
import com.tencent.bugly.crashreport.CrashReport;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class ApplicationInitHelper {

    public static void initMainThreadIfHas(Application application) {

        // No display is passed here, unlike BaseActivity.onCreate, which gives NetManager the
        // window's default display.
        NetManager.init(application, null);

        Map<String, String> params = new HashMap<String, String>();
        params.put(KeyConstants.AMBER_KEY, "YOUR_AMBER_KEY");
        // The key map is handed to initParams before loadInit, loadShell and loadAmber run, in
        // that order.
        InitMonkeySdk.initParams(application, params);
        InitMonkeySdk.loadInit(application);

        // 保活
        InitMonkeySdk.loadShell(application);
        InitMonkeySdk.loadAmber(application);

        // 海信海联定向渠道的初始化
        initHisenseSDK(application);

        MIGUBaseApplication.initUserAgent(application);
    }

    public static void initMokeySdk(Activity activity) {
        MiguSdk.initializeApp(activity, new CallBack.IInitCallBack() {
            @Override
            public void onResult(int arg0, String arg1) {
                // Only result code 1 counts as success; any other code is only logged, and
                // NetManager.isMiguSdkInitialize is left as it was.
                if (arg0 == 1) {
                    LogPrint.e("---initializeApp success-----" + arg0);
                    NetManager.isMiguSdkInitialize = true;
                } else {
                    LogPrint.e("---initializeApp false-----" + arg0);
                }
            }
        });
    }

    private static void initHisenseSDK(Application application) {
        // Other channels skip both the SDK init and the sign-on query.
        if (JumpOrderUtil.isHisenseChannel()) {
            // 海信海联自动登录SDK
            HiTVGameSDK.getInstance().init(application, "YOUR_HISENSE_APP_ID",
                    "YOUR_HISENSE_APP_SECRET");

            //opensdk初始化结束，通过另一个异步接口获取用户通行证来判断是否登录
            WorkStation.get().dispatch(new Runnable() {
                @Override
                public void run() {
                    HiTVGameSDK.getInstance().getSignonInfo();
                }
            });
        }
    }

    public static void initOtherThreadIfHas(Application application) {
        final Context context = application.getApplicationContext();
        String packageName = context.getPackageName();
        // getProcessName returns null when /proc cannot be read, and the upload check below treats
        // null as the main process.
        String processName = getProcessName(android.os.Process.myPid());
        CrashReport.UserStrategy strategy = new CrashReport.UserStrategy(context);
        // 仅在主进程（或无法读取进程名时）上报
        strategy.setUploadProcess(processName == null || processName.equals(packageName));
        // 设置渠道
        strategy.setAppChannel(ChannelUtil.getChannel(application));

        // 初始化数据上传
        CrashReport.putUserData(application, "installprovince", ProvinceInstallUtil
                .getChannel(application).toString());
        CrashReport.putUserData(application, "loginprovince", ProvinceLoginUtil
                .getChannel(application).toString());
        CrashReport.putUserData(application, "mac",
                Utilities.getLocalMacAddress(application.getApplicationContext()));
        CrashReport.putUserData(application, "brand", Build.BRAND);
        CrashReport.putUserData(application, "model", Build.MODEL);
        try {
            DisplayMetrics dm = application.getResources().getDisplayMetrics();
            if (dm != null) {
                // For example, a densityDpi of 320 is stored as "320Dpi".
                CrashReport.putUserData(application, "dpi", dm.densityDpi + "Dpi");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The strategy built above (upload process and channel) takes effect through this call.
        CrashReport.initCrashReport(context, "YOUR_BUGLY_APP_ID", false, strategy);

        Province loginProvince = ProvinceLoginUtil.getChannel(MyApplication.getInstance());
        Province installProvince = ProvinceInstallUtil.getChannel(MyApplication.getInstance());
        // One match among the four comparisons is enough, so a box install with a different login
        // province still binds the service.
        if (loginProvince == Province.MIGU_BOX
                || loginProvince == Province.MIGU_BOX_LAUNCHER
                || installProvince == Province.MIGU_BOX
                || installProvince == Province.MIGU_BOX_LAUNCHER) {
            AidlUtil.bindService(context);
        }
    }

    /**
     * Reads /proc/<pid>/cmdline and keeps its first line; trim also strips the trailing NUL
     * padding, since NUL is below U+0020. For example, "com.a.b\0" becomes "com.a.b". Any
     * Throwable yields null.
     */
    private static String getProcessName(int pid) {
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new FileReader("/proc/" + pid + "/cmdline"));
            String processName = reader.readLine();
            if (!TextUtils.isEmpty(processName)) {
                processName = processName.trim();
            }
            return processName;
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        } finally {
            // The reader is closed on both the success and the failure path, and a failed close is
            // only logged.
            try {
                if (reader != null) {
                    reader.close();
                }
            } catch (IOException exception) {
                exception.printStackTrace();
            }
        }
        return null;
    }

    public static void handleBack2App() {
        // Setting the flag arms the exit that handleLeaveApp performs on the Fujian channel.
        MyApplication.canKillSelf = true;
        GamePadHelper.getInstance().wsServerStart();
    }

    public static void handleLeaveApp() {
        GamePadHelper.getInstance().wsServerDestroy();

        // The websocket server is stopped first, even when the app then exits.
        if (MyApplication.canKillSelf && JumpOrderUtil.isFujianChannel()) {
            Utilities.exitApp(null, true, false);
        }
    }
}
