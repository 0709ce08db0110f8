/*
 * Resolves the app's Province by reading the first line of a Province.txt entry packed under
 * META-INF in the installed APK and parsing it with Province.getEnumFromString. A default is set
 * once in the static initializer from a built-in literal, and it stays Province.Other if that
 * parse throws. getChannel returns the default whenever the lookup gives null. It reopens the APK
 * on every call and keeps its latest result in mProvince.
 */
package com.talrario.gamehalltv.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;

import com.talrario.gamehalltv.Utilities;
import com.talrario.gamehalltv.manager.entity.Province;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * 应用provinceId读取帮助类
 */
public class ProvinceUtil {

	private static Province mProvince;
	
	private static final String CHANNEL_KEY = "Province.txt";

	private static Province defaultProvince = Province.Other;

	static {
		String channelFromApk = "MIGU_BOX";
		if (!Utilities.isEmpty(channelFromApk)) {
			try {
				defaultProvince = Province.getEnumFromString(channelFromApk);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 获取渠道名
	 *
	 * @return 如果没有获取成功，那么返回默认省份
	 */
	public static Province getChannel(Context context) {
		// When the APK cannot be read, getChannelFromApk hands back an empty string rather than
		// null.
		mProvince = Province.getEnumFromString(getChannelFromApk(context, CHANNEL_KEY));
		return (mProvince == null) ? defaultProvince : mProvince;
	}

	/**
	 * 从apk的META-INF中读取渠道文件的第一行
	 */
	private static String getChannelFromApk(Context context, String channelKey) {
		ApplicationInfo appinfo = context.getApplicationInfo();
		String sourceDir = appinfo.sourceDir;
		String key = "META-INF/" + channelKey;
		String ret = "";
		ZipFile zipfile = null;
		try {
			zipfile = new ZipFile(sourceDir);
			Enumeration<?> entries = zipfile.entries();
			while (entries.hasMoreElements()) {
				ZipEntry entry = ((ZipEntry) entries.nextElement());
				String entryName = entry.getName();
				// Entries whose names contain a parent-directory step are passed over.
				if (entryName.contains("../")) {
					continue;
				}
				// This is a prefix match, so an entry such as META-INF/Province.txt.bak would also
				// be taken. Only the first matching entry is read, then the loop stops.
				if (entryName.startsWith(key)) {
					BufferedReader br = new BufferedReader(new InputStreamReader(zipfile.getInputStream(entry)));
					String line = br.readLine();
					if (line != null) {
						// Re-encodes the line with the default charset and decodes it as UTF-8.
						ret = new String(line.getBytes(), "UTF-8");
					}
					break;
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (zipfile != null) {
				try {
					zipfile.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return ret;
	}

}
