package com.talrario.gamehalltv.manager.entity;

import java.io.Serializable;
import java.util.List;

public class MouldLabel implements Serializable {

    private List<GameInfosDetail> tagGameList;
    private String tagId;
    private String tagName;
    private String tagPicUrl;
    private String tagType;
    public List<MouldVideo> tagVedioList;
    private String tagpicUrlOne;
    private String tagpicUrlTwo;

    public List<GameInfosDetail> getTagGameList() {
        return tagGameList;
    }

    public void setTagGameList(List<GameInfosDetail> tagGameList) {
        this.tagGameList = tagGameList;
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

    public String getTagType() {
        return tagType;
    }

    public void setTagType(String tagType) {
        this.tagType = tagType;
    }

    public void setTagVedioList(List<MouldVideo> tagVedioList) {
        this.tagVedioList = tagVedioList;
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
}
