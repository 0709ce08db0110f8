/*
 * Shows the user agreement page in a WebView. initViews takes the URL from
 * HomeConfig.userProtocol. onCreate sets the configured background, prepares the WebView with
 * JavaScript on, named script bridges removed, caching off and mixed content blocked, then loads
 * that URL through UserProtocolWebViewClient.
 */
package com.cmcc.migusso.sdk.homesdk;

import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.cmcc.migusso.sdk.activity.UserProtocolBaseActivity;
import com.cmcc.util.ResourceUtil;

import app.login.UserProtocolWebViewClient;
import app.login.HomeConfig;

public class HomeUserProtocolActivity extends UserProtocolBaseActivity {

    // 显示用户协议的加载布局
    private WebView webView;
    // 显示的url
    private String protocolUrl;
    
    private LinearLayout rootLayout;
    public HomeUserProtocolActivity() {
	super();
    }

    @Override
    public final void initViews() {
	protocolUrl = HomeConfig.getInstance().userProtocol;
    }
    
    @Override
    public final String getPageName(){
    	return "用户协议";
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	setContentView(ResourceUtil.getLayoutId(this, "home_activity_protocol"));
	// backgroundResId is the background set through setBackgroundId. Only values above zero are applied;
	// otherwise the layout's own background stays.
	int resId = HomeConfig.getInstance().backgroundResId;
	rootLayout = (LinearLayout) findViewById(ResourceUtil.getId(this, "root_framelayout"));
	if(resId > 0){
		rootLayout.setBackgroundResource(resId);
	}
	webView = (WebView) findViewById(ResourceUtil.getId(this, "webview"));
	WebView localWebView = webView;
	// protocolUrl is set only by initViews, so it stays null here unless initViews ran before this
	// point.
	String localURL = protocolUrl;
	localWebView.requestFocus();
	localWebView.setVerticalScrollBarEnabled(false);
	localWebView.getSettings().setJavaScriptEnabled(true);
	// Removes these named JavaScript interfaces so scripts in the page cannot call them.
	localWebView.removeJavascriptInterface("searchBoxJavaBridge_");
	localWebView.removeJavascriptInterface("accessibility");
	localWebView.removeJavascriptInterface("accessibilityTraversal");
	localWebView.getSettings().setSavePassword(false);
	// Pages that declare no charset are decoded as gb2312.
	localWebView.getSettings().setDefaultTextEncodingName("gb2312");
	localWebView.setBackgroundColor(0);
	// Each setting is applied only on API levels that support it. API 19 and up gets no-cache
	// loading, plus content debugging in debuggable builds. API 21 and up blocks HTTP content
	// inside HTTPS pages.
	if (android.os.Build.VERSION.SDK_INT >= 19) {
		localWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		
	}
	if (android.os.Build.VERSION.SDK_INT >= 19
			&& (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
		WebView.setWebContentsDebuggingEnabled(true);
	}
	
	if (Build.VERSION.SDK_INT >= 21) {
		WebSettings webSettings = localWebView.getSettings();  
		webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);         
	}
	localWebView.getSettings().setAppCacheEnabled(false);
	localWebView.setBackgroundColor(0);
	
	localWebView.setWebViewClient(new UserProtocolWebViewClient(this));
	localWebView.loadUrl(localURL);
	
	
    }
}
