/*
 * Plugin entry for province "250". onStart builds the JiangsuTokenIdentifierProvider, load
 * registers it with a non-null controller, and onDestroy forwards to the provider, whose onDestroy
 * does no cleanup.
 */
package com.zendarel.sdk.extension.identifier.tv.business.province.jiangsu;

import android.content.Context;

import com.zendarel.sdk.extension.identifier.tv.base.core.BasePluginEntrance;
import com.zendarel.sdk.extension.identifier.tv.base.core.TVIdentifierController;

/**
 * 江苏标识插件入口
 */

public class PluginEntrance extends BasePluginEntrance {

    private JiangsuTokenIdentifierProvider tokenIdentifier;

    public PluginEntrance(Context context) {
        super(context);
    }

    @Override
    protected void onStart() {
        tokenIdentifier = new JiangsuTokenIdentifierProvider(mContext);
    }

    @Override
    public void load(TVIdentifierController trackerController) {
        // A null controller is skipped silently. The provider is registered as it stands, so it is
        // null if onStart has not run yet.
        if (trackerController != null) {
            trackerController.register(tokenIdentifier);
        }
    }

    @Override
    protected void onDestroy() {
        if (tokenIdentifier != null) {
            tokenIdentifier.onDestroy();
        }
    }
}
