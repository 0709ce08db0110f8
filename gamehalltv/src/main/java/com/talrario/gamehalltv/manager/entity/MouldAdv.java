/*
 * Describes one advertisement slot: its type, poster and target URL, optional video and service
 * identifiers, a click URL, an ad mark flag and two tag image URLs. All state is private and
 * reached only through getter and setter pairs that store and return values unchanged, and the
 * class is Serializable.
 */
package com.talrario.gamehalltv.manager.entity;

import java.io.Serializable;

public class MouldAdv implements Serializable {

    private String advType;
    private String advPoster;
    private String advUrl;
    private String miguVideoPak;
    private String miguVideoCate;
    /**
     * An int with a primitive default, so an instance where it was never set reads 0; the meaning
     * of each value is decided by the code that reads it.
     */
    private int miguVideo; // 外链切换类型
    private String serviceName;
    private String serviceId;
    private String clickurl;
    /**
     * Kept as a string, whereas the ad entity in OneLevelAdverBeanNew holds its flag as an int, so
     * values copied between them need a conversion.
     */
    private String admarkflag;
    /**
     * tagpicUrlOne and tagpicUrlTwo are independent fields with no ordering or fallback between
     * them.
     */
    private String tagpicUrlOne;
    private String tagpicUrlTwo;

    public String getAdmarkflag() {
        return admarkflag;
    }

    public void setAdmarkflag(String admarkflag) {
        this.admarkflag = admarkflag;
    }


    public String getTagpicUrlOne() {
        return tagpicUrlOne;
    }

    public void setTagpicUrlOne(String tagpicUrlOne) {
        this.tagpicUrlOne = tagpicUrlOne;
    }

    public String getTagpicUrlTwo() {
        return tagpicUrlTwo;
    }

    public void setTagpicUrlTwo(String tagpicUrlTwo) {
        this.tagpicUrlTwo = tagpicUrlTwo;
    }

    public String getClickurl() {
        return clickurl;
    }

    public void setClickurl(String clickurl) {
        this.clickurl = clickurl;
    }

    public String getAdvType() {
        return advType;
    }

    public void setAdvType(String advType) {
        this.advType = advType;
    }

    public String getAdvPoster() {
        return advPoster;
    }

    public void setAdvPoster(String advPoster) {
        this.advPoster = advPoster;
    }

    public String getAdvUrl() {
        return advUrl;
    }

    public void setAdvUrl(String advUrl) {
        this.advUrl = advUrl;
    }

    public int getMiguVideo() {
        return miguVideo;
    }

    public void setMiguVideo(int miguVideo) {
        this.miguVideo = miguVideo;
    }

    public String getMiguVideoPak() {
        return miguVideoPak;
    }

    public void setMiguVideoPak(String miguVideoPak) {
        this.miguVideoPak = miguVideoPak;
    }

    public String getMiguVideoCate() {
        return miguVideoCate;
    }

    public void setMiguVideoCate(String miguVideoCate) {
        this.miguVideoCate = miguVideoCate;
    }

    public String getServiceId() {
        return serviceId;
    }

    public void setServiceId(String serviceId) {
        this.serviceId = serviceId;
    }

    public String getServiceName() {
        return serviceName;
    }

    public void setServiceName(String serviceName) {
        this.serviceName = serviceName;
    }
}
