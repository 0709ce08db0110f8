package com.talrario.gamehalltv.manager.entity;

import android.graphics.Bitmap;
import java.io.Serializable;

public class LoadImage implements Serializable {

    private String adid;
    private String adstatus;
    private Bitmap bitmapBg;
    private String cid;
    private String contentId;
    private String crid;
    private String end;
    private String id;
    private byte[] imgData;
    private String jumpType;
    private String name;
    private String relationUrl;
    private String start;
    private String url;

    public String getAdid() {
        return adid;
    }

    public void setAdid(String adid) {
        this.adid = adid;
    }

    public String getAdstatus() {
        return adstatus;
    }

    public Bitmap getBitmapBg() {
        return bitmapBg;
    }

    public void setBitmapBg(Bitmap bitmapBg) {
        this.bitmapBg = bitmapBg;
    }

    public String getCid() {
        return cid;
    }

    public String getContentId() {
        return contentId;
    }

    public void setContentId(String contentId) {
        this.contentId = contentId;
    }

    public String getCrid() {
        return crid;
    }

    public String getEnd() {
        return end;
    }

    public void setEnd(String end) {
        this.end = end;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public byte[] getImgData() {
        return imgData;
    }

    public void setImgData(byte[] imgData) {
        this.imgData = imgData;
    }

    public String getJumpType() {
        return jumpType;
    }

    public void setJumpType(String jumpType) {
        this.jumpType = jumpType;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getRelationUrl() {
        return relationUrl;
    }

    public String getStart() {
        return start;
    }

    public void setStart(String start) {
        this.start = start;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
