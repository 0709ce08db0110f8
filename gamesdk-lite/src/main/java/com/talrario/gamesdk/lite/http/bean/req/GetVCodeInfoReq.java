/*
 * Subclasses the billing SDK class with the same simple name and adds four strings: cid,
 * packageid, chargeid and sdkVersion. The extends clause must use the fully qualified name because
 * the two classes share a simple name.
 */
package com.talrario.gamesdk.lite.http.bean.req;

public class GetVCodeInfoReq extends com.talrario.billingsdk.domain.req.GetVCodeInfoReq {
    private String cid;
    private String packageid;
    private String chargeid;
    /**
     * Named sdkVersion here, while GetThirdPartySessionReq spells the same idea as SDKVersion.
     */
    private String sdkVersion;

    public String getSdkVersion() {
        return sdkVersion;
    }

    public void setSdkVersion(String sdkVersion) {
        this.sdkVersion = sdkVersion;
    }

    public String getCid() {
        return cid;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public String getChargeid() {
        return chargeid;
    }

    public void setChargeid(String chargeid) {
        this.chargeid = chargeid;
    }

    public String getPackageid() {
        return packageid;
    }

    public void setPackageid(String packageid) {
        this.packageid = packageid;
    }
}
