/*
 * Forwards the result of an account-authorization broadcast to the static callbacks held by
 * LetvAccountAuthSDK. It takes the app id from the intent extra, or from the stored auth info read
 * by AuthInfoReader when the extra is empty, and acts only when that id matches
 * LetvAccountAuthSDK.appid, ignoring case. For an auth-code broadcast, a success either starts
 * GetUserInfoService with the stored code (auth type 2) or hands the code to the auth-code
 * callback, and a failure reports 20103 or 20104. Cancel and failed actions pass the intent's
 * errorCode to one callback.
 */
package com.quadatec.accountauthsdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

public class AccountAuthSdkReceiver extends BroadcastReceiver 
{

	public AccountAuthSdkReceiver()
	{
		super();
	}

	@Override
	public void onReceive(Context context, Intent intent)
	{
		String action = intent.getAction();
		String appid = intent.getStringExtra("authsdk_app_id");
		Log.d("AccountAuthSdkReceiver1.4.6", "Receive broadcast from tv. authsdk_app_id in intent:" + appid);
		// info[0]: 授权码, info[1]: appid
		String[] info = AuthInfoReader.readAuthInfo(context);
		// The fallback uses info[1] only when the extra is null or empty; the auth info is still
		// read on every broadcast because info[0] supplies the code below.
		if (TextUtils.isEmpty(appid)){
			appid = info[1];
			Log.d("AccountAuthSdkReceiver1.4.6", "Receive broadcast from tv. authsdk_app_id in context:" + appid);
		}
		if (!TextUtils.isEmpty(appid) && appid.equalsIgnoreCase(LetvAccountAuthSDK.appid)){
			if ("com.letv.account_send_authcode".equals(action)){
				boolean success ;
				int errorCode = -1;
				// A missing success extra counts as success, so a broadcast carrying only the app
				// id takes the success path.
				if(intent.hasExtra("com.letv.authcode_success")){
					success = intent.getBooleanExtra("com.letv.authcode_success", true);
				}else {
					success = true;
				}
				
				// errorCode stays -1 when the extra is absent, and -1 maps to the generic 20104
				// failure below.
				if (intent.hasExtra("com.letv.authcode_errorcode")){
					errorCode = intent.getIntExtra("com.letv.authcode_errorcode", -1);
				}
				String code = info[0];
				Log.d("AccountAuthSdkReceiver1.4.6", "== AccountAuthSdkReceiver == ===SDK.appid====" + LetvAccountAuthSDK.appid 
						+ "===appid=====" + appid + "===success===" + success);
				if (!TextUtils.isEmpty(appid) && !TextUtils.isEmpty(LetvAccountAuthSDK.appid) && appid.equalsIgnoreCase(LetvAccountAuthSDK.appid)){
					// Auth type 2 is checked first, so with type 2 a success goes to
					// GetUserInfoService even when an auth-code callback is registered.
					if (success && LetvAccountAuthSDK.getAuthType() == 2){
						Log.d("AccountAuthSdkReceiver1.4.6", "=== ==get token success======");
						GetUserInfoService.start(context, code);
					}else if (success && LetvAccountAuthSDK.mGetAuthCodeCallback != null){
						Log.d("AccountAuthSdkReceiver1.4.6", "==== ==authorize success======");
						LetvAccountAuthSDK.mGetAuthCodeCallback.onAuthCodeGot(0, code);
					}else if (null != LetvAccountAuthSDK.mGetAuthCodeCallback){
						if(errorCode == 20103){
							Log.d("AccountAuthSdkReceiver1.4.6", "==get auth code callback====SDK_ERROR_APP_NO_PERMISSION======");
							LetvAccountAuthSDK.mGetAuthCodeCallback.onAuthCodeGot(20103, "");
						}else {
							Log.d("AccountAuthSdkReceiver1.4.6", "==get auth code callback====authorize fail======");
							LetvAccountAuthSDK.mGetAuthCodeCallback.onAuthCodeGot(20104, "");
						}
					}else if (null != LetvAccountAuthSDK.mGetAccessTokenCallback){
						if(errorCode == 20103){
							Log.d("AccountAuthSdkReceiver1.4.6", "==get access token callback== ==SDK_ERROR_APP_NO_PERMISSION======");
							LetvAccountAuthSDK.mGetAccessTokenCallback.onAccessTokenGot(20103, "", "", "");
						}else {
							Log.d("AccountAuthSdkReceiver1.4.6", "===get access token callback===authorize fail======");
							LetvAccountAuthSDK.mGetAccessTokenCallback.onAccessTokenGot(20104, "", "", "");
						}
					}else {
						Log.d("AccountAuthSdkReceiver1.4.6", "== AccountAuthSdkReceiver == ==wrong else======");
					}
				}else {
					Log.d("AccountAuthSdkReceiver1.4.6", "== AccountAuthSdkReceiver == ==authorize fail=====");
					if (null != LetvAccountAuthSDK.mGetAuthCodeCallback){
						if(errorCode == 20103){
							Log.d("AccountAuthSdkReceiver1.4.6", "== AccountAuthSdkReceiver == ==SDK_ERROR_APP_NO_PERMISSION===2222===");
							LetvAccountAuthSDK.mGetAuthCodeCallback.onAuthCodeGot(20103, "");
						}else {
							Log.d("AccountAuthSdkReceiver1.4.6", "== AccountAuthSdkReceiver == ==authorize fail===2222===");
							LetvAccountAuthSDK.mGetAuthCodeCallback.onAuthCodeGot(20104, "");
						}
					}else {
						Log.d("AccountAuthSdkReceiver1.4.6", "== AccountAuthSdkReceiver == ==mGetAuthCodeCallback===is null===");
					}
				}
			}else if ("com.quadatec.login.cancel".equals(action)||"com.quadatec.login.failed".equals(action)) {
				// The errorCode extra defaults to -1 and is forwarded as is; the auth-code
				// callback takes priority, only one callback is notified, and with neither set the
				// broadcast is dropped.
				int errorCode = intent.getIntExtra("errorCode", -1);
				if (LetvAccountAuthSDK.mGetAuthCodeCallback != null) {
					LetvAccountAuthSDK.mGetAuthCodeCallback.onAuthCodeGot(errorCode,"");
				}else if (LetvAccountAuthSDK.mGetAccessTokenCallback != null) {
					LetvAccountAuthSDK.mGetAccessTokenCallback.onAccessTokenGot(errorCode,"","","");
				}
				
			}
		}else {
			Log.d("AccountAuthSdkReceiver1.4.6", "otherAPPID");
		}
	}

}
