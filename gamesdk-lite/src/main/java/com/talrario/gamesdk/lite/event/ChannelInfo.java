/*
 * Mutable holder for billing-linkage data: appId, channelId, cpId, orderId, a free-form extra
 * string, and two int codes for type and charge policy. Each field has a plain getter and setter.
 * Until a setter runs, the String fields are null and the int fields are 0. No setter checks its
 * argument, so null or any int value is stored exactly as given.
 */
package com.talrario.gamesdk.lite.event;

/**
 * 计费联动数据
 */
public class ChannelInfo {
    private String appId;
    private String channelId;
    private String cpId;
    private int type;
    private String extra;
    private String orderId;
    private int chargePolicy;

    public int getChargePolicy() {
        return chargePolicy;
    }

    public void setChargePolicy(int chargePolicy) {
        this.chargePolicy = chargePolicy;
    }

    public String getOrderId() {

        return orderId;
    }

    public void setOrderId(String orderId) {

        this.orderId = orderId;
    }

    public String getAppId() {

        return appId;
    }

    public void setAppId(String appId) {

        this.appId = appId;
    }

    public String getChannelId() {

        return channelId;
    }

    public void setChannelId(String channelId) {

        this.channelId = channelId;
    }

    public String getCpId() {

        return cpId;
    }

    public void setCpId(String cpId) {

        this.cpId = cpId;
    }

    public int getType() {

        return type;
    }

    public void setType(int type) {

        this.type = type;
    }

    public String getExtra() {

        return extra;
    }

    public void setExtra(String extra) {

        this.extra = extra;
    }
}
