/*
 * An unsubscribe result callback; OrderChooseHelper.onUnsubscribe calls OnSucess on result code 1
 * and OnFail otherwise.
 */
package com.talrario.gamehalltv.cashier.listener;

public interface OnUnsubscribeListener {
    void OnSucess();
    void OnFail(String statusCode, String message);
}
