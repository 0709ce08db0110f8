package com.talrario.gamehalltv.manager.entity;

import java.io.Serializable;

public class MemberShip implements Serializable {

    private ResultData resultData;

    public ResultData getResultData() {
        return resultData;
    }

    public static class ResultData implements Serializable {

        private boolean miniVip;
        private String order;

        public boolean isMiniVip() {
            return miniVip;
        }

        public String getOrder() {
            return order;
        }
    }
}
