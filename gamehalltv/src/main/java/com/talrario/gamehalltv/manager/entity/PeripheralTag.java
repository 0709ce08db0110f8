package com.talrario.gamehalltv.manager.entity;

import java.io.Serializable;

public class PeripheralTag implements Serializable {

    private int doubleGuide;
    private String pTagName;
    private String tagId;
    private String tagName;
    private String tagPicUrl;
    private String wsIconUrl;
    private String wsOrderFlag;
    private String wsType;

    public int getDoubleGuide() {
        return doubleGuide;
    }

    public void setDoubleGuide(int doubleGuide) {
        this.doubleGuide = doubleGuide;
    }

    public String getpTagName() {
        return pTagName;
    }

    public void setPTagName(String pTagName) {
        this.pTagName = pTagName;
    }

    public String getTagId() {
        return tagId;
    }

    public void setTagId(String tagId) {
        this.tagId = tagId;
    }

    public String getTagName() {
        return tagName;
    }

    public void setTagName(String tagName) {
        this.tagName = tagName;
    }

    public String getTagPicUrl() {
        return tagPicUrl;
    }

    public void setTagPicUrl(String tagPicUrl) {
        this.tagPicUrl = tagPicUrl;
    }

    public String getWsIconUrl() {
        return wsIconUrl;
    }

    public void setWsIconUrl(String wsIconUrl) {
        this.wsIconUrl = wsIconUrl;
    }

    public String getWsOrderFlag() {
        return wsOrderFlag;
    }

    public void setWsOrderFlag(String wsOrderFlag) {
        this.wsOrderFlag = wsOrderFlag;
    }

    public String getWsType() {
        return wsType;
    }

    public void setWsType(String wsType) {
        this.wsType = wsType;
    }
}
