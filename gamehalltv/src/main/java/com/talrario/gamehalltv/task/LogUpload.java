/*
 * Collects log text in a shared buffer and posts it, together with an order id and a phone number,
 * to a log endpoint on a WorkStation worker. Callers chain addLogStr, setOrderId and setTel on the
 * shared instance, then call uploadLog. The upload task takes a snapshot of the buffer under the
 * instance lock and sends at most 3999 characters. After a non-empty reply it removes only what it
 * sent, so text appended during the request is kept.
 */
package com.talrario.gamehalltv.task;

import android.text.TextUtils;

import com.talrario.gamehalltv.manager.NetManager;
import com.talrario.gamehalltv.manager.SPManager;
import com.talrario.gamehalltv.util.LogUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class LogUpload {

	private StringBuilder logSb;
	private static LogUpload singleTon;
	private String tel;
	private String orderid;

	public static LogUpload getSingleTon() {
		if (singleTon == null) {
			singleTon = new LogUpload();
		}
		return singleTon;
	}

	public LogUpload() {
		logSb = new StringBuilder();
	}

	/**
	 * Returns the shared singleton, not this, so chaining on a separately constructed instance
	 * continues on the singleton.
	 */
	public synchronized LogUpload addLogStr(String message) {
		logSb.append(message);
		return singleTon;
	}

	public LogUpload setOrderId(String orderId) {
		this.orderid = orderId;
		return singleTon;
	}

	public LogUpload setTel(String tel) {
		this.tel = tel;
		return singleTon;
	}

	public synchronized void clearLog() {
		logSb = new StringBuilder();

	}

	public void uploadLog() {
		WorkStation.getInstance().dispatch(new UpLoadLog());
	}

	public class UpLoadLog implements Runnable {

		@Override
		public void run() {
			final StringBuilder sentSb;
			String loginfo;
			// Taking the reference and text under the same lock used by addLogStr and clearLog
			// gives a consistent snapshot.
			synchronized (LogUpload.this) {
				sentSb = logSb;
				loginfo = sentSb.toString();
			}
			// Measured before truncation, so text beyond the 3999 characters sent is also removed
			// on success.
			final int sentLength = loginfo.length();
			if (loginfo != null) {
				if (loginfo.length() > 3999) {
					loginfo = loginfo.substring(0, 3999);
				}
			}
			JSONObject jsonObject = new JSONObject();
			try {
				jsonObject.put("eventName", "payEventHandler");
				jsonObject.put("handleMethod", "clientErrorInfo");
				JSONObject jb = new JSONObject();
				jb.put("orderId", LogUpload.this.orderid==null?"":LogUpload.this.orderid);
				jb.put("tel",NetManager.getTelIsNotNull());
				jb.put("errorInfo", loginfo);
				jsonObject.put("data", jb);
			} catch (JSONException e1) {
				e1.printStackTrace();
			}

			LogUtils.printLn("---->支付页面日志上传 :\u3000"+jsonObject.toString());

			String logUpUrl;

			String updateErrorAddr = SPManager.getLogUploadAddr(NetManager.getAPP_CONTEXT());
			if (!TextUtils.isEmpty(updateErrorAddr)) {
				logUpUrl = "http://" + updateErrorAddr + NetManager.LOG_ADDR_TAIL;
			} else {
				logUpUrl = NetManager.URL_COOKIE_REBUILD;
			}
			LogUtils.printLn("----->logUpUrl:"+logUpUrl);
			String codeJson = NetManager.requestJson(logUpUrl, jsonObject);
			
			LogUtils.printLn("---->支付页面日志上传 :codeJson：\u3000"+codeJson);

			// An empty reply counts as failure, and the buffer is kept for the next upload.
			if (!TextUtils.isEmpty(codeJson)) {
				synchronized (LogUpload.this) {
					// If clearLog replaced the builder during the request, nothing is deleted.
					// Otherwise only the sent prefix is dropped. For example, 100 characters were
					// sent and 20 were added meanwhile, so 100 are deleted and 20 remain.
					if (logSb == sentSb) {
						logSb.delete(0, sentLength);
					}
				}
			}
		}

	}
}
