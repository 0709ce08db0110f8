package com.talrario.gamehalltv.util;

public class Constant {
    /**
     * Non-final, so any code can reassign this prefix at runtime.
     */
    public static String H5_STR_START = "http://";
}
