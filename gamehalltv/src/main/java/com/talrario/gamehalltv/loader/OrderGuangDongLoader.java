/*
 * Fetches payment info for one pay type in the background. The two overridden a methods hand
 * loading to loadPaymentInfo and delivery to onPaymentInfoLoaded.
 */
package com.talrario.gamehalltv.loader;

import android.content.Context;

import cn.emagsoftware.ui.BaseTaskLoader;

import com.talrario.gamehalltv.manager.entity.PlaceOrderResponse.PaymentInfo;

import unnamed.PaymentOrderClient;

public class OrderGuangDongLoader extends BaseTaskLoader {

    /**
     * Starts as an empty instance and is replaced only when a fetch runs.
     */
    private PaymentInfo paymentInfo = new PaymentInfo();
    private String payType;

    @Override
    protected Object a(boolean cache) {
        return loadPaymentInfo(cache);
    }

    @Override
    protected void a(Object data) {
        // The cast expects loadPaymentInfo's result, which may be null.
        onPaymentInfoLoaded((PaymentInfo)data);
    }

    public OrderGuangDongLoader(Context context, String payType) {
        super(context);
        this.payType = payType;
    }

    protected PaymentInfo loadPaymentInfo(boolean cache) {
        PaymentInfo result = null;
        // Payment info is only fetched for pay types "3" and "5"
        if (payType.equals("3")
                || payType.equals("5")) {

            paymentInfo = PaymentOrderClient.getPaymentInfo(payType, "");
            result = paymentInfo;
        }
        return result;
    }

    /**
     * Empty hook for subclasses to override; result is null for any pay type other than "3" or
     * "5".
     */
    protected void onPaymentInfoLoaded(PaymentInfo result) {
    }

}
