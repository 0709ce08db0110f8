// Stand-in for the MIGU pay SDK's API: PayInfo, as MiguSdk and the pay screens use it.
package com.zendarel.sdk.api;

import java.io.Serializable;

/**
 * One item of a pay request.
 */
public class PayInfo implements Serializable {
    private String orderId;
    private String price;
    private String cpId;
    private String vasType;
    private String spCode;
    private String productId;
    private String itemId;
    private String contentId;
    private String channelId;

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setCpId(String cpId) {
        this.cpId = cpId;
    }

    public void setVasType(String vasType) {
        this.vasType = vasType;
    }

    public void setSpCode(String spCode) {
        this.spCode = spCode;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    public void setContentId(String contentId) {
        this.contentId = contentId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }
}
