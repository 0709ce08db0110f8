package app.login;

import com.zendarel.sdk.api.CallBack;

/**
 * Result of starting the phone-bill SDK. Code 1 is success: the page then asks for the number or
 * queries the pay policy for the known number.
 */
final class InitCallback implements CallBack.IInitCallBack {
    private final PhonePayFragment fragment;

    InitCallback(PhonePayFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResult(int code, String msg) {
        if (code != 1) {
            fragment.dismissLoading();
            fragment.showFailToast(msg);
            return;
        }
        ForegroundState.getInstance().isForeground = true;
        PhonePayFragment.markLoggedIn(fragment);
        if (fragment.telNumber == null) {
            fragment.dismissLoading();
            fragment.showPhoneInput();
        } else {
            fragment.queryPolicy(fragment.context, new PolicyCallback(fragment));
        }
    }
}
