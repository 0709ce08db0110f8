/*
 * Applies countdown ticks for PicVcodeDialog on the looper of the thread that created it. For
 * message 4097, an arg1 above zero shows that many seconds on the change button and keeps the
 * button disabled. An arg1 of zero or less re-enables the button, resets countdown to 60 and stops
 * the timer.
 */
package com.talrario.gamesdk.lite.ui.dialog;

import android.os.Handler;
import android.os.Message;

import com.talrario.gamesdk.lite.R;

class CountdownHandler extends Handler {

    final PicVcodeDialog dialog;

    CountdownHandler(PicVcodeDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        if (msg.what == 4097) {
            // 显示发送验证码
            if (msg.arg1 <= 0) {
                dialog.setButtonEnabled(true);
                // Resetting here lets the next startCountdown begin again from 60.
                dialog.countdown = 60;
                String text = String.format(dialog.context.getResources().getString(R.string.dialog_pay_login_get_smscode_btn), String.valueOf(dialog.countdown));
                dialog.changeButton.setText(text);
                if (dialog.timer != null) {
                    dialog.timer.cancel();
                    dialog.timer = null;
                }
                return;
            }

            String text = String.format(dialog.context.getResources().getString(R.string.dialog_pay_login_get_smscode_btn), String.valueOf(msg.arg1));
            dialog.changeButton.setText(text);
            dialog.setButtonEnabled(false);
        }
    }
}
