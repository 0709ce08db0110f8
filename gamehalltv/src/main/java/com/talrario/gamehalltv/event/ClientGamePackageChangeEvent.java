/*
 * Event payload holding one package name, set through the constructor.
 */
package com.talrario.gamehalltv.event;

/**
 * 客户端游戏包变化事件
 */
public class ClientGamePackageChangeEvent {
    public String packageName;

    public ClientGamePackageChangeEvent(String packageName){
        this.packageName = packageName;
    }
}
