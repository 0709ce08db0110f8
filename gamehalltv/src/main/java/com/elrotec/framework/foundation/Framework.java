package com.elrotec.framework.foundation;

import android.app.Application;
import android.content.Context;

import com.elrotec.framework.config.Config;
import com.elrotec.framework.hack.AssertionArrayException;
import com.elrotec.framework.hack.ReflectionUtils;
import com.elrotec.framework.hack.SysHacks;
import com.elrotec.framework.plugable.Logger;
import com.elrotec.framework.proxy.ProxyManager;
import com.elrotec.framework.utils.ThreadUtil;
import com.elrotec.framework.versionsafe.AvailableAfterVersion;

import dalvik.system.PathClassLoader;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Main framework class, consists of public api and init process
 */
public class Framework {

	private static final String TAG = "Framework";
	
	/**
	 * Only FINISHED unlocks the public query methods below. The values are only ever compared for
	 * equality.
	 */
	private static final int INIT_STATE_UNINITED = -1;
	private static final int INIT_STATE_PROCESSING = 1;
	private static final int INIT_STATE_FINISHED = 0;
	
	//framework singleton instance
	protected static Framework instance = new Framework();
	
	/**
	 * Manager of different plugins, mainly install and deploy
	 */
	private PluginCenter pluginCenter;
	
	/**
	 * Classloader interceptor injected between child classloader and parent classloader
	 */
	private Interceptor interceptor;

	
	//application created here, maybe a substitued application instance
	//should pass to plugin
	protected Application application;
	
	private int initState = INIT_STATE_UNINITED;
	
	/**
	 * Callers waiting for the current init. The list is emptied on every notification.
	 */
	private List<OnInitListener> initListeners = new ArrayList<OnInitListener>();

	private ServiceCenter serviceCenter;
	
	private CustomInterceptor customInterceptor;
	
	/**
	 * Singleton method
	 * @return			framework instance
	 */
	public static Framework getInstance(){
		// Created when the class loads, so getInstance does no lazy setup.
		return instance;
	}
	
	/**
	 * Non-public constructor for avoiding unexpected initialization
	 */
	protected Framework(){
	}

	/**
	 * Initialize the framework
	 * @param context			context
	 * @param listener			listen for init result
	 */
	public void init(Context context, OnInitListener listener){

		//add listener
		initListeners.add(listener);
		
		// The listener is queued before this check, so a caller arriving during PROCESSING is
		// answered by the same notification as the first caller. PROCESSING is set only after
		// every setup step below passes.
		if(initState == INIT_STATE_PROCESSING){
			Logger.d(TAG, "another init process running, notify result later");
			return;
		}else if(initState == INIT_STATE_FINISHED){
			Logger.d(TAG, "framework already inited");
			notifyInitResult(true);
			return;
		}
		
		//framework initialize should run only main thread
		if(context == null){
			//null context
			Logger.e(TAG, "context is null");
			// Early failures leave the state UNINITED, so init can be called again. Every queued
			// listener receives false.
			notifyInitResult(false);
			return;
		}else if(!ThreadUtil.isMainThread()){
			Logger.e(TAG, "init must run on main thread");
			notifyInitResult(false);
			return;
		}
		
		ThreadUtil.prepareForRun();
		
		//init reflection tool
		if(!initHackTool()){
			Logger.e(TAG, "init reflect tool failed");
			notifyInitResult(false);
			return;
		}
				
		//create application(retrieved from context)
		if(!extractApplication(context)){
			Logger.e(TAG, "init reflect tool failed");
			notifyInitResult(false);
			return;
		}
		
		//init interceptor
		interceptor = generateInterceptor();
		
		//substitute existed classloader; a host without a PathClassLoader gets no interceptor
		if(interceptor != null && !injectInterceptor(interceptor)){
			Logger.e(TAG, "install interceptor failed");
			notifyInitResult(false);
			return;
		}
		
		//classFinder
		PluginClassFinder classFinder = new PluginClassFinder();
		// One finder instance is shared by the interceptor, both proxy layers and, through
		// loadPlugin, pluginCenter as an observer.
		if(interceptor != null){
			interceptor.setClassFinder(classFinder);
		}
		ProxyBase.classFinderer = classFinder;
		ProxyManager.classFinderer = classFinder;
		
		//context wrapper, target to hook some context method which require multi-
		//isolated plugin aware
		PluginContextWrapper pluginContext = new PluginContextWrapper(application);

		//start a service center
		serviceCenter = new ServiceCenter(pluginContext, classFinder);
		// ServiceCenter is told about each exposed class the interceptor returns from a plugin.
		if(interceptor != null){
			interceptor.setObserver(serviceCenter);
		}
		
		//now set init state to mean start to init environment
		initState = INIT_STATE_PROCESSING;
		
		//launch pluginCenter
		loadPlugin(classFinder, new PluginLoadListener() {
			@Override
			public void onLoadFinished() {
				//all plugin load finished, set init state to finish
				Logger.d(TAG, "load plugin finished");
				// FINISHED is set only here, after plugins load. Until this callback runs, every
				// query method returns null, false or does nothing.
				initState = INIT_STATE_FINISHED;
				
				//this method should be invoked after plugin context initialized
				Logger.attachService();
				//plugin load finished, notify result
				notifyInitResult(true);
			}
		});
		
	}
	
	/**
	 * Retrieve exposed plugin information currently installed.
	 * <p>If plugin not init yet, return null.
	 * 
	 * @return						list of plugin info, will be null when plugin not init
	 */
	public List<PluginInfo> getLoadedPluginInfo(){
		// Returns null, not an empty list, before init finishes.
		if(initState != INIT_STATE_FINISHED){
			return null;
		}
		List<PluginInfo> listInfos = new ArrayList<PluginInfo>();
		Collection<PluginDetailInfo> detailInfos = pluginCenter.getActivatedPluginInfo();
		for(PluginDetailInfo detailInfo : detailInfos){
			listInfos.add(detailInfo.toInfo());
		}
		return listInfos;
	}
	
	/**
	 * Retrieve input stream of plugin identified by plugin info
	 * <p>If framework not init yet, return null.
	 * 
	 * @param pluginInfo			plugin info
	 * @return						input stream of plugin
	 */
	public InputStream getLoadedPluginStream(PluginInfo pluginInfo){
		if(initState != INIT_STATE_FINISHED){
			return null;
		}
		return pluginCenter.getInstalledPluginStream(pluginInfo);
	}
	
	/**
	 * Update a pending plugin
	 * @param updateFile			plugin update file
	 */
	public void commitPendingPlugin(File updateFile){
		if(initState != INIT_STATE_FINISHED){
			return;
		}
		// A file that does not exist is ignored without notice.
		if(updateFile.exists()){
			pluginCenter.commitPendingPlugin(updateFile);
		}
	}
	
	/**
	 * Get service object.
	 * @param serviceAlias				alias of a service 
	 * @param interfaceName				interface name of service
	 * @return							service object, null if not found
	 */
	public Object findService(String serviceAlias, String interfaceName){
		// Version 0 is the default that the javadoc treats as not valid.
		return findService(serviceAlias, interfaceName, 0);
	}
	
	/**
	 * Get service object.
	 * @param interfaceName				interface name of service
	 * @return							service object, null if not found
	 */
	public Object findService(String interfaceName){
		// A null alias means no alias is assigned.
		return findService(null, interfaceName);
	}
	
	/**
	 * Find a service and notify the listener of the result
	 * @param serviceAlias				alias of a service 
	 * @param interfaceName				interface name of service
	 * @param listener					listen for the service find result
	 */
	public void findService(String serviceAlias, String interfaceName, OnServiceFindListener listener){
		findService(serviceAlias, interfaceName, listener, 0);
	}
	
	/**
	 * Find a service and notify the listener of the result
	 * @param interfaceName				interface name of service
	 * @param listener					listen for the service find result
	 */
	public void findService(String interfaceName, OnServiceFindListener listener){
		findService(null, interfaceName, listener);
	}
	
	/**
	 * Find a service object, need conversion by user
	 * <p>For safe service find, service alias AND interface name should be both require same,
	 * by the way, service version could have default value 0 which will meaning not valid.
	 * @param serviceAlias				alias of a service, could be null mean not assign an alias
	 * @param interfaceName				interface name of service
	 * @param version					service version
	 * @return							service object, null if not found
	 */
	public Object findService(String serviceAlias, String interfaceName, int version){
		if(initState != INIT_STATE_FINISHED){
			//plugin not load, service find failed
			return null;
		}
		return serviceCenter.findService(serviceAlias, interfaceName, version);
	}
	
	/**
	 * Find a service object, need conversion by user
	 * @param interfaceName				interface name of service
	 * @param version					service version
	 * @return							service object, null if not found
	 */
	public Object findService(String interfaceName, int version){
		return findService(null, interfaceName, version);
	}
	
	/**
	 * Find a service and notify the listener of the result
	 * <p>For safe service find, service alias AND interface name should be both require same,
	 * by the way, service version could have default value 0 which will meaning not valid.
	 * @param serviceAlias				alias of a service, could be null mean not assign an alias
	 * @param interfaceName				interface name of service
	 * @param listener					listen for the service find result
	 * @param version					service version
	 */
	public void findService(String serviceAlias, String interfaceName, OnServiceFindListener listener, int version){
		Object service = findService(serviceAlias, interfaceName, version);
		// With a non-null listener exactly one callback fires. Before init finishes the lookup
		// yields null, so onNotFind is called.
		if(service != null && listener != null){
			listener.onFind(service);
		}else if(service == null && listener != null){
			listener.onNotFind();
		}
	}
	
	/**
	 * Find a service and notify the listener of the result
	 * @param interfaceName				interface name of service
	 * @param listener					listen for the service find result
	 * @param version					service version
	 */
	public void findService(String interfaceName, OnServiceFindListener listener, int version){
		findService(null, interfaceName, listener, version);
	}
	
	/**
	 * Whether a service available
	 * <p>For safe service find, service alias AND interface name should be both require same,
	 * by the way, service version could have default value 0 which will meaning not valid.
	 * @param serviceAlias				alias of a service, could be null mean not assign an alias
	 * @param interfaceName				interface name of service
	 * @return							true if available else false
	 */
	public boolean isServiceAvailable(String serviceAlias, String interfaceName){
		return isServiceAvailable(serviceAlias, interfaceName, 0);
	}
	
	/**
	 * Whether a service available
	 * @param interfaceName				interface name of service
	 * @return							true if available else false
	 */
	public boolean isServiceAvailable(String interfaceName){
		return isServiceAvailable(interfaceName, 0);
	}
	
	/**
	 * Whether a service available
	 * By using interface of service is easy to know which service semantically is expected.
	 * by the way, service version could have default value 0 which will meaning not valid.
	 * @param serviceAlias				alias of a service, could be null mean not assign an alias
	 * @param interfaceName				interface name of service
	 * @param version					service version
	 * @return							true if available else false
	 */
	public boolean isServiceAvailable(String serviceAlias, String interfaceName, int version){
		// Always false until init finishes, since findService returns null until then.
		return findService(serviceAlias, interfaceName, version) != null;
	}
	
	/**
	 * Whether a service available
	 * @param interfaceName				interface name of service
	 * @param version					service version
	 * @return							true if available else false
	 */
	public boolean isServiceAvailable(String interfaceName, int version){
		return findService(interfaceName, version) != null;
	}
	
	/**
	 * Retrieve framework version
	 * @return				framework version
	 */
	@AvailableAfterVersion("0.4.0")
	public String getVersion(){
		return Config.VERSION;
	}
	
	@AvailableAfterVersion("0.7.0")
	public void interceptClasses(List<String> interceptClasses){
		// Inserts a CustomInterceptor between interceptor and its original parent, giving the
		// chain host PathClassLoader -> Interceptor -> CustomInterceptor -> old parent. It is
		// created once; later calls only add names.
		Logger.d(TAG, "start intercept classes: " + interceptClasses);
		if (interceptClasses == null){
			return ;
		}
		// The interceptor exists only after init has reached generateInterceptor. Before that, the
		// call is dropped.
		if (this.interceptor == null){
			//interceptor should not be null once create
			Logger.d(TAG, "start intercept classes, no interceptor exist.");
			return;
		}
		if (this.customInterceptor == null){
			Logger.d(TAG, "start intercept classes, create and init custom interceptor.");
			// Interceptor's parent must be read before its parent field is rewritten below,
			// otherwise the original parent would be lost.
			this.customInterceptor = new CustomInterceptor(this.interceptor.getParent());
			this.customInterceptor.setChildClassLoader(this.interceptor);
			// The finder reference is copied once here. A later change to interceptor.classFinder
			// does not reach the custom interceptor.
			this.customInterceptor.setClassFinder(this.interceptor.classFinder);

			try {
				ReflectionUtils.setFieldValue(this.customInterceptor.getChildClassLoader(), 
						              		  "parent", this.customInterceptor, true);
			} catch (IllegalAccessException e) {
				Logger.e(TAG, "interceptClasses, interceptor failed, illegal access");
			} catch (NoSuchFieldException e) {
				Logger.e(TAG, "interceptClasses, interceptor failed, no such field");
			}
		}
		this.customInterceptor.addInterceptClasses(interceptClasses);
	}
	
	/**
	 * Convert a normal context to context recognized by plugin
	 * @param context				context to convert
	 * @return						converted context
	 */
	public Context convertForPlugin(Context context){
		if(initState != INIT_STATE_FINISHED){
			return null;
		}
		// An already wrapped context is returned unchanged, so it is never wrapped twice.
		if(!(context instanceof PluginContextWrapper)){
			context = new PluginContextWrapper(context);
		}
		return context;
	}
	
	/**
	 * Generate interceptor between the host PathClassLoader and its parent classloader
	 * @return						interceptor
	 */
	protected Interceptor generateInterceptor(){
        //host classloader, who known how to use native loader to load our module
        ClassLoader hostClassLoader = getPathClassLoader(application.getClassLoader());
        // The interceptor adopts the host loader's current parent, and injectInterceptor then
        // makes it the host loader's parent. Host -> P becomes host -> Interceptor -> P, so P
        // still serves every class the interceptor declines.
        Logger.i(TAG, "generateInterceptor, got path classloader: " + hostClassLoader);
        if(hostClassLoader == null){
        	// A host that runs no dex (a plain JVM) has no PathClassLoader to hook: the plugin api
        	// classes are on its own class path, and services are found through the class finder.
        	return null;
        }
        //intercept classLoader who do hack
        Interceptor interceptor = new Interceptor(hostClassLoader.getParent());
        //settings
        interceptor.setChildClassLoader(hostClassLoader);
        return interceptor;
	}
	
	//Recursively find PathClassLoader from the classloader hierarchy
	private ClassLoader getPathClassLoader(ClassLoader originLoader){
		ClassLoader hostClassLoader = null;
		// Walks up getParent until a PathClassLoader is met. Yields null if the chain has none.
		if(originLoader == null){
			hostClassLoader = null;
		}else if(!(originLoader instanceof PathClassLoader)){
			hostClassLoader = getPathClassLoader(originLoader.getParent());	
		}else{
			hostClassLoader = originLoader;
		}
		return hostClassLoader;
	}
	
	//Load plugin system
	protected void loadPlugin(PluginClassFinder classFinder, PluginLoadListener loadListener){
		//parser
	    ServiceMappingFileParser serviceMappingParser = new ServiceMappingFileParser(); 
		//listeners and MetaStrategy
        serviceMappingParser.setOnServiceListener(serviceCenter);
        // pluginCenter is assigned only here, which is why the query methods check for FINISHED
        // before using it.
        this.pluginCenter = new PluginCenter(application);
        pluginCenter.addObserver(classFinder);
        pluginCenter.addMetaFileParser(serviceMappingParser);
        //start loading
        pluginCenter.load(loadListener);
	}
	
	//Notify the listener init result
	private void notifyInitResult(boolean result){
		//clone previous listener list and clear the init listener array
		List<OnInitListener> copyInitListeners = new ArrayList<OnInitListener>();
		// The list is copied and cleared before any listener runs. A listener that calls init from
		// onInit then adds to the fresh list instead of the one being iterated, which would throw
		// ConcurrentModificationException.
		copyInitListeners.addAll(initListeners);
		initListeners.clear();
		
		//notify
		for(OnInitListener listener : copyInitListeners){
			listener.onInit(result);
		}
	}
	
	/**
	 * Init reflection tool
	 * @return			true if init success else false
	 */
	private boolean initHackTool(){
		//init reflection tool
		boolean initSuccess = true;
		try{
			// Any failed definition or check aborts init with false.
			SysHacks.defineAndVerify();
		}catch (AssertionArrayException exc){
			Logger.e(TAG, "init hack tool failed: ", exc);
			initSuccess = false;
		}
		return initSuccess;
	}
	
	/**
	 * Extract application from context through reflection if passed context
	 * is not application
	 * @param context				context
	 * @return						true if extract application success else false
	 */
	private boolean extractApplication(Context context){
		//ready to create application
		Context actualContext = context.getApplicationContext();
		// When the application context is not an Application, falls back to
		// ActivityThread.currentApplication by reflection.
		if(actualContext instanceof Application){
			this.application = (Application)actualContext;
		}else{
			try {
				this.application = 
						(Application)SysHacks.ActivityThread_currentApplication.invoke(
						SysHacks.ActivityThread.getmClass());
			} catch (InvocationTargetException e) {
				Logger.e(TAG, "extract application failed: ", e);
				return false;
			}
		}
		return true;
	}
	
	/**
	 * Inject interceptor into the classloader hierarchy
	 * @param interceptor				interceptor
	 * @return							true if inject success else false
	 */
	private boolean injectInterceptor(Interceptor interceptor){
		try {
			// Rewrites the parent field of the host loader, so its parent delegation now passes
			// through the interceptor. A missing or inaccessible field gives false.
			ReflectionUtils.setFieldValue(interceptor.getChildClassLoader(), "parent", interceptor, true);
			return true;
		} catch (IllegalAccessException e) {
			Logger.e(TAG, "inject interceptor failed, illegal access");
		} catch (NoSuchFieldException e) {
			Logger.e(TAG, "inject interceptor failed, no such field");
		}
		return false;
	}
	
	protected boolean substituteClassLoader(ClassLoader targetClassLoader){
		try {
			//substitute application classLoader
			Object packageInfo = ReflectionUtils.getFieldValue(this.application, "mBase.mPackageInfo", true);
			// Replaces mClassLoader on the object reached through the application's
			// mBase.mPackageInfo. If either field is missing or inaccessible, the method returns
			// false.
			ReflectionUtils.setFieldValue(packageInfo, "mClassLoader", targetClassLoader, true);
			return true;
		} catch (IllegalAccessException e) {
			Logger.e(TAG, "substitute classloader failed, illegal access");
		} catch (NoSuchFieldException e) {
			Logger.e(TAG, "substitute classloader failed, no such field");
		}
		return false;
	}
	
	/**
	 * Init listener
	 */
	public interface OnInitListener{
		
		/**
		 * Init result callback
		 * 
		 * @param success			success if true else failed
		 */
		public void onInit(boolean success);
		
	}
	
	/**
	 * Service find callback
	 */
	public interface OnServiceFindListener{

		/**
		 * Service found
		 * 
		 * @param service			service
		 */
		public void onFind(Object service);
		
		void onNotFind();
		
	}
	
}
