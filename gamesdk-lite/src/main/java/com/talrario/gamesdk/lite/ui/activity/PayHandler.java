/*
 * Handler for the pay activity that turns result messages into screen changes; it uses the looper
 * of the thread that creates it. Failure (4113) and success (4115) dismiss the loading indicator
 * and show the matching view. 4116 shows a failure, except for three statuses that are ignored.
 * 4128 maps a claim outcome onto the activity's shared payResult, sends it through PluginBridge
 * and closes the activity. Failure cases also store vcode and telNum, which PayCallback later
 * gives to the SMS fragment.
 */
package com.talrario.gamesdk.lite.ui.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.talrario.gamesdk.lite.event.PluginBridge;
import com.talrario.gamesdk.lite.util.LoadingManager;
import com.elrotec.plugable.api.entity.PayResult;

class PayHandler extends Handler {
    final PayActivity payActivity;

    PayHandler(PayActivity payActivity) {
        this.payActivity = payActivity;
    }

    @Override
    public void handleMessage(Message msg) {
        int status = 0;
        String telNum = "";
        Bundle bundle = msg.getData();
        switch (msg.what) {
            // getData creates an empty bundle when none was set. Missing keys fall back to 0 or an
            // empty string, so showFailure can receive status 0.
            case 4113:
                LoadingManager.getInstance().dismissLoading();
                if (bundle != null) {
                    payActivity.retryCount = bundle.getInt("vcode", 0);
                    payActivity.pendingParam = bundle.getString("telNum", "");
                    status = bundle.getInt("status", 0);
                    payActivity.showFailure(status);
                }
                break;
            case 4115:
                LoadingManager.getInstance().dismissLoading();
                if (bundle != null) {
                    telNum = bundle.getString("telNum", "");
                    payActivity.showSuccess(telNum);
                }
                break;
            // Unlike 4113, this case leaves the loading indicator as it is.
            case 4116:
                if (bundle != null) {
                    status = bundle.getInt("status", 0);
                    // 这些状态不显示失败界面
                    if (201242 != status && 600069 != status && 601112 != status) {
                        // For example, status 201242 returns without touching retryCount or
                        // pendingParam. Any other status, including a missing one read as 0, shows
                        // the failure view.
                        payActivity.retryCount = bundle.getInt("vcode", 0);
                        payActivity.pendingParam = bundle.getString("telNum", "");
                        payActivity.showFailure(status);
                    }
                }
                break;
            case 4128:
                // msg.obj is read through its string form, so both Integer 1 and the String "1"
                // give 1. A null obj becomes an empty string, and that empty string or any
                // non-numeric text makes Integer.valueOf throw NumberFormatException.
                int codeType = Integer.valueOf((msg.obj == null ? "" : msg.obj.toString())).intValue();
                if (codeType == 1) {
                    // 领取成功
                    payActivity.payResult.setCode(8200);
                    payActivity.payResult.setMsg("领取成功！");
                    payActivity.reportEvent("15", "E0015_1");
                } else if (codeType == 2) {
                    // 服务器异常
                    payActivity.payResult.setCode(8201);
                    payActivity.payResult.setMsg("服务器返回异常！");
                    payActivity.reportEvent("15", "E0015_2");
                } else if (codeType == 0) {
                    // Network failure reports the same event id as the server-error case.
                    payActivity.payResult.setCode(8208);
                    payActivity.payResult.setMsg("网络异常！");
                    payActivity.reportEvent("15", "E0015_2");
                }

                // This runs for every parsed codeType. A value other than 0, 1 or 2 still sends
                // payResult with whatever code and message it already held, and still closes the
                // activity.
                PluginBridge.getInstance().notifyResult(PayResult.class, payActivity.payResult);
                payActivity.finish();
                break;
            default:
                break;
        }
        super.handleMessage(msg);
    }
}
