/*
 * Routes taps on the pad's on-screen buttons to the owning KeypadDialog. Digit buttons append to
 * its InputBuffer, back and clear edit it, and close dismisses the dialog, which submits the
 * buffer. Taps skip the hardware-key throttle and do not move focus.
 */
package com.talrario.gamesdk.lite.ui.widget.keypad;

import android.view.View;

import com.talrario.gamesdk.lite.R;

class KeypadClickListener implements View.OnClickListener {
    final KeypadDialog dialog;
    
    KeypadClickListener(KeypadDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // Every branch, close included, sits inside this check, so with no buffer set none of the
        // buttons does anything.
        if(this.dialog.inputBuffer != null) {
            if (v.getId() == R.id.number_0) {
                this.dialog.inputBuffer.appendDigit(0);
            } else if (v.getId() == R.id.number_1) {
                this.dialog.inputBuffer.appendDigit(1);
            } else if (v.getId() == R.id.number_2) {
                this.dialog.inputBuffer.appendDigit(2);
            } else if (v.getId() == R.id.number_3) {
                this.dialog.inputBuffer.appendDigit(3);
            } else if (v.getId() == R.id.number_4) {
                this.dialog.inputBuffer.appendDigit(4);
            } else if (v.getId() == R.id.number_5) {
                this.dialog.inputBuffer.appendDigit(5);
            } else if (v.getId() == R.id.number_6) {
                this.dialog.inputBuffer.appendDigit(6);
            } else if (v.getId() == R.id.number_7) {
                this.dialog.inputBuffer.appendDigit(7);
            } else if (v.getId() == R.id.number_8) {
                this.dialog.inputBuffer.appendDigit(8);
            } else if (v.getId() == R.id.number_9) {
                this.dialog.inputBuffer.appendDigit(9);
            } else if (v.getId() == R.id.number_back) {
                this.dialog.inputBuffer.backspace();
            } else if (v.getId() == R.id.number_clear) {
                this.dialog.inputBuffer.clear();
            } else if (v.getId() == R.id.number_close) {
                // Going through KeypadDialog.dismiss rather than the raw Dialog keeps the showing
                // flag correct and triggers submit.
                this.dialog.dismiss();
            }
        }
    }

}
