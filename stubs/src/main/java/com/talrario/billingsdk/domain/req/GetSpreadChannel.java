// Stand-in for the billing service's SDK (com.talrario.billingsdk): the calls the game SDK plug-in makes; charges answer unpaid.
package com.talrario.billingsdk.domain.req;

/**
 * Stand-in for the billing SDK's spread channel envelope.
 */
public class GetSpreadChannel {
    private GetSpreadChannelReq getSpreadChannelReq;

    public GetSpreadChannelReq getGetSpreadChannelReq() {
        return getSpreadChannelReq;
    }

    public void setGetSpreadChannelReq(GetSpreadChannelReq getSpreadChannelReq) {
        this.getSpreadChannelReq = getSpreadChannelReq;
    }
}
