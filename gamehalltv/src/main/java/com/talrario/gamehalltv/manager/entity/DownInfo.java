package com.talrario.gamehalltv.manager.entity;

import java.io.Serializable;

public class DownInfo implements Serializable {

    private ResultData resultData;
    private boolean success;

    public ResultData getResultData() {
        return resultData;
    }

    public boolean isSuccess() {
        return success;
    }

    public static class ResultData implements Serializable {

        private String downloadURL;

        public String getDownloadURL() {
            return downloadURL;
        }
    }
}
