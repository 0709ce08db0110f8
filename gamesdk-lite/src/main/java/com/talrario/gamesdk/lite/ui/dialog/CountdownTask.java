/*
 * A Timer task run once a second on the Timer's own thread. It sends the current countdown as arg1
 * and then decrements it, so the first tick sends 60 and the last sends 0.
 */
package com.talrario.gamesdk.lite.ui.dialog;

import android.os.Message;

import java.util.TimerTask;

class CountdownTask extends TimerTask {

    final PicVcodeDialog dialog;

    CountdownTask(PicVcodeDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void run() {
        if (dialog.countdown <= 0) {
            dialog.timer.cancel();
        }
        // 倒计时消息
        Message msg = dialog.countdownHandler.obtainMessage();
        msg.what = 4097;
        msg.arg1 = dialog.countdown--;
        dialog.countdownHandler.sendMessage(msg);
    }

}
