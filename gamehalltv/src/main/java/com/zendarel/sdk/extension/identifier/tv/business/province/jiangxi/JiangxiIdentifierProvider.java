/*
 * Serves identification queries for province "791" by passing each one to a JiangxiMacIdentifier
 * that is created on the first handle call and kept for later calls. onDestroy disconnects that
 * connector if one exists.
 */
package com.zendarel.sdk.extension.identifier.tv.business.province.jiangxi;

import android.content.Context;

import com.zendarel.sdk.extension.identifier.tv.base.core.PluginHandler;
import com.zendarel.sdk.extension.identifier.tv.base.core.QueryCallback;
import com.zendarel.sdk.extension.identifier.tv.base.core.StbQuery;

/**
 * 江西标识插件处理器
 */

public class JiangxiIdentifierProvider implements PluginHandler {

    private JiangxiMacIdentifier macIdentifier;
    private Context mContext;

    public JiangxiIdentifierProvider(Context context) {
        this.mContext = context;
    }

    @Override
    public void handle(StbQuery query, QueryCallback tvIdentifierCallback) {
        if (macIdentifier == null) {
            macIdentifier = new JiangxiMacIdentifier(mContext);
        }

        // The identifier calls connect on every identify call, and the disconnect in onDestroy is
        // the only disconnect this provider issues.
        macIdentifier.identify(query, tvIdentifierCallback);
    }

    @Override
    public String getProvinceId() {
        return JiangxiProvinceConstants.PROVINCE_ID;
    }

    @Override
    public void onDestroy() {
        if (macIdentifier != null) {
            macIdentifier.disconnect();
        }
    }
}
