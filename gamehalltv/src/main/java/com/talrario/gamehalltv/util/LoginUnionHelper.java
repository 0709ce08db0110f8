/*
 * Passes a user id to Bugly crash reports and opens the SSO login UI or keyboard through the
 * LoginUtils singleton.
 */
package com.talrario.gamehalltv.util;

import android.app.Activity;

import com.tencent.bugly.crashreport.CrashReport;

public class LoginUnionHelper {

	/**
	 * 设置CrashReport 用户信息
	 * 
	 * @param TokenID
	 */
	public static void setBuglyUserId(String TokenID) {
		CrashReport.setUserId(TokenID);
	}

	public static void openSsoLoginUI(Activity context) {
		LoginUtils.getInstance(context).openLoginUI();
	}

	public static void changeSSOkeyboard(Activity context){
		// This path passes the application context, whereas openSsoLoginUI passes the activity
		// itself.
		LoginUtils.getInstance(context.getApplicationContext()).setKeyBoard();
	}
}
