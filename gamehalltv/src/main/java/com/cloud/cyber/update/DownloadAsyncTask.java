/*
 * Downloads one file by HTTP GET and returns the written File, or null on failure or cancel. The
 * file goes into an update folder on external storage when that storage is mounted, and into the
 * app's private files folder otherwise. A static volatile flag lets another thread cancel a
 * running download between chunks. After a download, chmod gives every component of the file's
 * path mode 755.
 */
package com.cloud.cyber.update;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.StringTokenizer;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.CoreConnectionPNames;

public class DownloadAsyncTask {
	/**
	 * Shared by all downloads: reset at the start of each downLoadApk call, and set by
	 * stopDwonload from any thread.
	 */
	private static volatile boolean isStop = false;

	/**
	 * 下载app
	 * 
	 * @param httpUrl APP网络地址
	 */
	public static File downLoadApk(String httpUrl, String fileName, Context context) {
		isStop = false;
		FileOutputStream fileOutputStream = null;
		File file = null;
		Log.i("DownloadAsyncTask", "进入版本下载...");
		// 判断sd卡是否存在
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			File tmpFile = new File(Environment.getExternalStorageDirectory() + "/CalteTix_STB/update");
			//生成目录地址并赋权限
			setUpdateDir(Environment.getExternalStorageDirectory());
			if (!tmpFile.exists()) {
				tmpFile.mkdirs();
				Log.i("DownloadAsyncTask", "tmpFile.exists()");
			}
			Log.i("DownloadAsyncTask", "sdcard可用");
			file = new File(tmpFile.getAbsoluteFile() + "/" + fileName);
			// Rejects names that resolve outside the folder, such as ../x.apk, before any file is
			// opened.
			if (!isInsideDir(tmpFile, file)) {
				Log.i("DownloadAsyncTask", "invalid fileName   " + fileName);
				return null;
			}
			try {
				fileOutputStream = new FileOutputStream(file);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
				Log.i("DownloadAsyncTask", file.getAbsolutePath());
			}
		} else {
			file = new File(context.getFilesDir(), fileName);
			if (!isInsideDir(context.getFilesDir(), file)) {
				Log.i("DownloadAsyncTask", "invalid fileName   " + fileName);
				return null;
			}
			try {
				fileOutputStream = context.openFileOutput(fileName, Context.MODE_PRIVATE);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}
			Log.i("DownloadAsyncTask", "sdcard不可用      fileName   " + fileName);
		}

		HttpClient client = new DefaultHttpClient();
		// Set timeout
		client.getParams().setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, 5000);
		client.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT, 5000);

		InputStream is = null;
		HttpGet get = new HttpGet(httpUrl);
		HttpResponse response;
		Log.i("DownloadAsyncTask", "httpUrl    " + httpUrl);
		try {
			response = client.execute(get);
			if (response != null && response.getStatusLine().getStatusCode() == 200) {
				// 获得下载的应用数据,并赋值
				HttpEntity entity = response.getEntity();
				entity.getContentLength();
				is = entity.getContent();
				if (is != null) {
					Log.i("DownloadAsyncTask", "is != null");
					byte[] b = new byte[1024];
					int charb = -1;
					int count = 0;
					// Copies the body in 1024-byte chunks, flushing each one. A stop request
					// deletes the partial file and returns null, while finally still closes both
					// streams and the client.
					while ((charb = is.read(b)) != -1) {
						fileOutputStream.write(b, 0, charb);
						count += charb;
						fileOutputStream.flush();

						if (isStop) {
							file.delete();
							return null;
						}
					}
					Log.i("DownloadAsyncTask", "count   " + count);
				}else{
					Log.i("DownloadAsyncTask", "is == null");
				}
			} else {
				// Any status other than 200 deletes the opened file and ends with null.
				file.delete();
				file = null;
			}

		} catch (Exception e) {
			e.printStackTrace();
			file.delete();
			file = null;
			Log.i("DownloadAsyncTask", e.toString());
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			client.getConnectionManager().shutdown();
			if (fileOutputStream != null) {
				try {
					fileOutputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		// On success this chmods every prefix of the file's path, the file included; after a
		// failure, file is null and only a log line is written.
		setUpdateDir(file);
		return file;
	}

	public static void stopDwonload() {
		isStop = true;
	}

	private static boolean isInsideDir(File dir, File file) {
		try {
			// The trailing separator stops a sibling with a longer name from matching: the base
			// /a/update/ is not a prefix of /a/update2/x. An IOException also counts as outside.
			String base = dir.getCanonicalPath() + File.separator;
			return file.getCanonicalPath().startsWith(base);
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}
	}
	
	//更新目录赋权限
	private static void setUpdateDir(File updateDir) {
		if(updateDir == null) {
			Log.i("DownloadAsyncTask","error:updateDir==null");
			return;
		}
		
		try {
			String dir = updateDir.toString();
			Log.i("DownloadAsyncTask","dir:" + dir);
			String cur_dir = null;
			String split = "/";
			StringTokenizer token = new StringTokenizer(dir, split);
			
			// Builds each prefix from the root: for /mnt/sdcard/x the loop runs chmod 755 on /mnt,
			// /mnt/sdcard and /mnt/sdcard/x in turn, waiting for each.
			while (token.hasMoreTokens()) {
				String tmpstr = cur_dir;
				if(tmpstr == null) {
					cur_dir = split + token.nextToken();
				}else {
					cur_dir = tmpstr + split + token.nextToken();
				}
				Log.i("DownloadAsyncTask","setUpdateDir-cur_dir:" + cur_dir);
				// 路径作为单独参数传入，避免被拆分成多个参数
				Process p = Runtime.getRuntime().exec(new String[] { "chmod", "755", cur_dir });
				p.waitFor();
			}
		} catch (IOException e) {
			Log.i("DownloadAsyncTask","setUpdateDir1");
			e.printStackTrace();
		} catch (InterruptedException e) {	
			Log.i("DownloadAsyncTask","setUpdateDir2");
			e.printStackTrace();
		}
	}
}
