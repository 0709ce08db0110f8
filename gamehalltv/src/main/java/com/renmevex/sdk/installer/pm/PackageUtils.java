package com.renmevex.sdk.installer.pm;

import android.content.Context;

/**
 * Installs and uninstalls through the pm command. Returns 1 on success, else a negative code.
 */
public class PackageUtils {
    public static final int SUCCEEDED = 1;
    public static final int FAILED_NO_PM = -1;
    public static final int FAILED = -2;

    public static int installSilent(Context context, String filePath) {
        return run("pm install -r " + quote(filePath));
    }

    public static int uninstallSilent(Context context, String packageName, boolean keepData) {
        return run("pm uninstall " + (keepData ? "-k " : "") + quote(packageName));
    }

    private static int run(String command) {
        ShellUtils.CommandResult result = ShellUtils.execCommand(command, !isSystemShellEnough());
        if (result.result == -1) {
            return FAILED_NO_PM;
        }
        return result.successMsg.contains("Success") ? SUCCEEDED : FAILED;
    }

    /** pm runs without root only for an app that holds the install permission itself. */
    private static boolean isSystemShellEnough() {
        return android.os.Process.myUid() == android.os.Process.SYSTEM_UID;
    }

    private static String quote(String s) {
        return "'" + s.replace("'", "'\\''") + "'";
    }
}
