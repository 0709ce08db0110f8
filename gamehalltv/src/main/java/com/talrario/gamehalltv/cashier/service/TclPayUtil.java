/*
 * Starts a TCL payment for an action's common order and uploads a payment log through PayUtil.
 */
package com.talrario.gamehalltv.cashier.service;

import android.text.TextUtils;

import com.talrario.gamehalltv.manager.entity.Action;
import com.talrario.gamehalltv.manager.entity.CommonOrderResponse;
import com.talrario.gamehalltv.util.PayUtil;
import com.talrario.gamehalltv.util.TclAidlUtil;

import java.util.HashMap;

public class TclPayUtil {
    private static TclPayUtil tclPayInstance;
    
    /**
     * The singleton is created lazily under the class lock; pay is static and needs no instance.
     */
    public static TclPayUtil getInstance() {
        synchronized (TclPayUtil.class) {
            if (tclPayInstance == null) {
                tclPayInstance = new TclPayUtil();
            }
            return tclPayInstance;
        }
    }
    
    /**
     * TCL支付入口，支付后上报日志
     */
    public static void pay(Action action, CommonOrderResponse.ResultDataBean mCommonOrder) {
        HashMap<String, String> mHashMap = (HashMap<String, String>) action.getEverything();
        // Payment starts only when the order id is non-empty, but the log below is always
        // uploaded, with a null id when there is no order.
        if (mCommonOrder != null && !TextUtils.isEmpty(mCommonOrder.getOrderId())) {
            TclAidlUtil.pay(action.getMemberPojo(), mCommonOrder.getOrderId(),mHashMap.get("serviceId"));
        }
        PayUtil.uploadLog(action, mCommonOrder != null ? mCommonOrder.getOrderId() : null);
    }
}
