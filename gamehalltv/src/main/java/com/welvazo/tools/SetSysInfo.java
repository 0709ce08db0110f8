/*
 * Lets a permitted caller publish EPG login and account values as system properties. getInstance
 * accepts a caller only if it passes the fixed key and either runs as the system uid or has a
 * signing certificate whose MD5 matches a fixed hex string. On first success it creates the
 * singleton, loads the hidden android.os.SystemProperties class by reflection and fills the static
 * property-name fields; every success also stores the caller's context. The setters write
 * non-empty values to those epg.* properties through setSystemProperty, while loginSuccess and
 * loginFailure also send broadcasts. getInstance must succeed before any setter is used, since the
 * class and key fields stay null until then.
 */
package com.welvazo.tools;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Process;
import android.text.TextUtils;
import android.util.Log;

import com.chinamobile.common.tools.Md5Utils;

import java.lang.reflect.Method;

public class SetSysInfo {
	/**
	 * Stays null until a successful getInstance; a setter called earlier throws inside
	 * setSystemProperty, and that exception is caught and logged.
	 */
	private static Class<?> systemPropertiesClass = null;
	private static String loginKey = null, userIdKey = null, provinceKey = null, tokenKey = null, eccodeKey = null,
			copyrightIdKey = null, eccorporationCodeKey = null, cpCodeKey = null, cityCodeKey = null,accountIdentityKey = null,
			indexUrlKey=null, userGroupKey=null,tvIdKey=null;
	private static SetSysInfo sInstance = null;
	/**
	 * Static and overwritten by every successful getInstance, so broadcasts and log lines use the
	 * most recent caller's context.
	 */
	private static Context mContext;

	/**
	 * 获取SetSysInfo单例对象
	 * 
	 * @param context
	 *            应用上下文对象
	 * @param key
	 *            EPG方提供的用于合法使用该类的key
	 * @param contentId
	 * @return SetSysInfo
	 */
	public static SetSysInfo getInstance(Context context, String key,String contentId) {
		// Each failed check throws into the catch below, which logs and returns null, so callers
		// must null-check the result; a failed call leaves the existing singleton and mContext
		// unchanged.
		try {
			if (!"10086".equals(key)) {
				throw new Exception("invalid key!");
			}
			if (context == null) {
				throw new Exception("invalid context,context cannot be null!");
			}
			if (!checkPermission(context)) {
				throw new Exception("No permission to perform the operation!");
			}
			Log.d("SetSysInfo", "application "
					+ context.getApplicationInfo().packageName
					+ " calling SetSysInfo");
			// The reflection class and property names are set up only with the first instance;
			// later calls reuse them.
			if (sInstance == null) {
				sInstance = new SetSysInfo();
				// 通过反射获取隐藏的SystemProperties类
				systemPropertiesClass = Class.forName("android.os.SystemProperties");
				
				loginKey = "epg.login";
				userIdKey = "epg.userid";
				provinceKey = "epg.province";
				tokenKey = "epg.token";
				eccodeKey = "epg.eccode";
				copyrightIdKey = "epg.copyrightid";
				eccorporationCodeKey = "epg.eccoporationcode";
				cpCodeKey = "epg.cpcode";
				cityCodeKey = "epg.citycode";
				accountIdentityKey = "epg.accountidentity";
				indexUrlKey = "epg.indexurl";
				userGroupKey = "epg.usergroup";
				// setTVID writes to this epg.authcode property.
				tvIdKey = "epg.authcode";
			}
			mContext = context;
		} catch (Exception e) {
			Log.e("SetSysInfo", e.getMessage());
			return null;
		}
		return sInstance;
	}

	/**
	 * 检查调用的应用是否具有相应权限
	 * 
	 * @param context
	 * @return
	 */
	private static boolean checkPermission(Context context) {
		// A caller running as the system uid skips the signature check entirely.
		if ((Process.SYSTEM_UID == context.getApplicationInfo().uid)) {
			return true;
		}
		ApplicationInfo ai = context.getApplicationInfo();
		if (ai != null) {
			String pn = ai.packageName;
			PackageManager pm = context.getPackageManager();
			try {
				// Only signatures[0] is hashed, and the hex result is compared case-insensitively;
				// any exception while hashing, such as an empty signature array, lands in the
				// generic catch and denies access.
				PackageInfo packageInfo = pm.getPackageInfo(pn,
						PackageManager.GET_SIGNATURES);
				if (packageInfo == null) {
					Log.e("SetSysInfo", "packageInfo is null");
					return false;
				} else {
					String signature = Md5Utils
							.getMD5String(packageInfo.signatures[0]
									.toByteArray());
					if ("ddd7e84c2418b68bdc02686a955875a0".equalsIgnoreCase(signature)) {
						return true;
					}
					Log.e("SetSysInfo", "app is not allowed.");
					return false;
				}
			} catch (PackageManager.NameNotFoundException e) {
				Log.e("SetSysInfo", "package not found.");
				return false;
			} catch (Exception e) {
				Log.e("SetSysInfo", "encrypt failed");
				return false;
			}
		}
		// Reached only when getApplicationInfo returns null.
		return false;
	}

	/**
	 * 用户登录成功后，调用该方法
	 * 
	 * @param userId
	 *            用户登录账号
	 * @param token
	 */
	public void loginSuccess(String userId, String token) {
		// 打印该方法调用的应用包名
		if (mContext != null) {
			Log.d("SetSysInfo", "application "
					+ mContext.getApplicationInfo().packageName
					+ " calling method : " + "loginSuccess" + ",set value is "
					+ userId);
		}
		// userId and token must both be non-empty; otherwise nothing is broadcast and the login
		// property is not touched.
		if (mContext != null && !TextUtils.isEmpty(userId)
				&& !TextUtils.isEmpty(token)) {
			Intent intent = new Intent();
			intent.setAction("cn.cmvideo.action.LOGIN_SUCESS");
			intent.putExtra("userid", userId);
			intent.putExtra("token", token);
			mContext.sendBroadcast(intent);
			// Sets epg.login to "1" after the broadcast is sent.
			setLoginState(true);
		}
	}

	/**
	 * 用户做登录操作时，失败后调
	 * @param code  信息码，详见登录类型说明
	 * @param desc  描述信息
	 */
	public void loginFailure(String code, String desc) {
		if (mContext != null) {
			Log.d("SetSysInfo", "application "
					+ mContext.getApplicationInfo().packageName
					+ " calling method : " + "loginFailure" + ",set value is "
					+ code + " --- " + desc);
		}
		// Both code and desc must be non-empty for the broadcast; unlike loginSuccess, this path
		// leaves epg.login unchanged.
		if (mContext != null && !TextUtils.isEmpty(code)
				&& !TextUtils.isEmpty(desc)) {
			Intent intent = new Intent();
			intent.putExtra("code", code);
			intent.putExtra("desc", desc);
			intent.setAction("cn.cmvideo.action.LOGIN_FAILURE");
			mContext.sendBroadcast(intent);
		}
	}
	
	/**
	 * 设置登录成功与否的状态信息
	 * 
	 * @param isLogin
	 */
	private void setLoginState(boolean isLogin) {
		// Maps true to "1" and false to "0" for the epg.login property.
		setSystemProperty(loginKey, isLogin ? "1" : "0");
	}

	/**
	 * 设置EPG应用用户ID
	 * 
	 * @param userid
	 */
	public void setEpgUserId(String userid) {
		if (mContext != null) {
			Log.d("SetSysInfo", "application "
					+ mContext.getApplicationInfo().packageName
					+ " calling method : " + "setEpgUserId" + ",set value is "
					+ userid);
		}
		// Null or empty values are ignored, so this setter cannot clear a property; every setter
		// below follows the same rule.
		if (!TextUtils.isEmpty(userid)) {
			setSystemProperty(userIdKey, userid);
		}
	}

	/**
	 * 设置EPG应用省份信息
	 * 
	 * @param province
	 */
	public void setEpgProvince(String province) {
		if (mContext != null) {
			Log.d("SetSysInfo", "application "
					+ mContext.getApplicationInfo().packageName
					+ " calling method : " + "setEpgProvince"
					+ ",set value is " + province);
		}
		if (!TextUtils.isEmpty(province)) {
			setSystemProperty(provinceKey, province);
		}
	}

	/**
	 * 设置EPG应用token
	 * 
	 * @param token
	 */
	public void setEpgToken(String token) {
		if (mContext != null) {
			// Unlike the other setters, this log line leaves out the value.
			Log.d("SetSysInfo", "application "
					+ mContext.getApplicationInfo().packageName
					+ " calling method : " + "setEpgToken");
		}
		if (!TextUtils.isEmpty(token)) {
			setSystemProperty(tokenKey, token);
		}
	}

	/**
	 * 设置EPG应用copyrightId
	 * 
	 * @param copyrightid
	 */
	public void setEpgCopyrightId(String copyrightid) {
		if (mContext != null) {
			Log.d("SetSysInfo", "application "
					+ mContext.getApplicationInfo().packageName
					+ " calling method : " + "setEpgCopyrightId"
					+ ",set value is " + copyrightid);
		}
		if (!TextUtils.isEmpty(copyrightid)) {
			setSystemProperty(copyrightIdKey, copyrightid);
		}
	}

	/**
	 * 设置EPG应用eccorporationCode
	 * 
	 * @param eccorporationcode
	 */
	public void setEpgEccoporationCode(String eccorporationcode) {
		if (mContext != null) {
			Log.d("SetSysInfo", "application "
					+ mContext.getApplicationInfo().packageName
					+ " calling method : " + "setEpgEccoporationCode"
					+ ",set value is " + eccorporationcode);
		}
		if (!TextUtils.isEmpty(eccorporationcode)) {
			setSystemProperty(eccorporationCodeKey, eccorporationcode);
		}
	}

	/**
	 * 设置EPG应用CpCode
	 * 
	 * @param cpcode
	 */
	public void setEpgCpCode(String cpcode) {
		if (mContext != null) {
			Log.d("SetSysInfo", "application "
					+ mContext.getApplicationInfo().packageName
					+ " calling method : " + "setEpgCpCode" + ",set value is "
					+ cpcode);
		}
		if (!TextUtils.isEmpty(cpcode)) {
			setSystemProperty(cpCodeKey, cpcode);
		}
	}

	/**
	 * 设置EPG应用CityCode
	 * 
	 * @param citycode
	 */
	public void setEpgCityCode(String citycode) {
		if (mContext != null) {
			Log.d("SetSysInfo", "application "
					+ mContext.getApplicationInfo().packageName
					+ " calling method : " + "setEpgCityCode"
					+ ",set value is " + citycode);
		}
		if (!TextUtils.isEmpty(citycode)) {
			setSystemProperty(cityCodeKey, citycode);
		}
	}

	/**
	 * 设置EPG应用Eccode
	 * 
	 * @param eccode
	 */
	public void setEpgEccode(String eccode) {
		if (mContext != null) {
			Log.d("SetSysInfo", "application "
					+ mContext.getApplicationInfo().packageName
					+ " calling method : " + "setEpgEccode" + ",set value is "
					+ eccode);
		}
		if (!TextUtils.isEmpty(eccode)) {
			setSystemProperty(eccodeKey, eccode);
		}
	}
	
	/**
	 * 设置登录账号身份
	 * 
	 * @param accountIdentity
	 */
	public void setEpgAccountIdentity(String accountIdentity) {
		if (mContext != null) {
			Log.d("SetSysInfo", "application "
					+ mContext.getApplicationInfo().packageName
					+ " calling method : " + "setEpgAccountIdentity"
					+ ",set value is " + accountIdentity);
		}
		if (!TextUtils.isEmpty(accountIdentity)) {
			setSystemProperty(accountIdentityKey, accountIdentity);
		}
	}
	
	/**
	 * 设置应用启动入口
	 * 
	 * @param indexUrl
	 */
	public void setEpgIndexUrl(String indexUrl) {
		if (mContext != null) {
			Log.d("SetSysInfo", "application "
					+ mContext.getApplicationInfo().packageName
					+ " calling method : " + "setEpgIndexUrl"
					+ ",set value is " + indexUrl);
		}
		if (!TextUtils.isEmpty(indexUrl)) {
			setSystemProperty(indexUrlKey, indexUrl);
		}
	}
	
	/**
	 * 设置EPG应用userGroup
	 * 
	 * @param userGroup
	 */
	public void setEpgUserGroup(String userGroup) {
		if (mContext != null) {
			Log.d("SetSysInfo", "application "
					+ mContext.getApplicationInfo().packageName
					+ " calling method : " + "setEpgUserGroup"
					+ ",set value is " + userGroup);
		}
		if (!TextUtils.isEmpty(userGroup)) {
			setSystemProperty(userGroupKey, userGroup);
		}
	}
	
	/**
	 * 设置TVID
	 * 
	 * @param TVID
	 */
	public void setTVID(String TVID) {
		if (mContext != null) {
			Log.d("SetSysInfo", "application "
					+ mContext.getApplicationInfo().packageName
					+ " calling method : " + "setTVID"
					+ ",set value is " + TVID);
		}
		if (!TextUtils.isEmpty(TVID)) {
			setSystemProperty(tvIdKey, TVID);
		}
	}
	

	/**
	 * 利用反射机制，调用SystemProperties类的set方法设置变量值
	 * 
	 * @param key
	 *            EPG方在SetSysInfo定义的字符串变量的常量值
	 * @param value
	 *            EPG方所要设置的值
	 */
	private void setSystemProperty(String key, String value) {
		try {
			// The set(String, String) method is looked up again on each call and invoked
			// statically. Any failure is logged and swallowed, including a null class before
			// getInstance or an exception thrown by set itself, so callers get no sign that a
			// write failed.
			Method set = systemPropertiesClass.getMethod("set", String.class,
					String.class);
			set.invoke(systemPropertiesClass, key, value);
		} catch (Exception e) {
			Log.e("SetSysInfo", String.valueOf(e.getMessage()), e);
		}
	}
}
