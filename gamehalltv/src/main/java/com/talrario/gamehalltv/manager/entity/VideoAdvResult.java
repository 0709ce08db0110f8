package com.talrario.gamehalltv.manager.entity;

import java.io.Serializable;
import java.util.ArrayList;

public class VideoAdvResult implements Serializable {

    private ResultData resultData;

    public ResultData getResultData() {
        return resultData;
    }

    public static class ResultData implements Serializable {

        private ArrayList<VideoAdv> resultData;

        public ArrayList<VideoAdv> getResultData() {
            return resultData;
        }
    }
}
