package com.renmevex.config.utils;

/**
 * The vendor configuration packed into the APK ("config" entry).
 */
public class ConfigInfo {
    private String brand;
    private String wsUrl;
    private int installType;
    private boolean invisibleDialog;
    private boolean showQrcodeDialog;

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public void setWsUrl(String wsUrl) {
        this.wsUrl = wsUrl;
    }

    public void setInstallType(int installType) {
        this.installType = installType;
    }

    public void setInvisibleDialog(boolean invisibleDialog) {
        this.invisibleDialog = invisibleDialog;
    }

    public void setShowQrcodeDialog(boolean showQrcodeDialog) {
        this.showQrcodeDialog = showQrcodeDialog;
    }
}
