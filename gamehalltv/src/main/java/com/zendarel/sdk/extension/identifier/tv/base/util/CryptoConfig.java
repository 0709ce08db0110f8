/*
 * Shared constants: a charset name and a key string for DES.
 */
package com.zendarel.sdk.extension.identifier.tv.base.util;

public class CryptoConfig {

    /**
     * 字符集编码
     */
    public static final String CHARSET = "UTF-8";

    public static final String DES_KEY = "DES_KEY_PLACEHOLDER";

}
