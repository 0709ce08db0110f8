/*
 * Carries no data; an instance of this class is itself the whole message.
 */
package com.talrario.gamehalltv.cashier.event;

public class FinishPageEvent {
    public FinishPageEvent() {
    }
}
