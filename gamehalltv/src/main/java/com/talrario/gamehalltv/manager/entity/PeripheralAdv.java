/*
 * Serializable description of a peripheral advertising poster: its identity and links, the client
 * version range it applies to, its display window, its channel and where a click should lead. The
 * class only stores values; no field is validated or compared here, so version limits and times
 * must be checked by whoever reads them.
 */
package com.talrario.gamehalltv.manager.entity;

import java.io.Serializable;

/**
 * 周边广告海报信息
 */
public class PeripheralAdv implements Serializable {
    /**
     * Kept at 1 so serialized posters stay readable when fields are only added.
     */
    private static final long serialVersionUID = 1L;

    /**
     * A primitive int, so a poster built without an id reads as 0.
     */
    private int posterId;
    private String posterName;
    private String posterPicUrl;
    private String posterUrl;

    /**
     * The version bounds come in two pairs of strings, begionVerNum/endVerNum and
     * beginVersion/endVersion, each with its own accessors; setting one pair leaves the other
     * untouched.
     */
    private String begionVerNum;// 最低版本号
    private String endVerNum;// 结束版本号

    private String beginVersion;// 最低版本
    private String endVersion; // 结束版本
    private String urlType; // 网页或下载

    private String advType;// 广告类型
    /**
     * Start and end times are raw strings with no parsing here, so their format is whatever the
     * sender supplies.
     */
    private String startTime;// 开始时间
    private String endTime;// 结束时间

    /**
     * channelCode is a String in this class, and it and the five fields from wsType to hyid stay
     * null when not set; nothing here checks that they are consistent with each other.
     */
    private String channelCode; // 海报渠道
    private String wsType; // 跳转外设类型
    private String yjid; // 一级分区
    private String bid; // 二级板块
    private String aid; // 三级位置
    private String hyid; // 游戏ID

    public String getChannelCode() {
        return channelCode;
    }

    public void setChannelCode(String channelCode) {
        this.channelCode = channelCode;
    }

    public String getBegionVerNum() {
        return begionVerNum;
    }

    public void setBegionVerNum(String begionVerNum) {
        this.begionVerNum = begionVerNum;
    }

    public String getEndVerNum() {
        return endVerNum;
    }

    public void setEndVerNum(String endVerNum) {
        this.endVerNum = endVerNum;
    }

    public String getBeginVersion() {
        return beginVersion;
    }

    public void setBeginVersion(String beginVersion) {
        this.beginVersion = beginVersion;
    }

    public String getEndVersion() {
        return endVersion;
    }

    public void setEndVersion(String endVersion) {
        this.endVersion = endVersion;
    }

    public String getUrlType() {
        return urlType;
    }

    public void setUrlType(String urlType) {
        this.urlType = urlType;
    }

    public String getHyid() {
        return hyid;
    }

    public void setHyid(String hyid) {
        this.hyid = hyid;
    }

    public String getAid() {
        return aid;
    }

    public void setAid(String aid) {
        this.aid = aid;
    }

    public String getYjid() {
        return yjid;
    }

    public void setYjid(String yjid) {
        this.yjid = yjid;
    }

    public String getBid() {
        return bid;
    }

    public void setBid(String bid) {
        this.bid = bid;
    }

    public String getWsType() {
        return wsType;
    }

    public void setWsType(String wsType) {
        this.wsType = wsType;
    }

    public int getPosterId() {
        return posterId;
    }

    public void setPosterId(int posterId) {
        this.posterId = posterId;
    }

    public String getPosterName() {
        return posterName;
    }

    public void setPosterName(String posterName) {
        this.posterName = posterName;
    }

    public String getPosterPicUrl() {
        return posterPicUrl;
    }

    public void setPosterPicUrl(String posterPicUrl) {
        this.posterPicUrl = posterPicUrl;
    }

    public String getPosterUrl() {
        return posterUrl;
    }

    public void setPosterUrl(String posterUrl) {
        this.posterUrl = posterUrl;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getAdvType() {
        return advType;
    }

    public void setAdvType(String advType) {
        this.advType = advType;
    }
}
