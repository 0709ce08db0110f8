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
        activity.a(activity, !TextUtils.isEmpty(editable.toString()));
        // This enables d(...) only when a(...) holds and b equals c. Nothing in this watcher
        // disables it again.
        if (activity.a(activity) &&
                (activity.b(activity) == activity.c(activity))) {
            activity.d(activity).setEnabled(true);
        }
        // e(...) runs on every edit while a(...) is true.
        if (activity.a(activity)) {
            activity.e(activity);
        }
    }


    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
    }

}
