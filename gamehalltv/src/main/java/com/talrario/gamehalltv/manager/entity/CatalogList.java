package com.talrario.gamehalltv.manager.entity;

import java.io.Serializable;

public class CatalogList implements Serializable {

    private String catalogId;
    private String catalogName;
    private String desc;
    private String picUrl;

    public String getCatalogId() {
        return catalogId;
    }

    public String getCatalogName() {
        return catalogName;
    }

    public String getDesc() {
        return desc;
    }

    public String getPicUrl() {
        return picUrl;
    }
}
