/*
 * Service that hosts a plugin service the same way ProxyActivityBase hosts a plugin activity: it
 * takes resources from MixedResources when set and forwards callbacks by name through its
 * ProxyBase. Each onStartCommand builds a fresh plugin instance from the intent and wires it
 * before forwarding, while onBind builds one only when none exists yet. onDestroy forwards to the
 * plugin and then hands this service back to ProxyManager.
 */
package com.elrotec.framework.foundation;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.os.IBinder;

import com.elrotec.framework.plugable.Logger;
import com.elrotec.framework.proxy.ProxyManager;

public class ProxyServiceBase extends Service {
    private static final String TAG = "ProxyService";
    private ProxyBase base = new ProxyBase();

    public ProxyServiceBase() {
    }

    public static Intent generateProxyIntent(Context context, Intent intent) {
        Class cls = ProxyManager.getInstance().getProxyClass(intent);
        if (cls == null) {
            return null;
        } else {
            // Unlike the activity version, no NEW_TASK flag is added, since starting a service
            // needs none.
            return ProxyBase.generateProxyIntent(context, intent, cls);
        }
    }

    @Override
    public Resources getResources() {
        return (MixedResources.getResource() == null
                ? super.getResources() : MixedResources.getResource());
    }

    @Override
    public AssetManager getAssets() {
        return (MixedResources.getResource() == null
                ? super.getAssets() : MixedResources.getResource().getAssets());
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);
        Logger.d(TAG, "proxy service started");
        Object obj = base.generateRemoteComponent(intent);
        // START_NOT_STICKY is returned when there is no usable plugin or its onStartCommand gives
        // null.
        int ret = Service.START_NOT_STICKY;

        if (obj == null) {
            Logger.w(TAG, "remote component is null");
        } else if (!(base.remoteComponent instanceof BasePluginService)) {
            Logger.w(TAG, "remote component is not BasePluginService");
        } else {
            // set component's field value: mProxy, mBaseContext, mExtras...etc
            BasePluginService component = (BasePluginService) base.remoteComponent;
            component.setProxy(this);
            component.setBaseContext(this);
            component.setExtras(base.extraBundle);
            Object retObj = base.onLifecircleMethod("onStartCommand",
                    new Class[]{Intent.class, int.class, int.class},
                    new Object[]{intent, flags, startId});
            if (retObj != null) {
                // The plugin's int result is unboxed and returned as this service's start mode.
                ret = (Integer) retObj;
            }
        }

        return ret;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        base.onLifecircleMethod("onDestroy", null, null);
        // The plugin's onDestroy runs before the proxy is released.
        ProxyManager.getInstance().releaseProxyService(this);
    }

    @Override
    public void onRebind(Intent intent) {
        // With null types the lookup is for a no-argument onRebind, so the intent is not passed to
        // the plugin.
        base.onLifecircleMethod("onRebind", null, null);
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Before any start command there is no plugin instance, so one is built here first.
        if (base.remoteComponent == null && base.generateRemoteComponent(intent) != null
                && base.remoteComponent instanceof BasePluginService) {
            BasePluginService component = (BasePluginService) base.remoteComponent;
            component.setProxy(this);
            component.setBaseContext(this);
            component.setExtras(base.extraBundle);
        }
        // Null from the plugin, or no onBind declared on it, returns a null binder.
        return (IBinder) base.onLifecircleMethod("onBind",
                new Class[]{Intent.class}, new Object[]{intent});
    }


}
