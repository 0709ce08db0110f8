// Stand-in for the MIGU pay SDK's API: PicBean, as MiguSdk and the pay screens use it.
package com.zendarel.sdk.api;

/**
 * Request for a picture verification code.
 */
public class PicBean {
    /** Four pictures, one of which answers the question. */
    public static final String PIC_TYPE_FOUR_ONE = "4";

    private String sdkSeq;
    private String feeRequestSeq;
    private String picType;

    public void setSDKSeq(String sdkSeq) {
        this.sdkSeq = sdkSeq;
    }

    public void setFeeRequestSeq(String feeRequestSeq) {
        this.feeRequestSeq = feeRequestSeq;
    }

    public void setPicType(String picType) {
        this.picType = picType;
    }
}
