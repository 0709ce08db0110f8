// Stand-in for the SaaS cloud-game SDK's common server notice payload.
package com.privilin.hmcp.beans;

public class CommonPayload {
    public String errorCode;
    public String errorMessage;
    public Data data;

    /** The queue state: this player's place, the wait as text and the queues. */
    public static class Data {
        public int index;
        public String timeStr;
        public java.util.List<Object> queues;
    }
}
