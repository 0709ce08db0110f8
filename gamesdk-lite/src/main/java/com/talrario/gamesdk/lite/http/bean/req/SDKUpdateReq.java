package com.talrario.gamesdk.lite.http.bean.req;

/**
 * What the update check tells the server about the game, device and SDK.
 */
public class SDKUpdateReq {
    private String brand;
    private String channelId;
    private String contentId;
    private String cpId;
    private String gamePkgName;
    private String gameVerCode;
    private String gameVerName;
    private String imei;
    private String model;
    private String os;
    private String networkType;
    private String sdkSessionId;
    private String sdkType;
    private String sdkVersion;
    private String versionCode;
    private String type;
    private String phoneNumber;
    private String tel;

    public String getBrand() {
        return brand;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public String getChannelId() {
        return channelId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public String getContentId() {
        return contentId;
    }

    public void setContentId(String contentId) {
        this.contentId = contentId;
    }

    public String getCpId() {
        return cpId;
    }

    public void setCpId(String cpId) {
        this.cpId = cpId;
    }

    public String getGamePkgName() {
        return gamePkgName;
    }

    public void setGamePkgName(String gamePkgName) {
        this.gamePkgName = gamePkgName;
    }

    public String getGameVerCode() {
        return gameVerCode;
    }

    public void setGameVerCode(String gameVerCode) {
        this.gameVerCode = gameVerCode;
    }

    public String getGameVerName() {
        return gameVerName;
    }

    public void setGameVerName(String gameVerName) {
        this.gameVerName = gameVerName;
    }

    public String getImei() {
        return imei;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public String getOs() {
        return os;
    }

    public void setOs(String os) {
        this.os = os;
    }

    public String getNetworkType() {
        return networkType;
    }

    public void setNetworkType(String networkType) {
        this.networkType = networkType;
    }

    public String getSdkSessionId() {
        return sdkSessionId;
    }

    public void setSdkSessionId(String sdkSessionId) {
        this.sdkSessionId = sdkSessionId;
    }

    public String getSdkType() {
        return sdkType;
    }

    public void setSdkType(String sdkType) {
        this.sdkType = sdkType;
    }

    public String getSdkVersion() {
        return sdkVersion;
    }

    public void setSdkVersion(String sdkVersion) {
        this.sdkVersion = sdkVersion;
    }

    public String getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(String versionCode) {
        this.versionCode = versionCode;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public String getTel() {
        return tel;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    /**
     * The body of the update check: "name=value" pairs of the set fields, UTF-8 url-encoded,
     * joined by "&".
     */
    public String toReqString() {
        StringBuilder sb = new StringBuilder();
        for (java.lang.reflect.Field field : SDKUpdateReq.class.getDeclaredFields()) {
            try {
                Object value = field.get(this);
                if (value != null) {
                    if (sb.length() > 0) {
                        sb.append('&');
                    }
                    sb.append(field.getName()).append('=')
                            .append(java.net.URLEncoder.encode(value.toString(), "UTF-8"));
                }
            } catch (IllegalAccessException | java.io.UnsupportedEncodingException e) {
                throw new IllegalStateException(e);
            }
        }
        return sb.toString();
    }
}
