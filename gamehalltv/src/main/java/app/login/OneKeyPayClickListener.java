package app.login;

import android.view.View;

/**
 * Pays in one step (pay type "1", no SMS code).
 */
final class OneKeyPayClickListener implements View.OnClickListener {
    private final PhonePayFragment fragment;

    OneKeyPayClickListener(PhonePayFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.payType = "1";
        PhonePayFragment.pay(fragment);
    }
}
