package com.talrario.gamehalltv.manager.entity;

import java.io.Serializable;

public class LongEpg implements Serializable {

    private ResultData resultData;

    public ResultData getResultData() {
        return resultData;
    }

    public static class ResultData implements Serializable {

        public String epgModel;
        private String longAd;

        public String getLongAd() {
            return longAd;
        }
    }
}
