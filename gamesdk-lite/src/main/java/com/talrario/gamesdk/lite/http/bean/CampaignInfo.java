package com.talrario.gamesdk.lite.http.bean;

import java.util.List;

/**
 * A campaign the server runs on a prop, with its package and props.
 */
public class CampaignInfo {
    private String campId;
    private PackageInfo packageInfo;
    private List<PropsInfo> propsInfoList;

    public String getCampId() {
        return campId;
    }

    public void setCampId(String campId) {
        this.campId = campId;
    }

    public PackageInfo getPackageInfo() {
        return packageInfo;
    }

    public void setPackageInfo(PackageInfo packageInfo) {
        this.packageInfo = packageInfo;
    }

    public List<PropsInfo> getPropsInfoList() {
        return propsInfoList;
    }

    public void setPropsInfoList(List<PropsInfo> propsInfoList) {
        this.propsInfoList = propsInfoList;
    }
}
