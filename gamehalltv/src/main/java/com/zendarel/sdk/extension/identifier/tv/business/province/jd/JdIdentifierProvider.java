/*
 * Serves identification queries for province ID "000" by handing each one to a JdSysInfoIdentifier
 * that is built on the first handle call and reused after that. onDestroy disconnects it if it was
 * ever built.
 */
package com.zendarel.sdk.extension.identifier.tv.business.province.jd;

import android.content.Context;

import com.zendarel.sdk.extension.identifier.tv.base.core.PluginHandler;
import com.zendarel.sdk.extension.identifier.tv.base.core.QueryCallback;
import com.zendarel.sdk.extension.identifier.tv.base.core.StbQuery;

/**
 * 标识插件处理器
 */

public class JdIdentifierProvider implements PluginHandler {

    private JdSysInfoIdentifier sysInfoIdentifier;
    private Context mContext;

    public JdIdentifierProvider(Context context) {
        this.mContext = context;
    }

    @Override
    public void handle(StbQuery query, QueryCallback tvIdentifierCallback) {
        // Built on first use, so a provider that never gets a query never creates a connector and
        // has nothing to disconnect.
        if (sysInfoIdentifier == null) {
            sysInfoIdentifier = new JdSysInfoIdentifier(mContext);
        }

        sysInfoIdentifier.identify(query, tvIdentifierCallback);
    }

    @Override
    public String getProvinceId() {
        return JdProvinceConstants.PROVINCE_ID;
    }

    @Override
    public void onDestroy() {
        if (sysInfoIdentifier != null) {
            sysInfoIdentifier.disconnect();
        }
    }
}
