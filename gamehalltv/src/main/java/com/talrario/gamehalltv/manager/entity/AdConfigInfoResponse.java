/*
 * Shape of an ad-configuration reply: a success flag, message, error code and a list of AdConfig
 * entries. Each entry uses isOpen to report whether its ad slot is switched on.
 */
package com.talrario.gamehalltv.manager.entity;

import android.text.TextUtils;

import java.util.ArrayList;

/**
 * 广告配置信息
 */
public class AdConfigInfoResponse {

    public boolean success;
    public String message;
    public String errorCode;
    public ArrayList<AdConfig> resultData;

    public static class AdConfig {

        public String adPositionId;     //广告配置id
        public String adPositionType;   //广告位置
        public String positionSwitch;   //为1时该广告位开启
        public String adTime;           //广告播放时长

        /**
         * True only when positionSwitch is exactly "1". A null, empty or any other value, such as
         * "0", gives false.
         */
        public boolean isOpen(){
            if (!TextUtils.isEmpty(positionSwitch) && "1".equals(positionSwitch)){
                return true;
            }
            return false;
        }
    }
}
