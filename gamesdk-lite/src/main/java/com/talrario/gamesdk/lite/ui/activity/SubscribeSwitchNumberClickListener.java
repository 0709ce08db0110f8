/*
 * Left-button handler that ends the subscribe activity through finishWithResult. It sends pay code
 * 8198 or sub code 12294, each with the switch-number message.
 */
package com.talrario.gamesdk.lite.ui.activity;

import android.view.View;

class SubscribeSwitchNumberClickListener implements View.OnClickListener {
    final SubscribeActivity subscribeActivity;

    SubscribeSwitchNumberClickListener(SubscribeActivity subscribeActivity) {
        this.subscribeActivity = subscribeActivity;
    }

    @Override
    public void onClick(View v) {
        this.subscribeActivity.finishWithResult(8198,
                12294, "用户手动切换号码", "用户手动切换号码");
    }
}
