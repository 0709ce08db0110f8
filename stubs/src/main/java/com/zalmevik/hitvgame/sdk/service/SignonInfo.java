// Stand-in for the Hisense game SDK: the signed-on user.
package com.zalmevik.hitvgame.sdk.service;

public class SignonInfo {
    private String token;
    private String loginName;
    private long customerId;
    private long subscriberId;

    public String getToken() {
        return token;
    }

    public String getLoginName() {
        return loginName;
    }

    public long getCustomerId() {
        return customerId;
    }

    public long getSubscriberId() {
        return subscriberId;
    }
}
