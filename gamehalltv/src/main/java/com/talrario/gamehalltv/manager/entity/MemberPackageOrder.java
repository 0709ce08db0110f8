package com.talrario.gamehalltv.manager.entity;

import java.io.Serializable;
import java.util.List;

public class MemberPackageOrder implements Serializable {

    private ResultData resultData;

    public ResultData getResultData() {
        return resultData;
    }

    public static class ResultData implements Serializable {

        private List<MemberPojo> orderList;

        public List<MemberPojo> getOrderList() {
            return orderList;
        }
    }
}
