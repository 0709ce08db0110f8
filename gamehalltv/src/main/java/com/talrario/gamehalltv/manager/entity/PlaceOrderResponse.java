package com.talrario.gamehalltv.manager.entity;

import java.io.Serializable;

public class PlaceOrderResponse extends BaseResponse<PlaceOrderResponse.ResultData> {

    public static class PaymentInfo extends ResultData {
    }

    public static class ResultData implements Serializable {

        public String orderId;
        public String qrCodeUrl;
    }
}
