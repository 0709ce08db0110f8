/*
 * Checks a server for a newer app build, downloads it and hands it to the system installer,
 * reporting each outcome to mHandler by message code. initCheck queries the server on a worker
 * thread and parses the JSON with checkNeedUpdate. It sends 100 for a forced update or 101 for an
 * optional one, with the numbered change list as obj, and 200 when there is nothing to do. It also
 * stores the download URL and version name, so downloadApk should follow a 100 or 101; its thread
 * then sends 102 with the File or null.
 */
package com.cloud.cyber.update;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.cloud.cyber.utils.NetUtils;

import java.io.File;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UpdateAPK  extends UpdateAPKBase{
	
	public static final String UPDATE_URL_FILE = "/sdcard/cyber/update_url";
	public static final String UPDATE_URL_FILE_BACKUP = "/data/data/update_url";
	
	public UpdateAPK(Context context, Handler handler, String updateUrl){
		super(context,handler, updateUrl);
	}
	
	/**
	 * 版本检测
	 */
	@Override
	 public void initCheck(final String a_version, final String h_device,
             final String h_hardware, final String h_model, final String h_product) {

		// Without a network connection the result is 200 at once, the same code used on every path
		// where no update is found.
		if (NetUtils.isNetworkConnected(mContext)) {
			new Thread() {
				@Override
				public void run() {
					// 连接服务器,获取版本更新信息
					String VersionJson = getVersionInfoFromServer("android",
							a_version, h_device, h_hardware, h_model, h_product);
					Log.i("UpdateAPK", "检查版本更新信息       VersionJson  " + VersionJson);
					
					// An empty reply is reported as 200 and nothing is parsed. This includes the
					// null that a timeout or a non-200 status produces.
					if (VersionJson == null || VersionJson.trim().length() <= 0) {
						// 未获取到更新数据
						Log.i("UpdateAPK", "未获取到更新数据 检查本地外设信息");
						mHandler.sendEmptyMessage(200);
						return;
					}

					Download download = checkNeedUpdate(VersionJson);
					if (download != null) {
						int resultCode = download.getResultCode();
						if (resultCode == 0) {
							Log.i("UpdateAPK", "检查到升级信息");
							VersionInfo info = download.getInfo();

							if (info != null) {
								int state = info.getState();
								// Stored before the message is sent, so a downloadApk started from
								// the handler reads this URL and name.
								apkDownloadUrl = info.getUrl();
								akpName = info.getVerName();
								Message msg = Message.obtain();
								msg.obj = download.getList();

								// 强制升级
								if (state == 0) {
									msg.what = 100;
									Log.i("UpdateAPK", "强制升级");
								} else if (state == 1) {
									// 非强制升级
									Log.i("UpdateAPK", "非强制升级");
									msg.what = 101;
								}
								mHandler.sendMessage(msg);
							} else {
								// 未找到版本更新信息 不用升级
								mHandler.sendEmptyMessage(200);
							}

						} else {
							// 结果码非0 不用升级
							mHandler.sendEmptyMessage(200);
						}
					} else {
						mHandler.sendEmptyMessage(200);
					}
				}
			}.start();
		} else {
			// 网络未连接
			mHandler.sendEmptyMessage(200);
		}
	}

	/** 安装应用 */
	@Override
	public void installApk(Activity context,File apkPath) {
		if (context == null)
			return;
		
		Intent intent = new Intent(Intent.ACTION_VIEW);
		// Opens the file through a file Uri with the package-archive MIME type; a null activity
		// returns without doing anything.
		intent.setDataAndType(Uri.fromFile(apkPath), "application/vnd.android.package-archive");
		context.startActivity(intent);
	}


	/** 检测是否有最新版本 */
	@Override
	public Download checkNeedUpdate(String json) {
		Download download = null;
		try {
			// The Download is created before parsing, so a JSONException still returns it, only
			// partly filled. setInfo is the last step, so after any parse error getInfo is null
			// and initCheck reports 200; an unreadable ResultCode also leaves the code at 0.
			download = new Download();
			JSONObject jsonData = new JSONObject(json);
			download.setResultCode(jsonData.getInt("ResultCode"));
			download.setResultDescription(jsonData.getString("ResultDescription"));
			
			Log.i("UpdateAPK", json);
			VersionInfo info = new VersionInfo();
			JSONObject verinfo = jsonData.getJSONObject("VersionInfo");
			// 获取更新列表
			JSONArray array = verinfo.getJSONArray("Content");
			String list = "";
			for (int i = 0; i < array.length(); i++) {
				// Numbers each Text entry from 1, one per line: Content [{Text:a},{Text:b}]
				// becomes 1、a and 2、b, each ending in a newline. The sum i + 1 is computed as a
				// number before it is appended.
				list += i + 1;
				list += "、";
				JSONObject obj = (JSONObject) array.get(i);
				list += obj.getString("Text");
				list += "\n";
			}
			download.setList(list);
			// 获取verName
			String verName = verinfo.getString("VerName");
			Log.i("UpdateAPK", "verName   " + verName);
			info.setVerName(verName);
			// 获取verCode
			String verCode = verinfo.getString("VerCode");
			Log.i("UpdateAPK", "verCode   " + verCode);
			info.setVerCode(verCode);
			// 获取强制升级状态
			int state = verinfo.getInt("State");
			Log.i("UpdateAPK", "state   " + state);
			info.setState(state);
			// 获取Url
			String url = verinfo.getString("Url");
			Log.i("UpdateAPK", "url   " + url);
			info.setUrl(url);
			download.setInfo(info);

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return download;
	}

	/** 下载apk */
	@Override
	public void downloadApk() {
		new Thread() {
			@Override
			public void run() {
				// Runs off the caller's thread; the 102 message carries the File on success, or
				// null after a failure or a stop request.
				File file = DownloadAsyncTask.downLoadApk(apkDownloadUrl,
						akpName, mContext);
				Message msg = Message.obtain();
				msg.what = 102;
				msg.obj = file;
				mHandler.sendMessage(msg);
			}
		}.start();
	}

	public String getVersionInfoFromServer(String ClientType, String ClientVersion,
			String Device, String Hardware, String Model, String Product) {
		String result = null;
		StringBuilder strBuilder = new StringBuilder();
		// mUpdateUrl is used as a direct prefix, so getversion is joined to it without an added
		// separator; each parameter value is URL-encoded.
		strBuilder.append(mUpdateUrl);
		strBuilder.append("getversion?");
		strBuilder.append("ClientType=").append(Uri.encode(ClientType));
		strBuilder.append("&ClientVersion=").append(Uri.encode(ClientVersion));
		strBuilder.append("&Device=").append(Uri.encode(Device));
		strBuilder.append("&Hardware=").append(Uri.encode(Hardware));
		strBuilder.append("&Model=").append(Uri.encode(Model));
		strBuilder.append("&Product=").append(Uri.encode(Product));

		String url = strBuilder.toString();
		
		Log.i("CheckUpdateAsyncTask", " Update URL:" + url);
		
		HttpClient client = new DefaultHttpClient();
		try {
			// Set timeout
			client.getParams().setParameter(
					CoreConnectionPNames.CONNECTION_TIMEOUT, 1000);// 默认连接超时时间
			client.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT,
					2000);

			HttpGet get = new HttpGet(url);
			HttpResponse response;
			response = client.execute(get);
			if (response != null) {
				if (response.getStatusLine().getStatusCode() == 200) {
					HttpEntity entity = response.getEntity();
					result = EntityUtils.toString(entity);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			client.getConnectionManager().shutdown();
		}
		return result;
	}
}
