/*
 * Back button of the product detail panel. It restores the right-hand content, the detail button
 * and both title buttons, and shows the current fragment again. It then moves focus back to the
 * detail button.
 */
package com.talrario.gamesdk.lite.ui.activity;

import android.view.View;

class ShowPackageClickListener implements View.OnClickListener {
    final SubscribeActivity subscribeActivity;

    ShowPackageClickListener(SubscribeActivity subscribeActivity) {
        this.subscribeActivity = subscribeActivity;
    }

    @Override
    public void onClick(View v) {
        this.subscribeActivity.contentRight.setVisibility(View.VISIBLE);
        this.subscribeActivity.packageDetailButton.setVisibility(View.VISIBLE);
        this.subscribeActivity.rightButton.setVisibility(View.VISIBLE);
        this.subscribeActivity.leftButton.setVisibility(View.VISIBLE);

        // showFragment also hides the detail panel and adds a back-stack entry, so each return
        // from the detail view pushes one more entry.
        this.subscribeActivity.showFragment(this.subscribeActivity.currentFragment);

        this.subscribeActivity.packageDetailButton.requestFocus();
    }
}
