package com.elrotec.plugable.api.entity;

import java.io.Serializable;

/**
 * Result of pay: code 0 on success, else a 0x2xxx code of ResultCode; the other fields echo the
 * PaymentInfo the game passed.
 */
public class PayResult implements Serializable {

    private int code;

    private String msg;

    private String propertyId;

    private String cpparam;

    private String packageId;

    private String phoneNum;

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

    public String getPropertyId() {
        return propertyId;
    }

    public void setPropertyId(String propertyId) {
        this.propertyId = propertyId;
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

    @Override
    public String toString() {
        return "PayResult{code=" + code + ", msg=" + msg + ", propertyId=" + propertyId
                + ", packageId=" + packageId + ", phoneNum=" + phoneNum + ", cpparam=" + cpparam + "}";
    }
}
