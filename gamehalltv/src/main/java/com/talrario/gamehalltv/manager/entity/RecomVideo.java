package com.talrario.gamehalltv.manager.entity;

import java.io.Serializable;

public class RecomVideo implements Serializable {

    private Integer clickCount;
    private String execPicUrl;
    private String execVedioUrl;
    private Integer id;
    private String movieName;
    private String movieUrl;
    private String recomType;
    private String vedioTagName;

    public Integer getClickCount() {
        return clickCount;
    }

    public void setClickCount(Integer clickCount) {
        this.clickCount = clickCount;
    }

    public String getExecPicUrl() {
        return execPicUrl;
    }

    public void setExecPicUrl(String execPicUrl) {
        this.execPicUrl = execPicUrl;
    }

    public void setExecVedioUrl(String execVedioUrl) {
        this.execVedioUrl = execVedioUrl;
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getMovieName() {
        return movieName;
    }

    public void setMovieName(String movieName) {
        this.movieName = movieName;
    }

    public String getMovieUrl() {
        return movieUrl;
    }

    public void setMovieUrl(String movieUrl) {
        this.movieUrl = movieUrl;
    }

    public String getRecomType() {
        return recomType;
    }

    public String getVedioTagName() {
        return vedioTagName;
    }
}
