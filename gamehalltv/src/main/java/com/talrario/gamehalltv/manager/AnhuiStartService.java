/*
 * Logs in with a phone number from Utilities.getAnhuiData each time the service is started, and
 * does nothing if that number is empty. Binding is not supported because onBind returns null.
 */
package com.talrario.gamehalltv.manager;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.text.TextUtils;

import cn.emagsoftware.util.AsyncWeakTask;

import com.talrario.gamehalltv.Utilities;
import com.talrario.gamehalltv.util.LogPrint;

public class AnhuiStartService extends Service {

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		LogPrint.printLn("------->anhui onCreate:");
	}

	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
		LogPrint.printLn("------->anhui onStart:");
		String tel = Utilities.getAnhuiData(getApplication());
		if(!TextUtils.isEmpty(tel)){
			goAnhuiLogin(tel);
		}
	}

	/**
	 * A new thread launches an AsyncWeakTask whose background method does the login. onException
	 * is empty, so login failures are dropped.
	 */
	public void goAnhuiLogin(final String tel) {

		new Thread(new Runnable() {

			@Override
			public void run() {
				new AsyncWeakTask<String, Object, Object>() {
					@Override
					protected Object doInBackgroundImpl(String... params) throws Exception {

						String tel = params[0];
						LoginManager.loginAnHuiTel(tel);
						
						return null;
					}

					@Override
					protected void onException(Object[] owners, Exception e) {

					}
				}.execute(tel);
			}
		}).start();
	}
}
