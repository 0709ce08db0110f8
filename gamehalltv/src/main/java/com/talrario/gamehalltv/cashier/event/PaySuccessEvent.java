/*
 * A payment success event. Every constructor passes true to the base, and any field not given
 * stays at its default: null for the strings and 0 for fromWhere.
 */
package com.talrario.gamehalltv.cashier.event;

public class PaySuccessEvent extends PayEvent {

    private String orderId;
    private String payType;
    private String featureId;
    private int fromWhere;

    /**
     * Delegates with a null pay type, so payType and featureId stay null and fromWhere stays 0.
     */
    public PaySuccessEvent(String orderId) {
        this(orderId, null);
    }

    public PaySuccessEvent(String orderId, String payType) {
        super(true);
        this.orderId = orderId;
        this.payType = payType;

    }

    /**
     * Unlike the four-argument form, this one leaves fromWhere at 0.
     */
    public PaySuccessEvent(String orderId, String payType, String featureId) {
        super(true);
        this.orderId = orderId;
        this.payType = payType;
        this.featureId = featureId;
    }

    public PaySuccessEvent(String orderId, String payType, String featureId, int fromWhere) {
        super(true);
        this.orderId = orderId;
        this.payType = payType;
        this.featureId = featureId;
        this.fromWhere = fromWhere;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getPayType() {
        return payType;
    }

    public String getFeatureId() {
        return featureId;
    }

    /**
     * Returns 0 unless the four-argument constructor set it, so callers cannot tell an explicit 0
     * from an unset value.
     */
    public int getFromWhere() {
        return fromWhere;
    }

}
