// Stand-in for the Hisense pay server client: reply with the order polling policy.
package com.zalmevik.hitvganme.sdk.net;

public class PollPolicyReply {
    private ErrorInfo errorInfo;
    private String resultCode;
    private int delay;
    private int interval;
    private int maxTimes;

    public ErrorInfo getErrorInfo() {
        return errorInfo;
    }

    public String getResultCode() {
        return resultCode;
    }

    public int getDelay() {
        return delay;
    }

    public int getInterval() {
        return interval;
    }

    public int getMaxTimes() {
        return maxTimes;
    }
}
