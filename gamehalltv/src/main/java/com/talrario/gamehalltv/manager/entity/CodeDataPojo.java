/*
 * Serializable holder for order and payment data: content, order, product and channel ids, binding
 * codes, show code, per-method pay flags, a QR-code image list, app code and cp id.
 * isCanUserEncrypt is its only logic, turning the encryptpay string into a boolean.
 */
package com.talrario.gamehalltv.manager.entity;

import java.io.Serializable;
import java.util.List;

/**
 * No serialVersionUID is declared, so Java computes one from the class structure, and any field
 * change alters it. Serializing also writes payQrCoderList, so the list and its elements must be
 * Serializable when present.
 */
public class CodeDataPojo implements Serializable {

    private String contentId;
    private String orderId;
    private String productId;
    private String channelCode;
    private String bindingId;
    private String showCode;
    private String encryptpay;

    private String bindingChannelCode;//绑定码,移动换取认证信息
    private String billPay; //支付流程的标识
    private String apPay;
    private String wxPay;


    /**
     * The getter returns the stored list itself and the setter stores the given list, so changes
     * made through either reference show up on both sides.
     */
    private List<CodeImagePojo> payQrCoderList;
    private String appCode;
    private String cpId;

    public String getCpId() {
        return cpId;
    }

    public void setCpId(String cpId) {
        this.cpId = cpId;
    }

    public String getAppCode() {
        return appCode;
    }

    public void setAppCode(String appCode) {
        this.appCode = appCode;
    }

    public List<CodeImagePojo> getPayQrCoderList() {
        return payQrCoderList;
    }

    public void setPayQrCoderList(List<CodeImagePojo> payQrCoderList) {
        this.payQrCoderList = payQrCoderList;
    }

    public String getApPay() {
        return apPay;
    }

    public void setApPay(String apPay) {
        this.apPay = apPay;
    }

    public String getWxPay() {
        return wxPay;
    }

    public void setWxPay(String wxPay) {
        this.wxPay = wxPay;
    }

    public String getBillPay() {
        return billPay;
    }

    public void setBillPay(String billPay) {
        this.billPay = billPay;
    }

    public String getBindingChannelCode() {
        return bindingChannelCode;
    }

    public void setBindingChannelCode(String bindingChannelCode) {
        this.bindingChannelCode = bindingChannelCode;
    }
    public String getShowCode() {
        return showCode;
    }

    public void setShowCode(String showCode) {
        this.showCode = showCode;
    }



    public String getContentId() {
        return contentId;
    }

    public void setContentId(String contentId) {
        this.contentId = contentId;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getChannelCode() {
        return channelCode;
    }

    public void setChannelCode(String channelCode) {
        this.channelCode = channelCode;
    }

    public String getBindingId() {
        return bindingId;
    }

    public void setBindingId(String bindingId) {
        this.bindingId = bindingId;
    }

    public String getEncryptpay() {
        return encryptpay;
    }

    public void setEncryptpay(String encryptpay) {
        this.encryptpay = encryptpay;
    }

    /**
     * 判断是否可以使用加密支付方式
     */
    public boolean isCanUserEncrypt() {
        // Calling equals on the literal makes a null encryptpay give false rather than throw. For
        // example, "1" gives true, while "0", " 1" or null give false.
        return "1".equals(encryptpay);
    }

}
