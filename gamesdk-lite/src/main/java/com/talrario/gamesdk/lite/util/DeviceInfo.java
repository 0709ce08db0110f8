/*
 * Static helpers that read device, network and app identifiers from Android system services and
 * build a parameter string for billing requests. Identifier methods pad or cut values to exactly
 * 15 characters. getImei falls back from the telephony device ID to the Wi-Fi MAC address and then
 * to a UUID from LocalStorage or CommonUtil. Network and operator helpers return short numeric
 * codes as strings.
 */
package com.talrario.gamesdk.lite.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.talrario.billingsdk.util.CommonUtil;
import com.talrario.gamesdk.lite.log.LogUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DeviceInfo {

    /**
     * The result has exactly 15 characters. The device ID is tried first, then the MAC address
     * with its colons removed, then the stored or generated UUID. Whichever value wins is padded
     * with '0' or cut to length.
     */
    public static String getImei(Context context) {
        TelephonyManager tm = (TelephonyManager) context
                .getSystemService(Context.TELEPHONY_SERVICE);
        String imei = tm.getDeviceId();
        if (TextUtils.isEmpty(imei)) {
            String mac = getMacAddress(context);
            if (!TextUtils.isEmpty(mac)) {
                // Stripping colons turns "aa:bb:cc:dd:ee:ff" into "aabbccddeeff" (12 characters).
                // The step below then pads it to "aabbccddeeff000".
                imei = mac.replaceAll(":", "");
            } else {
                imei = getDeviceUuid(context);
            }
        }
        // Appending fifteen zeros and keeping the first 15 characters pads any shorter value. For
        // example, "abc123" becomes "abc123000000000".
        if (imei.length() < 15) {
            imei = (imei + "000000000000000").substring(0, 15);
        } else if (imei.length() > 15) {
            imei = imei.substring(0, 15);
        }

        return imei;
    }

    /**
     * 获取国际移动用户识别码
     */
    public static String getImsi(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String imsi = tm.getSubscriberId();
        String result = null;
        // Each branch assigns a non-null string, so callers never get null. A missing subscriber
        // ID becomes fifteen zeros.
        if (imsi == null)
            result = "000000000000000";
        else if (imsi.length() < 15) {
            result = (imsi + "000000000000000").substring(0, 15);
        } else if (imsi.length() > 15) {
            result = imsi.substring(0, 15);
        } else {
            result = imsi;
        }
        return result;

    }

    public static String getMacAddress(Context context) {
        WifiManager wifiMan = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        WifiInfo wifiInfo = wifiMan.getConnectionInfo();

        // getImei checks this value for emptiness before using it as a fallback ID.
        return wifiInfo.getMacAddress();

    }

    public static String getBrand() {
        // Lowercasing uses the device's default locale, so the result for the same brand can
        // differ between locales, for example under Turkish casing rules for 'I'.
        return Build.BRAND.toLowerCase(Locale.getDefault());
    }

    public static String getModel() {
        return Build.MODEL.toLowerCase(Locale.getDefault());
    }

    public static String getScreenSize(Context context) {
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(dm);

        // Width comes first, then height, in pixels of the default display, for example
        // "1080*1920".
        return dm.widthPixels + "*" + dm.heightPixels;
    }

    /**
     * 获取UA
     */
    public static String getUserAgent(Context context) {
        // A throwaway WebView exists only to read the default user agent string. It is destroyed
        // right away. Android requires a WebView to be created on the UI thread, so this method
        // must be called there.
        WebView webView = new WebView(context);
        webView.layout(0, 0, 0, 0);
        WebSettings settings = webView.getSettings();
        String userAgent = settings.getUserAgentString();
        webView.destroy();
        return userAgent;
    }

    /**
     * 获取运营商 需要 android.permission.READ_PHONE_STATE 权限
     */
    public static String getOperatorType(Context context) {
        // "4" is kept when no prefix matches. getImsi returns fifteen zeros instead of null when
        // there is no subscriber ID, and that value matches none of the prefixes, so it also ends
        // at "4".
        String operatorType = "4";
        String imsi = getImsi(context);
        if (imsi != null) {
            // Two different prefixes map to the same code "1". Order matters only for readability,
            // because the prefixes cannot overlap.
            if (imsi.startsWith("46000")) {
                operatorType = "1";
            } else if (imsi.startsWith("46002")) {
                operatorType = "1";
            } else if (imsi.startsWith("46001")) {
                operatorType = "2";
            } else if (imsi.startsWith("46003")) {
                operatorType = "3";
            }
        }
        return operatorType;
    }

    /**
     * 获取网络类型
     */
    public static String getNetworkType(Context context) {
        ConnectivityManager connMgr = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = connMgr.getActiveNetworkInfo();
        // Only an active Wi-Fi network gives "0". A mobile network, any other type, and no
        // connection at all all give "7".
        if (network != null && network.getType() == ConnectivityManager.TYPE_WIFI) {
            return "0";
        } else {
            return "7";
        }
    }

    /**
     * 获取移动网络类型
     */
    public static String getMobileNetworkType(Context context) {
        ConnectivityManager connMgr = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = connMgr.getActiveNetworkInfo();
        // "0" is returned when there is no active network, when the active network is not mobile,
        // and for any subtype not listed below.
        String result = "0";
        if (info != null && info.getType() == ConnectivityManager.TYPE_MOBILE) {
            // For example, an HSPA connection gives "2", LTE gives "3", and EDGE gives "1".
            switch (info.getSubtype()) {
                case TelephonyManager.NETWORK_TYPE_HSPAP:
                case TelephonyManager.NETWORK_TYPE_EVDO_A:
                case TelephonyManager.NETWORK_TYPE_EVDO_0:
                case TelephonyManager.NETWORK_TYPE_HSDPA:
                case TelephonyManager.NETWORK_TYPE_HSPA:
                case TelephonyManager.NETWORK_TYPE_HSUPA:
                case TelephonyManager.NETWORK_TYPE_UMTS:
                case TelephonyManager.NETWORK_TYPE_EVDO_B:
                    result = "2";
                    break;
                case TelephonyManager.NETWORK_TYPE_LTE:
                    result = "3";
                    break;
                case TelephonyManager.NETWORK_TYPE_CDMA:
                case TelephonyManager.NETWORK_TYPE_EDGE:
                case TelephonyManager.NETWORK_TYPE_GPRS:
                    result = "1";
                    break;
                default:
                    break;
            }
        }
        return result;
    }

    /**
     * 获取操作系统版本号.
     */
    public static String getOsVersion() {
        // RELEASE is the user-visible version string, such as "4.4.2", lowercased with the default
        // locale.
        return Build.VERSION.RELEASE.toLowerCase(Locale.getDefault());
    }

    /**
     * 获取应用程序包名
     */
    public static String getPackageName(Context context) {
        return context.getPackageName();
    }

    /**
     * 获取app version name
     */
    public static String getVersionName(Context context) {
        // Returns null when the package lookup throws NameNotFoundException, which is only
        // printed.
        PackageManager manager = context.getPackageManager();
        String versionName = null;
        try {
            PackageInfo packageInfo = manager.getPackageInfo(context.getPackageName(), 0);
            versionName = packageInfo.versionName;

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionName;

    }

    /**
     * 获取app version code
     */
    public static String getVersionCode(Context context) {
        PackageManager manager = context.getPackageManager();
        String versionCode = null;
        try {
            PackageInfo packageInfo = manager.getPackageInfo(context.getPackageName(), 0);
            // The int versionCode is turned into text by string concatenation, for example 12
            // becomes "12". It stays null if the lookup fails.
            versionCode = packageInfo.versionCode + "";

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionCode;

    }


    public static String getAppName(Context context) {
        String appName = null;
        try {
            // Returns null when the package lookup fails. Otherwise it returns the application
            // label resolved through the PackageManager, as a plain String.
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(
                    context.getPackageName(), 0);
            appName = packageInfo.applicationInfo.loadLabel(
                    context.getPackageManager()).toString();

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return appName;
    }


    /**
     * Prefers the UUID stored on external storage. When that is null or empty, a new one comes
     * from CommonUtil.getUUID. This method does not store the new value.
     */
    public static String getDeviceUuid(Context context) {
        String uuid = LocalStorage.readUuid();
        if (TextUtils.isEmpty(uuid)) {
            uuid = CommonUtil.getUUID();
        }
        return uuid;
    }


    /**
     * 手机号码脱敏
     */
    public static String maskPhone(String phone) {
        // Same masking as StringUtil.maskPhone: "13812345678" → "138××××5678".
        if (phone != null && phone.length() >= 11) {
            // Characters after the eleventh are dropped. For example, "138123456789" gives
            // "138××××5678". Null or shorter input is returned unchanged.
            return phone.substring(0, 3) + "××××"
                    + phone.substring(7, 11);
        } else {
            return phone;
        }
    }

    /**
     * 检查字符串是否为移动号码
     */
    public static boolean isMobileNumber(String number) {
        if (TextUtils.isEmpty(number)) {
            return false;
        }
        // The whole string must be one of the listed three-digit prefixes followed by exactly 8
        // digits. For example, "13512345678" matches through 13[4-9], while "13312345678" does
        // not.
        Pattern p = Pattern.compile("^((13[4-9])|147|(15[0-2,7-9])|(18[2-4,7-8]))\\d{8}$");
        Matcher m = p.matcher(number);
        return m.matches();
    }

    /**
     * 检查字符串是否包含移动号码
     */
    public static boolean containsMobileNumber(String fullStr) {
        if (TextUtils.isEmpty(fullStr)) {
            return false;
        }
        Pattern p = Pattern.compile("^((13[4-9])|147|(15[0-2,7-9])|(18[2-4,7-8]))\\d{8}$");
        Matcher m = p.matcher(fullStr);
        return m.find();
    }


    /**
     * Builds "key=value&key=value". Values are URL-encoded as UTF-8 but keys are written as they
     * are, and items with a null or empty value are skipped. For example, (a,"1 2"), (b,""),
     * (c,"x") gives "a=1+2&c=x".
     */
    public static String buildPayParams(List<com.talrario.billingsdk.domain.Item> items) {
        StringBuilder sb = new StringBuilder();
        try {
            for (int i = 0; i < items.size(); i++) {
                com.talrario.billingsdk.domain.Item item = items.get(i);
                String key = item.getKey();
                String value = item.getValue();
                // Logs every item, including those skipped below.
                LogUtil.debug("SDKUtils",
                        "genPayRequestContent", "Item[" + key + "," + value
                                + "]");
                if (TextUtils.isEmpty(value)) {
                    // 过滤空的key-value
                    continue;
                }
                sb.append(item.getKey()).append("=")
                        .append(URLEncoder.encode(item.getValue(), "utf-8"));
                sb.append("&");
            }
            // Removes the trailing '&'. When the list is empty or every value was skipped, the
            // builder is empty and "" is returned.
            if (sb.length() > 0) {
                sb = sb.deleteCharAt(sb.length() - 1);
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return sb.toString();
    }
}
