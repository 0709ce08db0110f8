package com.elrotec.framework.foundation;

/**
 * Base of plugin services run through ProxyServiceBase; lifecycle methods the plugin declares
 * (onStartCommand, onBind, onRebind, onDestroy) are called on it by name.
 */
public class BasePluginService extends BasePluginComponent<ProxyServiceBase> {
}
