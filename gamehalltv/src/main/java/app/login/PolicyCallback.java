package app.login;

import com.zendarel.sdk.api.CallBack;

/**
 * Pay policy for the number. On success (code 1) the one-key page shows when the number is on the
 * red list and the order allows one-key pay, the SMS-code page otherwise.
 */
final class PolicyCallback implements CallBack.IPolicyCallback {
    private final PhonePayFragment fragment;

    PolicyCallback(PhonePayFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResult(int code, String statusCode, String msg, boolean redListOpen) {
        fragment.dismissLoading();
        if (code != 1) {
            fragment.showFailToast(msg);
            return;
        }
        PhonePayFragment.markSdkReady(fragment);
        if (redListOpen && fragment.oneKeyPay) {
            PhonePayFragment.showOneKeyPay(fragment);
        } else {
            fragment.showPhoneInput();
        }
    }
}
