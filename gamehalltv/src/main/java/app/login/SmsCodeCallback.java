package app.login;

import com.zendarel.sdk.api.CallBack;

/**
 * Result of the pay SMS-code request. On success (code 1) the message is the SMS token the pay
 * sends back, and the resend countdown starts; otherwise the button is enabled again.
 */
final class SmsCodeCallback implements CallBack.ISmsCallBack {
    private final PhonePayFragment fragment;

    SmsCodeCallback(PhonePayFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResult(int code, String statusCode, String msg) {
        if (code == 1) {
            fragment.smsToken = msg;
            PhonePayFragment.startCountdown(fragment);
        } else {
            fragment.getCodeButton.setEnabled(true);
            fragment.showFailToast(msg);
        }
    }
}
