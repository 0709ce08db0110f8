/*
 * Launches PlayerActivity with a login URL tagged with platform=ott, first handing PlayerActivity
 * the stored MessageCallback through its static setter, so setMessageCallback must be called
 * before startCloud for the callback to reach it; stopCloud calls finish on PlayerActivity's
 * static playeractivity field.
 */
package com.caltetix;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

public class CalteTix {
	Activity mActivity = null;
	public String mLoginurl = null;
	MessageCallback mMessageCallback;

	public CalteTix(Activity activity) {
		mActivity = activity;
	}

	public void startCloud(String loginurl) {
		Log.e("", "CalteTix : startCloud");

		if (loginurl.contains("?")) {
			if(loginurl.endsWith("&"))
			{
				mLoginurl = loginurl + "platform=ott";
			}
			else
			{
				mLoginurl = loginurl+"&platform=ott";
			}
		} else {
			mLoginurl = loginurl + "?platform=ott";
		}
		PlayerActivity.setMessageCallback(mMessageCallback);

		Intent intent = new Intent(mActivity, PlayerActivity.class);
		intent.putExtra("LoginUrl", mLoginurl);
		mActivity.startActivity(intent);
	}

	public void stopCloud() {
		Log.e("", "CalteTix : stopCloud");
		PlayerActivity.playeractivity.finish();
		
	}

	public void setMessageCallback(MessageCallback messageCallback) {
		mMessageCallback = messageCallback;

	}
}
