/*
 * Registers a new user or resets a password in the background, depending on the isRegister flag.
 * It builds a JSON object naming the "userEventHandler" event and either the "register" or the
 * "resetPassword" method. It then passes that object with the phone number, password, code and
 * session id to NetManager.registerVerificeCode.
 */
package com.talrario.gamehalltv.loader;

import android.content.Context;

import cn.emagsoftware.ui.BaseTaskLoader;

import com.talrario.gamehalltv.manager.NetManager;
import com.talrario.gamehalltv.manager.entity.LoginResponseJSON;

import org.json.JSONException;
import org.json.JSONObject;

public class RegisterUserLoader extends BaseTaskLoader<LoginResponseJSON> {
	private boolean	mIsRegister;
	private String	mPhoneNumber;
	private String	mPassword;
	private String	mRegisterCode;
	private String sessionID;
	private String isMigu;

	/**
	 * Sets only the flag and the phone number, so password, registration code and session id stay
	 * null and are passed on as null.
	 */
	public RegisterUserLoader(Context context, boolean isRegister, String phoneNumber) {
		super(context);
		mIsRegister = isRegister;
		mPhoneNumber = phoneNumber;
	}

	public RegisterUserLoader(Context context, boolean isRegister, String phoneNumber, String password,
			String registerCode,String sessionId,String isMG) {
		super(context);
		mIsRegister = isRegister;
		mPhoneNumber = phoneNumber;
		mPassword = password;
		mRegisterCode = registerCode;
		this.sessionID = sessionId;
		this.isMigu = isMG;
	}

	@Override
	protected LoginResponseJSON loadInBackgroundImpl(boolean forceLoad) throws Exception {
		JSONObject logParamBase = new JSONObject();
		if (mIsRegister) {
			// A JSONException is only printed, so the request still goes out with whatever fields
			// were already put.
			try {
				logParamBase.put("eventName", "userEventHandler");
				logParamBase.put("handleMethod", "register");
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else {
			try {
				logParamBase.put("eventName", "userEventHandler");
				logParamBase.put("handleMethod", "resetPassword");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			
		}
		// The register flag goes to NetManager as well as choosing the method name above.
		return NetManager.registerVerificeCode(mIsRegister, mPhoneNumber, mPassword, mRegisterCode,sessionID, logParamBase);
	}

	@Override
	protected void onReleaseData(LoginResponseJSON data) {

	}
}
