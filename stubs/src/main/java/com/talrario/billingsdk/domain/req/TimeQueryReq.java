// Stand-in for the billing service's SDK (com.talrario.billingsdk): the calls the game SDK plug-in makes; charges answer unpaid.
package com.talrario.billingsdk.domain.req;

/**
 * Stand-in for the billing SDK's time query request body.
 */
public class TimeQueryReq {
    private String sdkversion;

    public String getSdkversion() {
        return sdkversion;
    }

    public void setSdkversion(String sdkversion) {
        this.sdkversion = sdkversion;
    }
}
