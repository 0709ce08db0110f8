// Stand-in for the SaaS cloud-game SDK's pause notice payload.
package com.privilin.hmcp.beans;

public class PauseServicePayload {
    public String errorCode;
    public String errorMessage;
    public Data data;

    public static class Data {
        public String timeStr;
    }
}
