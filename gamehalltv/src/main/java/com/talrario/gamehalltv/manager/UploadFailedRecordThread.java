/*
 * Worker thread that retries install reports. It walks every downloaded record from the database
 * and skips deleted ones and those whose flag is already "2". For the rest it reads the installed
 * version code from the package manager and reports it. A non-empty reply sets the flag to 2, so
 * that record is not sent again.
 */
package com.talrario.gamehalltv.manager;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.text.TextUtils;

import java.util.List;

/**
 * 上报失败的记录
 * 
 * 
 */
public class UploadFailedRecordThread extends Thread {
	private Context context;

	public UploadFailedRecordThread(Context context) {
		this.context = context;
	}

	@Override
	public void run() {
		List<Downloadedable> downloadedables = DataBaseManager
				.getDownloadeds();
		if (downloadedables != null && downloadedables.size() > 0) {
			for (Downloadedable downloadedable : downloadedables) {
				if(downloadedable.isDelete()){
					//无需再上报
					continue;
				}
				if (!"2".equals(downloadedable.getFlag())) {
					try {
						// Throws if the package is not installed. The catch then moves on to the
						// next record and leaves this one's flag unchanged, so a later run tries
						// it again.
						PackageInfo info = context.getPackageManager()
								.getPackageInfo(downloadedable.getPackageName(),
										0);
						Integer code = info.versionCode;
						String json = NetManager.uploadAppOperation(
								downloadedable.getId(), String.valueOf(code),
								"install");
						if (!TextUtils.isEmpty(json)) {
							// 表示上报成功
							DataBaseManager
									.updateDownloadedFlag(
											downloadedable,
											2);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}
	}
}
