/*
 * Holds the result bean from the order call together with the result bean from the notification
 * call, in the same shape as OrderLiaoNingData. Java serialization of an instance succeeds only if
 * each non-null bean it holds is serializable too.
 */
package com.talrario.gamehalltv.manager.entity;

import java.io.Serializable;

/**
 * 包月自动扣费返回
 */
public class OrderShandongZipData implements Serializable {

    /**
     * 订购返回数据
     */
    private CommonOrderResponse.ResultDataBean orderResponse;

    /**
     * 通知返回数据
     */
    private MonitorSystemResponse.ResultDataBean notifyResponse;

    public CommonOrderResponse.ResultDataBean getOrderResponse() {
        return orderResponse;
    }

    public void setOrderResponse(CommonOrderResponse.ResultDataBean orderResponse) {
        this.orderResponse = orderResponse;
    }

    public MonitorSystemResponse.ResultDataBean getNotifyResponse() {
        return notifyResponse;
    }

    public void setNotifyResponse(MonitorSystemResponse.ResultDataBean notifyResponse) {
        this.notifyResponse = notifyResponse;
    }
}
