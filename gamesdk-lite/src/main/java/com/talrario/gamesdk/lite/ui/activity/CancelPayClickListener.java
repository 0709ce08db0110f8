/*
 * Click handler for the subscribe screen's right title button. It ends the activity through
 * finishWithResult with the user-cancel codes and messages, so the caller gets a cancel result.
 */
package com.talrario.gamesdk.lite.ui.activity;

import android.view.View;

class CancelPayClickListener implements View.OnClickListener {
    final SubscribeActivity subscribeActivity;

    CancelPayClickListener(SubscribeActivity subscribeActivity) {
        this.subscribeActivity = subscribeActivity;
    }

    @Override
    public void onClick(View v) {
        this.subscribeActivity.finishWithResult(8197,
                12293, "用户取消支付", "用户取消订购");
    }
}
