package com.zendarel.sdk.extension.identifier.tv.base.core;

import android.content.Context;

/**
 * Entry class of a province plug-in. The loader creates it with a Context, which starts it, and
 * then has it load into the controller.
 */
public abstract class BasePluginEntrance implements ProvincePlugin {
    protected Context mContext;

    public BasePluginEntrance(Context context) {
        this.mContext = context;
        onStart();
    }

    protected abstract void onStart();

    protected abstract void onDestroy();

    @Override
    public void destroy() {
        onDestroy();
    }
}
