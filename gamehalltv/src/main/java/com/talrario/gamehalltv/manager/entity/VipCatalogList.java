package com.talrario.gamehalltv.manager.entity;

import java.io.Serializable;

public class VipCatalogList implements Serializable {

    private String catalogName;
    private String type;

    public String getCatalogName() {
        return catalogName;
    }

    public String getType() {
        return type;
    }
}
