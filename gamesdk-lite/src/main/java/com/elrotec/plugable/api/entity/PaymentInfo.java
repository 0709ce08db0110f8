/*
 * Serializable holder for the parameters of one pay call: the billing point, an upgraded item id,
 * a free-form caller parameter, a package id and the phone number to charge. It is filled through
 * setters and then passed to IGameSDKService.pay.
 */
package com.elrotec.plugable.api.entity;

import java.io.Serializable;

/**
 * Description:计费参数
*/
public class PaymentInfo implements Serializable {

    private String payId;// 计费点
    
    private String propertyId;//升级后道具Id
    
    private String cpparam;//用户自定义参数
    
    private String packageId;//省包名
    
    private String phoneNum;

    /**
     * 支付计费点计费
     */
    public String getPayId() {
        return payId;
    }

    public void setPayId(String payId) {
        // Each setter stores its value as given; no field is checked or defaulted in this class.
        this.payId = payId;
    }

    /**
     * 升级后道具Id
     */
    public String getPropertyId() {
        return propertyId;
    }

    public void setPropertyId(String propertyId) {
        this.propertyId = propertyId;
    }

    /**
     * 用户自定义参数
     */
    public String getCpparam() {
        return cpparam;
    }

    public void setCpparam(String cpparam) {
        this.cpparam = cpparam;
    }
    
    /**
     * 省包名
     */
    public String getPackageId() {
        return packageId;
    }

    public void setPackageId(String packageId) {
        this.packageId = packageId;
    }

    /**
     * 指定支付手机号
     */
    public String getPhoneNum() {
        return phoneNum;
    }

    public void setPhoneNum(String phoneNum) {
        this.phoneNum = phoneNum;
    }
    
    

}
