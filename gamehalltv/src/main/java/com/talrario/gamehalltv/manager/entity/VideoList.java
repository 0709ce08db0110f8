package com.talrario.gamehalltv.manager.entity;

import java.io.Serializable;

public class VideoList implements Serializable {

    private Integer clickCount;
    private String execPicUrl;
    private String execVedioUrl;
    private int gender;
    private Integer id;
    private String movieName;
    private String movieUrl;
    private String nickName;
    private String serviceName;
    private String url;

    public Integer getClickCount() {
        return clickCount;
    }

    public String getExecPicUrl() {
        return execPicUrl;
    }

    public String getExecVedioUrl() {
        return execVedioUrl;
    }

    public int getGender() {
        return gender;
    }

    public Integer getId() {
        return id;
    }

    public String getMovieName() {
        return movieName;
    }

    public String getMovieUrl() {
        return movieUrl;
    }

    public String getNickName() {
        return nickName;
    }

    public String getServiceName() {
        return serviceName;
    }

    public String getUrl() {
        return url;
    }
}
