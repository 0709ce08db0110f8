/*
 * Standard Base64 alphabet, where a character's index is its 6-bit value, plus the '=' pad.
 */
package com.zendarel.sdk.extension.identifier.tv.base.util;

/**
 * Description: Base64常量
 *
 */
public class Base64Constants {

    static String BASE64_ALPHABET = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz"
            + "0123456789+/";
    static char BASE64_PAD = '=';

}
