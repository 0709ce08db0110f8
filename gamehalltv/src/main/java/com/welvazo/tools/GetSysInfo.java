/*
 * Reads set-top box and EPG values, mostly Android system properties, through one process-wide
 * instance. getInstance must be called first: it checks an auth string and a non-null Context, and
 * on the first successful call it creates the instance, loads android.os.SystemProperties by
 * reflection and fills the static key fields. Later calls only replace the stored Context. Most
 * getters pass one of those keys to getSystemProperty, which calls SystemProperties.get
 * reflectively and returns null on any failure. A few getters instead read Settings.Secure, look
 * up installed package versions, or ask a player service over Binder.
 */
package com.welvazo.tools;

import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.IBinder;
import android.os.RemoteException;
import android.os.ServiceManager;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;

import com.chinamobile.aidl.ICMCCPlayerService;

import java.lang.reflect.Method;

/**
 * All state is static, so every holder of the instance shares the same keys, Context and reflected
 * class.
 */
public class GetSysInfo {
    /**
     * Each key field is assigned inside getInstance before the instance is first returned, so any
     * getter reached through that instance has its key set.
     */
    private static String serialNumber;// 序列号
    private static String buildFingerprint;// 当前版本
    private static String terminalModel;// 终端类型
    private static String buildVersion;// 硬件版本
    private static String epgUserId;// EPG用户名
    private static String epgProvince;// EPG获取省份编码
    private static String epgLogin;// EPG获取登录状态
    private static String epgToken;// EPG获取token
    private static String epgMobileUserId;// 移动EPG用户名获取
    private static String epgMobileToken;// 移动EPG用户token
    private static String epgMobileDeviceId;// 移动EPG设备ID
    private static String epgIndexUrl; // 主页面地址
    private static String epgIndexWsUrl; // 主页面地址
    private static String epgCmccHomeUrl;// 获取ProvinceHomeCmccHome地址
    private static String epgAuthCode;// 机顶盒TVID
    private static String epgEccode;// 获取ECCODE
    private static String epgCopyrightId;// copyright ID
    private static String epgEccoporationCode;
    private static String epgCpCode;// CPCode
    private static String epgCityCode;// 获取地市编码
    private static String epgUserGroup;// EPG 用户分组
    private static String epgAccountIdentity;// 获取accountIdentity
    private static String epgBusinessParam;// 运营参数

    /**
     * The two package names getFrameworkVersion tries: swSettingsPackageName first, then this one.
     */
    private static String settingsPackageName;// 设置包名
    private static String swSettingsPackageName;// SWSettings设置包名
    private static String deviceIdProperty; // 设备ID


    private static String epgDisasterRecovery;
    private static String upgradeModeKey;

    /**
     * Set once in getInstance and used by getSystemProperty for every property read.
     */
    private static Class<?> mSystemPropertiesClass = null;
    private static GetSysInfo instance = null;
    /**
     * Replaced on every successful getInstance call, so getEpgBusinessParam, getFrameworkVersion
     * and getUpgradeMode always use the Context from the latest caller.
     */
    private static Context context = null;
    public String getFirmwareVersion(){
        return getSystemProperty(buildFingerprint);// 获取当前版本
    }

    /**
     * 获取机顶盒SN
     *
     * @return 机顶盒SN
     */
    public String getSnNum() {
        return getSystemProperty(serialNumber);// 根据键获取当前值

    }

    /**
     * 获取机顶盒终端类型
     *
     * @return 机顶盒终端类型
     */
    public String getTerminalType() {
        return getSystemProperty(terminalModel);
    }

    /**
     * 获取机顶盒硬件版本
     *
     * @return 机顶盒硬件版本
     */
    public String getHardwareVersion() {
        return getSystemProperty(buildVersion);
    }

    /**
     * 获取登录用户的epg用户id
     *
     * @return 用户ID
     */
    public String getEpgUserId() {
        return getSystemProperty(epgUserId);// 获取epg用户名
    }

    /**
     * 获取EPG登录状态
     *
     * @return epg的登录状态  true登录成功   false登录失败
     */
    public boolean isEpgLogined() {
        // 获取epg的登录状态
        String epgLoginStatus = getSystemProperty(epgLogin);

        // Only the exact text "1" counts as logged in; "0", an empty string, "true" or a null from
        // a failed read all give false.
        if ("1".equals(epgLoginStatus)) {
            return true;
        } else {
            return false;
        }

    }

    public String getTVID() {
        return getSystemProperty(epgAuthCode);
    }

    /**
     * 获取epg Token
     *
     * @return epg Token
     */
    public String getEpgToken() {
        return getSystemProperty(epgToken);// epg token的获取
    }

    /**
     * 获取移动 epg 用户id
     *
     * @return 用户ID
     */
    public String getEpgMobileUserId() {
        return getSystemProperty(epgMobileUserId);
    }

    /**
     * 获取移动 epg 用户Token
     *
     * @return 获取 token
     */
    public String getEpgMobileToken() {
        return getSystemProperty(epgMobileToken);
    }

    /**
     * 获取EPG 移动用户唯一设备ID
     *
     * @return 移动EPG 设备ID
     */
    public String getEpgMobileDeviceId() {
        return getSystemProperty(epgMobileDeviceId);
    }

    /**
     * 获取省份信息
     *
     * @return 省份信息
     */
    public String getEpgProvince() {
        return getSystemProperty(epgProvince);
    }

    /**
     * 获取 CpCode获取
     *
     * @return CP Code信息
     */
    public String getEpgCpCode() {
        return getSystemProperty(epgCpCode);// CPCode
    }

    /**
     * 获取地市编码
     *
     * @return 地市信息
     */
    public String getEpgCityCode() {
        return getSystemProperty(epgCityCode);
    }

    /**
     * 获取主页面的url
     *
     * @return 主页面的url
     */
    public String getEpgIndexUrl() {
        String epgIndexUrlStr = getSystemProperty(epgIndexUrl);
        // The ws URL is read when the first lookup yields null or an empty string.
        if (TextUtils.isEmpty(epgIndexUrlStr)) {
            epgIndexUrlStr = getSystemProperty(epgIndexWsUrl);
        }

        // If both properties are empty, the second lookup's value is returned as it is, either an
        // empty string or null.
        return epgIndexUrlStr;
    }

    /**
     * 获取ProvinceHomeCmccHome地址
     *
     * @return ProvinceHomeCmccHome地址
     */
    public String getEpgCmccHomeUrl() {
        return getSystemProperty(epgCmccHomeUrl);
    }

    public String getEpgEccode() {
        return getSystemProperty(epgEccode);
    }

    /**
     * 获取CopyRightID
     *
     * @return CopyRightID
     */
    public String getEpgCopyrightId() {
        return getSystemProperty(epgCopyrightId);
    }

    /**
     * 获取EccoporationCode
     *
     * @return EccoporationCode
     */
    public String getEpgEccoporationCode() {
        return getSystemProperty(epgEccoporationCode);
    }

    public String getEpgUserGroup() {
        return getSystemProperty(epgUserGroup);
    }

    public String getEpgAccountIdentity() {
        return getSystemProperty(epgAccountIdentity);
    }

    public String getEpgBusinessParam() {
        // This value comes from Settings.Secure, not from a system property, so it needs the
        // stored Context; the result is null when the setting is absent.
        ContentResolver cr = context.getContentResolver();
        return Settings.Secure.getString(cr, epgBusinessParam);
    }

    /**
     * 获取框架版本号. 获取失败会返回unknown
     *
     * @return String
     */
    public String getFrameworkVersion() {
        // 尝试获取框架的版本号
        String version;
        // The second package is tried only when the first is not installed, so a device with both
        // installed reports the first one's versionName.
        try {
            PackageInfo packageinfo = context.getPackageManager().getPackageInfo(swSettingsPackageName, 1);
            version = packageinfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            try {
                PackageInfo packageinfo = context.getPackageManager().getPackageInfo(settingsPackageName, 1);
                version = packageinfo.versionName;
            } catch (PackageManager.NameNotFoundException e1) {
                // This marker text is returned when neither package is installed, so callers can
                // tell that case apart from a real version string.
                version = "unknown,not found SWSettings.";
            }
        }
        return version;
    }

    public String getDeviceId() {
        return getSystemProperty(deviceIdProperty);// 获取设备ID
    }

    /**
     * 获取是否进行异地灾备
     *
     * @return 0 不灾备    1灾备
     */
    public String getDisasterRecovery() {
        String strValue = getSystemProperty(epgDisasterRecovery);
        // Any value other than exactly "1", including null or an empty string, is reported as "0".
        if ("1".equals(strValue)) {
            return "1";
        }
        return "0";
    }

    public String getUpgradeMode() {
        ContentResolver cr = context.getContentResolver();
        String upgradeMode = Settings.Secure.getString(cr, upgradeModeKey);
        // An absent or empty setting defaults to "stable", so this method never returns null or an
        // empty string.
        if (TextUtils.isEmpty(upgradeMode)) {
            upgradeMode = "stable";
        }
        return upgradeMode;
    }

    public String getPlayerVersion() {
        // The property is tried first; the Binder service is contacted only when the property
        // reads as null or empty.
        String PlayerVersionName = getSystemProperty("ro.cmccplayer.version");

        if (PlayerVersionName == null || PlayerVersionName.equals("")) {
            // ServiceManager.getService returns null when no service is registered under that
            // name, and then the empty or null property value is returned.
            IBinder binder = ServiceManager.getService("CMCCPlayerService");
            if (binder != null) {
                ICMCCPlayerService srv = ICMCCPlayerService.Stub.asInterface(binder);

                if (srv != null) {
                    try {
                        PlayerVersionName = srv.getVersion();
                    } catch (RemoteException e) {
                        // The failure is printed and swallowed, so PlayerVersionName keeps the
                        // earlier null or empty value from the property read.
                        e.printStackTrace();
                    }
                }
            }

        }
        return PlayerVersionName;
    }

    // 通过反射调用 SystemProperties.get(key)
    private String getSystemProperty(String key) {
        // SystemProperties.get returns an empty string for an unset key. A null result here
        // therefore means the reflective lookup or call itself failed, not that the property is
        // missing.
        String value = null;
        try {
            // The Method is looked up again on each call rather than cached.
            Method get = mSystemPropertiesClass.getMethod("get", String.class);
            // get is a static method, so the receiver argument is ignored; passing the class
            // object has the same effect as passing null.
            value = (String) get.invoke(mSystemPropertiesClass, key);
        } catch (Exception e) {
            // String.valueOf turns a null exception message into the text "null", since Log.e
            // rejects a null message.
            Log.e("GetSysInfo", String.valueOf(e.getMessage()));
        }

        return value;
    }

    /**
     * 获取GetSysInfo的实例。strAuth负责鉴权，需要传入规定的key。
     *
     * @param strAuth 鉴权key
     * @param strKey  key
     * @param context 上下文
     * @return 返回GetSysInfo实例
     */
    public static GetSysInfo getInstance(String strAuth, String strKey, Context context) {
        // Every failure, whether a bad key, a null context or an error loading the class, is
        // caught below, logged, and turned into a null return, so callers must check for null.
        try {
            // Any other strAuth, including null, fails here before the context or instance is
            // touched.
            if (!"10086".equals(strAuth)) {
                throw new Exception("invalid key!");
            }

            if (context == null) {
                throw new Exception("invalid context,context cannot be null!");
            }

            // The first successful call fills the instance and all static keys; after that, only
            // the else branch runs.
            if (instance == null) {
                instance = new GetSysInfo();
                mSystemPropertiesClass = Class.forName("android.os.SystemProperties");

                GetSysInfo.context = context;

                serialNumber = "ro.serialno";
                buildFingerprint = "ro.build.fingerprint";
                terminalModel = "ro.product.model";
                buildVersion = "ro.build.version.incremental";
                epgUserId = "epg.userid";
                epgProvince = "epg.province";// 获取省份编码的
                epgLogin = "epg.login";// 登录状态
                epgToken = "epg.token";// Token
                epgMobileUserId = "epg.mobile.userid";// 移动EPG 用户ID
                epgMobileToken = "epg.mobile.token";// 移动EPG 用户token
                epgMobileDeviceId = "epg.mobile.deviceid";// 移动EPG用户设备唯一ID
                epgIndexUrl = "epg.indexurl"; // 主页面的URL地址
                epgIndexWsUrl = "epg.indexwsurl"; // 主页面的URL地址
                epgCmccHomeUrl = "epg.cmcchomeurl";// provinceHomeCmccHomeUrl
                // epg的CmccHome地址
                epgAuthCode = "epg.authcode";// authCode，机顶盒TVID
                epgEccode = "epg.eccode";// 获取ECC
                epgCopyrightId = "epg.copyrightid";// 获取copyrightID
                epgEccoporationCode = "epg.eccoporationcode";
                // CP Code
                epgCpCode = "epg.cpcode";
                // 获取地市编码
                epgCityCode = "epg.citycode";
                // epg 用户分组UserGroup
                epgUserGroup = "epg.usergroup";
                // epg accountIdentity获取
                epgAccountIdentity = "epg.accountidentity";// 获取accountIdentity
                // 运营参数
                epgBusinessParam = "epg.businessparam";
                // 设置包名
                settingsPackageName = "com.welvazo.setting";
                // SWSettings设置包名
                swSettingsPackageName = "net.sunniwell.app.swsettings.chinamobile";
                // 设备ID key
                deviceIdProperty = "ro.deviceid";
                // 是否进行异地灾备
                epgDisasterRecovery = "epg.disasterrecovery";
                // Unlike the property keys above, this is a Settings.Secure name, read by
                // getUpgradeMode.
                upgradeModeKey = "upgradeMode";
            } else {
                // Later calls replace only the Context and leave the keys and the reflected class
                // as they were.
                GetSysInfo.context = context;
            }

            // Every successful call returns the same object.
            return instance;
        } catch (Exception ex) {
            Log.e("GetSysInfo", ex.getMessage());
            return null;
        }
    }

    /**
     * The constructor is private, so getInstance, with its key check, is the only way to obtain an
     * instance.
     */
    private GetSysInfo() {

    }

}
