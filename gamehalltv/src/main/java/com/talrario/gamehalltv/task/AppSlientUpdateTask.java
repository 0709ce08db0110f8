/*
 * Downloads a new client APK in the background and hands the saved File to onPostExecute, which
 * records the version info in SPManager. If an APK with the same name already exists and the
 * stored version info equals the requested one, that file is returned without downloading.
 * Otherwise older "migugame"/"miguGame" files are deleted, the body is streamed to disk in 2 KB
 * chunks and progress is published. The listener hears onSucess after a file is produced and
 * onException if anything throws.
 */
package com.talrario.gamehalltv.task;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import cn.emagsoftware.net.http.HttpResponseResultStream;
import cn.emagsoftware.util.AsyncWeakTask;

import com.talrario.gamehalltv.MyApplication;
import com.talrario.gamehalltv.manager.DownloadTask;
import com.talrario.gamehalltv.manager.NetManager;
import com.talrario.gamehalltv.manager.SPManager;
import com.talrario.gamehalltv.manager.entity.ClientVersionInfo;
import com.talrario.gamehalltv.util.GsonUtilities;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class AppSlientUpdateTask extends AsyncWeakTask<Object, Object, Object> {
	private Context context = MyApplication.getInstance();
	private ClientVersionInfo clientInfo;

	public AppSlientUpdateTask(ClientVersionInfo clientInfo) {
		this.clientInfo = clientInfo;
	}

	@Override
	protected Object doInBackgroundImpl(Object... paramArrayOfParams) throws Exception {

		// When the chosen path is the app's internal files directory the APK is written there
		// directly. Any other base path gets a GameHallTV/VersionUpdate subfolder, which is
		// created if missing.
		String downloadPath = DownloadTask.judgeSavePath(context);
		File fileDir;
		if (downloadPath.equals(context.getFilesDir().getAbsolutePath())) {
			fileDir = new File(downloadPath);
		} else {
			fileDir = new File(new File(downloadPath, "GameHallTV"), "VersionUpdate");
			// 创建升级文件夹
			if (!fileDir.exists()) {
				fileDir.mkdirs();
			}
		}
		// The file name carries the version code, so each version gets its own file, and the
		// existence check below is per version.
		String apkName = "migugame" + clientInfo.getVersionCodeTwo() + ".apk";
		File file = new File(fileDir, apkName);
		// An existing file is reused only if the version info saved after a finished download
		// equals the requested one. Otherwise execution falls through and the file is overwritten
		// by a fresh download.
		if (file.exists()) {
			if (!TextUtils.isEmpty(SPManager.getAppUpdateMsg(context))) {
				ClientVersionInfo saveClientInfo = GsonUtilities.toObject(SPManager.getAppUpdateMsg(context),
						ClientVersionInfo.class);
				if (saveClientInfo != null && saveClientInfo.equals(clientInfo)) {
					return file;
				}
			}
		} else {
			// Stale APKs are removed only when this version's file is absent, so a matching file
			// is never deleted.
			File[] files = fileDir.listFiles();
			for (File file2 : files) {
				if (file2.getName().startsWith("migugame") || file2.getName().startsWith("miguGame")) {
					file2.delete();
				}
			}
		}
		long curAllSize = 0L;
		HttpResponseResultStream inputResult = null;
		OutputStream output = null;
		try {
			inputResult = NetManager.requestUpdate(clientInfo.getVersionUpUrl(), true);
			InputStream input = inputResult.getResultStream();
			output = new FileOutputStream(file);

			// From Android 7 on, a world-readable file throws; the installer reads it through the FileProvider.
			if (downloadPath.equals(context.getFilesDir().getAbsolutePath()) && Build.VERSION.SDK_INT < 24) {
				output.close();
				output = context.openFileOutput(file.getName(),
						Context.MODE_WORLD_READABLE | Context.MODE_APPEND);
			}
			byte[] cache = new byte[2 * 1024];
			int cacheIndex = 0;
			// A missing content-length becomes -1. Progress then stays at 0 until the final 100,
			// and the truncation check below never fires.
			long mAllSize = inputResult.getResponseHeaders().get("content-length") == null ? -1
					: Long.parseLong(inputResult.getResponseHeaders().get("content-length").get(0));
			publishProgress(0);
			do {
				cacheIndex = 0;
				int stepSize;
				// Keeps reading until the 2 KB buffer is full or the stream ends, so each write
				// except the last is a full 2048 bytes.
				do {
					stepSize = input.read(cache, cacheIndex, cache.length - cacheIndex);
					if (stepSize == -1)
						break;
					cacheIndex += stepSize;
				} while (cacheIndex != cache.length);
				// A `continue` in a do-while jumps to the loop condition, and 0 < 2048 ends the
				// loop, so an empty final read writes nothing.
				if (cacheIndex <= 0)
					continue;
				output.write(cache, 0, cacheIndex);
				curAllSize += cacheIndex;
				// 设置文件下载百分比
				int percent = mAllSize > 0 ? (int) (curAllSize * 100 / mAllSize) : 0;
				publishProgress(percent);

			} while (cacheIndex >= cache.length);
			// Fewer bytes than the advertised length counts as an interrupted download. The
			// exception skips onPostExecute, so the version info is not saved and the partial file
			// will not be reused.
			if (curAllSize < mAllSize) {
				throw new IOException("the input read stream has been interrupted");
			}
			output.flush();
			publishProgress(100);
			return file;
		} finally {
			if (inputResult != null)
				try {
					inputResult.close();
				} catch (Throwable e) {
					if (output != null)
						output.close();
					throw e;
				}
			if (output != null)
				output.close();
		}

	}

	@Override
	protected void onPostExecute(Object[] paramArrayOfParams, Object paramResult) {
		super.onPostExecute(paramArrayOfParams, paramResult);
		File file = (File) paramResult;
		if (file.getAbsolutePath() != null) {
			SPManager.setAppUpdateMsg(context, GsonUtilities.toString(clientInfo));
		}
		if (onSlientUpdateListener != null) {
			onSlientUpdateListener.onSucess();
		}
	}

	@Override
	protected void onException(Object[] paramArrayOfParams, Exception paramException) {
		super.onException(paramArrayOfParams, paramException);
		if (onSlientUpdateListener != null) {
			onSlientUpdateListener.onException();
		}
	}

	public interface OnSlientUpdateListener {
		public void onSucess();

		public void onException();
	}

	OnSlientUpdateListener onSlientUpdateListener;

	public void setOnSlientUpdateListener(OnSlientUpdateListener onSlientUpdateListener) {
		this.onSlientUpdateListener = onSlientUpdateListener;
	}
}
