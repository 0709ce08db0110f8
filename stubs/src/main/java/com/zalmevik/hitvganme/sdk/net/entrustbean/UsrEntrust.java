// Stand-in for the Hisense pay server client: one entrust (auto-renewal) of the user.
package com.zalmevik.hitvganme.sdk.net.entrustbean;

public class UsrEntrust {
    private int status;
    private String outParentTradeNo;

    public int getStatus() {
        return status;
    }

    public String getOutParentTradeNo() {
        return outParentTradeNo;
    }
}
