package com.talrario.gamehalltv.manager.entity;

import java.io.Serializable;

public class MonitorSystemResponse implements Serializable {

    private ResultDataBean resultData;

    public ResultDataBean getResultData() {
        return resultData;
    }

    public static class ResultDataBean implements Serializable {

        private String payResultCallbackUrl;

        public String getPayResultCallbackUrl() {
            return payResultCallbackUrl;
        }
    }
}
