/*
 * Fixed set of three values, dialog flag, VIP flag and remaining time, all set through the
 * constructor.
 */
package com.talrario.gamehalltv.manager.entity;

public class CloudLaunchParam {
    public boolean isShowDialog;
    public boolean isVIP;
    public long leftTime;

    public CloudLaunchParam(boolean isShowDialog, boolean isVIP, long leftTime) {
        this.isShowDialog = isShowDialog;
        this.isVIP = isVIP;
        this.leftTime = leftTime;
    }
}
