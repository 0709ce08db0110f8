package com.talrario.gamehalltv.util;

/**
 * String checks.
 */
public class StringUtils {

    /** Null, empty or only blanks. */
    public static boolean isEmpty(String s) {
        return s == null || s.trim().length() == 0;
    }

    /** Digits only, at least one. */
    public static boolean isNumeric(String s) {
        return s != null && s.matches("\\d+");
    }

    /** A whole number that an int holds, with an optional sign. */
    public static boolean isInteger(String s) {
        if (s == null || !s.matches("[-+]?\\d+")) {
            return false;
        }
        try {
            Integer.parseInt(s);
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }
}
