/*
 * Runs a phone-number login in a background load through LoginManager. The number, code and
 * session id are fixed at construction, and whatever LoginManager returns is handed back as an
 * untyped result.
 */
package com.talrario.gamehalltv.loader;

import android.content.Context;

import cn.emagsoftware.ui.BaseTaskLoader;

import com.talrario.gamehalltv.manager.LoginManager;

public class LoginQuickLoader extends BaseTaskLoader<Object> {
	private String mTel;
	private String sessionID;
	private String isMigu;
	private String mVcode;

	/**
	 * pwd is stored as mVcode.
	 */
	public LoginQuickLoader(Context context, String tel, String pwd,String sessionId) {
		super(context);
		mTel = tel;
		mVcode = pwd;
		this.sessionID = sessionId;
	}

	/**
	 * The two flags are always false, then true. Their meaning lies inside LoginManager.
	 */
	@Override
	protected Object loadInBackgroundImpl(boolean forceLoad) throws Exception {
		// Login mode 4. The array order is phone, code, session id.
		return LoginManager.login(4,new String[] { mTel,mVcode,sessionID }, false, true);
	}

	@Override
	protected void onReleaseData(Object data) {

	}

}
