// Stand-in for the SaaS cloud-game SDK's message payload, written out as JSON.
package com.privilin.hmcp.beans;

public class MessagePayload {
    public int code;
    public String uid;
    public String description;

    @Override
    public String toString() {
        return com.alibaba.fastjson.JSON.toJSONString(this);
    }
}
