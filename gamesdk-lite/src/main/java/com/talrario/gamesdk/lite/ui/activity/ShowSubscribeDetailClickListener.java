/*
 * Detail button handler. It hides the right-hand content, the detail button and the left button,
 * shows the product detail panel and moves focus to its back button. The right button stays
 * visible, so cancel can still be reached while the panel is open.
 */
package com.talrario.gamesdk.lite.ui.activity;

import android.view.View;

class ShowSubscribeDetailClickListener implements View.OnClickListener {
    final SubscribeActivity subscribeActivity;

    ShowSubscribeDetailClickListener(SubscribeActivity subscribeActivity) {
        this.subscribeActivity = subscribeActivity;
    }

    @Override
    public void onClick(View v) {
        this.subscribeActivity.contentRight.setVisibility(View.GONE);
        this.subscribeActivity.packageDetailButton.setVisibility(View.GONE);
        this.subscribeActivity.leftButton.setVisibility(View.GONE);

        this.subscribeActivity.subscribeDetailLayout.setVisibility(View.VISIBLE);

        this.subscribeActivity.backSubscribeButton.requestFocus();
    }
}
