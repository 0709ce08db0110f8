package com.talrario.gamehalltv.manager.entity;

import java.io.Serializable;

public class ThirdUnsubscribeResult extends BaseResponse<ThirdUnsubscribeResult.ResultData> {

    public boolean isSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }

    public static class ResultData implements Serializable {

        public String thirdPartOrderId;
        public String exp_msg;
    }
}
