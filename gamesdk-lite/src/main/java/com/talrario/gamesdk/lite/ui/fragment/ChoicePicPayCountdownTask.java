package com.talrario.gamesdk.lite.ui.fragment;

import android.os.Message;

import java.util.TimerTask;

/**
 * Timer tick that decrements the countdown and posts the prior remaining seconds to countdownHandler as 4097.
 */
class ChoicePicPayCountdownTask extends TimerTask {
    final ChoicePicPayFragment fragment;

    ChoicePicPayCountdownTask(ChoicePicPayFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        // At zero the timer is cancelled, but this tick still posts 0 so the handler can reset the
        // button.
        if (fragment.countdown <= 0) {
            fragment.timer.cancel();
        }
        // 向countdownHandler发送消息
        Message message = fragment.countdownHandler.obtainMessage();
        message.what = 4097;
        message.arg1 = fragment.countdown--;
        fragment.countdownHandler.sendMessage(message);
    }
}
