package app.login;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import com.cmcc.migusso.sdk.homesdk.HomeSmsLoginActivity;

/**
 * 短信登录输入框监听。
 */
public final class SmsLoginFieldWatcher implements TextWatcher {

    private HomeSmsLoginActivity activity;

    public SmsLoginFieldWatcher(HomeSmsLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void afterTextChanged(Editable editable) {
        // This field sets its flag through setCodeRequested(activity, ...), but the call to isCodeRequested(...) is gated on
        // isAutoFilled(activity), not on this field.
        HomeSmsLoginActivity.setCodeRequested(activity, !TextUtils.isEmpty(editable.toString()));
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
