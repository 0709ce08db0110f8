package app.login;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import com.cmcc.migusso.sdk.homesdk.HomeSmsLoginActivity;

/**
 * 短信登录输入框监听。
 */
public final class SmsLoginTextWatcher implements TextWatcher {

    private HomeSmsLoginActivity activity;

    public SmsLoginTextWatcher(HomeSmsLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void afterTextChanged(Editable editable) {
        // The flag is true only for non-empty text.
        HomeSmsLoginActivity.setAutoFilled(activity, !TextUtils.isEmpty(editable.toString()));
        // This enables getCodeButton(...) only when isAutoFilled(...) holds and the countdown is full. Nothing in this watcher
        // disables it again.
        if (HomeSmsLoginActivity.isAutoFilled(activity) &&
                (HomeSmsLoginActivity.getCountdown(activity) == HomeSmsLoginActivity.getMaxCountdown(activity))) {
            HomeSmsLoginActivity.getCodeButton(activity).setEnabled(true);
        }
        // isCodeRequested(...) runs on every edit while isAutoFilled(...) is true.
        if (HomeSmsLoginActivity.isAutoFilled(activity)) {
            HomeSmsLoginActivity.isCodeRequested(activity);
        }
    }


    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
    }

}
