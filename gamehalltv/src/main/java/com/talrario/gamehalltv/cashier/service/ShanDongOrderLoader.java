/*
 * Loads the notify address and the common order for a member and a game, then wraps both in one
 * OrderShandongZipData. Each response is cached in its own field and fetched again only while that
 * field is still null.
 */
package com.talrario.gamehalltv.cashier.service;

import android.content.Context;

import com.talrario.gamehalltv.cashier.base.BaseOrderLoader;
import com.talrario.gamehalltv.manager.NetManager;
import com.talrario.gamehalltv.manager.entity.CommonOrderResponse;
import com.talrario.gamehalltv.manager.entity.MonitorSystemResponse;
import com.talrario.gamehalltv.manager.entity.OrderShandongZipData;

import java.util.HashMap;

/**
 * 获取通知地址与通用订单信息
 */
public class ShanDongOrderLoader extends BaseOrderLoader<OrderShandongZipData> {
    private MonitorSystemResponse.ResultDataBean notifyResponse;

    private CommonOrderResponse.ResultDataBean commonOrderResponse;

    private HashMap<String, String> mHashMap;

    /**
     * The map must contain memberId and serviceGameId for the common order request; a null map
     * throws on the first load.
     */
    public ShanDongOrderLoader(Context context, HashMap<String, String> hashMap) {
        super(context);
        mHashMap = hashMap;
    }

    @Override
    protected OrderShandongZipData loadInBackgroundImpl(boolean isLaunchRefresh) throws Exception {
        // A null response is retried on the next load. A non-null one is reused, so each load
        // returns a new wrapper around the same cached objects.
        if (notifyResponse == null) {
            notifyResponse = NetManager.getNotifyUrl();
        }
        if (commonOrderResponse == null) {
            commonOrderResponse = NetManager.getCommonOrder(mHashMap.get("memberId"),
                    mHashMap.get("serviceGameId"));
        }
        OrderShandongZipData data = new OrderShandongZipData();
        data.setNotifyResponse(notifyResponse);
        data.setOrderResponse(commonOrderResponse);
        return data;
    }
}
