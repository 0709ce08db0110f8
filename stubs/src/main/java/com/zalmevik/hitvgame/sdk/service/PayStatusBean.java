// Stand-in for the Hisense game SDK: the pay server's reply about an order.
package com.zalmevik.hitvgame.sdk.service;

public class PayStatusBean {
    public static final int STATUS_PAID = 1;
    public static final int STATUS_WAIT = 2;
    public static final int STATUS_QR_SCANNED = 3;

    /** 0 when the request itself succeeded. */
    public int resultCode;
    public String errordesc;
    public int payStatus;

    public boolean isSuccess() {
        return resultCode == 0;
    }

    public boolean isPaySuccess() {
        return payStatus == STATUS_PAID;
    }

    public boolean isWait() {
        return payStatus == STATUS_WAIT;
    }

    public boolean isQrScan() {
        return payStatus == STATUS_QR_SCANNED;
    }
}
