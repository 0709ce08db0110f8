/*
 * Event payload with a success flag; the no-argument constructor leaves it false.
 */
package com.talrario.gamehalltv.event;

public class LoginEvent {

    public LoginEvent(boolean isSuccess) {
        this.isSuccess = isSuccess;
    }

    public LoginEvent() {

    }

    public boolean isSuccess;
}
