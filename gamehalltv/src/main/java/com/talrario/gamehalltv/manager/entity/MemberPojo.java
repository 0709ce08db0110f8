package com.talrario.gamehalltv.manager.entity;

import java.io.Serializable;

public class MemberPojo implements Serializable {

    private String activeName;
    private boolean aty;
    private String boxNumber;
    private String chargeBelong;
    private int chargeOldPrice;
    private int chargePrice;
    private String chargeid;
    private int cloudGameDuration;
    private int cloudGameLeftNum;
    private String duration;
    private String durationUnit;
    private String endTime;
    public String goodsIdentify;
    private int id;
    private int isActivity;
    private int isCancelOrder;
    private int isOrdered;
    private int isWhite;
    private int memberId;
    private String memberName;
    public String orderKey;
    private int orderStatus;
    private String packageId;
    private int packagePrice;
    private String picUrl;
    private String presentNum;
    private String presentPicUrl;
    private String sellTip;
    private String serviceId;
    private String spCode;
    private String startTime;
    private int type;

    public String getActiveName() {
        return activeName;
    }

    public boolean isAty() {
        return aty;
    }

    public String getBoxNumber() {
        return boxNumber;
    }

    public String getChargeBelong() {
        return chargeBelong;
    }

    public int getChargeOldPrice() {
        return chargeOldPrice;
    }

    public int getChargePrice() {
        return chargePrice;
    }

    public String getChargeid() {
        return chargeid;
    }

    public int getCloudGameDuration() {
        return cloudGameDuration;
    }

    public int getCloudGameLeftNum() {
        return cloudGameLeftNum;
    }

    public String getDuration() {
        return duration;
    }

    public String getDurationUnit() {
        return durationUnit;
    }

    public String getEndTime() {
        return endTime;
    }

    public int getId() {
        return id;
    }

    public int getIsActivity() {
        return isActivity;
    }

    public int getIsCancelOrder() {
        return isCancelOrder;
    }

    public int getIsOrdered() {
        return isOrdered;
    }

    public int getIsWhite() {
        return isWhite;
    }

    public int getMemberId() {
        return memberId;
    }

    public String getMemberName() {
        return memberName;
    }

    public void setMemberName(String memberName) {
        this.memberName = memberName;
    }

    public int getOrderStatus() {
        return orderStatus;
    }

    public String getPackageId() {
        return packageId;
    }

    public int getPackagePrice() {
        return packagePrice;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public String getPresentNum() {
        return presentNum;
    }

    public String getPresentPicUrl() {
        return presentPicUrl;
    }

    public String getSellTip() {
        return sellTip;
    }

    public String getServiceId() {
        return serviceId;
    }

    public String getSpCode() {
        return spCode;
    }

    public String getStartTime() {
        return startTime;
    }

    public int getType() {
        return type;
    }
}
