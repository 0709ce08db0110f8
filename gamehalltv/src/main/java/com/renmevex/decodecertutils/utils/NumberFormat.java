package com.renmevex.decodecertutils.utils;

import java.math.BigInteger;

/**
 * Number text in other bases.
 */
public class NumberFormat {

    /** The decimal form of hexadecimal text; spaces and line breaks in it are ignored. */
    public static String baseFormat(String hex) {
        return new BigInteger(hex.replaceAll("\\s", ""), 16).toString();
    }
}
