package com.talrario.gamehalltv.manager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.talrario.gamehalltv.util.LogPrint;
import com.talrario.gamehalltv.util.NetworkUtil;

/**
 * Told when the network connection or the wifi changes; keeps the network type that the requests
 * report up to date.
 */
public class NetworkConnectChangedReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        LogPrint.d("NetworkConnectChangedReceiver", intent.getAction() + " -> " + NetworkUtil.getNetworkType(context));
        if (NetManager.getAPP_CONTEXT() != null) {
            NetManager.refreshNetworkType();
        }
    }
}
