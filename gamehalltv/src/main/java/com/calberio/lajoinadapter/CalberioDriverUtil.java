package com.calberio.lajoinadapter;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.LineNumberReader;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;

import com.renmevex.sdk.installer.pm.ShellUtils;

import org.json.JSONObject;

public class CalberioDriverUtil {
    public final static String TAG = "Calberio";
    public final static int MSG_CALBERIO_INSTALLED = 0x200;
    public static final int MSG_GET_URL_SUCCESS = 0x300;
    public static final int MSG_GET_URL_FAILED = 0x400;
    public static final String URL_POST = "http://203.0.113.20:8081/CalberioDownload.ashx";
    public static final String PKG_SPIDER = "com.gameloft.android.GAND.GloftSMIF";
    public static final String PKG_CALBERIO = "com.renmevex.tv";
    public static final String PKG_CALBERIO_KONKA = "com.renmevex.green";
    public static final String PKG_CALBERIO_HAIER2995 = "com.renmevex.tv.Haier2995";
    public static final String PKG_SMALL_CALBERIO = "com.renmevex.tv.small";
    public final static String ACTION_CALBERIO_SERVICE = "com.renmevex.tv.aidl";
    private Context mContext;
    private boolean isThreadRunning = false;
    boolean isRoot = false;
    boolean isSmallCalberioExist = false;
    boolean isGreenCalberioExist = false;
    //参数
    String manufacterur = null, model = null, device_num = null;
    String sensorUrl, renmevexUrl;
    int root = 0;
    private String copy = "busybox cp ";
    //装备
    String FINGERPRINT, hard, brand, device;
    int version;
    int specialType = 0;
    String result = null;
    String pkg_name = null;
    String sessionId = null, APKUrl, APKPath;
    String channel = "calberio";
    String renmevexPath;
    String sensorPath;
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_CALBERIO_INSTALLED:
                    startCalberioService();
                    break;
                case MSG_GET_URL_SUCCESS:
                    if (mListener != null) {
                        mListener.getDriverUrlSuccess(APKUrl);
                    }
                    break;
                case MSG_GET_URL_FAILED:
                    if (mListener != null) {
                        mListener.getDriverUrlFailed();
                    }
                    break;
            }
        }
    };

    private CalberioDriverListener mListener;

    public CalberioDriverUtil(Context context) {
        mContext = context;
    }

    public void getCalberioVersion(CalberioDriverListener listener) {
        mListener = listener;
        if (!isThreadRunning) {
            isThreadRunning = true;
            isRoot = ShellUtils.checkRootPermission();

            boolean isCalberioExist = isPackageExist(PKG_CALBERIO) || isPackageExist(PKG_CALBERIO_KONKA) || isPackageExist(PKG_CALBERIO_HAIER2995);
            isSmallCalberioExist = isPackageExist(PKG_SMALL_CALBERIO);
            isGreenCalberioExist = isCalberioExist;
            Log.d(TAG, "isRoot = " + isRoot + "是否存在： 青 " + isGreenCalberioExist + "， 小 " + isSmallCalberioExist);
            try {
                pkg_name = mContext.getPackageName();
                final String tmp = getProperties(mContext, "channel_key");
                if (!TextUtils.isEmpty(tmp)) {
                    channel = tmp;
                }
                version = android.os.Build.VERSION.class.getField("SDK_INT").getInt(new android.os.Build.VERSION());
                manufacterur = (String) android.os.Build.class.getField("MANUFACTURER").get(new android.os.Build());
                model = (String) android.os.Build.class.getField("MODEL").get(new android.os.Build());
                device = (String) android.os.Build.class.getField("DEVICE").get(new android.os.Build());
                FINGERPRINT = (String) android.os.Build.class.getField("FINGERPRINT").get(new android.os.Build());
                hard = readCpuHardware().replaceAll("\t", "");
                brand = Build.BRAND;
                specialType = (isAliSystem() ? 1 : 0);
                if (ShellUtils.checkRootPermission()) {
                    root = 1;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (isGreenCalberioExist) {
                mHandler.sendEmptyMessageDelayed(MSG_CALBERIO_INSTALLED, 5000);
            }

            if (!isGreenCalberioExist) {
                new Thread() {
                    @Override
                    public void run() {
                        final int response_type = 1;
                        String dataList = String
                                .format(Locale.CHINA,
                                        "{\"response_type\":\"%s\",\"PKG_Name\":\"%s\",\"CHANNEL_Name\":\"%s\",\"SDK_Version\":\"%s\",\"CPU_Info\":\"%s\",\"TV_Manufacturer\":\"%s\",\"TV_Brand\":\"%s\",\"TV_Model\":\"%s\",\"TV_Finger\":\"%s\",\"TV_Device\":\"%s\",\"TV_SpecialType\":\"%s\",\"IsROOT\":\"%s\"}",
                                        response_type, pkg_name, channel, version, hard, manufacterur, brand, model, FINGERPRINT, device, specialType, root);
                        Log.d(TAG, "--dataList--" + dataList);
                        Date date = new Date();
                        String encryptKey = Secret.createKey(date);
                        Map<String, String> params = buildParams(response_type, dataList, encryptKey, date);
                        try {
                            result = HttpHelper.requestByHttpPost(URL_POST, params);
                            result = Secret.DESDecrypt(result, encryptKey);
                        } catch (Exception e) {
                            e.printStackTrace();
                            mHandler.sendEmptyMessage(MSG_GET_URL_FAILED);
                            isThreadRunning = false;
                            return;
                        }
                        if (null != result) {
                            try {
                                JSONObject json = new JSONObject(result);
                                APKUrl = json.optString("APKUrl");
                                sessionId = json.optString("SessionID");
                                Object obj = json.get("APKPackage");
                                String apk_ext = obj.toString();
                                sensorUrl = json.optString("SensorsLibURL");
                                renmevexUrl = json.optString("RenmeVexLibURL");
                                Log.d(TAG, sessionId + " / " + APKUrl + "  /  " + apk_ext);
                                Log.d(TAG, "sensorUrl :   " + sensorUrl + " /  renmevexUrl :  " + renmevexUrl);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        if (!TextUtils.isEmpty(APKUrl)) {
                            mHandler.sendEmptyMessage(MSG_GET_URL_SUCCESS);
                        } else {
                            mHandler.sendEmptyMessage(MSG_GET_URL_FAILED);
                            isThreadRunning = false;
                        }
                    }
                }.start();
            } else {
                isThreadRunning = false;
            }
        }
    }

    private Map<String, String> buildParams(int type, String data, String encryptKey, Date currentTime) {
        if (currentTime == null) {
            currentTime = new Date();
        }
        Map<String, String> map = new HashMap<>(3);
        data = Secret.DESEncrypt(data, encryptKey);
        map.put("response_type", String.valueOf(type));
        map.put("data", data);
        map.put("time", String.valueOf(currentTime.getTime()));
        return map;
    }

    public boolean isPackageExist(String pkg) {
        boolean flag = false;
        if (pkg != null && !"".equals(pkg)) {
            try {
                PackageManager manager = mContext.getPackageManager();
                ApplicationInfo info = manager.getApplicationInfo(pkg, 8192);
                if (info == null) {
                    flag = false;
                } else {
                    flag = true;
                }
            } catch (PackageManager.NameNotFoundException e) {
                flag = false;
            }
        }
        return flag;
    }

    /**
     * 启动游戏云
     */
    private void startCalberioService() {
        try {
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    Intent service = new Intent(ACTION_CALBERIO_SERVICE);
                    service.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    mContext.startService(service);
                }
            }, 5000);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public static String readCpuHardware() throws IOException {
        // 读取 cpu信息
        String line = "";
        File fi = new File("proc/cpuinfo");
        FileReader fir = new FileReader(fi);
        LineNumberReader lit = new LineNumberReader(fir);
        line = lit.readLine();
        while (line != null) {
            if (line.contains("Hardware")) {
                line = line.replaceAll("Hardware", "");
                lit.close();
                fir.close();
                return line = line.replaceAll(":", "");
            }
            line = lit.readLine();
        }
        lit.close();
        fir.close();
        return line = "";
    }

    // 获得 config.properties 属性
    public String getProperties(Context context, String name) {
        String result = null;
        Properties properties = new Properties();
        try {
            properties.load(context.getAssets().open("config.properties"));
            result = properties.getProperty(name);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * @return true，如果当前运行的是阿里系统
     */
    private boolean isAliSystem() {
        return isPackageExist("com.yunos.osupdate")
                || isPackageExist("com.yunos.outputsettings");
    }

    public interface CalberioDriverListener {
        /**
         * 获取driver的下载地址成功
         *
         * @param url
         */
        void getDriverUrlSuccess(String url);


        /**
         * 获取driver的下载地址失败
         */
        void getDriverUrlFailed();
    }
}
