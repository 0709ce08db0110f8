package com.talrario.gamehalltv.manager.entity;

import java.io.Serializable;

public class ThemeCatalogList implements Serializable {

    private String catalogId;
    private String catalogName;
    private String cornerUrl;
    private int count;
    private String posterUrl;
    private String type;

    public String getCatalogId() {
        return catalogId;
    }

    public String getCatalogName() {
        return catalogName;
    }

    public String getCornerUrl() {
        return cornerUrl;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public String getPosterUrl() {
        return posterUrl;
    }

    public String getType() {
        return type;
    }
}
