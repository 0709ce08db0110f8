// Stand-in for the billing service's SDK (com.talrario.billingsdk): the calls the game SDK plug-in makes; charges answer unpaid.
package com.talrario.billingsdk.domain.resp;

/**
 * Stand-in for the billing SDK's spread channel element.
 */
public class GetSpreadChannelRsp {
    private String spreadChannel;

    public String getSpreadChannel() {
        return spreadChannel;
    }

    public void setSpreadChannel(String spreadChannel) {
        this.spreadChannel = spreadChannel;
    }
}
