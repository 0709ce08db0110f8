/*
 * Plain data holder for one user's login state: huan_id, login type and account, nickname, head
 * image url, token, a login flag and external_params, each a String with a matching getter and
 * setter. It implements Serializable, so an instance and its fields can be written through Java
 * serialization.
 */
package com.talrario.gamehalltv.manager;

import java.io.Serializable;

public class UserInfo implements Serializable{
    private String huan_id;
    private String login_type;
    private String login_account;//登录标识
    private String user_nickname;//昵称
    private String headurl;//头像地址
    private String token;
    /**
     * Kept as a String, not a boolean; this class defines no fixed values, so callers compare
     * whatever text they set.
     */
    private String isLogIn;//是否已登录

    private String external_params;

    public String getHuan_id() {
        return huan_id;
    }

    public void setHuan_id(String huan_id) {
        this.huan_id = huan_id;
    }

    public String getLogin_type() {
        return login_type;
    }

    public void setLogin_type(String login_type) {
        this.login_type = login_type;
    }

    public String getLogin_account() {
        return login_account;
    }

    public void setLogin_account(String login_account) {
        this.login_account = login_account;
    }

    public String getUser_nickname() {
        return user_nickname;
    }

    public void setUser_nickname(String user_nickname) {
        this.user_nickname = user_nickname;
    }

    public String getHeadurl() {
        return headurl;
    }

    public void setHeadurl(String headurl) {
        this.headurl = headurl;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getIsLogIn() {
        return isLogIn;
    }

    public void setIsLogIn(String isLogIn) {
        this.isLogIn = isLogIn;
    }

    public String getExternal_params() {
        return external_params;
    }

    public void setExternal_params(String external_params) {
        this.external_params = external_params;
    }
}
