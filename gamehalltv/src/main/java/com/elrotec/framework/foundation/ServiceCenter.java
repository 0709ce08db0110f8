/*
 * Keeps a registry of named services, each tying an API interface to an implementation class, a
 * version and an optional plugin, and builds service instances on demand. Entries come from two
 * sources: parsed mapping descriptions through onParsed, and the ExposedService annotation of API
 * classes through onExposedClassFound or a lookup miss. Both paths end in registerService, which
 * keeps the highest version per name and may also file the entry under a default alias.
 * findService resolves a name, checks the interface and version, then creates and caches the
 * instance through the first constructor form the implementation class accepts. Map access from
 * onExposedClassFound and findService is serialized on lock.
 */
package com.elrotec.framework.foundation;

import android.content.Context;

import com.elrotec.framework.plugable.Logger;
import com.elrotec.framework.utils.StringUtil;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;

class ServiceCenter implements Interceptor.InterceptObserver, ServiceMappingFileParser.OnServiceMappingParseListener {
	
	private static final String TAG = "ServiceCenter";
	
	/**
	 * Maps a service name, or a default alias such as ".Foo", to its entry; an alias and a named
	 * key can point to the same ServiceInfo, so they share its cached instance.
	 */
	private HashMap<String, ServiceInfo> service2ServiceInfo = new HashMap<String, ServiceInfo>();
	private final Object lock = new Object();
	
	private Context context;
	/**
	 * Resolves API and implementation classes, either globally or within a named plugin; it also
	 * loads an API class on a lookup miss.
	 */
	private PluginClassFinder classFinder;
	
	ServiceCenter(Context context, PluginClassFinder classFinder) {
		this.context = context;
		this.classFinder = classFinder;
	}

	//********************************** external interfaces ***********************************//

	@Override public void onExposedClassFound(Class clazz) {
		synchronized (lock) {
			processExposedClass(clazz);
		}
	}

	/**
	 * With no service name the mapping goes under the default alias only. With a service name it
	 * also claims the default alias, but only while no entry holds that alias yet, so the first
	 * named mapping seen for an API becomes its default.
	 */
	@Override public void onParsed(ServiceMappingFileParser.ServiceMapping desc) {
		// Default name is the API name without the package prefix, e.g.
		// "com.elrotec.plugable.api.Foo" gives ".Foo".
		String defaultServiceName = getDefaultServiceName(desc.api);
		if(StringUtil.isEmpty(desc.service)) {
			registerService(ServiceInfo.newInstance(defaultServiceName, desc.api, desc.impl, 
					desc.version, desc.pluginName), null);
		} else {
			Object defaultService = service2ServiceInfo.get(defaultServiceName);
			ServiceInfo info = ServiceInfo.newInstance(desc.service, desc.api, desc.impl, 
					desc.version, desc.pluginName);
			registerService(info, defaultService != null ? null : defaultServiceName);
		}
	}

	/**
	 * Returns null when the interface name is empty, no entry or API class is found, the entry's
	 * api differs, its version is below the requested one, or no constructor succeeds. Example:
	 * findService(null, "Foo", 2) looks up ".Foo" and needs an entry with api
	 * "com.elrotec.plugable.api.Foo" and version 2 or higher.
	 */
	Object findService(String serviceName, String interfaceName, int version) {
		Object service = null;
		
		if(StringUtil.isEmpty(interfaceName)) {
			Logger.i(TAG, "interface name cannot be null");
			
		} else {
			String actualServiceName = serviceName;
			if(StringUtil.isEmpty(serviceName)) {
				actualServiceName = getStrictShortName(interfaceName);
				Logger.d(TAG, "service name empty, find default service: " + actualServiceName);
			}
			
			// e.g. "Foo" becomes "com.elrotec.plugable.api.Foo", which is what ServiceInfo.api holds.
			interfaceName = getInterfaceFullName(interfaceName);
			ServiceInfo serviceInfo = null;
			synchronized (lock) {
				serviceInfo = service2ServiceInfo.get(actualServiceName);
				// On a miss, loads the API class, registers whatever its annotation declares, then
				// looks again; this stays under lock so a concurrent onExposedClassFound cannot
				// interleave.
				if(serviceInfo == null) {
					Class apiCls = classFinder.findExposedClass(interfaceName, null);
					if(apiCls == null) {
						Logger.i(TAG, "cannot found exposed class: " + interfaceName);
						return service;
					} else {
						processExposedClass(apiCls);
						serviceInfo = service2ServiceInfo.get(actualServiceName);
						if(serviceInfo == null) {
							Logger.i(TAG, "cannot found service info: " + actualServiceName);
							return service;
						}
					}
				}

				// A name can be registered by a different API, so the stored interface must match
				// the one the caller asked for.
				if(!serviceInfo.api.equals(interfaceName)) {
					Logger.i(TAG, "service interface not match input parameter:" + interfaceName);
				} else if(serviceInfo.version < version) {
					Logger.i(TAG, "service version too old, service:" + actualServiceName 
							+ ", need:" + version + ", found:" + serviceInfo.version);
				} else {
					// Built once and kept in the entry; if every constructor fails, instance stays
					// null and the next call tries again.
					if(serviceInfo.instance == null) {
						generateServiceInstance(serviceInfo);
					}
					service = serviceInfo.instance;
				}
			}
		}
		
		return service;
	}

	//********************************** inner routines ***********************************//
	
	private void processExposedClass(Class clazz) {
		// Names and impls are paired by index, and extra entries in the longer array are ignored;
		// the first pair also takes the default alias. With no names, only impls[0] is registered,
		// under the default alias. An annotation with no impls registers nothing.
		ExposedService anno = (ExposedService) clazz.getAnnotation(ExposedService.class);
		if(anno != null) {
			String[] services = anno.name();
			String[] impls = anno.impl();
			int version = anno.version();
			if(impls != null && impls.length != 0) {
				String defaultServiceName = getDefaultServiceName(clazz.getName());
				if(services == null || services.length == 0) {
					registerService(ServiceInfo.newInstance(defaultServiceName, 
							clazz.getName(), impls[0], version, null), null);
				} else {
					for(int i = 0; i < services.length && i < impls.length; i ++) {
						registerService(ServiceInfo.newInstance(services[i], clazz.getName(), 
								impls[i], version, null), (i == 0 ? defaultServiceName : null));
					}
				}
			}
		}
	}
	
	private String getDefaultServiceName(String fullInterfaceName) {
		// String.replace removes every occurrence of the prefix, not only a leading one; a name
		// outside that package is returned unchanged.
		return fullInterfaceName.replace("com.elrotec.plugable.api", "");
	}
	
	private String getInterfaceFullName(String shortName) {
		return "com.elrotec.plugable.api" + getStrictShortName(shortName);
	}
	
	private String getStrictShortName(String shortName) {
		// Adds a leading dot when it is missing, so "Foo" and ".Foo" both give ".Foo", the form
		// getDefaultServiceName produces.
		return (shortName.startsWith(".") ? shortName : "." + shortName);
	}
	
	/**
	 * Requires both the API and implementation classes to be found under the entry's plugin. It
	 * then tries constructors from richest to plainest, (Context, PluginInfo), then (Context),
	 * then no arguments, and stops at the first that succeeds. findService ignores the return
	 * value and checks instance instead.
	 */
	private boolean generateServiceInstance(ServiceInfo info) {
		boolean created = false;
		if(classFinder != null) {
			Class apiCls = classFinder.findExposedClass(info.api, info.pluginName);
			if(apiCls != null) {
				PluginClassFinder.FindResultBundle implClsBundle = 
						classFinder.findClassBundle(info.impl, info.pluginName);
				if(implClsBundle != null) {
					
					created = tryConstructorV3(info, implClsBundle.clazz, implClsBundle.extra) ? true :
						(tryConstructorV2(info, implClsBundle.clazz) ? true : 
							tryConstructorV1(info, implClsBundle.clazz));
				}
			}
		}
		return created;
	}

	//********************************** constructor variants ***********************************//
	
	private boolean tryConstructorV1(ServiceInfo info, Class implCls) {
		boolean success = false;
		try {
			Logger.d(TAG, "try constructor v1: " + implCls.getName());
			// Only the two listed exceptions are caught; anything the constructor itself throws is
			// not handled here.
			info.instance = implCls.newInstance();
			success = true;
		} catch (InstantiationException e) {
			Logger.d(TAG, "v1 negative, instantiation drop");
		} catch (IllegalAccessException e) {
			Logger.d(TAG, "v1 negative, illegal access");
		}
		return success;
	}
	
	private boolean tryConstructorV2(ServiceInfo info, Class implCls) {
		Class[] paramsType = new Class[]{ Context.class };
		boolean success = false;
		try {
			Logger.d(TAG, "try constructor v2: " + implCls.getName());
			Constructor con = implCls.getConstructor(paramsType);
			Object[] params = new Object[]{ context };
			info.instance = con.newInstance(params);
			success = true;
		} catch (NoSuchMethodException e) {
			Logger.d(TAG, "v2 negative, no such method");
		} catch (InvocationTargetException e) {
			Logger.d(TAG, "v2 negative, invoke target drop");
		} catch (InstantiationException e) {
			Logger.d(TAG, "v2 negative, instantiation drop");
		} catch (IllegalAccessException e) {
			Logger.d(TAG, "v2 negative, illegal access");
		}
		return success;
	}
	
	private boolean tryConstructorV3(ServiceInfo info, Class implCls, PluginDetailInfo detail) {
		Class[] paramsType = new Class[]{ Context.class, PluginInfo.class };
		boolean success = false;
		try {
			Logger.d(TAG, "try constructor v3: " + implCls.getName());
			Constructor con = implCls.getConstructor(paramsType);
			// Passes the plugin detail from the class bundle, converted to a PluginInfo, so the
			// implementation receives the plugin it belongs to.
			Object[] params = new Object[]{ context, detail.toInfo() };
			info.instance = con.newInstance(params);
			success = true;
		} catch (NoSuchMethodException e) {
			Logger.d(TAG, "v3 negative, no such method");
		} catch (InvocationTargetException e) {
			Logger.d(TAG, "v3 negative, invoke target drop");
		} catch (InstantiationException e) {
			Logger.d(TAG, "v3 negative, instantiation drop");
		} catch (IllegalAccessException e) {
			Logger.d(TAG, "v3 negative, illegal access");
		}
		return success;
	}
	
	/**
	 * Replaces an entry only when the name is new or the incoming version is strictly higher, so
	 * among equal versions the first registration wins; for example, an existing v2 is kept over a
	 * later v1 or v2. The alias is written only when the named entry was replaced, and it then
	 * overwrites whatever the alias held.
	 */
	private void registerService(ServiceInfo info, String defaultName) {
		if(info != null) {
			ServiceInfo originInfo = service2ServiceInfo.get(info.name);
			if(originInfo == null || originInfo.version < info.version) {
				service2ServiceInfo.put(info.name, info);
				if(defaultName != null) {
					service2ServiceInfo.put(defaultName, info);
				}
			}
		}
	}
	
	//********************************** data ***********************************//
	
	private static class ServiceInfo {
		String name;
		String api;
		String impl;
		int version;
		String pluginName;
		
		/**
		 * Lazily built service object, set by whichever constructor attempt succeeds.
		 */
		Object instance;
		
		private static ServiceInfo newInstance(String name, String api, String impl, int version, String pluginName) {
			ServiceInfo info = new ServiceInfo();
			info.name = name;
			info.api = api;
			info.impl = impl;
			info.version = version;
			info.pluginName = pluginName;
			return info;
		}
	}
}
