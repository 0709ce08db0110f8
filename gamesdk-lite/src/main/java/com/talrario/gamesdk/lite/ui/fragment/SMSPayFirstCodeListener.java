/*
 * Mirrors the phone-number InputBuffer into the fragment's per-digit text views. onChange updates
 * only the single view the edit affects. onClear blanks every view and hides the phone error.
 * onComplete closes the keypad popup and, once 11 digits are entered, moves focus to the get-code
 * button.
 */
package com.talrario.gamesdk.lite.ui.fragment;

import android.view.View;

import com.talrario.gamesdk.lite.ui.widget.keypad.InputBuffer;

class SMSPayFirstCodeListener implements InputBuffer.InputListener {
    final SMSPayFragment fragment;

    SMSPayFirstCodeListener(SMSPayFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onChange(String oldContent, String newContent, int keycode) {
        int oldLength = oldContent.length();
        int newLength = newContent.length();

        // Shorter content clears the old last slot, equal length overwrites that slot with
        // keycode, and growth writes at index oldLength. For example, "138" becoming "1385" with
        // keycode 5 sets phoneDigitViews[3] to "5".
        if (newLength < oldLength || newLength == 0) {
            fragment.phoneDigitViews[oldLength - 1].setText("");
        } else if (newLength == oldLength) {
            fragment.phoneDigitViews[oldLength - 1].setText(keycode + "");
        } else if (newLength > oldLength) {
            fragment.phoneDigitViews[oldLength].setText(keycode + "");
        }

        // Selector 3 is the value SMSPayHandler pairs with phoneNumberLayout, and the cursor
        // follows newLength.
        fragment.updateCursor(3, newLength, true);
    }

    @Override
    public void onClear() {
        for (int i = 0; i < fragment.phoneDigitViews.length; i++) {
            fragment.phoneDigitViews[i].setText("");
        }

        fragment.phoneErrorText.setVisibility(View.INVISIBLE);
        fragment.updateCursor(3, 0, true);
    }

    @Override
    public void onComplete(String content) {
        if (null != fragment.inputPopup && fragment.inputPopup.isShowing()) {
            fragment.inputPopup.dismiss();
        }

        // On completion the cursor is parked at position 10 with the last flag false.
        int position = 10;
        fragment.updateCursor(3, position, false);
        // The button is made focusable first because Android ignores requestFocus on views that
        // are not focusable.
        if (fragment.phoneInput.length() == 11) {
            fragment.getSmsCodeButton.setFocusable(true);
            fragment.getSmsCodeButton.setFocusableInTouchMode(true);
            fragment.getSmsCodeButton.requestFocus();
        }
    }
}
