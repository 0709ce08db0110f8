package com.talrario.gamehalltv.manager.entity;

import java.io.Serializable;

public class MouldTheme implements Serializable {

    private String id;
    private String name;
    private String poster;
    private String tagpicUrlOne;
    private String tagpicUrlTwo;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPoster() {
        return poster;
    }

    public void setPoster(String poster) {
        this.poster = poster;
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
