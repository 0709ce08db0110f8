package com.talrario.gamehalltv.manager.entity;

import java.io.Serializable;

public class Vip implements Serializable {

    private String rightsDesc;
    private String rightsName;
    private String rightsPoster;
    private String status;

    public String getRightsDesc() {
        return rightsDesc;
    }

    public String getRightsName() {
        return rightsName;
    }

    public String getRightsPoster() {
        return rightsPoster;
    }

    public String getStatus() {
        return status;
    }
}
