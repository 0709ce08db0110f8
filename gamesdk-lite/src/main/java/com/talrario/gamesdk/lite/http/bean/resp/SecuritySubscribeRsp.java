package com.talrario.gamesdk.lite.http.bean.resp;

/**
 * Result of a subscription through the billing SDK: hRet "0" subscribed, else not; status is the billing status code.
 */
public class SecuritySubscribeRsp {
    private String hRet;
    private String status;

    public String gethRet() {
        return hRet;
    }

    public void sethRet(String hRet) {
        this.hRet = hRet;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
