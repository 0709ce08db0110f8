package com.talrario.gamehalltv.manager.entity;

import java.io.Serializable;

public class CardNumResponse extends BaseResponse<CardNumResponse.ResultData> {

    public static class ResultData implements Serializable {

        private String cardName;
        private String endTime;
        private String message;
        private String status;

        public String getCardName() {
            return cardName;
        }

        public String getEndTime() {
            return endTime;
        }

        public String getMessage() {
            return message;
        }

        public String getStatus() {
            return status;
        }
    }
}
