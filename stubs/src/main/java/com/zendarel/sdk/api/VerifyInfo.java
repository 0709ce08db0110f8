// Stand-in for the MIGU pay SDK's API: VerifyInfo, as MiguSdk and the pay screens use it.
package com.zendarel.sdk.api;

/**
 * Verification codes and tokens that confirm a pay request.
 */
public class VerifyInfo {
    private String sdkSeq;
    private String feeRequestSeq;
    private String smsToken;
    private String smsCode;
    private String picToken;
    private String picCode;

    public void setSdkSeq(String sdkSeq) {
        this.sdkSeq = sdkSeq;
    }

    public void setFeeRequestSeq(String feeRequestSeq) {
        this.feeRequestSeq = feeRequestSeq;
    }

    public void setSmsToken(String smsToken) {
        this.smsToken = smsToken;
    }

    public void setSmsCode(String smsCode) {
        this.smsCode = smsCode;
    }

    public void setPicToken(String picToken) {
        this.picToken = picToken;
    }

    public void setPicCode(String picCode) {
        this.picCode = picCode;
    }
}
