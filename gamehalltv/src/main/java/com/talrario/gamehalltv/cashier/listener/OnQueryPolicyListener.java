/*
 * Callbacks that report a charging-policy result and the payment outcome, plus a query of whether
 * payment succeeded.
 */
package com.talrario.gamehalltv.cashier.listener;

public interface OnQueryPolicyListener {
    void finish(String chargingPolicy, String action);

    void paySuccess();

    void payFaild(String resultCode, String statusCode, String message);

    boolean getPaySuccess();
}
