package com.talrario.gamehalltv.manager.entity;

import java.io.Serializable;

public class VideoTopicRst implements Serializable {

    private ResultData resultData;

    public ResultData getResultData() {
        return resultData;
    }

    public static class ResultData implements Serializable {

        private String status;

        public String getStatus() {
            return status;
        }
    }
}
