package com.talrario.gamehalltv.manager.entity;

import java.io.Serializable;

public class Announce implements Serializable {

    private String msgDetail;
    private String msgTitle;

    public String getMsgDetail() {
        return msgDetail;
    }

    public void setMsgDetail(String msgDetail) {
        this.msgDetail = msgDetail;
    }

    public String getMsgTitle() {
        return msgTitle;
    }
}
