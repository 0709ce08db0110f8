/*
 * Opens HomeSecurityVerifyActivity for result, with request code 53, when a login result carries
 * code 103515 or 103516; any other code, a null result, or a context that is not an Activity does
 * nothing.
 */
package app.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.cmcc.migusso.sdk.homesdk.HomeSecurityVerifyActivity;

import org.json.JSONObject;

public final class SecurityVerifyLauncher {

	public Context context;
	public HomeView userInfo;

	public SecurityVerifyLauncher(Context ctx, HomeView info) {
		context =  ctx;
		userInfo = info;
	}

	public final void handleResult(JSONObject json) {
		// startActivityForResult needs an Activity, so a plain context returns early.
		if(!isActivity(context) || json == null)
			return;
		int code = json.optInt("resultCode", -1);
		if(code == 103515) {
			Intent intent = new Intent(context, HomeSecurityVerifyActivity.class);
			intent.putExtra("resultCode", code);
			intent.putExtra("username", userInfo.getPhone());
			intent.putExtra("resultString", json.toString());
			((Activity)context).startActivityForResult(intent, 53);	
		} else
			if(code == 103516) {
				Intent intent = new Intent(context, HomeSecurityVerifyActivity.class);
				intent.putExtra("resultCode", code);
				intent.putExtra("username", userInfo.getPhone());
				intent.putExtra("password", userInfo.getCode());
				intent.putExtra("resultString", json.toString());
				((Activity)context).startActivityForResult(intent, 53);	
			}
	}

	public static boolean isActivity(Context ctx) {
		return ctx instanceof Activity;
	}
}
