/*
 * Gives plugin activity code an Activity-like API whose calls are forwarded to proxyComponent, the
 * ProxyActivityBase inherited from BasePluginComponent, so the window, views, results, permissions
 * and theme all belong to that host object. Lifecycle and callback methods are empty hooks for
 * subclasses to fill in. Launch methods first ask the matching proxy base class to rewrite the
 * intent, and fall back to the caller's own intent when no rewrite is returned.
 */
package com.elrotec.framework.foundation;

import android.annotation.TargetApi;
import android.app.FragmentManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.elrotec.framework.versionsafe.AvailableAfterVersion;

public class BasePluginActivity extends BasePluginComponent<ProxyActivityBase>{
	
	/**
	 * Lifecycle and result hooks from here down have empty bodies, so a subclass that does not
	 * override one gets no behavior from it.
	 */
	protected void onCreate(Bundle savedInstanceState) {
			
	}

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

	}

	protected void onStart() {

	}
	
	protected void onRestart() {

	}

	protected void onResume() {

	}
	
	protected void onPause() {

	}

	protected void onStop() {

	}
	
	protected void onDestroy() {
		
	}
	
	/**
	 * Marked for API 23 (M); the base body ignores the permission and grant arrays.
	 */
	@AvailableAfterVersion("0.6.7")
	@TargetApi(Build.VERSION_CODES.M)
	protected void onRequestPermissionsResult(int requestCode, String[] permissions, 
											  int[] grantResults){
		
	}
	
	/**
	 * The default reports false for every key code and event.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return false;
	}

	public void onConfigurationChanged(Configuration newConfig) {

	}

	@Override
	public void startActivity(Intent intent){
		// A null proxy intent means no rewrite applies, so the caller's intent goes to the host
		// unchanged; both branches end in proxyComponent.startActivity and differ only in which
		// intent is passed.
		Intent proxyIntent = ProxyActivityBase.generateProxyIntent(proxyComponent, intent);
		if(proxyIntent == null){
			proxyComponent.startActivity(intent);
		}else{
			proxyComponent.startActivity(proxyIntent);
		}
	}
	
	@AvailableAfterVersion("0.5.0")
	public void startActivityForResult(Intent intent, int requestCode){
		// Same rewrite-or-fallback choice as startActivity, with requestCode passed unchanged in
		// both branches.
		Intent proxyIntent = ProxyActivityBase.generateProxyIntent(proxyComponent, intent);
		if(proxyIntent == null){
			proxyComponent.startActivityForResult(intent, requestCode);
		}else{
			proxyComponent.startActivityForResult(proxyIntent, requestCode);
		}
	}
	
	@AvailableAfterVersion("0.5.0")
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	public void startActivityForResult(Intent intent, int requestCode, Bundle options){
		Intent proxyIntent = ProxyActivityBase.generateProxyIntent(proxyComponent, intent);
		if(proxyIntent == null){
			proxyComponent.startActivityForResult(intent, requestCode, options);
		}else{
			proxyComponent.startActivityForResult(proxyIntent, requestCode, options);
		}
	}
	
	@AvailableAfterVersion("0.6.7")
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	public void setResult(int resultCode){
		// The result is recorded on proxyComponent, not on this object.
		proxyComponent.setResult(resultCode);
	}

	@AvailableAfterVersion("0.6.7")
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	public void setResult(int resultCode, Intent data){
		proxyComponent.setResult(resultCode, data);
	}
	
	@AvailableAfterVersion("0.6.7")
	@TargetApi(Build.VERSION_CODES.M)
	public void requestPermissions(String[] permissions, int requestCode){
		proxyComponent.requestPermissions(permissions, requestCode);
	}
	
	@Override
	public ComponentName startService(Intent intent){
		// Unlike the activity launches, the service rewrite is built from getBaseContext() rather
		// than from proxyComponent; a null rewrite again means the original intent is started.
		Intent proxyIntent = ProxyServiceBase.generateProxyIntent(getBaseContext(), intent);
		return (proxyIntent == null) ? proxyComponent.startService(intent) : proxyComponent.startService(proxyIntent);
	}

	public void finish(){
		proxyComponent.finish();
	}
	
	public Window getWindow(){
		return proxyComponent.getWindow();
	}
	
	public View findViewById(int id){
		return proxyComponent.findViewById(id);
	}
	
	public void setContentView(int layoutResID){
		proxyComponent.setContentView(layoutResID);
	}
	
	public boolean requestWindowFeature(int featureId){
		return proxyComponent.requestWindowFeature(featureId);
	}
	
	public WindowManager getWindowManager(){
		return proxyComponent.getWindowManager();
	}

	public void setRequestedOrientation(int requestedOrientation){
		proxyComponent.setRequestedOrientation(requestedOrientation);
	}
	
	
    /**
     * Declared final so every subclass posts actions through the same host component.
     */
    public final void runOnUiThread(Runnable action) {
    	proxyComponent.runOnUiThread(action);
    }
    
    public boolean dispatchKeyEvent(KeyEvent event){
    	return proxyComponent.dispatchKeyEvent(event);
    }

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)  
	public FragmentManager getFragmentManager(){
		return proxyComponent.getFragmentManager();
	}
	
	@AvailableAfterVersion("0.5.0")
	public Intent getIntent(){
		return proxyComponent.getIntent();
	}
	
	@Override
	@AvailableAfterVersion("0.7.0")
	public void setTheme(int resid){
		proxyComponent.setTheme(resid);
	}
	
	@AvailableAfterVersion("0.7.0")
	public boolean isFinishing() {
		return proxyComponent.isFinishing();
	}
}
