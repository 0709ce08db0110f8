/*
 * Wraps a single LeIntermodalSdk payCp call so callers start a LeTV payment with product, order
 * and custom data; results arrive through the OnLePayListener passed in.
 */
package com.talrario.gamehalltv.cashier.util;

import android.content.Context;

import com.letv.tvos.intermodal.LeIntermodalSdk;
import com.letv.tvos.intermodal.pay.listener.OnLePayListener;

/**
 * 乐视支付工具类
 */
public class LeTvPayUtil {

    /**
     * 乐视支付
     */
    public static void pay(final Context context, String productId, String productName, String productPrice, String orderId, String customParams, OnLePayListener payListener) {
        LeIntermodalSdk.getInstance().payCp(context, productId, productName, productPrice, orderId, customParams, payListener);
    }
}
