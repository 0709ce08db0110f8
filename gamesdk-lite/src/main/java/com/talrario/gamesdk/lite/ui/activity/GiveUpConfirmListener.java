/*
 * Confirm handler for the give-up dialog. It passes the same codes and messages as the
 * right-button cancel, so both paths report the same result.
 */
package com.talrario.gamesdk.lite.ui.activity;

import android.view.View;

class GiveUpConfirmListener implements View.OnClickListener {
    final SubscribeActivity subscribeActivity;

    GiveUpConfirmListener(SubscribeActivity subscribeActivity) {
        this.subscribeActivity = subscribeActivity;
    }

    @Override
    public void onClick(View v) {
        this.subscribeActivity.finishWithResult(8197,
                12293, "用户取消支付", "用户取消订购");
    }
}
