package com.talrario.gamesdk.lite.ui.fragment;

import android.os.Message;

import java.util.TimerTask;

/**
 * Timer tick that decrements countdownSeconds and posts the prior value to timerHandler as 2485.
 */
class SMSPayCountdownTask extends TimerTask {
    final SMSPayFragment fragment;

    SMSPayCountdownTask(SMSPayFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        // The zero tick is still posted after cancelling, so the handler sees arg1 ≤ 0 and resets
        // the button.
        if (fragment.countdownSeconds <= 0) {
            fragment.countdownTimer.cancel();
        }
        // 向timerHandler发送消息
        Message message = new Message();
        message.what = 2485;
        message.arg1 = fragment.countdownSeconds--;
        fragment.timerHandler.sendMessage(message);
    }
}
