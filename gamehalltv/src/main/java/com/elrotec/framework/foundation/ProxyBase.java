/*
 * Holds the plugin side of a proxy. generateProxyIntent packs a plugin class name and extras into
 * an intent for a proxy class, and generateRemoteComponent reads them back inside the proxy, finds
 * the class through the static classFinderer and instantiates it. onLifecircleMethod then invokes
 * the plugin's method of the same name by reflection, caching each Method found per name in
 * lifecircleMethods. Each ProxyActivityBase or ProxyServiceBase creates its own instance, so
 * remoteComponent and the cache belong to a single proxy.
 */
package com.elrotec.framework.foundation;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.elrotec.framework.plugable.Logger;
import com.elrotec.framework.utils.StringUtil;

import java.lang.reflect.Method;
import java.util.HashMap;

public class ProxyBase {
    private static final String TAG = "ProxyBase";

    // lifecircle methods will be registered, best performance
    private HashMap<String, Method> lifecircleMethods = new HashMap<>();
    String remoteClassName = null;

    public Object remoteComponent = null;
    public Bundle extraBundle = null;

    // all class finderer
    static PluginClassFinder classFinderer = null;

    static final String EXTRA_CLASS = "extra.class";
    static final String EXTRA_BUNDLE = "extra.bundle";

    public static Intent generateProxyIntent(Context context, Intent intent, Class cls) {
        // Needs an explicit component. Only its class name and the extras travel to the proxy
        // class cls, in EXTRA_CLASS and EXTRA_BUNDLE; the action, data and flags of the original
        // intent are not carried over.
        String uri = intent.getComponent().getClassName();

        Bundle bundle = intent.getExtras();
        Intent retIntent = new Intent();
        retIntent.setClass(context, cls);
        retIntent.putExtra(EXTRA_CLASS, uri);
        retIntent.putExtra(EXTRA_BUNDLE, bundle);

        return retIntent;
    }

    private static Class getComponentClass(String name) {
        Class result;

        // classFinderer is static and must be set before any proxy is created. Until then, or for
        // an empty name, no component is built.
        if (classFinderer == null || StringUtil.isEmpty(name)) {
            result = null;
            Logger.e(TAG, "cannot find component class: " + name + ", classFinderer: " + classFinderer);
        } else {
            result = classFinderer.findAllClass(name, null);
            if (result == null) {
                Logger.e(TAG, "cannot find component class:" + name);
            }
        }

        return result;
    }

    public Object generateRemoteComponent(Intent intent) {
        Object result = null;

        if (intent == null) {
            return result;
        }

        remoteClassName = intent.getStringExtra(EXTRA_CLASS);
        extraBundle = intent.getBundleExtra(EXTRA_BUNDLE);

        Logger.d(TAG, "remoteClassName = " + remoteClassName);
        Logger.d(TAG, "extraBundle = " + extraBundle);

        Class remoteComponentCls = null;

        // finds component class, maybe it is located in plugins
        remoteComponentCls = getComponentClass(remoteClassName);

        if (remoteComponentCls == null) {
            Logger.e(TAG, "gen remoteComponent remoteComponentCls is null.");
        } else {
            try {
                // newInstance needs an accessible no-argument constructor. When it fails,
                // remoteComponent keeps its earlier value, which is null on a first call.
                remoteComponent = remoteComponentCls.newInstance();
            } catch (InstantiationException e) {
                Logger.e(TAG, "gen remoteComponent instance failed, instantiation exception");
            } catch (IllegalAccessException e) {
                Logger.e(TAG, "gen remoteComponent instance failed, illegal access");
            }
            result = remoteComponent;
        }
        return result;
    }

    public Object onLifecircleMethod(String name, Class[] paramTypes, Object[] parames) {
        Class[] paramClass;
        Object[] params;

        if (paramTypes == null || parames == null) {
            paramClass = new Class[0];
            params = new Object[0];
        } else {
            paramClass = paramTypes;
            params = parames;
        }

        Method method = getRegisteredMethod(name);
        if (method != null) {
            // found method, invoke
            try {
                return method.invoke(remoteComponent, params);
            } catch (Exception e) {
                Logger.w(TAG, "" + name + " invoke err:", e);
            }
        } else {
            try {
                // getDeclaredMethod searches only the plugin's own class, not its superclasses. A
                // callback the plugin inherits but does not declare is therefore reported as
                // missing and looked up again on every call.
                Method declaredMethod = remoteComponent.getClass().getDeclaredMethod(name, paramClass);
                declaredMethod.setAccessible(true);
                Object retObj = declaredMethod.invoke(remoteComponent, params);

                // register method
                registerMethod(name, declaredMethod);

                return retObj;
            } catch (NoSuchMethodException nme) {
                Logger.i(TAG, "" + name + " NoSuchMethodException in remote:" + remoteClassName);
            } catch (Exception e) {
                Logger.i(TAG, "" + name + " exception in remote:"
                        + remoteClassName + ", remoteComponent" + remoteComponent, e);
            }
        }
        // Null covers a missing method, a failed call and a void method alike. Callers such as
        // onKeyDown then fall back to default behaviour.
        return null;
    }

    private void registerMethod(String name, Method method) {
        if (lifecircleMethods != null && method != null && !lifecircleMethods.containsKey(name)) {
            lifecircleMethods.put(name, method);
        }
    }

    private Method getRegisteredMethod(String name) {
        if (lifecircleMethods == null || !lifecircleMethods.containsKey(name)) {
            return null;
        } else {
            return lifecircleMethods.get(name);
        }
    }

}
