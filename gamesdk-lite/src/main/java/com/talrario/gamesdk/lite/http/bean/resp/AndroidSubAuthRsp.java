package com.talrario.gamesdk.lite.http.bean.resp;

import com.talrario.gamesdk.lite.http.bean.PackageInfo;
import java.util.List;

/**
 * Answer of the subscription auth: packages the user may subscribe and packages already subscribed.
 */
public class AndroidSubAuthRsp {
    private String resultCode;
    private List<PackageInfo> subscribablePkgList;
    private List<PackageInfo> subscribePkgList;

    public String getResultCode() {
        return resultCode;
    }

    public void setResultCode(String resultCode) {
        this.resultCode = resultCode;
    }

    public List<PackageInfo> getSubscribablePkgList() {
        return subscribablePkgList;
    }

    public void setSubscribablePkgList(List<PackageInfo> subscribablePkgList) {
        this.subscribablePkgList = subscribablePkgList;
    }

    public List<PackageInfo> getSubscribePkgList() {
        return subscribePkgList;
    }

    public void setSubscribePkgList(List<PackageInfo> subscribePkgList) {
        this.subscribePkgList = subscribePkgList;
    }
}
