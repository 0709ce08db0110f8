package com.elrotec.framework.foundation;

/**
 * One install step worked out by PluginVersionArbitrator. installSource: 0 raw, 1 assets,
 * 2 pending. origin is the installed version an update replaces, null for a new install.
 */
class PluginInstallOperation {
    private static final int SOURCE_RAW = 0;
    private static final int SOURCE_ASSETS = 1;

    PluginDetailInfo origin;
    PluginDetailInfo latest;
    int installSource;
    boolean needUninstall;

    static PluginInstallOperation newInstall(PluginDetailInfo latest, int installSource) {
        PluginInstallOperation op = new PluginInstallOperation();
        op.latest = latest;
        op.installSource = installSource;
        op.needUninstall = false;
        return op;
    }

    static PluginInstallOperation updateInstall(PluginDetailInfo origin, PluginDetailInfo latest, int installSource) {
        PluginInstallOperation op = newInstall(latest, installSource);
        op.origin = origin;
        op.needUninstall = true;
        return op;
    }

    boolean fromRaw() {
        return installSource == SOURCE_RAW;
    }

    boolean fromAssets() {
        return installSource == SOURCE_ASSETS;
    }
}
