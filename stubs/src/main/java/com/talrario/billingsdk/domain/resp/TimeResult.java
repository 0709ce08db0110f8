// Stand-in for the billing service's SDK (com.talrario.billingsdk): the calls the game SDK plug-in makes; charges answer unpaid.
package com.talrario.billingsdk.domain.resp;

/**
 * Stand-in for the billing SDK's time query answer.
 */
public class TimeResult {
    private String resultCode;
    private TimeQueryRsp timeQueryRsp;

    public String getResultCode() {
        return resultCode;
    }

    public void setResultCode(String resultCode) {
        this.resultCode = resultCode;
    }

    public TimeQueryRsp getTimeQueryRsp() {
        return timeQueryRsp;
    }

    public void setTimeQueryRsp(TimeQueryRsp timeQueryRsp) {
        this.timeQueryRsp = timeQueryRsp;
    }
}
