// Stand-in for the cloud-play SDK's connectivity receiver: passes the new network type to its listener.
package com.draletro.play.manager.network;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.draletro.play.utils.NetworkUtils;

public class NetWorkStateReceiver extends BroadcastReceiver {
    private NetworkChangeListener listener;

    public void setListener(NetworkChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (listener != null) {
            listener.onNetworkChanged(NetworkUtils.getNetworkType(context));
        }
    }
}
