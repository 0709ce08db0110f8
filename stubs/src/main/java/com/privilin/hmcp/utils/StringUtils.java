// Stand-in for the SaaS cloud-game SDK's text helpers.
package com.privilin.hmcp.utils;

public class StringUtils {
    /** Drops line breaks and tabs, which the server's JSON text may carry. */
    public static String replaceSpecialStr(String text) {
        return text == null ? "" : text.replaceAll("[\\t\\r\\n]", "");
    }

    /** Puts value in place of the first %s of template. */
    public static String replaceString(String template, String value) {
        if (template == null) {
            return "";
        }
        int at = template.indexOf("%s");
        return at < 0 ? template : template.substring(0, at) + value + template.substring(at + 2);
    }
}
