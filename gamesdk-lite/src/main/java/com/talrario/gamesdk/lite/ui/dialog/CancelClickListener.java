package com.talrario.gamesdk.lite.ui.dialog;

import android.view.View;

/**
 * Dismisses the dialog and forwards the click to the cancel listener.
 */
class CancelClickListener implements View.OnClickListener {


    final ConfirmDialog dialog;

    CancelClickListener(ConfirmDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // Closes first, then calls cancelListener only when one has been assigned.
        dialog.dismiss();

        if (dialog.cancelListener != null) {
            dialog.cancelListener.onClick(v);
        }
    }

}
