/*
 * Carries the result of a login call together with many client, device, channel and location
 * descriptors, adding them to whatever LoginUser already holds. success, errorCode and message
 * report the outcome, resultData carries the payload object, and the rest are plain strings. Every
 * accessor is a direct pass-through with no validation, conversion or derived value. Each instance
 * field therefore stays null until a setter or a deserializer fills it, and readers must
 * null-check before use.
 */
package com.talrario.gamehalltv.manager.entity;

/**
 * 功能描述：登录返回的内容实体类
 */
public class LoginUserDetail extends LoginUser {

    /**
     * A fixed serialVersionUID means adding or removing fields here does not by itself change the
     * identifier Java serialization checks, so instances written before such an edit can still be
     * read back; change it only when old serialized forms must be rejected.
     */
    private static final long serialVersionUID = 8979280547787815372L;
    /**
     * Boxed Boolean, so it has three states: true, false, and null when the response never set it.
     */
    private Boolean success;
    private String errorCode;
    private String message;
    private ResultData resultData;
    /**
     * Kept as a string rather than a boolean, so any test must compare text, and a null here is
     * distinct from an explicit negative value.
     */
    private String isUpdate; // 是否有新版本
    private String isWifi;  // 是否是Wifi
    /**
     * The field and its accessors use the spelling subNetworkTyp, and the accessor names derive
     * from it, so renaming it changes the property name seen by any name-based mapping.
     */
    private String subNetworkTyp;
    private String updateUserAgent;


    private String registTime;
    private String identityID;
    /**
     * With a lowercase first letter followed by an uppercase one, the accessors become
     * getuSessionID and setuSessionID rather than getUSessionID.
     */
    private String uSessionID;
    private String singleNetworkType;
    private String apiKey;
    private String homeUrl;
    private String userChannel;
    private String userLoginChannel;
    private String userExternalChannel;
    private String clientVersion;
    private String clientPlatform;
    private String clientInstallType;
    private String clientNetworkType;
    /**
     * Screen sizes are strings, so arithmetic needs a parse, which fails on null or on non-numeric
     * text.
     */
    private String screenWidth;
    private String screenHeight;
    private String uiStyle;
    private String clientIp;
    private String apiVersion;
    private String userCity;
    private String userProvince;
    private String clientCpId;
    private String osVersion;
    /**
     * Stored separately from updateUserAgent; nothing in this class copies or derives one from the
     * other.
     */
    private String uaForStatistics;
    private String model;


    /**
     * Returns the boxed value as is; writing if (detail.getSuccess()) unboxes it and throws
     * NullPointerException when the field was never set, so compare with Boolean.TRUE.equals
     * instead.
     */
    public Boolean getSuccess() {
        return success;
    }

    public void setSuccess(Boolean success) {
        this.success = success;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * Returns the stored reference itself, so changes made through it show up in this object.
     */
    public ResultData getResultData() {
        return resultData;
    }

    public void setResultData(ResultData resultData) {
        this.resultData = resultData;
    }

    public String getSingleNetworkType() {
        return singleNetworkType;
    }

    public void setSingleNetworkType(String singleNetworkType) {
        this.singleNetworkType = singleNetworkType;
    }

    public String getHomeUrl() {
        return homeUrl;
    }

    public void setHomeUrl(String homeUrl) {
        this.homeUrl = homeUrl;
    }

    public String getRegistTime() {
        return registTime;
    }

    public void setRegistTime(String registTime) {
        this.registTime = registTime;
    }

    public String getIdentityID() {
        return identityID;
    }

    public void setIdentityID(String identityID) {
        this.identityID = identityID;
    }

    public String getuSessionID() {
        return uSessionID;
    }

    public void setuSessionID(String uSessionID) {
        this.uSessionID = uSessionID;
    }

    public String getApiKey() {
        return apiKey;
    }

    public void setApiKey(String apiKey) {
        this.apiKey = apiKey;
    }

    public String getUserChannel() {
        return userChannel;
    }

    public void setUserChannel(String userChannel) {
        this.userChannel = userChannel;
    }

    public String getUserLoginChannel() {
        return userLoginChannel;
    }

    public void setUserLoginChannel(String userLoginChannel) {
        this.userLoginChannel = userLoginChannel;
    }

    public String getUserExternalChannel() {
        return userExternalChannel;
    }

    public void setUserExternalChannel(String userExternalChannel) {
        this.userExternalChannel = userExternalChannel;
    }

    public String getClientVersion() {
        return clientVersion;
    }

    public void setClientVersion(String clientVersion) {
        this.clientVersion = clientVersion;
    }

    public String getClientPlatform() {
        return clientPlatform;
    }

    public void setClientPlatform(String clientPlatform) {
        this.clientPlatform = clientPlatform;
    }

    public String getClientInstallType() {
        return clientInstallType;
    }

    public void setClientInstallType(String clientInstallType) {
        this.clientInstallType = clientInstallType;
    }

    public String getClientNetworkType() {
        return clientNetworkType;
    }

    public void setClientNetworkType(String clientNetworkType) {
        this.clientNetworkType = clientNetworkType;
    }

    public String getScreenWidth() {
        return screenWidth;
    }

    public void setScreenWidth(String screenWidth) {
        this.screenWidth = screenWidth;
    }

    public String getScreenHeight() {
        return screenHeight;
    }

    public void setScreenHeight(String screenHeight) {
        this.screenHeight = screenHeight;
    }

    public String getUiStyle() {
        return uiStyle;
    }

    public void setUiStyle(String uiStyle) {
        this.uiStyle = uiStyle;
    }

    public String getClientIp() {
        return clientIp;
    }

    public void setClientIp(String clientIp) {
        this.clientIp = clientIp;
    }

    public String getApiVersion() {
        return apiVersion;
    }

    public void setApiVersion(String apiVersion) {
        this.apiVersion = apiVersion;
    }

    public String getUserCity() {
        return userCity;
    }

    public void setUserCity(String userCity) {
        this.userCity = userCity;
    }

    public String getUserProvince() {
        return userProvince;
    }

    public void setUserProvince(String userProvince) {
        this.userProvince = userProvince;
    }

    public String getClientCpId() {
        return clientCpId;
    }

    public void setClientCpId(String clientCpId) {
        this.clientCpId = clientCpId;
    }

    public String getOsVersion() {
        return osVersion;
    }

    public void setOsVersion(String osVersion) {
        this.osVersion = osVersion;
    }

    public String getUpdateUserAgent() {
        return updateUserAgent;
    }

    public void setUpdateUserAgent(String updateUserAgent) {
        this.updateUserAgent = updateUserAgent;
    }

    public String getUaForStatistics() {
        return uaForStatistics;
    }

    public void setUaForStatistics(String uaForStatistics) {
        this.uaForStatistics = uaForStatistics;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    /**
     * Like isUpdate, a text flag; the getter performs no conversion to a boolean.
     */
    public String getIsWifi() {
        return isWifi;
    }

    public void setIsWifi(String isWifi) {
        this.isWifi = isWifi;
    }

    public String getSubNetworkTyp() {
        return subNetworkTyp;
    }

    public void setSubNetworkTyp(String subNetworkTyp) {
        this.subNetworkTyp = subNetworkTyp;
    }

    public String getIsUpdate() {
        return isUpdate;
    }

    public void setIsUpdate(String isUpdate) {
        this.isUpdate = isUpdate;
    }
}
