// Stand-in for the LeTV account auth SDK: reads what the TV's account app shares (auth
// code, app id). No account app is installed here, so both are empty.
package com.quadatec.accountauthsdk;

import android.content.Context;
import android.net.Uri;

public class AuthInfoReader {

    /** { auth code, app id } */
    public static String[] readAuthInfo(Context context) {
        return new String[]{"", ""};
    }

    /** File name of a QR image, from the last part of its URL. */
    public static String getImageName(String url) {
        String name = url == null ? null : Uri.parse(url).getLastPathSegment();
        return name == null ? "qrcode" : name;
    }
}
