/*
 * Base for an APK update flow: subclasses implement the check (initCheck) and the response parsing
 * (checkNeedUpdate), downloadApk fetches the package on a worker thread and reports through the
 * Handler, and installApk opens the file with the system package installer. The int constants are
 * the message what values, and downloadApk sends INSTALL_APK with the downloaded file as obj.
 */
package com.cloud.cyber.update;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;

public abstract class UpdateAPKBase {
	public static final int RESULT_CODE_OK = 0;

	public Handler mHandler;
	public Context mContext;
	public static final int       UPDATE_APK_FORCE = 100;
	public static final int       UPDATE_APK_USER = 101;
	public static final int  	  INSTALL_APK = 102;
	public static final int  	  CANCEL_UPDATE = 103;
	public static final int       CHECK_SYSTEM_INFO = 200;
	public static final String	  CLIENT_TYPE = "android";
	public String akpName;
	public String apkDownloadUrl;

	public static String getUpdateUrl() {
		return mUpdateUrl;
	}

	public static void setUpdateUrl(String mUpdateUrl) {
		UpdateAPKBase.mUpdateUrl = mUpdateUrl;
	}

	public static String mUpdateUrl = null;

	public UpdateAPKBase(Context context, Handler handler,String updateUrl) {
		this.mContext = context;
		this.mHandler = handler;
		// Assigns the static field, so the newest instance's URL replaces the one that every
		// instance and getUpdateUrl see.
		this.mUpdateUrl = updateUrl;
	}

	/**
	 * 检查是否需要更新
	 *
	 * @param response
	 */
	protected abstract Download checkNeedUpdate(String response);

	public abstract void initCheck(String bvc, String verName, String osVer,
			String os, String pkgName);

	/**
	 * 安装apk文件
	 *
	 * @param activity
	 * @param aFile
	 */
	public void installApk(Activity activity,File aFile) {
		// With a null activity nothing is launched and nothing is reported.
		if (activity != null) {
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setDataAndType(Uri.fromFile(aFile),

					"application/vnd.android.package-archive");
			activity.startActivity(intent);
		}
	}

	/**
	 * apkDownloadUrl and akpName must be set before this call; mHandler receives the result on its
	 * own looper, not on the download thread.
	 */
	public void downloadApk() {
		new Thread() {
			@Override
			public void run() {
				File result = DownloadAsyncTask.downLoadApk(apkDownloadUrl,akpName,mContext);
				Message msg = Message.obtain();
				msg.what = UpdateAPKBase.INSTALL_APK;
				msg.obj = result;
				mHandler.sendMessage(msg);
			}
		}.start();
	}

	private String getUrlFromFile(String filename) {
		String result = null;
		try {
			BufferedReader br = new BufferedReader(new InputStreamReader(
					new FileInputStream(filename)));
			result = br.readLine();
			br.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return result;
	}

	public void stopDwonload() {
		DownloadAsyncTask.stopDwonload();
	}

}
