/*
 * Plugin entry for province "000". onStart creates the JdIdentifierProvider, load registers it
 * with the controller, and onDestroy passes destruction on to the provider.
 */
package com.zendarel.sdk.extension.identifier.tv.business.province.jd;

import android.content.Context;

import com.zendarel.sdk.extension.identifier.tv.base.core.BasePluginEntrance;
import com.zendarel.sdk.extension.identifier.tv.base.core.TVIdentifierController;

/**
 * 标识插件入口
 */

public class PluginEntrance extends BasePluginEntrance {

    public PluginEntrance(Context context) {
        super(context);
    }

    private JdIdentifierProvider identifier;

    @Override
    protected void onStart() {
        identifier = new JdIdentifierProvider(mContext);
    }

    @Override
    protected void onDestroy() {
        if (identifier != null) {
            identifier.onDestroy();
        }
    }

    @Override
    public void load(TVIdentifierController trackerController) {
        // This registers whatever onStart stored, so a load call made before onStart hands null to
        // register.
        trackerController.register(identifier);
    }
}
