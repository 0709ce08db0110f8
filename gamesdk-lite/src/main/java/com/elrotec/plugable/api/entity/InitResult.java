package com.elrotec.plugable.api.entity;

import java.io.Serializable;

/**
 * Result of initGameSDK: code 0 on success (see ResultCode), with a message.
 */
public class InitResult implements Serializable {

    private int code;

    private String message;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    @Override
    public String toString() {
        return "InitResult{code=" + code + ", message=" + message + "}";
    }
}
