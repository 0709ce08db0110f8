package app.login;

import android.view.View;

import com.cmcc.migusso.ssoutil.EncUtil;

/**
 * Requests the pay SMS code for the typed number, or for the order's number when it is fixed.
 */
final class GetCodeClickListener implements View.OnClickListener {
    private final PhonePayFragment fragment;

    GetCodeClickListener(PhonePayFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (fragment.telEditable) {
            fragment.telNumber = fragment.phoneEdit.getText().toString();
        }
        if (!EncUtil.isRightPhoneNum(fragment.telNumber)) {
            fragment.showFailToast("请输入正确的手机号码");
            return;
        }
        PhonePayFragment.querySmsCode(fragment);
    }
}
