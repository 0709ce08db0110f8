package com.talrario.gamehalltv.manager.entity;

import java.io.Serializable;
import java.util.List;

public class VipRightsList implements Serializable {

    private List<Vip> list;
    private String rightsStatus;
    private String type;

    public List<Vip> getList() {
        return list;
    }

    public String getRightsStatus() {
        return rightsStatus;
    }

    public String getType() {
        return type;
    }
}
