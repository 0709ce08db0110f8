package com.elrotec.framework.foundation;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.res.AssetManager;
import android.content.res.Resources;

/**
 * Context handed to plugins: resources and assets come from the mixed host+plugin tables when
 * they exist, and plugin activities are started through their host proxy.
 */
public class PluginContextWrapper extends ContextWrapper {

    public PluginContextWrapper(Context base) {
        super(base);
    }

    @Override
    public Resources getResources() {
        return MixedResources.getResource() == null ? super.getResources() : MixedResources.getResource();
    }

    @Override
    public AssetManager getAssets() {
        return MixedResources.getResource() == null ? super.getAssets() : MixedResources.getResource().getAssets();
    }

    /**
     * An intent for a plugin activity is rewritten for its proxy, as BasePluginActivity does;
     * any other intent is started as given.
     */
    @Override
    public void startActivity(Intent intent) {
        Intent proxyIntent = ProxyActivityBase.generateProxyIntent(this, intent);
        super.startActivity(proxyIntent == null ? intent : proxyIntent);
    }
}
