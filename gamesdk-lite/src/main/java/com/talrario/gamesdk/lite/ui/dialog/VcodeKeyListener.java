/*
 * D-pad routing on key down for PicVcodeDialog's change and cancel buttons. From change, down goes
 * to confirm, right to the grid's center cell and up to cancel. From cancel, left or down goes to
 * the grid.
 */
package com.talrario.gamesdk.lite.ui.dialog;

import android.view.KeyEvent;
import android.view.View;

import com.talrario.gamesdk.lite.R;

class VcodeKeyListener implements View.OnKeyListener {

    final PicVcodeDialog dialog;

    VcodeKeyListener(PicVcodeDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (v.getId() == R.id.btn_picvcode_change) {
                if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                    dialog.confirmButton.requestFocus();
                    return true;
                } else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                    dialog.grid.setSelection(4);
                    dialog.grid.requestFocus();
                    return true;
                } else if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                    dialog.cancelButton.requestFocus();
                    return true;
                }
            } else if (v.getId() == R.id.btn_picvcode_cancel) {
                if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT || keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                    dialog.grid.requestFocus();
                    return true;
                }
            }
        }
        // Key-up events and other keys return false, so default focus handling still applies.
        return false;
    }

}
