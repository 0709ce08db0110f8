package com.talrario.gamehalltv.manager.entity;

import java.io.Serializable;
import java.util.List;

public class MemberPackagePojo implements Serializable {

    private ResultData resultData;

    public ResultData getResultData() {
        return resultData;
    }

    public static class ResultData implements Serializable {

        private Boolean canOrder;
        private int isMiniVip;
        private int isReOrder;
        private List<MemberPojo> packList;
        private List<MemberPojo> reOrderList;

        public Boolean getCanOrder() {
            return canOrder;
        }

        public int getIsMiniVip() {
            return isMiniVip;
        }

        public int getIsReOrder() {
            return isReOrder;
        }

        public List<MemberPojo> getPackList() {
            return packList;
        }

        public List<MemberPojo> getReOrderList() {
            return reOrderList;
        }
    }
}
