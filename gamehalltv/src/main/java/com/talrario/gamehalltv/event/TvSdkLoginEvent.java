/*
 * Event payload pairing a success flag with a message string, both set at construction.
 */
package com.talrario.gamehalltv.event;

/**
 * 通知tv—sdk登录状态
 */
public class TvSdkLoginEvent {
    public boolean success;
    public String loginMsg;

    public TvSdkLoginEvent(boolean success, String loginMsg){
        this.success = success;
        this.loginMsg = loginMsg;
    }
}
