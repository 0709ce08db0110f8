package com.talrario.gamehalltv.manager.entity;

import java.io.Serializable;

public class RightsPojo implements Serializable {

    private String intro;
    private String name;
    private String picUrl;

    public String getIntro() {
        return intro;
    }

    public String getName() {
        return name;
    }

    public String getPicUrl() {
        return picUrl;
    }
}
