package com.talrario.gamehalltv.manager.entity;

import java.io.Serializable;

public class LoginResponseJSON implements Serializable {

    private String message;
    private ResultData resultData;
    private boolean success;

    public String getMessage() {
        return message;
    }

    public ResultData getResultData() {
        return resultData;
    }

    public boolean getSuccess() {
        return success;
    }
}
