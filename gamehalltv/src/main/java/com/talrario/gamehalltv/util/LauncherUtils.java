/*
 * Asks the launcher to open its login screen by broadcasting an intent whose action depends on the
 * installation channel, and reports whether the app runs on one of the two channels that have such
 * a launcher.
 */
package com.talrario.gamehalltv.util;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.talrario.gamehalltv.MyApplication;
import com.talrario.gamehalltv.manager.NetManager;
import com.talrario.gamehalltv.manager.entity.Province;

public class LauncherUtils {
    private static Context mContext = NetManager.getAPP_CONTEXT();

    /**
     * Any other channel leaves action null, and the empty check then sends no broadcast.
     */
    public static void notifyLauncher(Context context) {
        String action = null;
        switch (ProvinceInstallUtil.getChannel(MyApplication.getInstance())) {
            case KONKA_LAUNCHER:
                action = "com.konka.livelauncher.start_login";
                break;

            case MIGU_BOX_LAUNCHER:
                action = "com.chinamobile.login.ui";
                break;
        }

        if (!TextUtils.isEmpty(action)) {
            Intent intent = new Intent(action);
            context.sendBroadcast(intent);
        }

    }

    public static boolean isLauncher() {
        Province province = ProvinceInstallUtil.getChannel(MyApplication.getInstance());
        return province == Province.KONKA_LAUNCHER || province == Province.MIGU_BOX_LAUNCHER;
    }
}
