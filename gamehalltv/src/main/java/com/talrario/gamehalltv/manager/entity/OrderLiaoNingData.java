/*
 * Keeps the order result bean and the notification result bean of one billing run side by side.
 * Being Serializable, an instance can be written with Java serialization only when any non-null
 * bean it holds is itself serializable.
 */
package com.talrario.gamehalltv.manager.entity;

import java.io.Serializable;

/**
 * 辽宁电信包月
 * <p>
 * 计费返回数据
 */
public class OrderLiaoNingData implements Serializable {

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
