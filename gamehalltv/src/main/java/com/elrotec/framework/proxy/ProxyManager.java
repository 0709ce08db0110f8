/*
 * Chooses which proxy component class should host an Intent whose target is a plugin class.
 * Activity targets are matched by walking the target's superclass chain to a known base activity,
 * which maps to a fixed proxy activity class shared by all such targets. Service targets that
 * reach the plugin service base draw a proxy class from a pool of ProxyServiceN classes found at
 * construction. That proxy stays bound to the target name until releaseProxyService returns it to
 * the pool. classFinderer must be set before getProxyClass is called.
 */
package com.elrotec.framework.proxy;

import android.content.ComponentName;
import android.content.Intent;

import com.elrotec.framework.foundation.PluginClassFinder;
import com.elrotec.framework.foundation.ProxyServiceBase;
import com.elrotec.framework.plugable.Logger;

import java.util.HashMap;
import java.util.Map;
import java.util.Stack;

public class ProxyManager {
	
	private static String TAG = "ProxyManager";
	
	/**
	 * Built when the class loads, so the proxy classes are discovered once.
	 */
	private static ProxyManager instance = new ProxyManager();
	private static final String FAKE_CLASS_PROXY_SERVICE = "com.elrotec.framework.foundation.BasePluginService";
	private static final String FAKE_CLASS_PROXY_ACTIVITY = "com.elrotec.framework.foundation.BasePluginActivity";
	private static final String FAKE_CLASS_PROXY_FRAGMENT_ACTIVITY = "com.elrotec.framework.extend.support.BasePluginFragmentActivity";
	/**
	 * Bounds discovery to ProxyService1 through ProxyService99.
	 */
	private static final int maxTryTimes = 100;
	public static PluginClassFinder classFinderer = null;
	
	/**
	 * Pool of free proxy service classes; popped on allocation and pushed back on release.
	 */
	private Stack<Class> proxyServices = new Stack<Class>();
	private Map<String, Class<?>> proxyActivityMaps = new HashMap<String, Class<?>>();
	/**
	 * Maps a target class name to the proxy service class currently bound to it.
	 */
	private Map<String, Class<?>> proxyServiceMaps = new HashMap<String, Class<?>>();
	
	public static ProxyManager getInstance() {
		return instance;
	}
	
	private ProxyManager() {
		registerProxyServices();
		registerProxyActivities();
	}
	
	private void registerProxyActivities() {
		proxyActivityMaps.put(FAKE_CLASS_PROXY_FRAGMENT_ACTIVITY, createProxyClass("com.elrotec.framework.extend.support.ProxyFragmentActivity"));
		proxyActivityMaps.put(FAKE_CLASS_PROXY_ACTIVITY, createProxyClass("com.elrotec.framework.proxy.ProxyActivity"));
	}
	
	/**
	 * Returns null when the proxy class is absent from the app, so the activity map may hold null
	 * values.
	 */
	private Class<?> createProxyClass(String proxyClassName) {
		Class<?> classz = null;
		try {
			classz = Class.forName(proxyClassName);
		} catch (ClassNotFoundException e) { }
		return classz;
	}

	public Class allocProxyService() {
		return proxyServices.empty() ? null : proxyServices.pop();
	}
	
	public Class getProxyClass(final Intent intent){
		if(intent == null) {
			Logger.i(TAG, "getProxyClass, intent is null, no need to proxy.");
			return null;
		}
		ComponentName componentName = intent.getComponent();
		if(componentName == null) {
			Logger.i(TAG, "getProxyClass, componentName is null, no need to proxy.");
			return null;
		}
		String destClassName = componentName.getClassName();
		if(destClassName == null) {
			Logger.i(TAG, "getProxyClass, destClassName is null, no need to proxy.");
			return null;
		}
		
		// A target that already holds a proxy service reuses it instead of taking another from the
		// pool.
		Class proxyClass = proxyServiceMaps.get(destClassName);
		if (proxyClass != null) {
			return proxyClass;
		}
		try {
			Logger.d(TAG, "getProxyClass, destClassName is " + destClassName);
			Class<?> destClass = classFinderer.findAllClass(destClassName, null);
			if (destClass == null) {
				Logger.i(TAG, "getProxyClass, find no class,  no need to proxy.");
				return null;
			}
			
			proxyClass = getProxyClass(destClass);
			// Only service proxies are cached per target; activity proxies are shared by every
			// target of their base class and need no binding.
			if (proxyClass != null && !proxyActivityMaps.containsValue(proxyClass)) {
				proxyServiceMaps.put(destClassName, proxyClass);
			}
			Logger.d(TAG, "getProxyClass, get the proxy class: " + proxyClass);
			
		} catch(Exception e) {
			// Any failure, including classFinderer not yet being set, is logged and yields null.
			Logger.e(TAG, "getProxyClass, exception occurs: ", e);
		}
		return proxyClass;
	}
	
	private Class getProxyClass(Class<?> destClass){
		// Returning null at Object or at the end of the chain means the target needs no proxy.
		if (destClass == null || destClass == Object.class) {
			return null;
		}
	
		Class proxyClass = proxyActivityMaps.get(destClass.getName());
		if (proxyClass == null) {
			if(FAKE_CLASS_PROXY_SERVICE.equals(destClass.getName())) {
				// Reaching the service base takes a class from the pool; an empty pool gives null.
				return allocProxyService();
			}
			proxyClass = getProxyClass(destClass.getSuperclass());
		}
		
		return proxyClass;
	}
	
	private void registerProxyServices() {
		tryRegisterProxyService(1);
	}
	
	private void tryRegisterProxyService(int index) {
		// Recurses before pushing, so discovery stops at the first missing index and ProxyService1
		// ends up on top of the stack; for example, with 1 to 3 present the pops yield 1, 2, 3.
		if(index < maxTryTimes) {
			Class cls = null;
			try {
				cls = Class.forName("com.elrotec.framework.proxy.ProxyService" + index);
				tryRegisterProxyService(index + 1);
				proxyServices.push(cls);
			} catch (ClassNotFoundException e) {}
		}
	}
	
	public void releaseProxyService(ProxyServiceBase service) {
		// Unbinds the target mapped to this proxy class; Collection.remove on the values view
		// drops at most one matching entry.
		proxyServiceMaps.values().remove(service.getClass());
		proxyServices.push(service.getClass());
	}
}
