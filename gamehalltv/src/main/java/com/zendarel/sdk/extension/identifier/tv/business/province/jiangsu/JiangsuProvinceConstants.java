package com.zendarel.sdk.extension.identifier.tv.business.province.jiangsu;

/**
 * 江苏标识插件常量
 */

public class JiangsuProvinceConstants {

    // 江苏标识插件编号
    public static final String PROVINCE_ID = "250";
}
