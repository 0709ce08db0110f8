// Stand-in for the cloud-play SDK's saved user entry: a name and its token.
package com.draletro.play.entity;

public class LocalUserInfo {
    private String name;
    private String token;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
