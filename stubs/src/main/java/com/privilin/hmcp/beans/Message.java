// Stand-in for the SaaS cloud-game SDK's message to the app: its type, payload text and ack flag.
package com.privilin.hmcp.beans;

public class Message {
    public int type;
    public String payload;
    public int ack;
}
