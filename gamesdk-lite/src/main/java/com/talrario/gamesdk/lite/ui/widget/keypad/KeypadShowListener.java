/*
 * Positions the pad once the dialog appears, calling updatePosition only when both anchors stored
 * by KeypadDialog.show are set; otherwise the window keeps its TOP|LEFT placement.
 */
package com.talrario.gamesdk.lite.ui.widget.keypad;

import android.content.DialogInterface;

class KeypadShowListener implements DialogInterface.OnShowListener {
    final KeypadDialog dialog;
    
    KeypadShowListener(KeypadDialog dialog) {
        this.dialog = dialog;
    }
    
    @Override
    public void onShow(DialogInterface dia) {
        int height = dialog.padView.getMeasuredHeight();
        if(dialog.anchorView == null || dialog.focusAnchor == null) {
            return;
        } else {
            dialog.updatePosition();
        }
    }
}
