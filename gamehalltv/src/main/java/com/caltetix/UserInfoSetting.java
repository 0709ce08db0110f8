/*
 * Process-wide singleton over the default SharedPreferences, holding login settings such as server
 * IP, user ID, service group and decoder, plus generic typed key access. Every setter writes
 * through one shared Editor and commits at once. getLoginInfo builds a login string from the
 * stored server IP, user ID and group, unless login_type is true, in which case a saved custom
 * string is preferred. Integer values are saved as strings, so their getters parse them back.
 */
package com.caltetix;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

public class UserInfoSetting {
	private static UserInfoSetting mSetting;
	private SharedPreferences mPreferences;
	private SharedPreferences.Editor mEditor;
	/**
	 * Private, so instances come only from getInstance; the single Editor created here is reused
	 * by every setter.
	 */
	private UserInfoSetting(Context context) {
		mPreferences = PreferenceManager.getDefaultSharedPreferences(context);
		mEditor = mPreferences.edit();
	}
	
	/**
	 * 设置用户鉴权信息。
	 * @param userIdentify 用户鉴权信息字符串。
	 */
	public void setUserIdentify(String userIdentify)
	{
		Log.i("Setting", "setUserIdentify");
		mEditor.putString("user_identify", userIdentify);
		mEditor.commit();
	}
	/**
	 * 得到用户鉴权信息字符串。
	 * @return 用户鉴权信息字符串。
	 */
	public String getUserIdentify()
	{
		String str = mPreferences.getString("user_identify","");
		Log.i("Setting", "getUserIdentify");
		return str;
	}
	public String getLoginInfo() {
		String msg;
		// login_type defaults to false, so with nothing stored the string is built from each
		// getter's default values.
		if (getLoginType()) {
			msg = getCustomLoginInfo();
		} else {
			// The user ID fills both the UserID and MAC placeholders.
			msg = String
					.format("CalteTix://%s:10531?UserID=%s&TvCode=2011082201&ExpiredTime=2011-10-20 04:27:05&MAC=%s&CardID=1234567890123456&STBID=20-7C-8F-77-C2-D8&ServiceGroupID=%s",
							getServerIP(), getUserID(), getUserID(),
							getServerGroup());
		}
		return msg;
	}

	public String getCustomLoginInfo() {
		String msg = String
				.format("CalteTix://%s:10531?UserID=%s&TvCode=2011082201&ExpiredTime=2011-10-20 04:27:05&MAC=%s&CardID=1234567890123456&STBID=20-7C-8F-77-C2-D8&ServiceGroupID=%s",
						getServerIP(), getUserID(), getUserID(),
						getServerGroup());
		// The formatted string is only the fallback; a saved login_info value is returned whenever
		// one exists.
		msg = mPreferences.getString("login_info", msg);
		return msg;
	}

	public void setCustomLoginInfo(String loginInfo) {
		mEditor.putString("login_info", loginInfo);
		mEditor.commit();
	}

	public Boolean getLoginType() {
		return mPreferences.getBoolean("login_type", false);
	}

	public void setLoginType(Boolean type) {
		mEditor.putBoolean("login_type", type);
		mEditor.commit();
	}

	public String getServerIP() {
		return mPreferences.getString("server_ip", "192.168.16.15");
	}

	public void setServerIP(String ip) {
		mEditor.putString("server_ip", ip);
		mEditor.commit();
	}

	public int getServerGroup() {
		// The group is stored as a string by setServerGroup, so a non-numeric value written under
		// this key through putString makes parseInt throw NumberFormatException.
		return Integer.parseInt(mPreferences.getString("server_group", "1021"));
	}

	public void setServerGroup(int group) {
		mEditor.putString("server_group", "" + group);
		mEditor.commit();
	}

	public String getUserID() {
		return mPreferences.getString("user_id", "123412");
	}

	public void setUserID(String userid) {
		mEditor.putString("user_id", userid);
		mEditor.commit();
	}

	public void setDecoder(String id) {
		mEditor.putString("decoder", id);
		mEditor.commit();
	}

	public String getDecoder() {
		return mPreferences.getString("decoder", "auto");

	}
	
	public boolean getBoolean(String key,boolean defVal){
		return mPreferences.getBoolean(key, defVal);
	}
	public int getInt(String key,int defVal){
		// Reads the string form written by putInt; the default is turned into a string first so it
		// parses back to the same number.
		return Integer.parseInt(mPreferences.getString(key, String.valueOf(defVal)));
	}
	
	public String getString(String key,String defVal){
		return mPreferences.getString(key, defVal);
	}
	
	public void putBoolean(String key,boolean value){
		mEditor.putBoolean(key, value);
		mEditor.commit();
	}
	public void putInt(String key,int value){
		mEditor.putString(key, String.valueOf(value));
		mEditor.commit();
	}
	
	public void putString(String key,String value){
		mEditor.putString(key, value);
		mEditor.commit();
	}
	
	/**
	 * synchronized so concurrent first calls create only one instance; the context from the first
	 * call is the one kept, and later contexts are ignored.
	 */
	public static synchronized UserInfoSetting getInstance(Context context) {
		if (mSetting == null) {
			Log.i("Setting", "new Setting");
			mSetting = new UserInfoSetting(context);
		} else
			Log.i("Setting", "Setting not's null");
		return mSetting;
	}
}
