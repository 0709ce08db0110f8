/*
 * Receives the billing SDK's init outcome for ServerHttpManager.initBilling. It writes an info log
 * when init completes and a warning when it fails, and neither path changes the manager's state.
 */
package com.talrario.gamesdk.lite.http;

import com.talrario.billingsdk.listener.OnInitSdkListener;
import com.talrario.gamesdk.lite.log.LogUtil;

class BillingInitListener implements OnInitSdkListener{

    private final ServerHttpManager manager;
    BillingInitListener(ServerHttpManager manager) {
        this.manager = manager;
    }

    @Override
    public void onInitComplete(int i) {
        LogUtil.info("SDKServerHttpMgr", "initHttpManager", "init cmbilling successfully");
    }

    @Override
    public void onInitFail(int i) {
        LogUtil.warn("SDKServerHttpMgr", "initHttpManager", "init cmbilling failed");
    }
}
