package com.talrario.gamesdk.lite.http.bean.resp;

/**
 * Answer of a package equity claim.
 */
public class ClaimPackageEquityRsp {
    private String resultCode;

    public String getResultCode() {
        return resultCode;
    }

    public void setResultCode(String resultCode) {
        this.resultCode = resultCode;
    }
}
