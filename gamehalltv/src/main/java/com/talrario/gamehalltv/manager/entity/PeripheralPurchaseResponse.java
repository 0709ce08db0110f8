package com.talrario.gamehalltv.manager.entity;

import java.io.Serializable;
import java.util.ArrayList;

public class PeripheralPurchaseResponse implements Serializable {

    private ResultData resultData;

    public ResultData getResultData() {
        return resultData;
    }

    public static class ResultData implements Serializable {

        private String cloudGameLoadPic;
        private ArrayList<PeripheralPurchaseInfo> list;
        private String virtualHandleUrl;

        public String getCloudGameLoadPic() {
            return cloudGameLoadPic;
        }

        public ArrayList<PeripheralPurchaseInfo> getList() {
            return list;
        }

        public String getVirtualHandleUrl() {
            return virtualHandleUrl;
        }
    }
}
