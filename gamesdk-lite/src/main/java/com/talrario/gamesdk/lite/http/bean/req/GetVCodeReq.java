/*
 * Request object for a verification code. It holds content and channel ids, a type, ms, a package
 * id, a charge id and a cpId, all as strings with plain accessors and no defaults.
 */
package com.talrario.gamesdk.lite.http.bean.req;

public class GetVCodeReq {
    private String cid;
    private String chid;
    private String type;
    private String ms;
    /**
     * Spelled packageId here, while GetVCodeInfoReq uses packageid, so copying between the two
     * classes is done field by field.
     */
    private String packageId;
    private String chargeid;
    /**
     * cpId uses a capital I, while GetThirdPartySessionReq names its field cpid.
     */
    private String cpId;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getMs() {
        return ms;
    }

    public void setMs(String ms) {
        this.ms = ms;
    }

    public String getCpId() {
        return cpId;
    }

    public void setCpId(String cpId) {
        this.cpId = cpId;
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

    public String getPackageId() {
        return packageId;
    }

    public void setPackageId(String packageId) {
        this.packageId = packageId;
    }

    public String getChid() {
        return chid;
    }

    public void setChid(String chid) {
        this.chid = chid;
    }
}
