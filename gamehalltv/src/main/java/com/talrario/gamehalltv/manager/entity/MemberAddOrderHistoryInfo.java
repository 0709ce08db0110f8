/*
 * Describes one past membership order as private fields behind plain getters and setters, marked
 * Serializable so it can go through Java serialization.
 */
package com.talrario.gamehalltv.manager.entity;

import java.io.Serializable;

public class MemberAddOrderHistoryInfo implements Serializable {

    private String memberName;
    private String duration;
    private String timeLength;
    private String createTime;
    /**
     * A float price cannot hold most decimal amounts exactly; for example, 0.1f is stored as about
     * 0.100000001, so format with a fixed number of decimals before display.
     */
    private float price;
    /**
     * payType and orderFlag are primitives, so an instance never given them reads 0 rather than
     * null.
     */
    private int payType;
    private int orderFlag;

    public String getMemberName() {
        return memberName;
    }

    public void setMemberName(String memberName) {
        this.memberName = memberName;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getTimeLength() {
        return timeLength;
    }

    public void setTimeLength(String timeLength) {
        this.timeLength = timeLength;
    }

    public String getCreateTime() {
        return createTime;
    }

    public float getPrice() {
        return price;
    }

    public int getPayType() {
        return payType;
    }

    public void setPayType(int payType) {
        this.payType = payType;
    }

    public void setPrice(float price) {
        this.price = price;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public int getOrderFlag() {
        return orderFlag;
    }

    public void setOrderFlag(int orderFlag) {
        this.orderFlag = orderFlag;
    }
}
