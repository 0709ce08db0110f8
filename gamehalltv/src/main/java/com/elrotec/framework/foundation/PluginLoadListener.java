package com.elrotec.framework.foundation;

/**
 * Told once when PluginCenter has installed, settled and activated every plugin.
 */
interface PluginLoadListener {
    void onLoadFinished();
}
