package com.calberio.lajoinadapter;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/**
 * Watches the HOME key (the system-dialogs close broadcast it sends) from creation until
 * stopWatch.
 */
public class HomeListener {
    private final Context mContext;
    private final BroadcastReceiver mReceiver;

    public HomeListener(Context context, BroadcastReceiver onHome) {
        this.mContext = context;
        this.mReceiver = onHome;
        context.registerReceiver(onHome, new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
    }

    public void stopWatch() {
        mContext.unregisterReceiver(mReceiver);
    }
}
