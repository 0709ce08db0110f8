/*
 * Carries the fields of one package-claim request as a mutable holder: ten private fields, each
 * with a plain getter and setter, and no constructor logic or checks. A caller fills it through
 * the setters and reads it back through the getters, and every field stays null until its setter
 * runs.
 */
package com.talrario.gamesdk.lite.http.bean.req.ClaimPackageEquity;

import com.talrario.gamesdk.lite.http.bean.NamedParamsBean;

import java.util.List;

public class Request {
    //接入方代码
    private String cpId;

    //上游cp传递的数据
    private String cpparam;

    //渠道号
    private String channelId;

    //扩展信息
    private List<NamedParamsBean> extensionInfo;

    //SDK版本号
    private String SDKversion;

    //套餐ID
    private String packageId;

    /**
     * The four fields from here down have no comment of their own and, like the rest, accept any
     * string, including null or empty.
     */
    private String campId;

    private String contentID;

    private String propsId;

    private String userID;

    public String getUserID() {
        return userID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public String getContentID() {
        return contentID;
    }

    public void setContentID(String contentID) {
        this.contentID = contentID;
    }

    public String getPropsId() {
        return propsId;
    }

    public void setPropsId(String propsId) {
        this.propsId = propsId;
    }

    public String getPackageId() {
        return packageId;
    }

    public void setPackageId(String packageId) {
        this.packageId = packageId;
    }

    public String getCampId() {
        return campId;
    }

    public void setCampId(String campId) {
        this.campId = campId;
    }

    public String getSDKversion() {
        return SDKversion;
    }

    public void setSDKversion(String SDKversion) {
        this.SDKversion = SDKversion;
    }

    public String getCpId() {
        return cpId;
    }

    public void setCpId(String cpId) {
        this.cpId = cpId;
    }

    public String getCpparam() {
        return cpparam;
    }

    public void setCpparam(String cpparam) {
        this.cpparam = cpparam;
    }

    public String getChannelId() {
        return channelId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public List<NamedParamsBean> getExtensionInfo() {
        return extensionInfo;
    }

    /**
     * Keeps the caller's list reference rather than a copy, so later edits to that list show
     * through getExtensionInfo.
     */
    public void setExtensionInfo(List<NamedParamsBean> extensionInfo) {
        this.extensionInfo = extensionInfo;
    }
}
