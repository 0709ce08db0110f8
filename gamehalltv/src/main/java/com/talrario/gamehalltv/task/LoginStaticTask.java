/*
 * Sends one request to the static login URL on a background thread and returns null; on failure it
 * only logs the exception.
 */
package com.talrario.gamehalltv.task;

import cn.emagsoftware.util.AsyncWeakTask;
import cn.emagsoftware.util.LogManager;

import com.talrario.gamehalltv.manager.NetManager;

public class LoginStaticTask extends AsyncWeakTask<Object, Object, Object> {
	@Override
	protected Object doInBackgroundImpl(Object... arg0) throws Exception {
		NetManager.request(NetManager.URL_LOGIN_STATIC, null, null, true);
		return null;
	}

	@Override
	protected void onException(Object[] paramArrayOfParams, Exception e) {
		super.onException(paramArrayOfParams, e);
		LogManager.logE(LoginStaticTask.class, "login static failed", e);
	}

}
