/*
 * Event payload carrying one boolean outcome flag, set by its constructor.
 */
package com.talrario.gamehalltv.event;

public class GamePadConnectEvent {
    public boolean sucess;

    public GamePadConnectEvent(boolean sucess){
        this.sucess = sucess;
    }
}
