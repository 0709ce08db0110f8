package com.elrotec.plugable.api.entity;

import java.io.Serializable;

/**
 * Result of subscribe: code 0 on success, else a 0x3xxx code of ResultCode; the other fields
 * echo the SubscribeInfo the game passed.
 */
public class SubResult implements Serializable {

    private int code;

    private String msg;

    private String cpparam;

    private String packageId;

    private String phoneNum;

    private String status;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getCpparam() {
        return cpparam;
    }

    public void setCpparam(String cpparam) {
        this.cpparam = cpparam;
    }

    public String getPackageId() {
        return packageId;
    }

    public void setPackageId(String packageId) {
        this.packageId = packageId;
    }

    public String getPhoneNum() {
        return phoneNum;
    }

    public void setPhoneNum(String phoneNum) {
        this.phoneNum = phoneNum;
    }

    /**
     * Status code the billing service gave a failed subscription, when there was one.
     */
    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    @Override
    public String toString() {
        return "SubResult{code=" + code + ", msg=" + msg + ", packageId=" + packageId
                + ", phoneNum=" + phoneNum + ", cpparam=" + cpparam + ", status=" + status + "}";
    }
}
