/*
 * Final step of the init chain. It sends a success InitResult to the plugin bridge and then starts
 * install reporting.
 */
package com.talrario.gamesdk.lite.init;

import android.content.Context;

import com.talrario.gamesdk.lite.http.ResponseCallback;
import com.talrario.gamesdk.lite.log.LogUtil;
import com.talrario.gamesdk.lite.event.PluginBridge;
import com.elrotec.plugable.api.entity.InitResult;

class InitResultCallback implements ResponseCallback<String> {
    final GameSdkInitializer owner;
    final Context context;

    InitResultCallback(GameSdkInitializer owner, Context context) {
        this.owner = owner;
        this.context = context;
    }

    @Override
    public void onResult(int errorCode, String defaultExtCode) {
        // errorCode is not checked, so every reply, whatever its code, produces code 0 and passes
        // defaultExtCode on as the channel id.
        InitResult initResult = new InitResult();
        initResult.setCode(0);
        initResult.setMessage("Init Successfully");
        PluginBridge.getInstance().notifyResult(InitResult.class, initResult);
        LogUtil.debug(owner.name, "SDK init report", "SDK init report is ready");
        // reportInstall may also send a one-time uuid event.
        owner.reportInstall(this.context, defaultExtCode);
    }
}
