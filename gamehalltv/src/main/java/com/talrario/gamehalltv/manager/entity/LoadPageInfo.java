package com.talrario.gamehalltv.manager.entity;

import java.io.Serializable;

public class LoadPageInfo implements Serializable {

    private String content;
    private String signature;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }
}
