/*
 * Event payload holding one service id string, set at construction.
 */
package com.talrario.gamehalltv.event;

/**
 * 游戏正在安装
 */
public class GameInstallIngEvent {
    public String serviceId;

    public GameInstallIngEvent(String serviceId){
        this.serviceId = serviceId;
    }
}
