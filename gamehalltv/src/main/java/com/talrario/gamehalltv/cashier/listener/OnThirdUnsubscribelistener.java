/*
 * An unsubscribe result callback; unlike OnUnsubscribeListener, its success call also carries the
 * order id.
 */
package com.talrario.gamehalltv.cashier.listener;

public interface OnThirdUnsubscribelistener {
    void OnSucess(String orderID);
    void OnFail(String statusCode, String message);
}
