package com.talrario.gamehalltv.manager.entity;

import java.io.Serializable;

public class PersonPojo implements Serializable {

    private String identityID;
    private String tel;
    private String token;
    private String tokenTime;
    private int valid;

    public String getIdentityID() {
        return identityID;
    }

    public String getTel() {
        return tel;
    }

    public String getToken() {
        return token;
    }

    public String getTokenTime() {
        return tokenTime;
    }

    public int getValid() {
        return valid;
    }
}
