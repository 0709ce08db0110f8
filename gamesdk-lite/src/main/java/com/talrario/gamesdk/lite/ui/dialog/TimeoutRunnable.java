package com.talrario.gamesdk.lite.ui.dialog;

/**
 * Makes the loading dialog cancelable once the timeout has passed.
 */
class TimeoutRunnable implements Runnable {

    final DialogLoading dialog;

    TimeoutRunnable(DialogLoading dialog) {
        this.dialog = dialog;
    }

    @Override
    public void run() {
        // From now on, back can cancel the dialog, while outside touches still cannot.
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(false);
    }

}
