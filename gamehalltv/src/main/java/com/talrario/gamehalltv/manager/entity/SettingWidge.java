package com.talrario.gamehalltv.manager.entity;

import java.io.Serializable;

public class SettingWidge implements Serializable {

    private int backgroundResId;
    private String info;
    private String title;

    public int getBackgroundResId() {
        return backgroundResId;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public String getTitle() {
        return title;
    }
}
