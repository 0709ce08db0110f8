package com.talrario.gamesdk.lite.http.bean.resp;

/**
 * Answer of a report upload.
 */
public class ReportInfoRsp {
    private String resultCode;

    public String getResultCode() {
        return resultCode;
    }

    public void setResultCode(String resultCode) {
        this.resultCode = resultCode;
    }
}
