package com.elrotec.framework.proxy;

import com.elrotec.framework.foundation.ProxyActivityBase;

/**
 * The host activity that ProxyManager hands out for plugin activities (BasePluginActivity
 * subclasses). Hosts declare it in their manifest.
 */
public class ProxyActivity extends ProxyActivityBase {
}
