/*
 * A payment failure event. The super call fixes isSuccess to false. The order id, error code and
 * message are stored as given, null included, and are only read back through the getters.
 */
package com.talrario.gamehalltv.cashier.event;

public class PayFailEvent extends PayEvent {

    private String orderId;

    private String errorCode;

    private String errorMsg;

    public PayFailEvent(String id, String code, String msg) {
        super(false);
        orderId = id;
        errorCode = code;
        errorMsg = msg;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getErrorCode() {
        return errorCode;
    }


    public String getErrorMsg() {
        return errorMsg;
    }
}
