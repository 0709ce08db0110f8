// Stand-in for the MIGU pay SDK's API: UnSubInfo, as MiguSdk and the pay screens use it.
package com.zendarel.sdk.api;

/**
 * One subscription to cancel.
 */
public class UnSubInfo {
    private String orderId;
    private String tel;
    private String spCode;
    private String channelCode;
    private String servCode;
    private String fee;
    private String stbId;

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public void setSpCode(String spCode) {
        this.spCode = spCode;
    }

    public void setChannelCode(String channelCode) {
        this.channelCode = channelCode;
    }

    public void setServCode(String servCode) {
        this.servCode = servCode;
    }

    public void setFee(String fee) {
        this.fee = fee;
    }

    public void setStbId(String stbId) {
        this.stbId = stbId;
    }
}
