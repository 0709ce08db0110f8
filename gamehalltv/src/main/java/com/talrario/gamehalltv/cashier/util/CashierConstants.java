/*
 * Holds the payment-result callback URL, fixed from NetManager when this interface initializes.
 */
package com.talrario.gamehalltv.cashier.util;

import com.talrario.gamehalltv.manager.NetManager;

public interface CashierConstants {
    String NOTIFYURL = NetManager.payResultCallbackUrl;
}
