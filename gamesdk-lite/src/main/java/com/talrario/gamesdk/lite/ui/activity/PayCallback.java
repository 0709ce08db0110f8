/*
 * Applies fragment results to the pay activity. 4115 shows the success view with a phone number
 * taken from obj, and 4130 closes the activity. 4121 shows the right button again and puts the
 * picture-choice or SMS fragment back into the payment area, chosen by payPolicy.
 */
package com.talrario.gamesdk.lite.ui.activity;

import android.app.FragmentTransaction;
import android.view.View;

import com.talrario.gamesdk.lite.R;

class PayCallback implements BaseActivity.OnResultListener {


    PayCallback(PayActivity payActivity) {
        this.payActivity = payActivity;
    }

    final PayActivity payActivity;

    @Override
    public void onResult(int msgWhat, Object obj) {
        switch (msgWhat) {
            case 4115:
            {
                // Fallback number used when obj is not a String: the ClassCastException is caught
                // and this value goes to showSuccess. A null obj casts to null, and null is passed
                // on.
                String telNum = "00000000000";
                try {
                    telNum = (String) obj;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                this.payActivity.showSuccess(telNum);

            }
                break;

            case 4130:
                this.payActivity.finish();
                break;

            case 4121:
                this.payActivity.rightButton.setVisibility(View.VISIBLE);
                FragmentTransaction ft = this.payActivity.getFragmentManager().beginTransaction();
                // Policy 6 picks the picture-choice fragment, and every other policy value picks
                // the SMS fragment.
                if (this.payActivity.payPolicy == 6) {
                    ft.replace(R.id.fg_payment_action, this.payActivity.choicePicPayFragment);
                } else {
                    // PayHandler fills pendingParam and retryCount from the telNum and vcode keys
                    // of a failure message. The SMS fragment therefore reopens with the number and
                    // code length from the last failure.
                    this.payActivity.smsPayFragment.setPhoneNumber(this.payActivity.pendingParam);
                    this.payActivity.smsPayFragment.setCodeLength(this.payActivity.retryCount);
                    ft.replace(R.id.fg_payment_action, this.payActivity.smsPayFragment);
                }
                ft.commit();
                break;
            default:
                break;
        }
    }
}
