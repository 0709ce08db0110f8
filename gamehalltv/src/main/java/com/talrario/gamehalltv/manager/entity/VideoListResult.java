package com.talrario.gamehalltv.manager.entity;

import java.io.Serializable;
import java.util.ArrayList;

public class VideoListResult implements Serializable {

    private String updateTime;
    private ArrayList<VideoList> videoLists;

    public String getUpdateTime() {
        return updateTime;
    }

    public ArrayList<VideoList> getVideoLists() {
        return videoLists;
    }
}
