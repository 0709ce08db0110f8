package com.talrario.gamehalltv.util;

import android.app.Activity;
import android.content.pm.PackageManager;

/**
 * Hands the answer to a permission request on to the screen that asked.
 */
public class PermissionUtils {

    /** Told when every permission of a request was granted. */
    public interface PermissionGrant {
        void onPermissionGranted(int requestCode);
    }

    public static void requestPermissionsResult(Activity activity, int requestCode, String[] permissions,
                                                int[] grantResults, PermissionGrant grant) {
        if (grantResults == null || grantResults.length == 0) {
            return;
        }
        for (int i = 0; i < grantResults.length; i++) {
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                LogPrint.d("PermissionUtils", "denied " + (i < permissions.length ? permissions[i] : ""));
                return;
            }
        }
        grant.onPermissionGranted(requestCode);
    }
}
