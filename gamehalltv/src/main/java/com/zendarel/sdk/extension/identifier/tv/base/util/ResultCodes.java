/*
 * Integer result and error codes, message strings and string province codes shared by the
 * identifier code. Success is 0 and every error code is negative, with ERROR_GENERAL equal to
 * RESULT_FAILURE at -1. Province codes are Strings, so they must be compared with equals rather
 * than ==.
 */
package com.zendarel.sdk.extension.identifier.tv.base.util;

/**
 * Description: 结果Code码
 *
 */
public class ResultCodes {

    public static final int RESULT_SUCCESS = 0;
    public static final int RESULT_FAILURE = -1;

    public static final class ErrorCodes {
        public static final int ERROR_GENERAL = RESULT_FAILURE;

        public static final int ERROR_UNSUPPORTED_PROVINCE = -10;

        /**
         * 传入参数不合法
         */
        public static final int ERROR_INVALID_PARAM = -100;

        /**
         * 获取失败
         */
        public static final int ERROR_FETCH_FAILED = -101;

        /**
         * Kept apart from ERROR_UNSUPPORTED_PROVINCE, which is -10.
         */
        public static final int ERROR_UNKNOWN_PROVINCE = -102;
    }

    /**
     * Message texts that match by name the success, unsupported-province, invalid-parameter and
     * fetch-failure cases.
     */
    public static class Messages {
        public static final String MESSAGE_SUCCESS = "success";

        public static final String MESSAGE_PROVINCE_UNSUPPORTED = "暂不支持当前分省获取";

        /**
         * 传入参数不合法
         */
        public static final String MESSAGE_INVALID_PARAM = "参数传入不合法";

        /**
         * 获取失败
         */
        public static final String MESSAGE_FETCH_FAILED = "信息获取获取失败";
    }

    /**
     * Each province name maps to a fixed three-digit string, with "000" set aside as
     * PROVINCE_UNKNOWN.
     */
    public static final class ProvinceCodes {
        public static final String PROVINCE_BEIJING = "100";

        public static final String PROVINCE_TIANJIN = "220";
        //        - 河北 --
        public static final String PROVINCE_HEBEI = "311";

        public static final String PROVINCE_SHANGHAI = "210";
        //        - 江苏 --
        public static final String PROVINCE_JIANGSU = "250";

        public static final String PROVINCE_CHONGQING = "230";
        public static final String PROVINCE_SICHUAN = "280";

        public static final String PROVINCE_GUANGDONG = "200";
        public static final String PROVINCE_GUANGXI = "771";
        public static final String PROVINCE_HAINAN = "898";

        public static final String PROVINCE_HEILONGJIANG = "451";
        public static final String PROVINCE_JILIN = "431";
        //        - 辽宁 --
        public static final String PROVINCE_LIAONING = "240";

        public static final String PROVINCE_HENAN = "371";
        public static final String PROVINCE_HUBEI = "270";
        public static final String PROVINCE_HUNAN = "731";

        //        - 江西 --
        public static final String PROVINCE_JIANGXI = "791";
        public static final String PROVINCE_ANHUI = "551";
        public static final String PROVINCE_FUJIAN = "591";
        //        - 浙江 --
        public static final String PROVINCE_ZHEJIANG = "571";
        public static final String PROVINCE_SHANDONG = "531";

        /**
         * PROVINCE_SHANXI and PROVINCE_SHANANXI are separate names with separate codes, 351 and
         * 290, so they must not be merged.
         */
        public static final String PROVINCE_SHANXI = "351";
        //        - 陕西 --
        public static final String PROVINCE_SHANANXI = "290";
        public static final String PROVINCE_QINGHAI = "971";
        public static final String PROVINCE_NINGXIA = "951";
        public static final String PROVINCE_GANSU = "931";
        //        - 新疆 --
        public static final String PROVINCE_XINJIANG = "991";

        public static final String PROVINCE_XIZANG = "891";//西藏
        public static final String PROVINCE_YUNNAN = "871";//云南
        public static final String PROVINCE_GUIZHOU = "851";//贵州
        public static final String PROVINCE_NEIMENGGU = "471";//内蒙古
        public static final String PROVINCE_UNKNOWN = "000";//未知
    }
}
