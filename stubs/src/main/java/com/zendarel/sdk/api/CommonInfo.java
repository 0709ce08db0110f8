// Stand-in for the MIGU pay SDK's API: CommonInfo, as MiguSdk and the pay screens use it.
package com.zendarel.sdk.api;

import java.io.Serializable;

/**
 * Order data common to every pay request.
 */
public class CommonInfo implements Serializable {
    private String orderId;
    private String price;
    private String tel;
    private String cType;
    private String operType;
    private String stbId;
    private boolean monthly;

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getTel() {
        return tel;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public void setcType(String cType) {
        this.cType = cType;
    }

    public void setOperType(String operType) {
        this.operType = operType;
    }

    public void setStbId(String stbId) {
        this.stbId = stbId;
    }

    public void setMonthly(boolean monthly) {
        this.monthly = monthly;
    }
}
