package com.talrario.gamehalltv.manager.entity;

import java.io.Serializable;

public class SignItem implements Serializable {

    private String bonuse;
    private String image;
    private String signDays;
    private String status;
    private String type;
    private String typeName;

    public String getBonuse() {
        return bonuse;
    }

    public String getImage() {
        return image;
    }

    public String getSignDays() {
        return signDays;
    }

    public String getStatus() {
        return status;
    }

    public String getType() {
        return type;
    }

    public String getTypeName() {
        return typeName;
    }
}
