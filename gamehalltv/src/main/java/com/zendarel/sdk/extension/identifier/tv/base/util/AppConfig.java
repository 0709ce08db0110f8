/*
 * Static build settings: a version string, a debug switch, a base package name and the province
 * names listed as supported. PROVINCE_NAMES is public, static and not final, so any code can
 * replace or edit the array that every reader sees.
 */
package com.zendarel.sdk.extension.identifier.tv.base.util;

/**
 * Description: 配置信息
 */
public class AppConfig {

    public static final String VERSION = "v1.1.002";
    public static final boolean DEBUG = false;
    public static final String BUSINESS_PACKAGE = "com.zendarel.sdk.extension.identifier.tv.business.province";

    /**
     * 支持的分省名称
     */
    public static String[] PROVINCE_NAMES = {
            "anhui",
            "beijing",
            "fujian",
            "guangdong",
            "heilongjiang",
            "henan",
            "hubei",
            "jd",
            "jiangsu",
            "jiangxi",
            "liaoning",
            "shananxi",
            "shandong",
            "yunnan",
            "zhejiang"
    };

}
