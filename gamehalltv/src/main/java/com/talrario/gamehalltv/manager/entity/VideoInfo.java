package com.talrario.gamehalltv.manager.entity;

import java.io.Serializable;

public class VideoInfo implements Serializable {

    private String orderFlag;
    private String picUrl;
    private String position;
    private String showPosition;

    public String getOrderFlag() {
        return orderFlag;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public String getPosition() {
        return position;
    }

    public String getShowPosition() {
        return showPosition;
    }
}
