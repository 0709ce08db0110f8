// Stand-in for the Hisense game SDK: its helpers (package checks, store link, pay
// parameters).
package com.zalmevik.hitvgame.sdk.util;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;

import com.zalmevik.hitvgame.sdk.global.Global;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

public class Utils {

    public static boolean checkPkgExist(String packageName) {
        return getPkgVersion(packageName) >= 0;
    }

    /** Version code of an installed package, or -1 when it is not installed. */
    public static int getPkgVersion(String packageName) {
        if (Global.sdkApp == null || packageName == null) {
            return -1;
        }
        try {
            PackageInfo info = Global.sdkApp.getPackageManager().getPackageInfo(packageName, 0);
            return info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return -1;
        }
    }

    /** Opens the app store page of the package. */
    public static void toDownload(String packageName) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            Global.sdkApp.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static String getOperationDetail() {
        return Build.MANUFACTURER + "|" + Build.MODEL + "|" + Build.VERSION.RELEASE;
    }

    /** The order fields of the JSON as a map, with the app key added; null when there are none. */
    public static HashMap<String, String> putCommonParamForH5(JSONObject json) {
        if (json == null || json.length() == 0) {
            return null;
        }
        HashMap<String, String> params = new HashMap<String, String>();
        Iterator<String> keys = json.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            params.put(key, json.optString(key));
        }
        params.put("appKey", Global.appKey);
        return params;
    }

    /** The parameters sorted by key, with the JSON of them under "Json". */
    public static Map<String, String> getSignParameters(HashMap<String, String> params) {
        TreeMap<String, String> sorted = new TreeMap<String, String>(params);
        Map<String, String> result = new HashMap<String, String>(sorted);
        result.put("Json", new JSONObject(sorted).toString());
        return result;
    }
}
