package com.talrario.gamehalltv.manager.entity;

import java.io.Serializable;
import java.util.ArrayList;

public class OperationDescriptionResponse implements Serializable {

    private ResultData resultData;

    public ResultData getResultData() {
        return resultData;
    }

    public static class ResultData implements Serializable {

        private ArrayList<OperationDescriptionInfo> list;

        public ArrayList<OperationDescriptionInfo> getList() {
            return list;
        }
    }
}
