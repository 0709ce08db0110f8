/*
 * Click handler for switching the phone number on the pay screen. It writes code 8198 and the
 * switch-number message into the activity's shared payResult, sends it through PluginBridge, then
 * closes the activity.
 */
package com.talrario.gamesdk.lite.ui.activity;

import android.view.View;

import com.talrario.gamesdk.lite.event.PluginBridge;
import com.elrotec.plugable.api.entity.PayResult;

class PaySwitchNumberClickListener implements View.OnClickListener {
    final PayActivity payActivity;

    PaySwitchNumberClickListener(PayActivity payActivity) {
        this.payActivity = payActivity;
    }

    @Override
    public void onClick(View v) {
        this.payActivity.payResult.setCode(8198);
        this.payActivity.payResult.setMsg("用户手动切换号码");
        PluginBridge.getInstance().notifyResult(PayResult.class, this.payActivity.payResult);
        this.payActivity.finish();
    }
}
