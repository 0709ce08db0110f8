/*
 * Handles the outcome of the SDK update check. Code 0 reports event E0014_0 and, if the file
 * exists, gives the file to the framework as a pending plugin. Any other code reports E0014_1.
 */
package com.talrario.gamesdk.lite.init;

import com.talrario.gamesdk.lite.log.LogUtil;
import com.talrario.gamesdk.lite.update.UpdateCallback;
import com.elrotec.framework.foundation.Framework;

import java.io.File;

class SdkUpdateCallback implements UpdateCallback {
    final GameSdkInitializer owner;

    SdkUpdateCallback(GameSdkInitializer owner) {
        this.owner = owner;
    }

    @Override
    public void onResult(int code, String version, String filePath) {
        if (code == 0) {
            LogUtil.info(this.owner.name, "checkSDKUpdate", "check sdk update success: " + version);
            LogUtil.debug(this.owner.name, "checkSDKUpdate", "check sdk update success: " + filePath);

            // The success event is sent before the file is checked, so it goes out even when the
            // file is missing.
            owner.reportEvent("14", "E0014_0");

            File sdkFile = new File(filePath);
            if (sdkFile.exists()) {
                // Only a file that exists is passed on; otherwise a warning is logged and nothing
                // is committed.
                Framework.getInstance().commitPendingPlugin(sdkFile);
            } else {
                LogUtil.warn(this.owner.name, "checkSDKUpdate", "check sdk update success, but sdk file not exists");
            }

        } else {
            owner.reportEvent("14", "E0014_1");
            LogUtil.info(this.owner.name, "checkSDKUpdate", "check sdk update failed: " + code);
        }
    }
}
