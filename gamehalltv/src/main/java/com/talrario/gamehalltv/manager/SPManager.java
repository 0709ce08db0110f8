/*
 * Keeps the app's small persistent settings in several SharedPreferences files: a main file for
 * network type, client version, tokens, user values and cloud-game session data, a file for the
 * last successful login and the cached ad and wait content, a file for menu data, one file per
 * module id, and a file holding only the migration flag. Every access goes through
 * getSharedPreferences, which looks up Context.MODE_MULTI_PROCESS by reflection and caches a
 * successful lookup in SP_MODE for later calls. moveSpManager copies known keys from the legacy
 * "SPManager" file into the main file and then sets the flag that isMoved reads. The msisdn, the
 * MIGU user and its identity id are written through AESSecretUtil.encryption, and getMsisdn and
 * getMIGUUser return a stored value as is when NetManager.isMobileNO accepts it and decrypt it
 * otherwise.
 */
package com.talrario.gamehalltv.manager;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import cn.emagsoftware.telephony.TelephonyMgr;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.talrario.gamehalltv.Utilities;
import com.talrario.gamehalltv.util.AESSecretUtil;
import com.talrario.gamehalltv.util.LogPrint;
import com.talrario.gamehalltv.util.StringUtils;

import java.lang.reflect.Field;

/**
 * SharedPreferences缓存管理
 */
public final class SPManager {

    /**
     * Mode passed to every getSharedPreferences call; 0 is Context.MODE_PRIVATE until the
     * reflected MODE_MULTI_PROCESS value replaces it. That value is nonzero, so once the lookup
     * succeeds it never runs again.
     */
    private static int SP_MODE = 0;

    private static SharedPreferences getSharedPreferences(Context context, String spName) {
        // Context.MODE_MULTI_PROCESS获取
        if (SP_MODE == 0 && TelephonyMgr.getSDKVersion() >= 11) {
            // The reflection is skipped when SP_MODE is already set or when TelephonyMgr reports
            // an SDK version below 11.
            try {
                Field field = Context.class.getDeclaredField("MODE_MULTI_PROCESS");
                field.setAccessible(true);
                // getInt(null) works because MODE_MULTI_PROCESS is a static field, so no Context
                // instance is needed.
                SP_MODE = field.getInt(null);
            } catch (NoSuchFieldException e) {
                // On either failure SP_MODE stays 0, so the file opens in private mode and the
                // next call tries the lookup again.
                LogPrint.e(SPManager.class, "reflect MODE_MULTI_PROCESS failed.", e);
            } catch (IllegalAccessException e) {
                LogPrint.e(SPManager.class, "reflect MODE_MULTI_PROCESS failed.", e);
            }
        }

        // The same spName always opens the same file, so methods that pass the same name read and
        // write the same keys.
        return context.getSharedPreferences(spName, SP_MODE);
    }
 
    private SPManager() {}
    
    /**
     * Main file; moveSpManager also opens it by the literal name "SPManager_New", which is this
     * same file.
     */
    private static final String SP_NAME = "SPManager_New";
    private static final String SP_NAME_MOVE = "SPManager_MOVE_STATUS";
    /**
     * Shared by the login data and by the ad and wait content, so clearForeLogin wipes all of them
     * together.
     */
    private static final String SP_NAME_FORELOGINLASTSUCCESSINFO = "SPManager_FORELOGINLASTSUCCESSINFO";

    /**
     * 判断是否老版本
     * @param context
     * @return
     */
    public static boolean isMoved(final Context context) {
        SharedPreferences sp = SPManager.getSharedPreferences(context,SP_NAME_MOVE);
        // Returns false until moveSpManager has written true; removeOldSpManager never sets this
        // flag.
        return sp.getBoolean("MOVE_STATUS", false);
    }

    /**
     * 老版本cache
     * @param context
     */
    public static void moveSpManager(final Context context) {

        // The legacy file is opened by its literal name; the new file name matches SP_NAME, so
        // copied keys become visible to every getter that reads SP_NAME.
        SharedPreferences sp = SPManager.getSharedPreferences(context,"SPManager");
        SharedPreferences spNew = SPManager.getSharedPreferences(context,"SPManager_New");
        SharedPreferences.Editor editorNew = spNew.edit();

        // Every key found is copied. Each value is read with getString.
        if (sp.contains("SP_KEY_GAME_USER_MIGU")) {
            editorNew.putString("SP_KEY_GAME_USER_MIGU", sp.getString("SP_KEY_GAME_USER_MIGU", ""));
        }
        if (sp.contains("SP_KEY_GAME_USER_MIGU_IDENTITY_ID")) {
            editorNew.putString("SP_KEY_GAME_USER_MIGU_IDENTITY_ID", sp.getString("SP_KEY_GAME_USER_MIGU_IDENTITY_ID", ""));
        }
        if (sp.contains("SP_KEY_APP_STAY_MSISDN")) {
            editorNew.putString("SP_KEY_APP_STAY_MSISDN", sp.getString("SP_KEY_APP_STAY_MSISDN", ""));
        }
        if (sp.contains("CLIENT_VERSION")) {
            editorNew.putString("CLIENT_VERSION", sp.getString("CLIENT_VERSION", ""));
        }
        if (sp.contains("SP_KEY_APP_STAY_PASSID")) {
            editorNew.putString("SP_KEY_APP_STAY_PASSID", sp.getString("SP_KEY_APP_STAY_PASSID", ""));
        }
        if (sp.contains("SP_KEY_CLIENT_UPDATE")) {
            editorNew.putString("SP_KEY_CLIENT_UPDATE", sp.getString("SP_KEY_CLIENT_UPDATE", ""));
        }
        if (sp.contains("SP_KEY_LOGUP_ADDR")) {
            editorNew.putString("SP_KEY_LOGUP_ADDR", sp.getString("SP_KEY_LOGUP_ADDR", ""));
        }
        if (sp.contains("SP_KEY_LOGIN_TOKEN")) {
            editorNew.putString("SP_KEY_LOGIN_TOKEN", sp.getString("SP_KEY_LOGIN_TOKEN", ""));
        }
        if (sp.contains("LOGINSAVE_TYPE")) {
            editorNew.putString("LOGINSAVE_TYPE", sp.getString("LOGINSAVE_TYPE", ""));
        }
        if (sp.contains("PREV_CLEARCACHE_DATE")) {
            editorNew.putString("PREV_CLEARCACHE_DATE", sp.getString("PREV_CLEARCACHE_DATE", ""));
        }
        // The copies are applied before the legacy file is cleared and the flag is set last, so
        // MOVE_STATUS turns true only after both writes were issued.
        editorNew.apply();
        // After this clear a second run copies nothing, since every contains check fails, and
        // values already in the main file stay.
        SPManager.getSharedPreferences(context,"SPManager").edit().clear().apply();
        SharedPreferences spClear = SPManager.getSharedPreferences(context,SP_NAME_MOVE);
        spClear.edit().putBoolean("MOVE_STATUS", true).apply();
    }

    public static void removeOldSpManager(final Context context){
        // Clears the legacy file without copying anything and without touching MOVE_STATUS, so
        // isMoved keeps its previous answer.
        SPManager.getSharedPreferences(context,"SPManager").edit().clear().apply();
    }

    /**
     * 请求网络类型
     */
    public static String getRequestNetworkType(final Context context) {
        SharedPreferences sp = SPManager.getSharedPreferences(context,SP_NAME);
        // Defaults to null when unset, while getRequestSubNetworkType defaults to an empty string,
        // so callers must handle both.
        return sp.getString("REQUEST_NETWORK_TYPE", null);
    }
    /**
     * 请求子网络类型
     */
    public static String getRequestSubNetworkType(final Context context) {
        SharedPreferences sp = SPManager.getSharedPreferences(context,SP_NAME);
        return sp.getString("REQUEST_SUB_NETWORK_TYPE", "");
    }
    /**
     * 获取菜单数据获取时间
     */
    public static long getMenuDataTime(final Context context) {
        SharedPreferences sp = SPManager.getSharedPreferences(context,SP_NAME);
        // Returns 0 when no time was saved; getMenuData treats 0 as older than one day.
        return sp.getLong("REQUEST_MENU_TIME", 0);
    }

    /**
     * 保存菜单数据获取时间
     */
    public static void setMenuDataTime(final Context context, long startTime) {
    	SharedPreferences sp = SPManager.getSharedPreferences(context,SP_NAME);
        // commit writes to disk synchronously on the calling thread, unlike the apply calls used
        // by most other setters.
        sp.edit().putLong("REQUEST_MENU_TIME", startTime).commit();
    }

    /**
     * 保存appupdate的信息
     */
    public static void setAppUpdateMsg(final Context context,
                                       String update) {
        SharedPreferences sp = SPManager.getSharedPreferences(context,SP_NAME);
        sp.edit().putString("SP_APP_UPDATE_MSG", update).commit();
    }

    /**
     * 获取appupdate的信息
     */
    public static String getAppUpdateMsg(final Context context) {
        SharedPreferences sp = SPManager.getSharedPreferences(context,SP_NAME);
        return sp.getString("SP_APP_UPDATE_MSG", "");
    }
    /**
     * desc:设置密码信息
     */
    public static void setPassword(final Context context, String password) {
        SharedPreferences sp = SPManager.getSharedPreferences(context,SP_NAME);
        // Stored as given; this method applies no encryption.
        sp.edit().putString("SP_KEY_GAME_PASSWORD_INFO", password).commit();
    }

    /**
     * 获取用户登录信息
     */
    public static String getLoginUserInfo(Context context) {
        SharedPreferences sp = SPManager.getSharedPreferences(context,SP_NAME_FORELOGINLASTSUCCESSINFO);
        String loginuserInfo = "";

        // This slot holds either raw JSON, written by setForeLoginLastSuccessData, or AES text,
        // written by setForeLoginLastSuccessInfo. Text that parses as JSON is returned as is.
        // Anything else is decrypted.
        if (isJSONValid(sp.getString("FORELOGIN_LAST_SUCCESS_XML_USER_T", ""))) {
            loginuserInfo = sp.getString("FORELOGIN_LAST_SUCCESS_XML_USER_T", "");
        } else {
            loginuserInfo = AESSecretUtil.decryption(sp.getString("FORELOGIN_LAST_SUCCESS_XML_USER_T", ""));
        }
        return loginuserInfo;
    }

    public static void setForeLoginLastSuccessInfo(Context context, int loginType, String userT,String[] func_opts){
        SharedPreferences sp = SPManager.getSharedPreferences(context,SP_NAME_FORELOGINLASTSUCCESSINFO);
        SharedPreferences.Editor et = sp.edit();
        // The login type is written on every call; userT is encrypted and written only when it is
        // non-empty, so an empty or null userT keeps the previously stored value.
        et.putInt("FORELOGIN_LAST_SUCCESS_TYPE", loginType);
        if (!TextUtils.isEmpty(userT)) {
            String temp = AESSecretUtil.encryption(userT);
            et.putString("FORELOGIN_LAST_SUCCESS_XML_USER_T", temp);
        }
        et.apply();
    }

    /**
     * 设置用户登录XML_USER_T
     */
    public static void setForeLoginLastSuccessData(Context context, String xmlUserT) {
        SharedPreferences sp = SPManager.getSharedPreferences(context,SP_NAME_FORELOGINLASTSUCCESSINFO);
        // Unlike setForeLoginLastSuccessInfo this writes even empty text, and a null xmlUserT
        // removes the key, as SharedPreferences.Editor.putString does for null.
        sp.edit().putString("FORELOGIN_LAST_SUCCESS_XML_USER_T", xmlUserT).apply();
    }

    /**
     * 设置用户登录方式
     */
    public static void setForeLoginType(Context context, int type) {
        SharedPreferences sp = SPManager.getSharedPreferences(context,SP_NAME_FORELOGINLASTSUCCESSINFO);
        // Overwrites only the type and leaves FORELOGIN_LAST_SUCCESS_XML_USER_T as it was.
        sp.edit().putInt("FORELOGIN_LAST_SUCCESS_TYPE", type).apply();
    }

    /**
     * 获取用户登录方式
     */
    public static Integer getForeLoginLastSuccessLoginType(Context context) {
        SharedPreferences sp = SPManager.getSharedPreferences(context,SP_NAME_FORELOGINLASTSUCCESSINFO);
        // Returns -1 when no type was saved; the int is boxed, so the Integer is never null.
        return sp.getInt("FORELOGIN_LAST_SUCCESS_TYPE", -1);
    }


    /**
     * 清除用户登录数据
     */
    public static void clearForeLogin(Context context) {
        SharedPreferences sp = SPManager.getSharedPreferences(context,SP_NAME_FORELOGINLASTSUCCESSINFO);
        // Clears every key in the shared login file, which also drops the content stored by
        // setAdElement and setWaitElement.
        sp.edit().clear().commit();
        LogPrint.printLn("---->清除登录数据");
    }

    /**
     * 设置客户端版本号
     */
    public static void setClientVersion(Context context, String clientVersion) {
        SharedPreferences sp = SPManager.getSharedPreferences(context,SP_NAME);
        sp.edit().putString("CLIENT_VERSION", clientVersion).commit();
    }

    /**
     * 获取客户端版本号
     */
    public static String getClientVersion(Context context, String defValue) {
        SharedPreferences sp = SPManager.getSharedPreferences(context,SP_NAME);
        // defValue comes back when CLIENT_VERSION is absent, for example when moveSpManager found
        // no such key in the legacy file.
        return sp.getString("CLIENT_VERSION", defValue);
    }

    public static void setAdElement(Context context, String content) {
        // Null or empty content is ignored, so the last stored element stays; getAdElement returns
        // "" only if nothing was ever stored or clearForeLogin ran.
        if (!TextUtils.isEmpty(content)) {
            SharedPreferences sp = SPManager.getSharedPreferences(context,SP_NAME_FORELOGINLASTSUCCESSINFO);
            sp.edit().putString("FORELOGIN_LAST_SUCCESS_JSON_AD", content).apply();
        }
    }
    public static String getAdElement(Context context) {
        SharedPreferences sp = SPManager.getSharedPreferences(context,SP_NAME_FORELOGINLASTSUCCESSINFO);
        return sp.getString("FORELOGIN_LAST_SUCCESS_JSON_AD", "");
    }
    public static void setWaitElement(Context context, String content) {
        // Same rule as setAdElement: empty content never overwrites what is stored.
        if (!TextUtils.isEmpty(content)) {
            SharedPreferences sp = SPManager.getSharedPreferences(context,SP_NAME_FORELOGINLASTSUCCESSINFO);
            sp.edit().putString("FORELOGIN_LAST_SUCCESS_JSON_WAIT", content).apply();
        }
    }
    public static String getWaitElement(Context context) {
        SharedPreferences sp = SPManager.getSharedPreferences(context,SP_NAME_FORELOGINLASTSUCCESSINFO);
        return sp.getString("FORELOGIN_LAST_SUCCESS_JSON_WAIT", "");
    }
    /**
     * desc :保存首页菜单数据
     */
    private static final String SP_MENU_DATA = "SPManager_Menu_Data";
    /**
     * Only the content is saved here; the time that getMenuData checks is saved separately by
     * setMenuDataTime, so both must be written for the menu to be returned.
     */
    public static void setMenuData(Context context, String menuData){
        SharedPreferences sp = SPManager.getSharedPreferences(context,SP_MENU_DATA);
        sp.edit().putString("menu_data", menuData).apply();
    }
    public static String getMenuData(Context context){
        // The time comes from the main file through NetManager.getAPP_CONTEXT(), while the menu
        // itself is read with the given context.
        long menuDataTime = getMenuDataTime(NetManager.getAPP_CONTEXT());
        // 1000*3600*24 is 86,400,000 ms, one day, and fits in an int. With a saved time of 1,000,
        // a current time of 86,401,000 gives exactly 86,400,000 and the menu is returned; one
        // millisecond later null is returned. An unset time of 0 gives a difference equal to the
        // current time, so null is returned.
        if((System.currentTimeMillis() - menuDataTime) <= (1000*3600*24)){
        	SharedPreferences sp = SPManager.getSharedPreferences(context,SP_MENU_DATA);
        	return sp.getString("menu_data", "");
        }else{
            return null;
        }
    }
    /**
     * 缓存 模块动态数据
     */
    private static final String SP_MODULE_DATA = "SPManager_Module_Data";
    public static void setMouldCacheDataById(Context context, String moudleId, String moudleContent){
    	// Each module gets its own file named SP_MODULE_DATA plus the id, so id "12" uses file
    	// "SPManager_Module_Data12", and a null id uses "SPManager_Module_Datanull".
    	SharedPreferences sp = SPManager.getSharedPreferences(context,SP_MODULE_DATA+moudleId);
        sp.edit().putString("module_data",moudleContent).apply();
    }
    public static String getMouldCacheDataById(Context context, String moudleId){
    	SharedPreferences sp = SPManager.getSharedPreferences(context,SP_MODULE_DATA+moudleId);
        // Reads the same per-module file as the setter and returns "" when that module has no
        // cached content.
        return sp.getString("module_data","");
    }

    /**
     * 设置令牌校验
     */
    public static void setTokenInfo(Context context, String[] tkInfo) {
        SharedPreferences sp = SPManager.getSharedPreferences(context,SP_NAME);       
        String regularEx = "#";
        StringBuilder str = new StringBuilder();
        // A null or empty array leaves the stored token unchanged.
        if (tkInfo != null && tkInfo.length > 0) {
            for (String s : tkInfo) {
                // Each element is followed by "#", so {"a","b"} is stored as "a#b#" with a
                // trailing separator, and a null element adds the text "null".
                str.append(s).append(regularEx);
            }
            SharedPreferences.Editor et = sp.edit();
            et.putString("SP_KEY_LOGIN_TOKEN", str.toString());
            et.apply();
        }
    }

    public static void setStartTime(Context context, long startTime) {
    	SharedPreferences sp = SPManager.getSharedPreferences(context,SP_NAME);
        sp.edit().putLong("SP_KEY_APP_TIME_START", startTime).apply();
    }

    public static long getStartTime(Context context) {
    	SharedPreferences sp = SPManager.getSharedPreferences(context,SP_NAME);
        return sp.getLong("SP_KEY_APP_TIME_START", 0);
    }
    
    public static void setMsisdn(Context context, String msisdn) {
        SharedPreferences sp = SPManager.getSharedPreferences(context,SP_NAME);
        // Encrypted on write; getMsisdn decrypts it again.
        String temp = AESSecretUtil.encryption(msisdn);
        sp.edit().putString("SP_KEY_APP_STAY_MSISDN", temp).apply();
    }
    
    public static String getMsisdn(Context context) {
        SharedPreferences sp = SPManager.getSharedPreferences(context,SP_NAME);        
        // A non-empty value that NetManager.isMobileNO accepts is taken as plain text, which
        // covers values copied unchanged by moveSpManager; anything else, including an empty
        // value, is passed to AESSecretUtil.decryption.
        if (!TextUtils.isEmpty(sp.getString("SP_KEY_APP_STAY_MSISDN", "")) && NetManager.isMobileNO(sp.getString("SP_KEY_APP_STAY_MSISDN", ""))) {
            return sp.getString("SP_KEY_APP_STAY_MSISDN", "");
        }else{
            return AESSecretUtil.decryption(sp.getString("SP_KEY_APP_STAY_MSISDN", ""));
        }
    }
    public static void setPassid(Context context, String passid) {
        SharedPreferences sp = SPManager.getSharedPreferences(context,SP_NAME);
        // Stored as given, without the encryption applied to the msisdn.
        sp.edit().putString("SP_KEY_APP_STAY_PASSID", passid).apply();
    }

    public static String getPassid(Context context) {
        SharedPreferences sp = SPManager.getSharedPreferences(context,SP_NAME);
        return sp.getString("SP_KEY_APP_STAY_PASSID", "");
    }
    
    public static String getMIGUUser(Context context) {
        SharedPreferences sp = SPManager.getSharedPreferences(context,SP_NAME);
        String tempuser = "";
        // Both branches end with the same test on the main file: a non-empty value that
        // NetManager.isMobileNO accepts is returned as plain text, and anything else is decrypted.
        if (sp.contains("SP_KEY_GAME_USER_MIGU")) {
            if (!TextUtils.isEmpty(sp.getString("SP_KEY_GAME_USER_MIGU", "")) && NetManager.isMobileNO(sp.getString("SP_KEY_GAME_USER_MIGU", ""))) {
                tempuser = sp.getString("SP_KEY_GAME_USER_MIGU", "");
            } else {
                tempuser = AESSecretUtil.decryption(sp.getString("SP_KEY_GAME_USER_MIGU", ""));
            }
        } else {
            SharedPreferences sp2 = SPManager.getSharedPreferences(context,"SPManager");
            if (sp2.contains("SP_KEY_GAME_USER_MIGU")) {
            }
            if (Utilities.isEmpty(sp.getString("SP_KEY_GAME_USER_MIGU", ""))) {
            }
            if (!TextUtils.isEmpty(sp.getString("SP_KEY_GAME_USER_MIGU", "")) && NetManager.isMobileNO(sp.getString("SP_KEY_GAME_USER_MIGU", ""))) {
                tempuser = sp.getString("SP_KEY_GAME_USER_MIGU", "");
            } else {
                tempuser = AESSecretUtil.decryption(sp.getString("SP_KEY_GAME_USER_MIGU", ""));
            }
        }
        return tempuser;
    }
    
    public static void setMIGUUser(Context context, String value) {
        SharedPreferences sp = SPManager.getSharedPreferences(context,SP_NAME);
        String temp = AESSecretUtil.encryption(value);
        // Encrypted on write; getMIGUUser decrypts it on read.
        sp.edit().putString("SP_KEY_GAME_USER_MIGU", temp).apply();
    }
    public static String getMIGUUserIdentityId(Context context) {
        SharedPreferences sp = SPManager.getSharedPreferences(context,SP_NAME);
        if (!TextUtils.isEmpty(sp.getString("SP_KEY_GAME_USER_MIGU_IDENTITY_ID", "")) && StringUtils.isInteger(sp.getString("SP_KEY_GAME_USER_MIGU", ""))) {
            return sp.getString("SP_KEY_GAME_USER_MIGU_IDENTITY_ID", "");
        } else {
            return AESSecretUtil.decryption(sp.getString("SP_KEY_GAME_USER_MIGU_IDENTITY_ID", ""));
        }
    }
    public static void setMIGUUserIdentityId(Context context, String value) {
        SharedPreferences sp = SPManager.getSharedPreferences(context,SP_NAME);
        String temp = AESSecretUtil.encryption(value);
        sp.edit().putString("SP_KEY_GAME_USER_MIGU_IDENTITY_ID", temp).apply();
    }
    //设置日志上传地址
    public static void setLogUploadAddr(Context context,String address){
    	SharedPreferences sp = SPManager.getSharedPreferences(context,SP_NAME);
        // Written with commit, so the address is on disk when this call returns.
        sp.edit().putString("SP_KEY_LOGUP_ADDR", address).commit();
    }

    public static String getLogUploadAddr(Context context) {
        SharedPreferences sp = SPManager.getSharedPreferences(context,SP_NAME);
        return sp.getString("SP_KEY_LOGUP_ADDR", "");
    }

    /**
     * desc:设置用户名信息（登录页加密后保存）
     */
    public static void setUser(Context context, String user) {
        SharedPreferences sp = SPManager.getSharedPreferences(context,SP_NAME);
        sp.edit().putString("SP_KEY_GAME_USER_INFO", user).commit();
    }

    public static String getUser(Context context) {
        SharedPreferences sp = SPManager.getSharedPreferences(context,SP_NAME);
        // Returns "" when no user was saved.
        return sp.getString("SP_KEY_GAME_USER_INFO", "");
    }

    /**
     * The cloud game being played: its app id, start time and zone, for the stay-time report when
     * it ends.
     */
    public static void setCloudAppId(Context context, String appId) {
        SharedPreferences sp = SPManager.getSharedPreferences(context,SP_NAME);
        sp.edit().putString("SP_KEY_CLOUD_APP_ID", appId).apply();
    }

    public static String getCloudAppId(Context context) {
        SharedPreferences sp = SPManager.getSharedPreferences(context,SP_NAME);
        return sp.getString("SP_KEY_CLOUD_APP_ID", "");
    }

    public static void setCloudStartTime(Context context, long startTime) {
        SharedPreferences sp = SPManager.getSharedPreferences(context,SP_NAME);
        sp.edit().putLong("SP_KEY_CLOUD_TIME_START", startTime).apply();
    }

    public static long getCloudStartTime(Context context) {
        SharedPreferences sp = SPManager.getSharedPreferences(context,SP_NAME);
        // Returns 0 when no cloud session start time was saved.
        return sp.getLong("SP_KEY_CLOUD_TIME_START", 0);
    }

    public static void setCloudZoneid(Context context, String zoneId) {
        SharedPreferences sp = SPManager.getSharedPreferences(context,SP_NAME);
        sp.edit().putString("SP_KEY_CLOUD_ZONE_ID", zoneId).apply();
    }

    public static String getCloudZoneid(Context context) {
        SharedPreferences sp = SPManager.getSharedPreferences(context,SP_NAME);
        return sp.getString("SP_KEY_CLOUD_ZONE_ID", "");
    }

    public static boolean getNps(Context context, boolean defValue) {
        SharedPreferences sp = SPManager.getSharedPreferences(context,SP_NAME);
        return sp.getBoolean("SP_KEY_NPS", defValue);
    }

    /** The day (as the sign-in push gives it) on which the sign-in dialog was last shown. */
    public static void setSignInFirstTime(Context context, int date) {
        SharedPreferences sp = SPManager.getSharedPreferences(context,SP_NAME);
        sp.edit().putInt("SP_KEY_SIGN_IN_FIRST_TIME", date).apply();
    }

    /**
     * Tries to parse an object first, then an array, and returns true if either parse completes
     * without JSONException. Only JSONException is caught, so other exceptions from fastjson reach
     * the caller.
     */
    public static final boolean isJSONValid(String test) {
        try {
            JSONObject.parseObject(test);
        } catch (JSONException ex) {
            try {
                JSONObject.parseArray(test);
            } catch (JSONException ex1) {
                return false;
            }
        }
        return true;
    }

}
