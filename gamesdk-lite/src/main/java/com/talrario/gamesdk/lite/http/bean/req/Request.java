package com.talrario.gamesdk.lite.http.bean.req;

/**
 * Body of the advice price (sale channel) query of the gateway.
 */
public class Request {
    private String saleChannelId;
    private String packageId;
    private String userID;
    private String userIDType;
    private String contentCode;
    private String spId;
    private String serviceId;
    private String consumeCode;
    private String source;
    private String adviceType;

    public String getSaleChannelId() {
        return saleChannelId;
    }

    public void setSaleChannelId(String saleChannelId) {
        this.saleChannelId = saleChannelId;
    }

    public String getPackageId() {
        return packageId;
    }

    public void setPackageId(String packageId) {
        this.packageId = packageId;
    }

    public String getUserID() {
        return userID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public String getUserIDType() {
        return userIDType;
    }

    public void setUserIDType(String userIDType) {
        this.userIDType = userIDType;
    }

    public String getContentCode() {
        return contentCode;
    }

    public void setContentCode(String contentCode) {
        this.contentCode = contentCode;
    }

    public String getSpId() {
        return spId;
    }

    public void setSpId(String spId) {
        this.spId = spId;
    }

    public String getServiceId() {
        return serviceId;
    }

    public void setServiceId(String serviceId) {
        this.serviceId = serviceId;
    }

    public String getConsumeCode() {
        return consumeCode;
    }

    public void setConsumeCode(String consumeCode) {
        this.consumeCode = consumeCode;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getAdviceType() {
        return adviceType;
    }

    public void setAdviceType(String adviceType) {
        this.adviceType = adviceType;
    }
}
