/*
 * Watches broadcasts that close system dialogs and, when the reason is a short Home key press on
 * the JiangSu or FuJian channel, exits the app through Utilities.exitApp.
 */
package com.talrario.gamehalltv.receicer;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.talrario.gamehalltv.Utilities;
import com.talrario.gamehalltv.util.ChannelUtil;
import com.talrario.gamehalltv.util.LogPrint;

public class HomeWatcherReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        LogPrint.d("HomeReceiver", "onReceive: action: " + action);
        if (action.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
            // android.intent.action.CLOSE_SYSTEM_DIALOGS
            String reason = intent.getStringExtra("reason");
            LogPrint.d("HomeReceiver", "reason: " + reason);

            // Putting the constant first keeps a missing reason extra (null) from throwing.
            if ("homekey".equals(reason)) {
                // 短按Home键
                LogPrint.d("HomeReceiver", "homekey");
                if(ChannelUtil.isJiangSuChannel() || ChannelUtil.isFuJianChannel()){
                    // Exiting needs an Activity, so when the receiver was registered on another
                    // kind of Context nothing happens.
                    if(context instanceof Activity){
                        Utilities.exitApp((Activity)context,true,true);
                    }
                }
            }
        }
    }
}
