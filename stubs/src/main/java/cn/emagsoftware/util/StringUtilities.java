// Stand-in for the outside UI/net/util library cn.emagsoftware: string checks.
package cn.emagsoftware.util;

public final class StringUtilities {

    private StringUtilities() {
    }

    /** True when the text is an optional minus sign followed by one or more decimal digits. */
    public static boolean isIntegral(String str) {
        return str != null && str.matches("-?[0-9]+");
    }
}
