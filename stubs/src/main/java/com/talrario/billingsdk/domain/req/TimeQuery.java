// Stand-in for the billing service's SDK (com.talrario.billingsdk): the calls the game SDK plug-in makes; charges answer unpaid.
package com.talrario.billingsdk.domain.req;

/**
 * Stand-in for the billing SDK's time query envelope.
 */
public class TimeQuery {
    private TimeQueryReq timeQueryReq;

    public TimeQueryReq getTimeQueryReq() {
        return timeQueryReq;
    }

    public void setTimeQueryReq(TimeQueryReq timeQueryReq) {
        this.timeQueryReq = timeQueryReq;
    }
}
