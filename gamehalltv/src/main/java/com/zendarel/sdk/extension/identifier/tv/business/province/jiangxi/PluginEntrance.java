/*
 * Plugin entry for province "791". onStart creates the JiangxiIdentifierProvider, load registers
 * it, and onDestroy forwards to the provider so that its connector is disconnected.
 */
package com.zendarel.sdk.extension.identifier.tv.business.province.jiangxi;

import android.content.Context;

import com.zendarel.sdk.extension.identifier.tv.base.core.BasePluginEntrance;
import com.zendarel.sdk.extension.identifier.tv.base.core.TVIdentifierController;

public class PluginEntrance extends BasePluginEntrance {

    public PluginEntrance(Context context) {
        super(context);
    }

    private JiangxiIdentifierProvider identifierProvider;

    @Override
    protected void onStart() {
        identifierProvider = new JiangxiIdentifierProvider(mContext);
    }

    @Override
    protected void onDestroy() {
        if (identifierProvider != null) {
            identifierProvider.onDestroy();
        }
    }

    @Override
    public void load(TVIdentifierController trackerController) {
        // There is no null check on the controller, and onStart must have run first, or null is
        // what gets registered.
        trackerController.register(identifierProvider);
    }
}
