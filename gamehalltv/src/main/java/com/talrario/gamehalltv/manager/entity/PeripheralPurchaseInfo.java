package com.talrario.gamehalltv.manager.entity;

import java.io.Serializable;

public class PeripheralPurchaseInfo implements Serializable {

    private String buyUrl;
    private String perName;
    private String picUrl;

    public String getBuyUrl() {
        return buyUrl;
    }

    public String getPerName() {
        return perName;
    }

    public String getPicUrl() {
        return picUrl;
    }
}
