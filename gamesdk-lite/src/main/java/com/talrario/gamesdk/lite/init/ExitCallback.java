/*
 * Sends an Integer result of 12304 to the plugin bridge once the exit report passed to
 * ReportManager.report completes.
 */
package com.talrario.gamesdk.lite.init;

import com.talrario.gamesdk.lite.http.SimpleCallback;
import com.talrario.gamesdk.lite.event.PluginBridge;

class ExitCallback implements SimpleCallback {
    final GameSdkInitializer owner;

    ExitCallback(GameSdkInitializer owner) {
        this.owner = owner;
    }

    @Override
    public void onComplete() {
        PluginBridge.getInstance().notifyResult(Integer.class, Integer.valueOf(12304));
    }
}
