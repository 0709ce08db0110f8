package com.talrario.gamehalltv.manager.entity;

import java.io.Serializable;

public class SearchVideo implements Serializable {

    private String coverUrl;
    private String gender;
    private String headUrl;
    private String labelName;
    private String linkUrl;
    private String nickName;
    private String videoId;
    private String videoName;
    private String watchCount;

    public String getCoverUrl() {
        return coverUrl;
    }

    public String getGender() {
        return gender;
    }

    public String getHeadUrl() {
        return headUrl;
    }

    public String getLabelName() {
        return labelName;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public String getNickName() {
        return nickName;
    }

    public String getVideoId() {
        return videoId;
    }

    public String getVideoName() {
        return videoName;
    }

    public String getWatchCount() {
        return watchCount;
    }
}
