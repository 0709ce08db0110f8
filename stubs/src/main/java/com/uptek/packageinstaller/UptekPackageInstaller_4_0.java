// Stand-in for the set-top box vendor's silent installer: this is no such box and the app holds
// no system install permission, so installs and uninstalls report failure (what 1001/1002,
// arg1 0, arg2 the error code, obj the package) to the handler.
package com.uptek.packageinstaller;

import android.net.Uri;
import android.os.Handler;

public class UptekPackageInstaller_4_0 {
    /** Error code: the installer service is missing. */
    public static final int INSTALL_FAILED_NO_SERVICE = -110;

    private final Handler handler;

    public UptekPackageInstaller_4_0(Handler handler) {
        this.handler = handler;
    }

    public void install(Uri packageUri, Object observer) {
        handler.obtainMessage(1001, 0, INSTALL_FAILED_NO_SERVICE, packageUri.getLastPathSegment()).sendToTarget();
    }

    public void unInstall(String packageName) {
        handler.obtainMessage(1002, 0, INSTALL_FAILED_NO_SERVICE, packageName).sendToTarget();
    }
}
