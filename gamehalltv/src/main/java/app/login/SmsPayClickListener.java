package app.login;

import android.text.TextUtils;
import android.view.View;

/**
 * Pays with the SMS code typed in (pay type "0", verified by the code and its SMS token).
 */
final class SmsPayClickListener implements View.OnClickListener {
    private final PhonePayFragment fragment;

    SmsPayClickListener(PhonePayFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.smsCode = fragment.codeEdit.getText().toString();
        if (TextUtils.isEmpty(fragment.smsCode)) {
            fragment.showFailToast("验证码不能为空");
            return;
        }
        fragment.payType = "0";
        PhonePayFragment.pay(fragment);
    }
}
