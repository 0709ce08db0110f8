// Stand-in for the SaaS cloud-game SDK's stop notice payload.
package com.privilin.hmcp.beans;

public class StopServicePayload {
    public String errorCode;
    public String errorMessage;
    public Data data;

    public static class Data {
        public String endTimeText;
    }
}
