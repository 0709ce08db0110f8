/*
 * Handles install, replace and removal broadcasts, silent ones included, for every package except
 * this app. On install it deletes the downloaded APK and clears the download entry. It also moves
 * the game's JSON record from the "game_download_history" preferences to "game_download_local" and
 * reports the install. On uninstall it reports, removes the local record and shows a toast. A
 * successful report posts ClientGamePackageChangeEvent. Any exception is printed and dropped.
 */
package com.talrario.gamehalltv.manager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.emagsoftware.ui.ToastManager;

import com.talrario.gamehalltv.MyApplication;
import com.talrario.gamehalltv.Utilities;
import com.talrario.gamehalltv.event.ClientGamePackageChangeEvent;
import com.talrario.gamehalltv.manager.entity.GameInfosDetail;
import com.talrario.gamehalltv.util.FileUtils;
import com.talrario.gamehalltv.util.GsonUtilities;
import com.talrario.gamehalltv.util.LogPrint;
import com.talrario.gamehalltv.util.SPUtils;
import com.talrario.gamehalltv.util.gameDownload.DownloadService;
import com.talrario.gamehalltv.util.gameDownload.callback.DownloadManager;
import com.talrario.gamehalltv.util.gameDownload.domain.DownloadInfo;
import com.google.gson.Gson;

import java.io.File;

import org.greenrobot.eventbus.EventBus;

/**
 * 接收系统安装应用的广播
 */
public class AppInstallReceiver extends BroadcastReceiver {

  @Override
  public void onReceive(final Context context, final Intent intent) {
	if (intent.getAction().equals(Intent.ACTION_PACKAGE_ADDED)
			|| intent.getAction().equals(Intent.ACTION_PACKAGE_REMOVED)
			|| intent.getAction().equals(Intent.ACTION_PACKAGE_REPLACED)
			|| intent.getAction().equals("com.android.SilenceInstall.Over")
			|| intent.getAction().equals("com.android.SilenceUninstall.Over")) {
		try {
			// The data URI takes the form "package:com.example.game", and its scheme-specific part
			// gives "com.example.game".
			final String packageName = intent.getData().getSchemeSpecificPart();
			if (!Utilities.isEmpty(packageName) && !packageName.equals(context.getPackageName())) {
			  // The downloaded APK is deleted for add, replace and both silent actions, silent
			  // uninstall included.
			  if (intent.getAction().equals(Intent.ACTION_PACKAGE_ADDED)
	            || intent.getAction().equals(Intent.ACTION_PACKAGE_REPLACED)
	            || intent.getAction().equals("com.android.SilenceInstall.Over")
	            || intent.getAction().equals("com.android.SilenceUninstall.Over")) {
				  LogPrint.e("gameinstall", " come to delete");
					// 删除已安装apk
					deleteApk(context, packageName);
			  }
				if (intent.getAction().equals(Intent.ACTION_PACKAGE_ADDED) || intent.getAction().equals("com.android.SilenceInstall.Over")) {
					// 安装
					String gameInfo_str = SPUtils.getShareString("game_download_history", ""+ packageName);
					GameInfosDetail item = GsonUtilities.toObject(gameInfo_str, GameInfosDetail.class);
					// 删除下载缓存
					DownloadManager downloadManager = DownloadService.getDownloadManager();
					// The download entry is found by the game's id converted to a long.
					DownloadInfo info = downloadManager.getDownloadById(Utilities.string2Long(item.getId()));
					if(info != null){
						downloadManager.remove(info);
					}

					// 更新本地安装游戏
					SPUtils.removeShareValue("game_download_history", packageName);
					// The whole record is saved under its package name, which the uninstall branch
					// reads back later.
					SPUtils.putShareValue("game_download_local",item.getPackageName(), new Gson().toJson(item));

					// 游戏上传
					UpLoadInstallInfoThreadNew upLoadInstallInfoThreadNew = new UpLoadInstallInfoThreadNew(item.getId(), item.getVersionCode(), "install");
					upLoadInstallInfoThreadNew.setUploadSuccessListener(new UpLoadInstallInfoThreadNew.UploadSuccessListener() {
						@Override
						public void onSuccess() {
							EventBus.getDefault().post(new ClientGamePackageChangeEvent(packageName));
						}
					});
					upLoadInstallInfoThreadNew.execute("");

					// Drops the package from the shared set of installs in progress now that it is
					// installed.
					if(MyApplication.installingPackages.contains(packageName)){
						MyApplication.installingPackages.remove(packageName);
					}
				} else if((intent.getAction().equals(Intent.ACTION_PACKAGE_REMOVED) && !intent.getBooleanExtra(Intent.EXTRA_REPLACING, false)) || intent.getAction().equals("com.android.SilenceUninstall.Over")){
					//卸载
					String gameInfo_str = SPUtils.getShareString("game_download_local", ""+ packageName);
					// A plain removal whose EXTRA_REPLACING flag is true is part of an update and
					// is left out of this branch, so an update keeps the local record.
					GameInfosDetail item = GsonUtilities.toObject(gameInfo_str, GameInfosDetail.class);

					// The report uses the record already parsed, so removing the preference below
					// does not affect it.
					UpLoadInstallInfoThreadNew upLoadInstallInfoThreadNew = new UpLoadInstallInfoThreadNew(item.getId(), item.getVersionCode(), "uninstall");
					upLoadInstallInfoThreadNew.setUploadSuccessListener(new UpLoadInstallInfoThreadNew.UploadSuccessListener() {
						@Override
						public void onSuccess() {
							EventBus.getDefault().post(new ClientGamePackageChangeEvent(packageName));
						}
					});
					// 游戏上传
					upLoadInstallInfoThreadNew.execute("");

					// 删除安装信息本地缓存
					SPUtils.removeShareValue("game_download_local", packageName);

					ToastManager.showShort(context, "卸载成功!");
				}
			}
		} catch (Exception e) {
		  e.printStackTrace();
		}
	}
}

	/**
	 * Builds <download dir>/migudownload/<package>.apk and deletes it, and does nothing if the
	 * download dir or subfolder is missing. The delete callback ignores its result state.
	 */
	private void deleteApk(Context context, String packageName) {
		try {
			File dirFile = FileUtils.getDownLoadDir();
			if (dirFile != null) {
				File mFile = new File(dirFile, "migudownload");
				if (mFile.exists()) {
					String path = mFile.getAbsolutePath()
							+ File.separator + packageName + ".apk";
					FileUtils.deleteFile(path, new FileUtils.FileDeleteCallback() {
						@Override
						public void result(int state) {

						}
					});
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
