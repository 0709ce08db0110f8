// Stand-in for the outside UI/net/util library cn.emagsoftware: Base64 without line breaks, handed on to android.util.Base64.
package cn.emagsoftware.util;

public final class Base64 {

    private Base64() {
    }

    public static String encode(byte[] data) {
        return android.util.Base64.encodeToString(data, android.util.Base64.NO_WRAP);
    }

    public static byte[] decode(String str) {
        return android.util.Base64.decode(str, android.util.Base64.DEFAULT);
    }
}
