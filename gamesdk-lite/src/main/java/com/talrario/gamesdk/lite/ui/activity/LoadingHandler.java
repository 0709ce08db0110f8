/*
 * Handler that runs on a looper chosen by the caller. It closes the loading activity when it
 * receives message 4131. Any other message only reaches the base Handler, which does nothing with
 * it.
 */
package com.talrario.gamesdk.lite.ui.activity;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.talrario.gamesdk.lite.log.LogUtil;

class LoadingHandler extends Handler {
    final ActivityLoading loadingActivity;

    LoadingHandler(ActivityLoading loadingActivity,Looper looper) {
        super(looper);
        this.loadingActivity = loadingActivity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        if (msg.what == 4131) {
            LogUtil.debug("ActivityLoading", "收到请求，关闭页面");
            loadingActivity.finish();
        }
    }
}
