/*
 * Loads two responses in the background for one member and game: a notify-URL response and a
 * common order response. Both are wrapped in one OrderLiaoNingData. Each response is kept in this
 * loader once fetched, so later loads reuse it instead of calling NetManager again.
 */
package com.talrario.gamehalltv.cashier.service;

import android.content.Context;

import com.talrario.gamehalltv.cashier.base.BaseOrderLoader;
import com.talrario.gamehalltv.manager.NetManager;
import com.talrario.gamehalltv.manager.entity.CommonOrderResponse;
import com.talrario.gamehalltv.manager.entity.MonitorSystemResponse;
import com.talrario.gamehalltv.manager.entity.OrderLiaoNingData;

import java.util.HashMap;

/**
 * 辽宁计费请求。包含获取notifyUrl和通用订单信息
 */

public class LiaoNingOrderLoader extends BaseOrderLoader<OrderLiaoNingData> {
    private MonitorSystemResponse.ResultDataBean notifyResponse;
    private CommonOrderResponse.ResultDataBean commonOrderResponse;
    private HashMap<String, String> mHashMap;
    /**
     * The map must hold "memberId" and "serviceGameId"; a missing key passes null on to
     * NetManager.getCommonOrder.
     */
    public LiaoNingOrderLoader(Context context, HashMap<String, String> hashMap) {
        super(context);
        mHashMap = hashMap;
    }
    @Override
    protected OrderLiaoNingData loadInBackgroundImpl(boolean isLaunchedLoad) throws Exception {
        // Each response is fetched only while its field is null. A null result is therefore
        // fetched again on the next load, while a non-null one is kept for the life of this
        // loader.
        if (notifyResponse == null) {
            notifyResponse = NetManager.getNotifyUrl();
        }
        if (commonOrderResponse == null) {
            commonOrderResponse = NetManager.getCommonOrder(mHashMap.get("memberId"), mHashMap.get("serviceGameId"));
        }
        // A fresh data object is built on every load, even when both responses came from the
        // cache.
        OrderLiaoNingData data = new OrderLiaoNingData();
        data.setNotifyResponse(notifyResponse);
        data.setOrderResponse(commonOrderResponse);
        return data;
    }
}
