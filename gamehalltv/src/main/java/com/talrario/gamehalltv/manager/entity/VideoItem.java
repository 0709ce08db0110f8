package com.talrario.gamehalltv.manager.entity;

import java.io.Serializable;

public class VideoItem implements Serializable {

    private String icon;
    private String url;

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
