package com.zendarel.sdk.extension.identifier.tv.business.province.jd;

/**
 * 标识插件常量
 */

public class JdProvinceConstants {

    // 标识插件编号
    public static final String PROVINCE_ID = "000";
}
