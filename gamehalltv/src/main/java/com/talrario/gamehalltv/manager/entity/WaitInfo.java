/*
 * Holds one pending request, and its type selects which payload applies. The payload is either the
 * LoadImage or oneLevelId, and the other keeps its default.
 */
package com.talrario.gamehalltv.manager.entity;

public class WaitInfo {
    // type : 0：请求封面图，   1：请求游戏列表

    public int type;
    public LoadImage loadImage = new LoadImage();
    public String oneLevelId;

    public WaitInfo() {
    }

    public WaitInfo(int type, LoadImage obj) {
        this.type = type;
        this.loadImage = obj;
    }

    public WaitInfo(int type, String id) {
        this.type = type;
        this.oneLevelId = id;
    }
}
