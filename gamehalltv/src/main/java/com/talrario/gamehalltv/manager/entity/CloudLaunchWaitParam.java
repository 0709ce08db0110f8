/*
 * Values carried while a cloud launch waits: remaining time, game detail, VIP and order flags, and
 * member info.
 */
package com.talrario.gamehalltv.manager.entity;

public class CloudLaunchWaitParam {
    public long leftTime;
    public GameInfosDetail gameInfosDetail;
    public boolean isVip;
    public boolean needOrder;
    public MemberPojo memberPojo;

    /**
     * This shorter form leaves isVip and needOrder false and memberPojo null.
     */
    public CloudLaunchWaitParam(long leftTime, GameInfosDetail mResult) {
        this.gameInfosDetail = mResult;
        this.leftTime = leftTime;
    }

    public CloudLaunchWaitParam(long leftTime, GameInfosDetail mResult, boolean isVip, MemberPojo mp, boolean needOrder) {
        this.gameInfosDetail = mResult;
        this.leftTime = leftTime;
        this.isVip = isVip;
        this.memberPojo = mp;
        this.needOrder = needOrder;
    }
}
