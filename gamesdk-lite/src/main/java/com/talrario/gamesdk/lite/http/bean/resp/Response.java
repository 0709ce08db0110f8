/*
 * Holds one generic response as mutable string fields plus a list of extension entries, each with
 * a plain getter and setter. The result code and message sit beside billing and promotion values,
 * and callers set and read them with no validation or conversion in between.
 */
package com.talrario.gamesdk.lite.http.bean.resp;

import com.talrario.gamesdk.lite.http.bean.NamedParamsBean;

import java.util.List;

public class Response {
    private String resultCode;
    private String resultMsg;

    //计费信息
    private String advicePrice;
    //营销活动
    private String discountId;
    private String promotionId;
    private String adviceMsg;
    /**
     * Points and money amounts are kept as strings, so parsing them into numbers, and handling
     * malformed or empty values, happens wherever a caller reads them.
     */
    private String deductPoint;
    private String deductMoney;
    private String orderId;

    //扩展信息
    private List<NamedParamsBean> extensionInfo;

    public String getResultCode() {
        return resultCode;
    }

    public void setResultCode(String resultCode) {
        this.resultCode = resultCode;
    }

    public String getResultMsg() {
        return resultMsg;
    }

    public void setResultMsg(String resultMsg) {
        this.resultMsg = resultMsg;
    }

    public String getAdvicePrice() {
        return advicePrice;
    }

    public void setAdvicePrice(String advicePrice) {
        this.advicePrice = advicePrice;
    }

    public String getDiscountId() {
        return discountId;
    }

    public void setDiscountId(String discountId) {
        this.discountId = discountId;
    }

    public String getPromotionId() {
        return promotionId;
    }

    public void setPromotionId(String promotionId) {
        this.promotionId = promotionId;
    }

    public String getAdviceMsg() {
        return adviceMsg;
    }

    public void setAdviceMsg(String adviceMsg) {
        this.adviceMsg = adviceMsg;
    }

    public String getDeductPoint() {
        return deductPoint;
    }

    public void setDeductPoint(String deductPoint) {
        this.deductPoint = deductPoint;
    }

    public String getDeductMoney() {
        return deductMoney;
    }

    public void setDeductMoney(String deductMoney) {
        this.deductMoney = deductMoney;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public List<NamedParamsBean> getExtensionInfo() {
        return extensionInfo;
    }

    /**
     * Keeps the caller's list reference, not a copy, so edits to that list after this call change
     * what getExtensionInfo returns.
     */
    public void setExtensionInfo(List<NamedParamsBean> extensionInfo) {
        this.extensionInfo = extensionInfo;
    }
}
