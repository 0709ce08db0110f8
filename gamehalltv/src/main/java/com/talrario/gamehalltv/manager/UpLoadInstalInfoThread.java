/*
 * Background task that reports one app operation through NetManager.uploadAppOperation, passing
 * the record id, the version code as text and the operation flag. When the call returns a string
 * and the flag is "install", the record's downloaded flag is set to 2 in the database.
 * UploadFailedRecordThread then treats that record as already reported.
 */
package com.talrario.gamehalltv.manager;

import cn.emagsoftware.util.AsyncWeakTask;

/**
 * 上报激活信息
 * 
 * 
 */
public class UpLoadInstalInfoThread extends
		AsyncWeakTask<Object, Object, Object> {

	Downloadedable downloadedable;

	Integer versionCode;

	String installfalg;

	public UpLoadInstalInfoThread(Downloadedable downloadedable,
			Integer versionCode, String installfalg) {
		super();
		this.downloadedable = downloadedable;
		this.versionCode = versionCode;
		this.installfalg = installfalg;
	}

	@Override
	protected Object doInBackgroundImpl(Object... params) throws Exception {
		String json = NetManager.uploadAppOperation(downloadedable.getId(),
				String.valueOf(versionCode), installfalg);
		return json;
	}

	@Override
	protected void onCancelled(Object[] objs) {
		super.onCancelled(objs);
	}

	@Override
	protected void onException(Object[] objs, Exception e) {
		super.onException(objs, e);
	}

	@Override
	protected void onPostExecute(Object[] objs, Object result) {
		super.onPostExecute(objs, result);
		if (result != null && result instanceof String) {
			// 表示上报成功
			if ("install".equals(installfalg)) {
				DataBaseManager.updateDownloadedFlag(downloadedable, 2);
			}
		}
	}
}
