package com.talrario.gamehalltv.manager.entity;

import java.io.Serializable;
import java.util.List;

public class OrderedHistoryResponse extends BaseResponse<OrderedHistoryResponse.ResultData> {

    public static class Record extends MemberAddOrderHistoryInfo {

        private String memberType;
        private String payMode;

        public String getMemberType() {
            return memberType;
        }

        public String getPayMode() {
            return payMode;
        }
    }

    public static class ResultData implements Serializable {

        private List<Record> records;

        public List<Record> getRecords() {
            return records;
        }
    }
}
