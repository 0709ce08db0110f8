package app.login;

import com.zendarel.sdk.api.CallBack;

/**
 * Result of a phone-bill pay: 1 is paid (returnCode 0000), anything else is a failed pay (S013).
 */
final class PayCallbackAdapter implements CallBack.IPayCallback {
    private final PhonePayFragment fragment;

    PayCallbackAdapter(PhonePayFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResult(int ret, String statusCode, String statusMsg) {
        fragment.dismissLoading();
        if (ret == 1) {
            PhonePayFragment.showPayResult(fragment, "0000", statusCode, statusMsg, 1, "支付成功");
        } else {
            PhonePayFragment.showPayResult(fragment, "S013", statusCode, statusMsg, 2, statusMsg);
        }
    }
}
