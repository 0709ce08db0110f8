package com.talrario.gamehalltv.manager.entity;

import java.io.Serializable;
import java.util.List;

public class H5ShowRecording implements Serializable {

    private String createDate;
    private List<String> userIdList;

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public List<String> getUserIdList() {
        return userIdList;
    }

    public void setUserIdList(List<String> userIdList) {
        this.userIdList = userIdList;
    }
}
