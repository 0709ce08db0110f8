/*
 * Request object that gathers the parameters for getting a third-party session. These include
 * protocol number, fee type, SDK version, device, user, content and charge ids, package and packer
 * ids, a verification code, a password, a console id, an IMSI, a charge policy and two session
 * ids. Every member is a plain field with a matching getter and setter. There is no validation or
 * defaulting, so an unset string stays null and chargepolicy stays 0.
 */
package com.talrario.gamesdk.lite.http.bean.req;

public class GetThirdPartySessionReq {
    /**
     * This field and Password start with an upper-case letter. Their setters assign without this
     * because the lower-case parameter name does not shadow them.
     */
    private String ProtocolNum;
    private String feeType;
    private String SDKVersion;
    private String cpparam;
    private String dId;
    private String uid;
    private String cpid;
    private String cid;
    private String chargeid;
    private String apkstatus;
    private String ms;
    private String pakId;
    private String packer;
    private String type;
    private String vcode;
    private String Password;
    private String consoleID;
    /**
     * The only non-string field, so an unset value reads as 0 rather than null.
     */
    private int chargepolicy;
    /**
     * sessionId and SDKSessionID are separate fields, and setting one leaves the other unchanged.
     */
    private String sessionId;
    private String IMSI;
    private String SDKSessionID;
    private String chid;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getVcode() {
        return vcode;
    }

    public void setVcode(String vcode) {
        this.vcode = vcode;
    }

    public String getPassword() {
        return Password;
    }

    /**
     * Java names are case-sensitive, so password is the parameter and Password the field.
     */
    public void setPassword(String password) {
        Password = password;
    }

    public String getConsoleID() {
        return consoleID;
    }

    public void setConsoleID(String consoleID) {
        this.consoleID = consoleID;
    }

    public String getProtocolNum() {
        return ProtocolNum;
    }

    public void setProtocolNum(String protocolNum) {
        ProtocolNum = protocolNum;
    }

    public String getFeeType() {
        return feeType;
    }

    public void setFeeType(String feeType) {
        this.feeType = feeType;
    }

    public String getSDKVersion() {
        return SDKVersion;
    }

    public void setSDKVersion(String SDKVersion) {
        this.SDKVersion = SDKVersion;
    }

    public String getCpparam() {
        return cpparam;
    }

    public void setCpparam(String cpparam) {
        this.cpparam = cpparam;
    }

    /**
     * The accessor names keep the lower-case d of dId, giving getdId and setdId.
     */
    public String getdId() {
        return dId;
    }

    public void setdId(String dId) {
        this.dId = dId;
    }

    public String getCpid() {
        return cpid;
    }

    public void setCpid(String cpid) {
        this.cpid = cpid;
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

    public String getApkstatus() {
        return apkstatus;
    }

    public void setApkstatus(String apkstatus) {
        this.apkstatus = apkstatus;
    }

    public String getMs() {
        return ms;
    }

    public void setMs(String ms) {
        this.ms = ms;
    }

    public String getPakId() {
        return pakId;
    }

    public void setPakId(String pakId) {
        this.pakId = pakId;
    }

    public String getPacker() {
        return packer;
    }

    public void setPacker(String packer) {
        this.packer = packer;
    }

    public int getChargepolicy() {
        return chargepolicy;
    }

    public void setChargepolicy(int chargepolicy) {
        this.chargepolicy = chargepolicy;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public String getIMSI() {
        return IMSI;
    }

    public void setIMSI(String IMSI) {
        this.IMSI = IMSI;
    }

    public String getSDKSessionID() {
        return SDKSessionID;
    }

    public void setSDKSessionID(String SDKSessionID) {
        this.SDKSessionID = SDKSessionID;
    }

    public String getChid() {
        return chid;
    }

    public void setChid(String chid) {
        this.chid = chid;
    }
}
