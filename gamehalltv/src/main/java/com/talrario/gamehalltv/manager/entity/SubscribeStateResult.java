package com.talrario.gamehalltv.manager.entity;

import java.io.Serializable;

public class SubscribeStateResult implements Serializable {

    private ResultData resultData;

    public ResultData getResultData() {
        return resultData;
    }

    public static class ResultData implements Serializable {

        private String resultCode;

        public String getResultCode() {
            return resultCode;
        }
    }
}
