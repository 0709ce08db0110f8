/*
 * Pairs a sessionReq string with a thirdSessionId string for a charge request. Both are plain
 * fields that stay null until set.
 */
package com.talrario.gamesdk.lite.http.bean.req;

public class SecurityChargeReq {
    private String sessionReq;
    private String thirdSessionId;

    public String getThirdSessionId() {
        return thirdSessionId;
    }

    public void setThirdSessionId(String thirdSessionId) {
        this.thirdSessionId = thirdSessionId;
    }

    public String getSessionReq() {
        return sessionReq;
    }

    public void setSessionReq(String sessionReq) {
        this.sessionReq = sessionReq;
    }
}
