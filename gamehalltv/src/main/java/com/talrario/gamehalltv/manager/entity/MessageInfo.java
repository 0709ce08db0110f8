package com.talrario.gamehalltv.manager.entity;

import java.io.Serializable;

public class MessageInfo implements Serializable {

    private String msgBriefIntro;
    private String msgId;
    private String msgLogo;
    private String msgSourceId;
    private String msgTag;
    private String msgTitle;
    private int msgType;

    public String getMsgBriefIntro() {
        return msgBriefIntro;
    }

    public String getMsgId() {
        return msgId;
    }

    public String getMsgLogo() {
        return msgLogo;
    }

    public String getMsgSourceId() {
        return msgSourceId;
    }

    public String getMsgTag() {
        return msgTag;
    }

    public String getMsgTitle() {
        return msgTitle;
    }

    public int getMsgType() {
        return msgType;
    }
}
