package com.talrario.gamesdk.lite.ui.dialog;

import android.view.View;

/**
 * Dismisses the dialog and forwards the click to the confirm listener.
 */
class ConfirmClickListener implements View.OnClickListener {

    final ConfirmDialog dialog;

    ConfirmClickListener(ConfirmDialog dialog) {
        this.dialog = dialog;
    }


    @Override
    public void onClick(View v) {
        // Dismisses first, so the listener runs with the dialog already closed. With no listener,
        // the click only closes the dialog.
        dialog.dismiss();

        if (dialog.confirmListener != null) {
            dialog.confirmListener.onClick(v);
        }

    }


}
