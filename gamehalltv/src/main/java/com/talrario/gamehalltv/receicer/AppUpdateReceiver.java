/*
 * Starts an app update when a broadcast carries an update file path; broadcasts without that extra
 * are ignored.
 */
package com.talrario.gamehalltv.receicer;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.talrario.gamehalltv.task.AppUpdateTask;
import com.talrario.gamehalltv.task.AppUpdateThread;

/**
 * <b>AppUpdateReceiver</b>
 */
public class AppUpdateReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context mContext, Intent intent) {
        if (intent.hasExtra(AppUpdateTask.UpdateAppPath)) {
            String path = intent.getStringExtra(AppUpdateTask.UpdateAppPath);
            // The update runs on a new thread because onReceive is called on the main thread.
            AppUpdateThread appUpdateThread = new AppUpdateThread(path);
            new Thread(appUpdateThread).start();
        }
    }
}
