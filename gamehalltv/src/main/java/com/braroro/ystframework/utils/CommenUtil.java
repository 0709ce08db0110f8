/*
 * Wraps two package manager lookups. One returns a package's version code, or 0 on any failure
 * such as an unknown package. The other reports whether a package is installed, giving false on
 * any exception.
 */
package com.braroro.ystframework.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

public class CommenUtil {

	/**
	 * 根据包名获取程序版本
	 * 
	 * @param packageName 程序包名
	 * @return 程序版本号，程序出现异常时返回0
	 */
	public static int getAppVersion(Context context, String packageName) {
		int version = 0;
		try {
			version = context.getPackageManager().getPackageInfo(packageName,
					0).versionCode;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return version;
	}
	
	/**
	 * 判断应用是否已安装
	 */
	public static boolean isAppInstalled(Context context, String packageName) {
		PackageManager pm = context.getPackageManager();
		try {
			// GET_ACTIVITIES only adds activity data to the result; whether the package exists is
			// what decides the answer.
			PackageInfo info = pm.getPackageInfo(packageName,
					PackageManager.GET_ACTIVITIES);
			if (info != null) {
				return true;
			} else {
				return false;
			}
		} catch (Exception e) {
			return false;
		}
	}
}
