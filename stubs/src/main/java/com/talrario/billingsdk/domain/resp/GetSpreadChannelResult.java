// Stand-in for the billing service's SDK (com.talrario.billingsdk): the calls the game SDK plug-in makes; charges answer unpaid.
package com.talrario.billingsdk.domain.resp;

/**
 * Stand-in for the billing SDK's spread channel answer.
 */
public class GetSpreadChannelResult {
    private String resultCode;
    private GetSpreadChannelRsp getSpreadChannelRsp;

    public String getResultCode() {
        return resultCode;
    }

    public void setResultCode(String resultCode) {
        this.resultCode = resultCode;
    }

    public GetSpreadChannelRsp getGetSpreadChannelRsp() {
        return getSpreadChannelRsp;
    }

    public void setGetSpreadChannelRsp(GetSpreadChannelRsp getSpreadChannelRsp) {
        this.getSpreadChannelRsp = getSpreadChannelRsp;
    }
}
