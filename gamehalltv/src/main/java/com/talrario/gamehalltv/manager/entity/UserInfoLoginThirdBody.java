/*
 * Carries a login user record as plain strings: phone number and its status, pass and session ids,
 * login id and its type, auth type and time, province and avatar URL. A nested ThirdPartyInfo adds
 * a nickname and a second avatar URL. No value is checked or converted here, and each getter
 * returns what was set, or null if nothing was.
 */
package com.talrario.gamehalltv.manager.entity;

public class UserInfoLoginThirdBody {

    private String msisdntype;// 手机号码状态
    private String implicit;
    private String passid;
    private String phoneId;
    private String headimageurl;
    private String lastactivetime;
    private String authtype;
    private String relateToMiguPassport; // 0 游客登录，1 非游客登录
    private String province;
    private String usessionid;
    private String loginidtype;
    private String loginid;
    private String authtime;
    private String msisdn;
    /**
     * Stays null until set, so read nickname or the nested avatar only after checking this object.
     */
    private ThirdPartyInfo thirdpartyinfo;


    public String getMsisdntype() {
        return msisdntype;
    }

    public void setMsisdntype(String msisdntype) {
        this.msisdntype = msisdntype;
    }

    public String getImplicit() {
        return implicit;
    }

    public void setImplicit(String implicit) {
        this.implicit = implicit;
    }

    public String getLoginid() {
        return loginid;
    }

    public void setLoginid(String loginid) {
        this.loginid = loginid;
    }

    public String getPassid() {
        return passid;
    }

    public void setPassid(String passid) {
        this.passid = passid;
    }

    public String getPhoneId() {
        return phoneId;
    }

    public void setPhoneId(String phoneId) {
        this.phoneId = phoneId;
    }

    /**
     * This top-level avatar URL and the one inside ThirdPartyInfo are stored apart, and neither
     * getter falls back to the other when its own value is null.
     */
    public String getHeadimageurl() {
        return headimageurl;
    }

    public void setHeadimageurl(String headimageurl) {
        this.headimageurl = headimageurl;
    }

    /**
     * lastactivetime and authtime stay raw strings, and no date or number parsing happens in this
     * class.
     */
    public String getLastactivetime() {
        return lastactivetime;
    }

    public void setLastactivetime(String lastactivetime) {
        this.lastactivetime = lastactivetime;
    }

    public String getAuthtype() {
        return authtype;
    }

    public void setAuthtype(String authtype) {
        this.authtype = authtype;
    }

    /**
     * The guest flag is text, so compare it as a string, for example "1".equals(value), not as a
     * number.
     */
    public String getRelateToMiguPassport() {
        return relateToMiguPassport;
    }

    public void setRelateToMiguPassport(String relateToMiguPassport) {
        this.relateToMiguPassport = relateToMiguPassport;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getUsessionid() {
        return usessionid;
    }

    public void setUsessionid(String usessionid) {
        this.usessionid = usessionid;
    }

    public String getLoginidtype() {
        return loginidtype;
    }

    public void setLoginidtype(String loginidtype) {
        this.loginidtype = loginidtype;
    }


    public String getAuthtime() {
        return authtime;
    }

    public void setAuthtime(String authtime) {
        this.authtime = authtime;
    }

    public ThirdPartyInfo getThirdpartyinfo() {
        return thirdpartyinfo;
    }

    public void setThirdpartyinfo(ThirdPartyInfo thirdpartyinfo) {
        this.thirdpartyinfo = thirdpartyinfo;
    }

    public String getMsisdn() {
        return msisdn;
    }

    public void setMsisdn(String msisdn) {
        this.msisdn = msisdn;
    }

    /**
     * Declared static, so it can be created and filled without an enclosing UserInfoLoginThirdBody
     * instance.
     */
    public static class ThirdPartyInfo {

        private String nickname;
        private String headimageurl;

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public String getHeadimageurl() {
            return headimageurl;
        }

        public void setHeadimageurl(String headimageurl) {
            this.headimageurl = headimageurl;
        }
    }
}
