package com.talrario.gamehalltv.manager.entity;

import java.io.Serializable;

public class ResultData implements Serializable {

    private String avatar;
    private String catalogId;
    private String identityID;
    private String mail;
    private String nickname;
    private String passID;
    private String resultCode;
    private String sessionID;
    private String sex;
    private String tel;

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getCatalogId() {
        return catalogId;
    }

    public String getIdentityID() {
        return identityID;
    }

    public void setIdentityID(String identityID) {
        this.identityID = identityID;
    }

    public String getMail() {
        return mail;
    }

    public String getNickname() {
        return nickname;
    }

    public String getPassID() {
        return passID;
    }

    public String getResultCode() {
        return resultCode;
    }

    public String getSessionID() {
        return sessionID;
    }

    public String getSex() {
        return sex;
    }

    public String getTel() {
        return tel;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }
}
