package com.talrario.gamehalltv.manager.entity;

import java.io.Serializable;

public class UserInfoLoginThird implements Serializable {

    private UserInfoLoginThirdBody body;
    private boolean isMiShiTongLogin;
    private boolean isNoMiguLogin;
    private String token;

    public UserInfoLoginThirdBody getBody() {
        return body;
    }

    public void setBody(UserInfoLoginThirdBody body) {
        this.body = body;
    }

    public boolean getIsMiShiTongLogin() {
        return isMiShiTongLogin;
    }

    public void setIsMiShiTongLogin(boolean isMiShiTongLogin) {
        this.isMiShiTongLogin = isMiShiTongLogin;
    }

    public boolean getIsNoMiguLogin() {
        return isNoMiguLogin;
    }

    public void setIsNoMiguLogin(boolean isNoMiguLogin) {
        this.isNoMiguLogin = isNoMiguLogin;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
