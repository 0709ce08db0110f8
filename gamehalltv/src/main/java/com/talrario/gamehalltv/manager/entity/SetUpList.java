package com.talrario.gamehalltv.manager.entity;

import java.io.Serializable;

public class SetUpList implements Serializable {

    private String picUrl;
    private String type;

    public String getPicUrl() {
        return picUrl;
    }

    public String getType() {
        return type;
    }
}
