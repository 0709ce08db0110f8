// Stand-in for the LeTV account auth SDK: looks resources up by type and name.
package com.quadatec.accountauthsdk;

import android.content.Context;

public class ResourceUtil {

    public static int getId(Context context, String type, String name) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }
}
