/*
 * Lists what page script may call on the bridge object, which CyberJavaScript implements: logging,
 * device and app identity getters, the start and control entry points, and the exit and dispatch
 * notifications, each marked for the WebView JavaScript bridge. Being package-private, it can only
 * be implemented inside com.cloud.cyber.
 */
package com.cloud.cyber;

import android.webkit.JavascriptInterface;

interface JavaScriptInterface {
	
	@JavascriptInterface
	void StartCloud(String url);
	@JavascriptInterface
	void log(String data);
	@JavascriptInterface
	void Log(String data);
	@JavascriptInterface
	String GetAppVersion();
	@JavascriptInterface
	String GetMacAddress();
	@JavascriptInterface
	String GetSTBType();
	@JavascriptInterface
	String GetCloudLibVersion();
	@JavascriptInterface
	String GetUserID();
	@JavascriptInterface
	String GetUserToken();
	@JavascriptInterface
	String GetSTBID();
	@JavascriptInterface
	void DispatcheFinish(boolean hassession);
	@JavascriptInterface
	int Control(String data);
	@JavascriptInterface
	void SetExitCallback();
	@JavascriptInterface
	String Getipqamurl();
	@JavascriptInterface
	String GetCardID();
	@JavascriptInterface
	String GetServiceGroupID();
	@JavascriptInterface
	String GetApkVersion();
	@JavascriptInterface
	String GetTransferForm();
	@JavascriptInterface
	String GetAndroidSTBID();
	@JavascriptInterface
	String GetIP();
}
