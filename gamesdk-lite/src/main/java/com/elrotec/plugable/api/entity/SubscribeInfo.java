/*
 * Serializable holder for a subscribe call's parameters, with the same caller parameter, package
 * id and phone number as PaymentInfo but no billing point or item id.
 */
package com.elrotec.plugable.api.entity;

import java.io.Serializable;

/**
 * Description:包月参数
*/
public class SubscribeInfo implements Serializable {
    
    private String cpparam;//用户自定义参数
    
    private String packageId;//省包名
    
    private String phoneNum;

    /**
     * 用户自定义参数
     */
    public String getCpparam() {
        return cpparam;
    }

    public void setCpparam(String cpparam) {
        // Setters store values unchecked.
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
