/*
 * Mirrors the SMS-code InputBuffer into the fragment's per-digit views and keeps the confirm
 * button disabled while the code is being edited. onChange and onClear update the views and
 * disable confirm. onComplete compares the entered length with fragment.codeLength and either
 * shows an input error or leaves the decision to updateConfirmState.
 */
package com.talrario.gamesdk.lite.ui.fragment;

import android.view.View;

import com.talrario.gamesdk.lite.R;
import com.talrario.gamesdk.lite.ui.widget.keypad.InputBuffer;

class SMSPaySecondCodeListener implements InputBuffer.InputListener {
    final SMSPayFragment fragment;

    SMSPaySecondCodeListener(SMSPayFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onChange(String oldContent, String newContent, int keycode) {
        int oldLength = oldContent.length();
        int newLength = newContent.length();

        // Same slot rule as the phone field: shrinking clears index oldLength-1, equal length
        // overwrites it with keycode, and growth writes at index oldLength.
        if (newLength < oldLength || newLength == 0) {
            fragment.smsCodeViews[oldLength - 1].setText("");
        } else if (newLength == oldLength) {
            fragment.smsCodeViews[oldLength - 1].setText(keycode + "");
        } else if (newLength > oldLength) {
            fragment.smsCodeViews[oldLength].setText(keycode + "");
        }

        // Any edit invalidates an earlier confirm state, which is re-evaluated only in onComplete.
        fragment.confirmButton.setEnabled(false);

        fragment.updateCursor(0, newLength, true);
    }

    @Override
    public void onClear() {
        for (int i = 0; i < fragment.smsCodeViews.length; i++) {
            fragment.smsCodeViews[i].setText("");
        }

        fragment.confirmButton.setEnabled(false);

        fragment.updateCursor(0, 0, true);
    }

    @Override
    public void onComplete(String content) {
        if (null != fragment.inputPopup && fragment.inputPopup.isShowing()) {
            fragment.inputPopup.dismiss();
        }

        // Selector 0 is the code field, as in SMSPayHandler; the cursor returns to position 0 with
        // the last flag false.
        fragment.updateCursor(0, 0, false);

        // An empty code shows nothing. A partial one, such as 3 digits of 4, shows the
        // invalid-code error and hides the phone error. A full-length code goes to
        // updateConfirmState.
        if (fragment.smsCodeInput.length() < fragment.codeLength) {
            if (fragment.smsCodeInput.length() != 0) {
                fragment.confirmButton.setEnabled(false);
                fragment.smsErrorText.setText(fragment.getActivity().getResources()
                        .getString(R.string.tv_input_error_code));
                fragment.smsErrorText.setVisibility(View.VISIBLE);
                fragment.phoneErrorText.setVisibility(View.INVISIBLE);
            }
        } else {
            fragment.updateConfirmState();
        }
    }
}
