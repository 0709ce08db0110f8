package com.talrario.gamehalltv.manager.entity;

import java.io.Serializable;

public class MenuNode implements Serializable {

    private Action action;
    private String bgImage;
    private String catalogId;
    private String catalogLevel;
    private String catalogName;
    private String catalogType;
    private String orderFlag;
    private String parentId;
    private String selectedLogoImage;
    private String selectedOnblurImage;
    private String unselectLogoImage;

    public Action getAction() {
        return action;
    }

    public void setAction(Action action) {
        this.action = action;
    }

    public String getBgImage() {
        return bgImage;
    }

    public String getCatalogId() {
        return catalogId;
    }

    public void setCatalogId(String catalogId) {
        this.catalogId = catalogId;
    }

    public void setCatalogLevel(String catalogLevel) {
        this.catalogLevel = catalogLevel;
    }

    public String getCatalogName() {
        return catalogName;
    }

    public void setCatalogName(String catalogName) {
        this.catalogName = catalogName;
    }

    public String getCatalogType() {
        return catalogType;
    }

    public void setCatalogType(String catalogType) {
        this.catalogType = catalogType;
    }

    public void setOrderFlag(String orderFlag) {
        this.orderFlag = orderFlag;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public String getSelectedLogoImage() {
        return selectedLogoImage;
    }

    public String getSelectedOnblurImage() {
        return selectedOnblurImage;
    }

    public String getUnselectLogoImage() {
        return unselectLogoImage;
    }
}
