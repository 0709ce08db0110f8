/*
 * Request object for querying a package's policy by package id, channel id, ms and SDK version.
 * All four values are strings that stay null until set.
 */
package com.talrario.gamesdk.lite.http.bean.req;

public class QueryPackagePolicyReq {
    private String packageId;
    /**
     * Spelled chId with a capital I, unlike the chid fields in GetVCodeReq and
     * GetThirdPartySessionReq.
     */
    private String chId;
    private String ms;
    private String sdkVersion;

    public String getPackageId() {
        return packageId;
    }

    public void setPackageId(String packageId) {
        this.packageId = packageId;
    }

    public String getChId() {
        return chId;
    }

    public void setChId(String chId) {
        this.chId = chId;
    }

    public String getMs() {
        return ms;
    }

    public void setMs(String ms) {
        this.ms = ms;
    }

    public String getSdkVersion() {
        return sdkVersion;
    }

    public void setSdkVersion(String sdkVersion) {
        this.sdkVersion = sdkVersion;
    }
}
