/*
 * A background loader that places an order through NetManager.placeOrder using the pay type,
 * member id and game id fields. It keeps the first non-null result for later loads.
 */
package com.talrario.gamehalltv.cashier.service;

import android.content.Context;

import com.talrario.gamehalltv.cashier.base.BaseOrderLoader;
import com.talrario.gamehalltv.manager.NetManager;
import com.talrario.gamehalltv.manager.entity.PlaceOrderResponse;

/**
 * 广东隐私政策计费
 */

public class OrderGuangDongLoader extends BaseOrderLoader<PlaceOrderResponse.ResultData> {
    private String mPayType;
    private String mMemberId;
    private String mServiceGameId;
    private PlaceOrderResponse.ResultData paymentInfo = null;

    public OrderGuangDongLoader(Context context) {
        super(context);
    }

    /**
     * An empty override: no work is done for the result passed here.
     */
    @Override
    protected void onReleaseData(PlaceOrderResponse.ResultData d) {
    }

    @Override
    protected PlaceOrderResponse.ResultData loadInBackgroundImpl(boolean isLaunchedLoad) throws Exception {
        if (paymentInfo == null) {
            // Only pay types "3" and "5" place an order, with an empty second argument. For any
            // other type paymentInfo stays null, so null is returned and the check runs again on
            // the next load.
            if (mPayType.equals("3") || mPayType.equals("5")) {
                paymentInfo = NetManager.placeOrder(mPayType, "", mMemberId, mServiceGameId);
            }
        }
        return paymentInfo;
    }
}
