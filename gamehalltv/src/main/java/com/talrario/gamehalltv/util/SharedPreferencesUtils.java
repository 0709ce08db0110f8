/*
 * Static helpers that keep app state in several Android SharedPreferences files. These hold login
 * values (token, log text, page entry times, a network setting), cached page, exit, error-code and
 * search data, a third-party account and daily display record, per-user video times, a send time,
 * a model list and a parent password. Many values are turned into JSON with Gson and passed
 * through AESSecretUtil.encryption before storing, and the matching getter decrypts them and
 * parses with fastjson or Gson. Most getters swallow parse failures and fall back to null, "", 0
 * or an empty object. Only the load-page data also has an in-memory cache, shared by its save and
 * get methods.
 */
package com.talrario.gamehalltv.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.talrario.gamehalltv.Utilities;
import com.talrario.gamehalltv.manager.NetManager;
import com.talrario.gamehalltv.manager.SPManager;
import com.talrario.gamehalltv.manager.entity.ErrorCodeResponse;
import com.talrario.gamehalltv.manager.entity.ExitActivityInfo;
import com.talrario.gamehalltv.manager.entity.H5ShowRecording;
import com.talrario.gamehalltv.manager.entity.LoadPageResponse;
import com.talrario.gamehalltv.manager.entity.ModelBean;
import com.talrario.gamehalltv.manager.entity.SearchHistory;
import com.talrario.gamehalltv.manager.entity.SearchHistoryData;
import com.talrario.gamehalltv.manager.entity.UserInfoLoginThird;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SharedPreferencesUtils {
    // 登录信息保存
    public static SharedPreferences getSharedPreferencesLogin(Context context) {
        String PREFS_NAME = "login";
        // The token, log text, page times and network setting all live in this one "login" file,
        // so their keys must not collide.
        SharedPreferences sp = context.getSharedPreferences(PREFS_NAME,
                Context.MODE_PRIVATE);
        return sp;
    }
    
    /**
     * The video head, tail and watermark settings (VideoInfoUtil's keys), in their own file.
     */
    public static void saveSPVideo(Context context, String key, String value) {
        // apply updates memory at once and writes to disk in the background, so a later
        // getPreferencesVideo in the same process already sees the value.
        context.getSharedPreferences("videoInfo", Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }

    /** "" when the key was never saved. */
    public static String getPreferencesVideo(Context context, String key) {
        return context.getSharedPreferences("videoInfo", Context.MODE_PRIVATE).getString(key, "");
    }

    /** The cached video-info JSON that saveSPVideo stored under this key. */
    public static String getgetPreferencesVideoInfo(Context context, String key) {
        return getPreferencesVideo(context, key);
    }

    public static void setPageEnterInTime(Context context,String pageId,long time){
    	SharedPreferences sp = getSharedPreferencesLogin(context);
        SharedPreferences.Editor editor = sp.edit();
        // One long per page, keyed by page id; a later call for the same page overwrites the
        // earlier time.
        editor.putLong("PREFERENCES_PAGE_ID_" + pageId,time);
        editor.apply();
    }
    
    public static long getPageEnterInTime(Context context,String pageId){
    	SharedPreferences sp = getSharedPreferencesLogin(context);
        
        // 0 means no time was recorded for that page.
        return sp.getLong("PREFERENCES_PAGE_ID_" + pageId, 0l);
    }

    /**
     *
     * 保存token
     */
    public static void setToken(Context context, String token) {
        SharedPreferences sp = getSharedPreferencesLogin(context);
        SharedPreferences.Editor editor = sp.edit();
        // 输入的token需要加密
        token = AESSecretUtil.encryption(token);
        editor.putString("PREFERENCES_TOKEN", token);
        // commit writes synchronously on the calling thread, unlike the apply used for page times
        // and the log.
        editor.commit();
    }

    /**
     *
     * 获取存储的token 同时对token进行解密
     */
    public static String getToken(Context context) {
        SharedPreferences sp = getSharedPreferencesLogin(context);
        String token = sp.getString("PREFERENCES_TOKEN", "");

        // token 需要解密才能正确使用
        return AESSecretUtil.decryption(token);
    }
    
    public static void setLogMessage(Context context, String message){
    	SharedPreferences sp = getSharedPreferencesLogin(context);
    	SharedPreferences.Editor editor = sp.edit();
    	message = AESSecretUtil.encryption(message);
		try {
			// The size is checked on the encrypted text in UTF-8 bytes, so a log whose ciphertext
			// exceeds 1,048,576 bytes is stored as an empty string rather than truncated; on an
			// encoding exception the encrypted text is kept.
			if (message.getBytes("UTF-8").length > 1024 * 1024) { // log最大1M
				message = "";
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
    	editor.putString("PREFERENCES_LOG", message);
    	editor.apply();
    }
    public static String getLogMessage(Context context){
    	SharedPreferences sp = getSharedPreferencesLogin(context);
    	String message = sp.getString("PREFERENCES_LOG", "");
		return AESSecretUtil.decryption(message);
    }
    
    
    /**
     * Process-wide cache for getLoadPageDataResult, for the key in loadPageDataKey.
     * saveLoadPageDataResult clears it.
     */
    private static LoadPageResponse.LoadPageDataResult loadPageDataResult;
    /**
     * Key that loadPageDataResult was read for; the cached value is reused only while the
     * requested key equals it.
     */
    private static String loadPageDataKey;
    public static void saveLoadPageDataResult(Context mContext, String key, LoadPageResponse.LoadPageDataResult loadPageDataResult) throws Exception {
    	// A null argument fails this instanceof test, so null is rejected with an exception before
    	// anything is written.
    	if (!(loadPageDataResult instanceof Serializable)) {
            throw new Exception("LoadPageDataResult must implements Serializable");
        }
    	SharedPreferences sharedPreferences = mContext.getSharedPreferences("PREFRENCES_LOADPAGEDATA", Context.MODE_PRIVATE);  
    	SharedPreferences.Editor editor = sharedPreferences.edit();  
        try {
        	String objectVal = GsonUtilities.getGson().toJson(loadPageDataResult);
        	String encryptData = AESSecretUtil.encryption(objectVal);
        	editor.putString(key, encryptData);
        	editor.commit();
        	// The cache is dropped only after a successful commit; if serialization or encryption
        	// throws, the old cached object stays in place.
        	SharedPreferencesUtils.loadPageDataResult = null;
        } catch (Exception e) {
        	e.printStackTrace();
        }  
    }
    
    /**
     * The last parsed result is returned again for the same key until a new save. Exceptions are
     * swallowed and return null.
     */
    public static LoadPageResponse.LoadPageDataResult getLoadPageDataResult(Context mContext, String key) {  
    	if (SharedPreferencesUtils.loadPageDataResult != null && TextUtils.equals(key, loadPageDataKey)) {
    		return SharedPreferencesUtils.loadPageDataResult;
    	}
    	// The key is recorded before reading, so a miss or a parse failure leaves the cache null
    	// and the next call for this key reads the file again.
    	SharedPreferencesUtils.loadPageDataResult = null;
    	loadPageDataKey = key;
    	SharedPreferences sharedPreferences = mContext.getSharedPreferences("PREFRENCES_LOADPAGEDATA", Context.MODE_PRIVATE);
        try {
        	String objectVal = sharedPreferences.getString(key, "");
        	String decryptData = AESSecretUtil.decryption(objectVal);
        	// Parsed with fastjson while saving used Gson, so both must agree on the JSON field
        	// names of LoadPageDataResult.
        	SharedPreferencesUtils.loadPageDataResult = JSONObject.parseObject(decryptData, LoadPageResponse.LoadPageDataResult.class);
            return SharedPreferencesUtils.loadPageDataResult;
        } catch (Exception e) {
            
        }
        return SharedPreferencesUtils.loadPageDataResult;  
    }

    public static void saveExitPageDataResult(Context mContext, String key, ExitActivityInfo exitPageDataResult) throws Exception {
    	// As in saveLoadPageDataResult, a null argument is rejected here.
    	if (!(exitPageDataResult instanceof Serializable)) {
            throw new Exception("ExitPageDataResult must implements Serializable");
        }
    	SharedPreferences sharedPreferences = mContext.getSharedPreferences("PREFRENCES_EXITPAGEDATA", Context.MODE_PRIVATE);  
    	SharedPreferences.Editor editor = sharedPreferences.edit();  
        try {
        	String objectVal = GsonUtilities.getGson().toJson(exitPageDataResult);
        	String encryptData = AESSecretUtil.encryption(objectVal);
        	editor.putString(key, encryptData);
        	editor.commit();
        } catch (Exception e) {
        	e.printStackTrace();
        }  
    }
    
    public static ExitActivityInfo getExitPageDataResult(Context mContext, String key) {  
    	SharedPreferences sharedPreferences = mContext.getSharedPreferences("PREFRENCES_EXITPAGEDATA", Context.MODE_PRIVATE);
        try {
        	String objectVal = sharedPreferences.getString(key, "");
        	String decryptData = AESSecretUtil.decryption(objectVal);
            // Gson reads back what saveExitPageDataResult wrote; a null parse result is returned
            // as is.
            return GsonUtilities.getGson().fromJson(decryptData, ExitActivityInfo.class);
        } catch (Exception e) {
            
        }
        // Reached only on an exception, so this path gives an empty ExitActivityInfo instead of
        // null.
        return new ExitActivityInfo();  
    }

    public static void saveErrorCodeDataResult(Context mContext, String key, ErrorCodeResponse.ResultData errorCodeDataResult) throws Exception {
    	if (!(errorCodeDataResult instanceof Serializable)) {
            throw new Exception("errorCodeDataResult must implements Serializable");
        }
    	SharedPreferences sharedPreferences = mContext.getSharedPreferences("PREFRENCES_ERRORCODEDATA", Context.MODE_PRIVATE);  
    	SharedPreferences.Editor editor = sharedPreferences.edit();  
        try {
        	String objectVal = GsonUtilities.getGson().toJson(errorCodeDataResult);
        	String encryptData = AESSecretUtil.encryption(objectVal);
        	editor.putString(key, encryptData);
        	editor.commit();
        } catch (Exception e) {
        	e.printStackTrace();
        }  
    }
    
    public static ErrorCodeResponse.ResultData getErrorCodeDataResult(Context mContext, String key) {  
    	SharedPreferences sharedPreferences = mContext.getSharedPreferences("PREFRENCES_ERRORCODEDATA", Context.MODE_PRIVATE);
        try {
        	String objectVal = sharedPreferences.getString(key, "");
        	String decryptData = AESSecretUtil.decryption(objectVal);
            // Unlike the exit data, any failure here gives null.
            return JSONObject.parseObject(decryptData, ErrorCodeResponse.ResultData.class);
        } catch (Exception e) {
            
        }
        return null;  
    }

    public static void saveSearchHistoryResult(Context mContext, String key, List<SearchHistory> searchHistoryDatas) {
    	// Search history shares the error-code preferences file, so its keys must not clash with
    	// those passed to saveErrorCodeDataResult.
    	SharedPreferences sharedPreferences = mContext.getSharedPreferences("PREFRENCES_ERRORCODEDATA", Context.MODE_PRIVATE);  
    	SharedPreferences.Editor editor = sharedPreferences.edit();  
        try {
        	// The list is wrapped in SearchHistoryData so the stored JSON is an object holding one
        	// list field rather than a bare array.
        	SearchHistoryData searchHistoryData = new SearchHistoryData();
        	searchHistoryData.setSearchHistories(searchHistoryDatas);
        	String objectVal = GsonUtilities.getGson().toJson(searchHistoryData);
        	String encryptData = AESSecretUtil.encryption(objectVal);
        	editor.putString(key, encryptData);
        	editor.commit();
        } catch (Exception e) {
        	e.printStackTrace();
        }  
    }

    public static List<SearchHistory> getSearchHistoryResult(Context mContext, String key) {
    	SharedPreferences sharedPreferences = mContext.getSharedPreferences("PREFRENCES_ERRORCODEDATA", Context.MODE_PRIVATE);
        try {
        	String objectVal = sharedPreferences.getString(key, "");
        	String decryptData = AESSecretUtil.decryption(objectVal);
        	SearchHistoryData searchHistoryData = JSONObject.parseObject(decryptData, SearchHistoryData.class);
        	// A parse that yields null returns null, the same as the exception path.
        	if (searchHistoryData != null) {
        		return searchHistoryData.getSearchHistories();
        	}
        } catch (Exception e) {
            
        }
        return null;  
    }
    
    public static String getCloudNetMonito(Context context){
    	// The getter and setter each declare this key literal; the two must stay identical for the
    	// value to round-trip.
    	String CLOUDGAME_NETWORK_MONITOR = "COLUDGAME_NETWORK_MONITOR";
        SharedPreferences sp = getSharedPreferencesLogin(context);
        String sn = sp.getString(CLOUDGAME_NETWORK_MONITOR,"");
        return AESSecretUtil.decryption(sn);
    }
    
    public static void setCloudNetMonito(Context context, String netType){
    	String CLOUDGAME_NETWORK_MONITOR = "COLUDGAME_NETWORK_MONITOR";
        SharedPreferences sp = getSharedPreferencesLogin(context);
        SharedPreferences.Editor editor = sp.edit();
        netType = AESSecretUtil.encryption(netType);
		editor.putString(CLOUDGAME_NETWORK_MONITOR,netType);
        editor.commit();
    }

    public static void saveThirdAccount(Context mContext, UserInfoLoginThird userInfoLoginThird) {
    	SharedPreferences sharedPreferences = mContext.getSharedPreferences("PREFRENCES_ACCOUNT_CURRENT", Context.MODE_PRIVATE);  
    	SharedPreferences.Editor editor = sharedPreferences.edit();  
        try {
        	String objectVal = GsonUtilities.getGson().toJson(userInfoLoginThird);
        	String encodeStr = AESSecretUtil.encryption(objectVal);
        	// Only one third-party account is kept: each save replaces the "historyThird" entry.
        	editor.putString("historyThird", encodeStr);
        	editor.commit();
        } catch (Exception e) {
        	e.printStackTrace();
        }  
    }
    
    public static UserInfoLoginThird getThirdAccount(Context mContext) {  
    	SharedPreferences sharedPreferences = mContext.getSharedPreferences("PREFRENCES_ACCOUNT_CURRENT", Context.MODE_PRIVATE);
        try {
        	String encodeStr = sharedPreferences.getString("historyThird", "");
        	if (StringUtils.isEmpty(encodeStr)) {
        		return null;
        	}
        	// Entries that are already valid JSON are parsed directly; anything else is treated as
        	// AES text and decrypted first, so both plain and encrypted entries can be read.
        	if(!SPManager.isJSONValid(encodeStr)){
        		String deStr = AESSecretUtil.decryption(encodeStr);
                return JSONObject.parseObject(deStr, UserInfoLoginThird.class);
        	}else{
	            return JSONObject.parseObject(encodeStr, UserInfoLoginThird.class);
        	}
        	
        } catch (Exception e) {
            
        }
        return null;  
    }
    
    public static void removeThirdAccount(Context mContext) {
    	SharedPreferences sharedPreferences = mContext.getSharedPreferences("PREFRENCES_ACCOUNT_CURRENT", Context.MODE_PRIVATE);  
    	SharedPreferences.Editor editor = sharedPreferences.edit();  
    	 LogPrint.d("removeThirdAccount", "1234" );
        try {
        	// Removes only the account entry; the H5 display record in the same file stays.
        	editor.remove("historyThird");
        	editor.commit();
        } catch (Exception e) {
        	e.printStackTrace();
        }  
    }

    public static void saveH5ShowRecording(Context mContext, H5ShowRecording h5ShowRecordings) {
    	SharedPreferences sharedPreferences = mContext.getSharedPreferences("PREFRENCES_ACCOUNT_CURRENT", Context.MODE_PRIVATE);  
    	SharedPreferences.Editor editor = sharedPreferences.edit();  
        try {
        	String objectVal = GsonUtilities.getGson().toJson(h5ShowRecordings);
        	// Stored without encryption, which is why getH5ShowRecording parses the string
        	// directly.
        	editor.putString("h5ShowRecording", objectVal);
        	editor.commit();
        } catch (Exception e) {
        	e.printStackTrace();
        }  
    }
    
    public static H5ShowRecording getH5ShowRecording(Context mContext) {  
    	SharedPreferences sharedPreferences = mContext.getSharedPreferences("PREFRENCES_ACCOUNT_CURRENT", Context.MODE_PRIVATE);
        try {
        	String encodeStr = sharedPreferences.getString("h5ShowRecording", "");
        	if (StringUtils.isEmpty(encodeStr)) {
        		return null;
        	}
            return JSONObject.parseObject(encodeStr, H5ShowRecording.class);
        } catch (Exception e) {
            
        }
        return null;  
    }
    
    public static void removeH5ShowRecording(Context mContext) {
    	SharedPreferences sharedPreferences = mContext.getSharedPreferences("PREFRENCES_ACCOUNT_CURRENT", Context.MODE_PRIVATE);  
    	SharedPreferences.Editor editor = sharedPreferences.edit();  
        try {
        	editor.remove("h5ShowRecording");
        	editor.commit();
        } catch (Exception e) {
        	e.printStackTrace();
        }  
    }
    
    public static void addShowRecording(Context context){
    	H5ShowRecording h5ShowRecording = getH5ShowRecording(context);
    	String currentDateStr = DateUtil.getNowDateStr();
    	if (h5ShowRecording == null) {
    		h5ShowRecording = new H5ShowRecording();
		}else{
			// A record from another day is discarded, so the user list only covers the current
			// date string from DateUtil; for example, a record from an earlier date holding ids A
			// and B is replaced, and today's save holds only the current id.
			if (!currentDateStr.equals(h5ShowRecording.getCreateDate())) {
				h5ShowRecording = new H5ShowRecording();
			}
		}
    	String userId ;
    	// Logged-in users are counted by the phone number from NetManager and others by device id;
    	// the contains check adds each id at most once per day.
    	if (Utilities.isLogged()) {
			userId = NetManager.getTelIsNotNull();
			if (!h5ShowRecording.getUserIdList().contains(userId)) {
				h5ShowRecording.getUserIdList().add(userId);
			}
		}else{
			userId = NetManager.getDEVICE_ID();
			if (!h5ShowRecording.getUserIdList().contains(userId)) {
				h5ShowRecording.getUserIdList().add(userId);
			}
		}
    	h5ShowRecording.setCreateDate(currentDateStr);
    	saveH5ShowRecording(context, h5ShowRecording);
    }
    
    public static void saveVideoHistroy(Context context,String videoId,Long time) throws Exception{
    	// The whole map is read, changed and written back; a repeated videoId overwrites its
    	// earlier time.
    	HashMap videoHistroy = getVideoHistory(context);
    	if (videoHistroy == null) {
    		videoHistroy = new HashMap<String, Long>();
		}
    	videoHistroy.put(videoId, time);
    	LogPrint.d("VIDEO_HISTROY", "videoId;"+videoId+"---time"+time);
    	SharedPreferences sharedPreferences = context.getSharedPreferences("KEY_VIDEO_HISTROY", Context.MODE_PRIVATE);  
    	SharedPreferences.Editor editor = sharedPreferences.edit();  
        try {
        	String objectVal = GsonUtilities.getGson().toJson(videoHistroy);
        	String encryptData = AESSecretUtil.encryption(objectVal);
        	// Stored under the current user's phone number from NetManager, so each user has a
        	// separate map; getVideoHistory reads back with the same key.
        	editor.putString(NetManager.getTelIsNotNull(), encryptData);
        	editor.commit();
        } catch (Exception e) {
        	e.printStackTrace();
        }  
    }
    
    public static HashMap getVideoHistory(Context context){
    	SharedPreferences sharedPreferences = context.getSharedPreferences("KEY_VIDEO_HISTROY", Context.MODE_PRIVATE);  
        HashMap videoHistroy = new HashMap<String, Long>();
        try {
        	String objectVal = sharedPreferences.getString(NetManager.getTelIsNotNull(), "");
        	String decryptData = AESSecretUtil.decryption(objectVal);
        	videoHistroy = JSONObject.parseObject(decryptData, HashMap.class);
        	if (videoHistroy != null) {
        		return videoHistroy;
			}
        } catch (Exception e) {
            
        }
        // null when parsing fails or yields null; saveVideoHistroy then starts a new map.
        return null;
    }
    
    public static void saveLastSendTime(Context context){
    	SharedPreferences sharedPreferences = context.getSharedPreferences("LAST_SEND_TIME", Context.MODE_PRIVATE);  
    	SharedPreferences.Editor editor = sharedPreferences.edit();  
        try {
        	// Gson writes the millisecond timestamp as a bare number string, for example 1234
        	// becomes "1234", which is then encrypted.
        	String objectVal = GsonUtilities.getGson().toJson(System.currentTimeMillis());
        	String encryptData = AESSecretUtil.encryption(objectVal);
        	editor.putString("LAST_SEND_TIME", encryptData);
        	editor.commit();
        } catch (Exception e) {
        	e.printStackTrace();
        }  
    }
    
    public static long getLastSendTime(Context context){
    	SharedPreferences sharedPreferences = context.getSharedPreferences("LAST_SEND_TIME", Context.MODE_PRIVATE);  
        try {
        	String objectVal = sharedPreferences.getString("LAST_SEND_TIME", "");
        	String decryptData = AESSecretUtil.decryption(objectVal);
        	long lastSentime = JSONObject.parseObject(decryptData, long.class);
            // A stored 0 and a failed read both come out as 0, so 0 means no usable send time.
            if (lastSentime!=0) {
            	return lastSentime;
			}
        } catch (Exception e) {
            
        }
        return 0;
    }

    /**
     * Takes an already serialized JSON array of ModelBean and stores the string as is, without
     * encryption.
     */
    public static void setModelList(String modelList){
        try {
            SharedPreferences modelSp;
            // Uses the application context held by NetManager, so it must be set before these
            // methods run; any exception is printed and the save is skipped.
            modelSp = NetManager.getAPP_CONTEXT().getSharedPreferences("PREFRENCES_MODEL", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = modelSp.edit();
            editor.putString("model", modelList);
            editor.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static  ArrayList<ModelBean> getModelList() {
        SharedPreferences modelSp;
        try {
            modelSp = NetManager.getAPP_CONTEXT().getSharedPreferences("PREFRENCES_MODEL", Context.MODE_PRIVATE);
            String models = modelSp.getString("model", "");
            // An empty or missing entry returns null without parsing; a parse error also ends in
            // null.
            if (!Utilities.isEmpty(models)) {
                Gson gson = new Gson();
                ArrayList<ModelBean> productModel = gson.fromJson(models,
                        new TypeToken<ArrayList<ModelBean>>() {
                        }.getType());
                return productModel;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
    /**家长密码**/
    public static void setKeyChildPassword(String value){
        try {
            SharedPreferences modelSp;
            // Stored as plain text in the same file as the model list, under its own key.
            modelSp = NetManager.getAPP_CONTEXT().getSharedPreferences("PREFRENCES_MODEL", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = modelSp.edit();
            editor.putString("KEY_CHILD_PASSWORD", value);
            editor.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static String getKeyChildPassword(){
        // Stays "" both when no password was set and when reading throws.
        String password="";
        SharedPreferences modelSp;
        try {
            modelSp = NetManager.getAPP_CONTEXT().getSharedPreferences("PREFRENCES_MODEL", Context.MODE_PRIVATE);
            password = modelSp.getString("KEY_CHILD_PASSWORD", "");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return password;
    }

    public static void removeKeyChildPassword() {
        // Unlike the other methods here, a failure while opening the preferences file happens
        // outside the try and reaches the caller.
        SharedPreferences modelSp = NetManager.getAPP_CONTEXT().getSharedPreferences("PREFRENCES_MODEL", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = modelSp.edit();
        try {
            editor.remove("KEY_CHILD_PASSWORD");
            editor.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
