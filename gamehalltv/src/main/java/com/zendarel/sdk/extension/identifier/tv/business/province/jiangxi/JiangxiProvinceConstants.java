package com.zendarel.sdk.extension.identifier.tv.business.province.jiangxi;

/**
 * 江西视讯标识插件常量
 */

public class JiangxiProvinceConstants {

    // 江西视频标识插件编号
    public static final String PROVINCE_ID = "791";
}
