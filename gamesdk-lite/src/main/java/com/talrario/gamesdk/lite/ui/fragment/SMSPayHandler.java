/*
 * Applies the SMS payment screen's messages to SMSPayFragment's views and counters, on the looper
 * passed in. 2485 ticks from SMSPayCountdownTask drive the get-code button label. 4103 and 4104
 * set how many code fields to show; 4104 also stores error and lock limits, starts a 60-second
 * countdown and opens the code keypad. 4105, 4112 and 4121 report send failures or lockouts, and
 * 4116 and 4118 handle verification replies. Every message other than a tick first dismisses the
 * loading indicator.
 */
package com.talrario.gamesdk.lite.ui.fragment;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

import com.talrario.billingsdk.domain.resp.GetVCodeInfoRsp;
import com.talrario.gamesdk.lite.R;
import com.talrario.gamesdk.lite.http.bean.resp.GetVCodeRsp;
import com.talrario.gamesdk.lite.util.LoadingManager;
import com.talrario.gamesdk.lite.util.LocalStorage;

class SMSPayHandler extends Handler {
    final SMSPayFragment fragment;

    SMSPayHandler(SMSPayFragment fragment, Looper looper) {
        super(looper);
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {

        // Ticks arrive once per second during a countdown, so they skip the loading dismissal that
        // the other replies trigger.
        if (2485 != msg.what) {
            LoadingManager.getInstance().dismissLoading();
        }

        switch (msg.what) {
            case 2485:
                // All tick handling, including timer cleanup, is skipped once the fragment is
                // detached.
                if (fragment.isAdded()) {
                    String countdownText;
                    // The task posts the value before decrementing, so 0 is the last tick. The
                    // label goes back to 60 and sending is enabled, but countdownSeconds itself is
                    // not reset here.
                    if (msg.arg1 <= 0) {
                        fragment.setSendButtonEnabled(true);
                        countdownText = String.format(fragment.getActivity()
                                        .getString(R.string.dialog_pay_login_get_smscode_btn),
                                String.valueOf(60));
                        fragment.getSmsCodeButton.setText(countdownText);

                        if (fragment.countdownTimer != null) {
                            fragment.countdownTimer.cancel();
                            fragment.countdownTimer = null;
                        }

                        if (!fragment.hasPhoneNumber()) {
                            fragment.phoneNumberLayout.setFocusable(true);
                        }
                    } else {
                        countdownText = String.format(fragment.getActivity()
                                        .getString(R.string.dialog_pay_login_get_smscode_btn),
                                String.valueOf(msg.arg1));
                        fragment.getSmsCodeButton.setText(countdownText);
                    }
                }
                break;
            case 4103: {
                // 长度
                int codeLength = 4;
                // arg1 0 marks a GetVCodeInfoRsp, whose length is read only when hRet is "0".
                // Otherwise four fields are shown and fragment.codeLength is left untouched.
                if (msg.arg1 == 0) {
                    GetVCodeInfoRsp info = (GetVCodeInfoRsp) msg.obj;
                    if ("0".equals(info.gethRet())) {
                        try {
                            codeLength = Integer.valueOf(info.getLength());
                            fragment.codeLength = codeLength;
                        } catch (NumberFormatException e) {
                            fragment.codeLength = 4;
                        }
                    }
                }
                fragment.showSmsCodeFields(codeLength);
                break;
            }
            case 4104:
                // Each number in this response has a fallback used when it fails to parse: length
                // 4, allowed errors 3, lock seconds 30.
                GetVCodeRsp rsp = (GetVCodeRsp) msg.obj;

                // 长度
                int length = 4;
                try {
                    // A failed parse keeps 4 silently and, unlike case 4103, does not update
                    // fragment.codeLength.
                    length = Integer.valueOf(rsp.getLength());
                } catch (NumberFormatException e) {

                }

                // 允许错误次数
                int allownetErrorTimes = 3;
                try {
                    allownetErrorTimes = Integer.valueOf(rsp.getErrorTimes());
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }

                // 锁定秒数
                try {
                    fragment.lockSeconds = Integer.valueOf(rsp.getRemainTime());
                } catch (NumberFormatException e) {
                    fragment.lockSeconds = 30;
                }

                // A successful send resets the counts for the typed phone number: allowed attempts
                // to allownetErrorTimes and the lock count to 0.
                fragment.putCount(fragment.verifyCounts, fragment.phoneInput.toString(), allownetErrorTimes);
                fragment.putCount(fragment.lockCounts, fragment.phoneInput.toString(), 0);

                fragment.showSmsCodeFields(length);

                //启动倒计时
                fragment.startCountdown(60);

                // Focus, touch focus and a click on the code layout happen before showKeyboard, so
                // the keypad opens on the code field with selector 0.
                fragment.smsCodeLayout.requestFocus();
                fragment.smsCodeLayout.requestFocusFromTouch();
                fragment.smsCodeLayout.performClick();
                fragment.showKeyboard(fragment.smsCodeInput, "0",
                        fragment.smsCodeLayout, 0);

                // The typed phone number is saved through LocalStorage only after a successful
                // send.
                LocalStorage.saveVerifyCode(fragment.getActivity(), fragment.phoneInput.toString());
                break;
            case 4105:
                // A failed send re-enables sending, empties the code input and returns the code
                // cursor to position 0.
                fragment.setSendButtonEnabled(true);
                fragment.smsCodeInput.clear();
                fragment.updateCursor(0, 0, false);

                fragment.smsErrorText.setText(fragment.getActivity().getString(R.string.tv_get_error_code));
                fragment.smsErrorText.setVisibility(View.VISIBLE);
                break;
            case 4112:
                // The remaining lock time arrives as a string in msg.obj and is inserted unparsed
                // into the lock message.
                String remainTime = (String) msg.obj;

                fragment.setSendButtonEnabled(true);

                // Both per-number maps receive the same fixed value, 601111, for this phone
                // number.
                fragment.putCount(fragment.lockCounts, fragment.phoneInput.toString(),
                        601111);
                fragment.putCount(fragment.verifyCounts, fragment.phoneInput.toString(),
                        601111);

                String showTxt = String.format(fragment.getActivity().getString(R.string.p7_dialog_lock_time),
                        String.valueOf(remainTime));
                fragment.phoneErrorText.setText(showTxt);
                fragment.phoneErrorText.setVisibility(View.VISIBLE);

                fragment.smsErrorText.setVisibility(View.INVISIBLE);
                fragment.smsCodeInput.clear();
                fragment.updateCursor(0, 0, false);

                // When no phone number was supplied, focus and the keypad return to the phone
                // field so another number can be entered.
                if (!fragment.hasPhoneNumber()) {
                    fragment.phoneNumberLayout.requestFocus();
                    fragment.showKeyboard(fragment.phoneInput, "1",
                            fragment.phoneNumberLayout, 3);
                }
                break;
            case 4116:
                // Confirm is disabled on every reply here. Only status 201242 clears the code and
                // calls onVerifyFailed, and cases 4116 and 4118 differ only in the event they
                // report.
                fragment.confirmButton.setEnabled(false);
                int status = msg.getData().getInt("status", 0);
                if (201242 == status) {
                    fragment.smsCodeInput.clear();
                    fragment.onVerifyFailed();
                    fragment.reportEvent("2", "E0002_5");
                }
                break;
            case 4118:
                fragment.confirmButton.setEnabled(false);
                int status2 = msg.getData().getInt("status", 0);
                if (201242 == status2) {
                    fragment.smsCodeInput.clear();
                    fragment.onVerifyFailed();
                    fragment.reportEvent("3", "E0003_4");
                }
                break;
            case 4121:
                String remainTime2 = (String) msg.obj;
                // Unlike 4112, the remaining time is parsed into lockSeconds before the counts are
                // set.
                fragment.lockSeconds = Integer.parseInt(remainTime2);

                fragment.setSendButtonEnabled(true);
                // Both maps receive the fixed value 1952 for this phone number.
                fragment.putCount(fragment.lockCounts, fragment.phoneInput.toString(),
                        1952);
                fragment.putCount(fragment.verifyCounts, fragment.phoneInput.toString(),
                        1952);
                fragment.smsErrorText.setText(fragment.getActivity().getString(R.string.p7_dialog_verify_sms_over));
                fragment.smsErrorText.setVisibility(View.VISIBLE);

                fragment.smsCodeInput.clear();
                fragment.updateCursor(0, 0, false);

                if (!fragment.hasPhoneNumber()) {
                    fragment.phoneNumberLayout.requestFocus();
                    fragment.showKeyboard(fragment.phoneInput, "1",
                            fragment.phoneNumberLayout, 3);
                }
                break;
            default:
                break;
        }
        super.handleMessage(msg);
    }
}
