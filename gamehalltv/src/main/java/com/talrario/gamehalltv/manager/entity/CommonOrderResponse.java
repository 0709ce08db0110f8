package com.talrario.gamehalltv.manager.entity;

import java.io.Serializable;

public class CommonOrderResponse implements Serializable {

    private ResultDataBean resultData;

    public ResultDataBean getResultData() {
        return resultData;
    }

    public static class ResultDataBean implements Serializable {

        private String orderId;

        public String getOrderId() {
            return orderId;
        }
    }
}
