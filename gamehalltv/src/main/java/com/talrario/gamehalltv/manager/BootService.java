/*
 * Asks AuthClient for a user token each time the service is started, after initialising
 * NetManager. The callback puts the token, or an empty string, into a message for handler. handler
 * then runs LoginManager.loginToken on a background AsyncWeakTask. Only ResultCode 1000 yields a
 * token, and an empty token skips the login.
 */
package com.talrario.gamehalltv.manager;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.TextUtils;

import cn.emagsoftware.util.AsyncWeakTask;

import com.chinamobile.authclient.AuthClient;
import com.talrario.gamehalltv.util.LogPrint;

import org.json.JSONException;
import org.json.JSONObject;

public class BootService extends Service {
	private AuthClient mAuthClient;
	/**
	 * Built without a Looper, so it uses the looper of the thread creating the service. The
	 * callback result therefore arrives here, and the login itself is moved off this thread.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			String userToken = (String) msg.obj;
			new AsyncWeakTask<String, Object, Object>() {

				@Override
				protected Object doInBackgroundImpl(String... params) throws Exception {
					String usertoken = params[0];
					if (!TextUtils.isEmpty(usertoken)) {
						LoginManager.loginToken(usertoken);
					}
					return null;
				}

				// Empty, so login exceptions are discarded.
				@Override
				protected void onException(Object[] owners, Exception e) {

				}
			}.execute(userToken);
		}

	};

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();

	}

	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
		NetManager.init(this,null);
		getUserToken();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		return super.onStartCommand(intent, flags, startId);
	}

	public void getUserToken() {
		mAuthClient = AuthClient.getIntance(this);
		mAuthClient.getToken(new AuthClient.CallBack() {

			@Override
			public void onResult(JSONObject json) {
				Message msg = new Message();
				String result = "";
				try {
					// If parsing throws, the catch still sends a message. result stays empty
					// whenever the Token read was not reached or did not succeed, so the handler
					// always runs.
					int resultCode = json.getInt("ResultCode");
					if (resultCode == 1000) {
						result = json.getString("Token");
						LogPrint.e("token========" + result);
					} else {
						LogPrint.e(NetManager.class, "resultCode=====" + resultCode);
					}
					msg.obj = result;
					handler.sendMessage(msg);
				} catch (JSONException e) {
					msg.obj = result;
					handler.sendMessage(msg);
					e.printStackTrace();
				}
			}
		});
	}
}
