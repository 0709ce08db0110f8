package com.talrario.gamesdk.lite.http.bean;

/**
 * Everything one report event carries; ReportManager keeps the shared copy and sends copies.
 */
public class ReportInfoLocal {
    private String billingCode;
    private String brand;
    private String channelId;
    private String chargePolicy;
    private String chargeTimes;
    private String chargeType;
    private String compaignId;
    private String connectTime;
    private String connectType;
    private String contentId;
    private String cpid;
    private String disconnectTime;
    private String discountId;
    private String displayName;
    private String endTime;
    private String eventId;
    private String eventInvokeTime;
    private String eventType;
    private String field3;
    private String field4;
    private String field5;
    private String fileSize;
    private String imei;
    private String imsi;
    private String installFlag;
    private String invokeTime;
    private String isInstallSafeTool;
    private String isRooted;
    private String itemCode;
    private String location;
    private String logVer;
    private String macAddress;
    private String model;
    private String network;
    private String networkPing;
    private String operator;
    private String os;
    private String packageId;
    private String packageName;
    private String packgeId;
    private String packgeId1;
    private String pageEndTime;
    private String pageId;
    private String pageStartTime;
    private String payDuration;
    private String payType;
    private String peripheralAddr;
    private String peripheralName;
    private String peripheralType;
    private String phoneNumber;
    private String playTime;
    private String promotionId;
    private String propsCode;
    private String screen;
    private String sdkSessionId;
    private String sdkType;
    private String sdkVer;
    private String serverTime;
    private String serviceName;
    private String serviceType;
    private String signal;
    private String smsDescn;
    private String smsResult;
    private String startDuration;
    private String startFlags;
    private String startTime;
    private String subscribePolicy;
    private String subscribePolicy1;
    private String subscribeType;
    private String subscribeType1;
    private String ua;
    private String updateTimeLatest;
    private String userId;
    private String uuid;
    private String versionCode;
    private String versionName;
    private String campaignId;
    private String payReturnCode;

    public String getBillingCode() {
        return billingCode;
    }

    public void setBillingCode(String billingCode) {
        this.billingCode = billingCode;
    }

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

    public String getChargePolicy() {
        return chargePolicy;
    }

    public void setChargePolicy(String chargePolicy) {
        this.chargePolicy = chargePolicy;
    }

    public String getChargeTimes() {
        return chargeTimes;
    }

    public void setChargeTimes(String chargeTimes) {
        this.chargeTimes = chargeTimes;
    }

    public String getChargeType() {
        return chargeType;
    }

    public void setChargeType(String chargeType) {
        this.chargeType = chargeType;
    }

    public String getCompaignId() {
        return compaignId;
    }

    public void setCompaignId(String compaignId) {
        this.compaignId = compaignId;
    }

    public String getConnectTime() {
        return connectTime;
    }

    public void setConnectTime(String connectTime) {
        this.connectTime = connectTime;
    }

    public String getConnectType() {
        return connectType;
    }

    public void setConnectType(String connectType) {
        this.connectType = connectType;
    }

    public String getContentId() {
        return contentId;
    }

    public void setContentId(String contentId) {
        this.contentId = contentId;
    }

    public String getCpid() {
        return cpid;
    }

    public void setCpid(String cpid) {
        this.cpid = cpid;
    }

    public String getDisconnectTime() {
        return disconnectTime;
    }

    public void setDisconnectTime(String disconnectTime) {
        this.disconnectTime = disconnectTime;
    }

    public String getDiscountId() {
        return discountId;
    }

    public void setDiscountId(String discountId) {
        this.discountId = discountId;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getEventId() {
        return eventId;
    }

    public void setEventId(String eventId) {
        this.eventId = eventId;
    }

    public String getEventInvokeTime() {
        return eventInvokeTime;
    }

    public void setEventInvokeTime(String eventInvokeTime) {
        this.eventInvokeTime = eventInvokeTime;
    }

    public String getEventType() {
        return eventType;
    }

    public void setEventType(String eventType) {
        this.eventType = eventType;
    }

    public String getField3() {
        return field3;
    }

    public void setField3(String field3) {
        this.field3 = field3;
    }

    public String getField4() {
        return field4;
    }

    public void setField4(String field4) {
        this.field4 = field4;
    }

    public String getField5() {
        return field5;
    }

    public void setField5(String field5) {
        this.field5 = field5;
    }

    public String getFileSize() {
        return fileSize;
    }

    public void setFileSize(String fileSize) {
        this.fileSize = fileSize;
    }

    public String getImei() {
        return imei;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public String getImsi() {
        return imsi;
    }

    public void setImsi(String imsi) {
        this.imsi = imsi;
    }

    public String getInstallFlag() {
        return installFlag;
    }

    public void setInstallFlag(String installFlag) {
        this.installFlag = installFlag;
    }

    public String getInvokeTime() {
        return invokeTime;
    }

    public void setInvokeTime(String invokeTime) {
        this.invokeTime = invokeTime;
    }

    public String getIsInstallSafeTool() {
        return isInstallSafeTool;
    }

    public void setIsInstallSafeTool(String isInstallSafeTool) {
        this.isInstallSafeTool = isInstallSafeTool;
    }

    public String getIsRooted() {
        return isRooted;
    }

    public void setIsRooted(String isRooted) {
        this.isRooted = isRooted;
    }

    public String getItemCode() {
        return itemCode;
    }

    public void setItemCode(String itemCode) {
        this.itemCode = itemCode;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getLogVer() {
        return logVer;
    }

    public void setLogVer(String logVer) {
        this.logVer = logVer;
    }

    public String getMacAddress() {
        return macAddress;
    }

    public void setMacAddress(String macAddress) {
        this.macAddress = macAddress;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public String getNetwork() {
        return network;
    }

    public void setNetwork(String network) {
        this.network = network;
    }

    public String getNetworkPing() {
        return networkPing;
    }

    public void setNetworkPing(String networkPing) {
        this.networkPing = networkPing;
    }

    public String getOperator() {
        return operator;
    }

    public void setOperator(String operator) {
        this.operator = operator;
    }

    public String getOs() {
        return os;
    }

    public void setOs(String os) {
        this.os = os;
    }

    public String getPackageId() {
        return packageId;
    }

    public void setPackageId(String packageId) {
        this.packageId = packageId;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getPackgeId() {
        return packgeId;
    }

    public void setPackgeId(String packgeId) {
        this.packgeId = packgeId;
    }

    public String getPackgeId1() {
        return packgeId1;
    }

    public void setPackgeId1(String packgeId1) {
        this.packgeId1 = packgeId1;
    }

    public String getPageEndTime() {
        return pageEndTime;
    }

    public void setPageEndTime(String pageEndTime) {
        this.pageEndTime = pageEndTime;
    }

    public String getPageId() {
        return pageId;
    }

    public void setPageId(String pageId) {
        this.pageId = pageId;
    }

    public String getPageStartTime() {
        return pageStartTime;
    }

    public void setPageStartTime(String pageStartTime) {
        this.pageStartTime = pageStartTime;
    }

    public String getPayDuration() {
        return payDuration;
    }

    public void setPayDuration(String payDuration) {
        this.payDuration = payDuration;
    }

    public String getPayType() {
        return payType;
    }

    public void setPayType(String payType) {
        this.payType = payType;
    }

    public String getPeripheralAddr() {
        return peripheralAddr;
    }

    public void setPeripheralAddr(String peripheralAddr) {
        this.peripheralAddr = peripheralAddr;
    }

    public String getPeripheralName() {
        return peripheralName;
    }

    public void setPeripheralName(String peripheralName) {
        this.peripheralName = peripheralName;
    }

    public String getPeripheralType() {
        return peripheralType;
    }

    public void setPeripheralType(String peripheralType) {
        this.peripheralType = peripheralType;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public String getPlayTime() {
        return playTime;
    }

    public void setPlayTime(String playTime) {
        this.playTime = playTime;
    }

    public String getPromotionId() {
        return promotionId;
    }

    public void setPromotionId(String promotionId) {
        this.promotionId = promotionId;
    }

    public String getPropsCode() {
        return propsCode;
    }

    public void setPropsCode(String propsCode) {
        this.propsCode = propsCode;
    }

    public String getScreen() {
        return screen;
    }

    public void setScreen(String screen) {
        this.screen = screen;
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

    public String getSdkVer() {
        return sdkVer;
    }

    public void setSdkVer(String sdkVer) {
        this.sdkVer = sdkVer;
    }

    public String getServerTime() {
        return serverTime;
    }

    public void setServerTime(String serverTime) {
        this.serverTime = serverTime;
    }

    public String getServiceName() {
        return serviceName;
    }

    public void setServiceName(String serviceName) {
        this.serviceName = serviceName;
    }

    public String getServiceType() {
        return serviceType;
    }

    public void setServiceType(String serviceType) {
        this.serviceType = serviceType;
    }

    public String getSignal() {
        return signal;
    }

    public void setSignal(String signal) {
        this.signal = signal;
    }

    public String getSmsDescn() {
        return smsDescn;
    }

    public void setSmsDescn(String smsDescn) {
        this.smsDescn = smsDescn;
    }

    public String getSmsResult() {
        return smsResult;
    }

    public void setSmsResult(String smsResult) {
        this.smsResult = smsResult;
    }

    public String getStartDuration() {
        return startDuration;
    }

    public void setStartDuration(String startDuration) {
        this.startDuration = startDuration;
    }

    public String getStartFlags() {
        return startFlags;
    }

    public void setStartFlags(String startFlags) {
        this.startFlags = startFlags;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getSubscribePolicy() {
        return subscribePolicy;
    }

    public void setSubscribePolicy(String subscribePolicy) {
        this.subscribePolicy = subscribePolicy;
    }

    public String getSubscribePolicy1() {
        return subscribePolicy1;
    }

    public void setSubscribePolicy1(String subscribePolicy1) {
        this.subscribePolicy1 = subscribePolicy1;
    }

    public String getSubscribeType() {
        return subscribeType;
    }

    public void setSubscribeType(String subscribeType) {
        this.subscribeType = subscribeType;
    }

    public String getSubscribeType1() {
        return subscribeType1;
    }

    public void setSubscribeType1(String subscribeType1) {
        this.subscribeType1 = subscribeType1;
    }

    public String getUa() {
        return ua;
    }

    public void setUa(String ua) {
        this.ua = ua;
    }

    public String getUpdateTimeLatest() {
        return updateTimeLatest;
    }

    public void setUpdateTimeLatest(String updateTimeLatest) {
        this.updateTimeLatest = updateTimeLatest;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(String versionCode) {
        this.versionCode = versionCode;
    }

    public String getVersionName() {
        return versionName;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public String getCampaignId() {
        return campaignId;
    }

    public void setCampaignId(String campaignId) {
        this.campaignId = campaignId;
    }

    public String getPayReturnCode() {
        return payReturnCode;
    }

    public void setPayReturnCode(String payReturnCode) {
        this.payReturnCode = payReturnCode;
    }

    /**
     * The report line sent to the server: "name=value" pairs of the set fields, joined by "&".
     */
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        for (java.lang.reflect.Field field : ReportInfoLocal.class.getDeclaredFields()) {
            try {
                Object value = field.get(this);
                if (value != null && !java.lang.reflect.Modifier.isStatic(field.getModifiers())) {
                    if (sb.length() > 0) {
                        sb.append('&');
                    }
                    sb.append(field.getName()).append('=').append(value);
                }
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
        return sb.toString();
    }
}
