/*
 * A base payment event that records only whether the payment succeeded; the subclasses fix that
 * flag in their constructors.
 */
package com.talrario.gamehalltv.cashier.event;

public class PayEvent {

    public boolean isSuccess;

    public PayEvent(boolean isSuccess) {
        this.isSuccess = isSuccess;
    }

    public boolean isSuccess() {
        return isSuccess;
    }
}
