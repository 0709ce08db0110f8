/*
 * Turns a dialog cancel into KeypadDialog.dismiss, so cancelling also clears the showing flag and
 * submits the input buffer.
 */
package com.talrario.gamesdk.lite.ui.widget.keypad;

import android.content.DialogInterface;

class KeypadCancelListener implements DialogInterface.OnCancelListener {
    final KeypadDialog dialog;
    
    KeypadCancelListener(KeypadDialog dialog) {
        this.dialog = dialog;
    }
    
    @Override
    public void onCancel(DialogInterface dia) {
        dialog.dismiss();
    }
}
