/*
 * Turns the 4097 ticks posted by ChoicePicPayCountdownTask into the label of the fragment's
 * verification-code button, on the thread whose looper it was created on. Each tick carries the
 * seconds left before the task decrements. A positive value shows that number and keeps the button
 * disabled. Zero or below re-enables the button, resets the fragment's countdown to 60, and
 * cancels and drops the timer.
 */
package com.talrario.gamesdk.lite.ui.fragment;

import android.os.Handler;
import android.os.Message;

import com.talrario.gamesdk.lite.R;

class ChoicePicPayCountdownHandler extends Handler {
    final ChoicePicPayFragment fragment;

    ChoicePicPayCountdownHandler(ChoicePicPayFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            // 显示倒计时
            case 4097:
                // When countdown is 0, the task cancels the timer, posts 0 and then decrements to
                // -1. This branch therefore runs on that final tick.
                if (msg.arg1 <= 0) {
                    String countdownText;
                    // Only the resource-dependent UI update is guarded by isAdded. The timer
                    // cleanup below still runs for a detached fragment, so its timer is released.
                    if (fragment.isAdded()) {
                        fragment.setVcodeEnabled(true);
                        fragment.countdown = 60;//重置为60s
                        countdownText = String.format(fragment.getResources().getString(
                                R.string.dialog_pay_login_get_smscode_btn), String.valueOf(fragment.countdown));
                        fragment.vcodeButton.setText(countdownText);
                    }
                    if (fragment.timer != null) {
                        fragment.timer.cancel();
                        fragment.timer = null;
                    }

                    // Without a preset phone number, the phone field becomes focusable again once
                    // resending is allowed.
                    if (!fragment.hasPhoneNumber()) {
                        fragment.payNumberLayout.setFocusable(true);
                    }

                } else {
                    if (fragment.isAdded()) {
                        String countdownText = String.format(
                                fragment.getResources().getString(R.string.dialog_pay_login_get_smscode_btn),
                                String.valueOf(msg.arg1));
                        fragment.vcodeButton.setText(countdownText);
                    }
                    fragment.setVcodeEnabled(false);
                }
                break;
        }
    }
}
