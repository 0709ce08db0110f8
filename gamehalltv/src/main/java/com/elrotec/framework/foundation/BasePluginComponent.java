package com.elrotec.framework.foundation;

import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;

/**
 * Plugin side of a proxied component. The proxy (the real Android component) hands itself in,
 * becomes the base context and passes the extras of the original intent.
 */
public class BasePluginComponent<T extends ContextWrapper> extends ContextWrapper {

    protected T proxyComponent;
    protected Bundle extras;

    public BasePluginComponent() {
        super(null);
    }

    void setProxy(T proxy) {
        this.proxyComponent = proxy;
    }

    void setBaseContext(Context base) {
        attachBaseContext(base);
    }

    void setExtras(Bundle extras) {
        this.extras = extras;
    }
}
