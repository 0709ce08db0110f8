package com.talrario.gamehalltv.manager.entity;

import java.io.Serializable;
import java.util.ArrayList;

public class VideoInfos implements Serializable {

    private ResultData resultData;

    public ResultData getResultData() {
        return resultData;
    }

    public static class ResultData implements Serializable {

        private ArrayList<VideoInfo> videoList;

        public ArrayList<VideoInfo> getVideoList() {
            return videoList;
        }
    }
}
