// Stand-in for the SaaS cloud-game SDK's player record.
package com.privilin.hmcp.beans;

public class UserInfo {
    public String userId;
    public String userToken;

    @Override
    public String toString() {
        return "UserInfo{userId=" + userId + "}";
    }
}
