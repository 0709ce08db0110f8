/*
 * Listener the subscribe activity gives to the failure fragment. On 4121 it shows the detail
 * button and both title buttons again, which result screens hide. It then shows currentFragment,
 * the verification fragment chosen when the policy arrived.
 */
package com.talrario.gamesdk.lite.ui.activity;

import android.view.View;

class SubscribeCallback implements BaseActivity.OnResultListener {
    final SubscribeActivity subscribeActivity;

    SubscribeCallback(SubscribeActivity subscribeActivity) {
        this.subscribeActivity = subscribeActivity;
    }

    @Override
    public void onResult(int msgWhat, Object obj) {
        switch (msgWhat) {
            case 4121:
                this.subscribeActivity.packageDetailButton.setVisibility(View.VISIBLE);
                this.subscribeActivity.rightButton.setVisibility(View.VISIBLE);
                this.subscribeActivity.leftButton.setVisibility(View.VISIBLE);
                this.subscribeActivity.showFragment(this.subscribeActivity.currentFragment);
                break;
            default:
                break;
        }
    }
}
