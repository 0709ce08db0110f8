/*
 * A background loader that returns the common order response for the member and game ids read from
 * the map given at construction. The first non-null response is kept and returned by every later
 * load.
 */
package com.talrario.gamehalltv.cashier.service;

import android.content.Context;

import com.talrario.gamehalltv.cashier.base.BaseOrderLoader;
import com.talrario.gamehalltv.manager.NetManager;
import com.talrario.gamehalltv.manager.entity.CommonOrderResponse;

import java.util.HashMap;

/**
 * 计费公共请求。加载通用订单信息
 */

public class OrderCommonLoader extends BaseOrderLoader<CommonOrderResponse.ResultDataBean>{
    private CommonOrderResponse.ResultDataBean commonOrderResponse;
    private HashMap<String, String> mHashMap;

    public OrderCommonLoader(Context context, HashMap<String, String> hashMap) {
        super(context);
        mHashMap = hashMap;
    }

    @Override
    protected CommonOrderResponse.ResultDataBean loadInBackgroundImpl(boolean isLaunchedLoad) throws Exception {
        // A null response is not cached, so the next load calls NetManager again with the same map
        // values.
        if (commonOrderResponse == null) {
            commonOrderResponse = NetManager.getCommonOrder(mHashMap.get("memberId"), mHashMap.get("serviceGameId"));
        }
        return commonOrderResponse;
    }
}
