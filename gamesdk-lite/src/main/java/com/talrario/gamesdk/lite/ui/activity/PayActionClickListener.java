/*
 * Click handler that passes every click straight to the pay activity's onUserCancel, which decides
 * what cancelling does there.
 */
package com.talrario.gamesdk.lite.ui.activity;

import android.view.View;

class PayActionClickListener implements View.OnClickListener {
    final PayActivity payActivity;

    PayActionClickListener(PayActivity payActivity) {
        this.payActivity = payActivity;
    }

    @Override
    public void onClick(View v) {
        this.payActivity.onUserCancel();
    }
}
