// Stand-in for the billing service's SDK (com.talrario.billingsdk): the calls the game SDK plug-in makes; charges answer unpaid.
package com.talrario.billingsdk.domain.resp;

/**
 * Stand-in for the billing SDK's verification code info answer.
 */
public class GetVCodeInfoRsp {
    private String hRet;
    private String length;

    public String gethRet() {
        return hRet;
    }

    public void sethRet(String hRet) {
        this.hRet = hRet;
    }

    public String getLength() {
        return length;
    }

    public void setLength(String length) {
        this.length = length;
    }
}
