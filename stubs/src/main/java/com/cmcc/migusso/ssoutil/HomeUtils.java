// Stand-in for the sign-in SDK's HomeUtils: tells whether this app is the device's home launcher.
package com.cmcc.migusso.ssoutil;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;

public final class HomeUtils {
    private HomeUtils() {
    }

    public static boolean checkIsLauncher(Context context) {
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME);
        ResolveInfo info = context.getPackageManager().resolveActivity(intent, 0);
        return info != null && info.activityInfo != null
                && context.getPackageName().equals(info.activityInfo.packageName);
    }
}
