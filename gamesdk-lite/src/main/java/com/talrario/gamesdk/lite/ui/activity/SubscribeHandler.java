/*
 * Handler for the subscribe activity that turns result messages into fragment and button changes;
 * it uses the looper of the thread that creates it. 4097 delivers the payment policy and shows the
 * SMS or picture-choice fragment, recording it as currentFragment. 4117 (success), 4118 and 4113
 * (failures) fill a result fragment and show it with the detail and title buttons hidden. When
 * fromPay is set, outcomes become PayResult objects with pay codes; otherwise the SubResult from
 * msg.obj is passed on as it is.
 */
package com.talrario.gamesdk.lite.ui.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.talrario.gamesdk.lite.http.bean.PolicyInfo;
import com.talrario.gamesdk.lite.util.LoadingManager;
import com.elrotec.plugable.api.entity.PayResult;
import com.elrotec.plugable.api.entity.SubResult;

class SubscribeHandler extends Handler {
    final SubscribeActivity subscribeActivity;

    SubscribeHandler(SubscribeActivity subscribeActivity) {
        this.subscribeActivity = subscribeActivity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        if (msg.what == 4097) {
            // 返回目前支付策略
            LoadingManager.getInstance().dismissLoading();
            // msg.obj must be a PolicyInfo or null; any other type throws ClassCastException.
            PolicyInfo policyInfo = (PolicyInfo) msg.obj;
            if (policyInfo == null) {
                // With no policy, a default of length 4 and policy 5 takes the SMS path. Unlike
                // the policy branch below, login is not enabled here even when fromPay is set.
                policyInfo = new PolicyInfo();
                policyInfo.setLength(4);
                policyInfo.setcPolicy(5);
                this.subscribeActivity.smsFragment.setPolicyInfo(policyInfo);
                this.subscribeActivity.showFragment(this.subscribeActivity.smsFragment);
                this.subscribeActivity.currentFragment = this.subscribeActivity.smsFragment;

                this.subscribeActivity.rightButton.setVisibility(View.VISIBLE);
                this.subscribeActivity.packageDetailButton.setVisibility(View.VISIBLE);
                this.subscribeActivity.leftButton.setVisibility(View.VISIBLE);
            } else {
                if (policyInfo.getcPolicy() == 6) {
                    // Policy 6 shows the picture-choice fragment without passing it the policy;
                    // every other value goes to the SMS fragment.
                    this.subscribeActivity.showFragment(this.subscribeActivity.choicePicFragment);
                    this.subscribeActivity.currentFragment = this.subscribeActivity.choicePicFragment;


                    this.subscribeActivity.rightButton.setVisibility(View.VISIBLE);
                    this.subscribeActivity.packageDetailButton.setVisibility(View.VISIBLE);
                    this.subscribeActivity.leftButton.setVisibility(View.VISIBLE);
                } else {
                    // 显示短信支付界面
                    this.subscribeActivity.smsFragment.setPolicyInfo(policyInfo);
                    // Login is enabled only on the SMS fragment, and only when the flow started
                    // from a payment.
                    if (this.subscribeActivity.fromPay) {
                        this.subscribeActivity.smsFragment.setLoginEnabled(true);
                    }
                    this.subscribeActivity.showFragment(this.subscribeActivity.smsFragment);
                    this.subscribeActivity.currentFragment = this.subscribeActivity.smsFragment;
                    this.subscribeActivity.rightButton.setVisibility(View.VISIBLE);
                    this.subscribeActivity.packageDetailButton.setVisibility(View.VISIBLE);
                    this.subscribeActivity.leftButton.setVisibility(View.VISIBLE);
                }
            }

        } else if (msg.what == 4118) {
            // These four statuses end handling at once, with no fragment change and no buttons
            // hidden. 201243 is in this list but not in PayHandler's ignored set.
            SubResult result = (SubResult) msg.obj;
            if (result != null && !TextUtils.isEmpty(result.getStatus())
                    && ("201242".equals(result.getStatus()) || "600069".equals(result.getStatus())
                    || "601112".equals(result.getStatus()) || "201243".equals(result.getStatus()))) {
                return;
            }
            // getData creates an empty bundle when none was set, so the key checks below run even
            // without data.
            Bundle bundle = msg.getData();
            if (bundle.containsKey("telNum")) {
                String telNum = bundle.getString("telNum");
                if (!TextUtils.isEmpty(telNum)) {
                    // A non-empty number updates the SMS fragment, so it shows the latest number
                    // when SubscribeCallback brings it back.
                    this.subscribeActivity.smsFragment.setPhoneNumber(telNum);
                }
            }
            if (bundle.containsKey("status")) {
                this.subscribeActivity.resultFailFragment.setReturnCode(bundle.getInt("status"));
            }
            if (this.subscribeActivity.fromPay) {
                PayResult payResult = new PayResult();
                // Result code 12291 maps to the network-failure pay code 8195. Any other code, or
                // a null result, maps to 8196.
                if (result != null && result.getCode() == 12291) {
                    payResult.setCode(8195);
                    payResult.setMsg("网络异常，支付失败");
                } else {
                    payResult.setCode(8196);
                    payResult.setMsg("支付失败");
                }
                // Every fromPay failure path sets this flag together with the PayResult.
                this.subscribeActivity.resultFailFragment.setPendingResult(true);
                this.subscribeActivity.resultFailFragment.setPayResult(payResult);
            } else {
                // The SubResult passed here is null when msg.obj was null.
                this.subscribeActivity.resultFailFragment.setSubResult(result);
            }
            // Result screens hide the detail and title buttons, and SubscribeCallback shows them
            // again on retry.
            this.subscribeActivity.showFragment(this.subscribeActivity.resultFailFragment);
            this.subscribeActivity.rightButton.setVisibility(View.GONE);
            this.subscribeActivity.packageDetailButton.setVisibility(View.GONE);
            this.subscribeActivity.leftButton.setVisibility(View.GONE);
        } else if (msg.what == 4117) {
            // Success does not dismiss loading and ignores the telNum and status data.
            SubResult result = (SubResult) msg.obj;
            if (this.subscribeActivity.fromPay) {
                PayResult payResult = new PayResult();
                // A payment-started flow always gets pay code 0 here, whatever the SubResult
                // holds.
                payResult.setCode(0);
                payResult.setMsg("支付成功");
                this.subscribeActivity.resultSuccessFragment.setUsePayResult(true);
                this.subscribeActivity.resultSuccessFragment.setPayResult(payResult);
            } else {
                this.subscribeActivity.resultSuccessFragment.setSubResult(result);
            }
            this.subscribeActivity.showFragment(this.subscribeActivity.resultSuccessFragment);
            this.subscribeActivity.rightButton.setVisibility(View.GONE);
            this.subscribeActivity.packageDetailButton.setVisibility(View.GONE);
            this.subscribeActivity.leftButton.setVisibility(View.GONE);
        } else if (msg.what == 4113) {
            // Same steps as 4118, but loading is dismissed first, no statuses are ignored, and the
            // fixed pay code 8209 is used.
            LoadingManager.getInstance().dismissLoading();
            SubResult result = (SubResult) msg.obj;
            if (this.subscribeActivity.fromPay) {
                PayResult payResult = new PayResult();
                payResult.setCode(8209);
                payResult.setMsg("支付获取第三方session失败");
                this.subscribeActivity.resultFailFragment.setPendingResult(true);
                this.subscribeActivity.resultFailFragment.setPayResult(payResult);
            } else {
                this.subscribeActivity.resultFailFragment.setSubResult(result);
            }
            Bundle bundle = msg.getData();
            if (bundle.containsKey("telNum")) {
                String telNum = bundle.getString("telNum");
                if (!TextUtils.isEmpty(telNum)) {
                    this.subscribeActivity.smsFragment.setPhoneNumber(telNum);
                }
            }
            if (bundle.containsKey("status")) {
                this.subscribeActivity.resultFailFragment.setReturnCode(bundle.getInt("status"));
            }
            this.subscribeActivity.showFragment(this.subscribeActivity.resultFailFragment);
            this.subscribeActivity.rightButton.setVisibility(View.GONE);
            this.subscribeActivity.packageDetailButton.setVisibility(View.GONE);
            this.subscribeActivity.leftButton.setVisibility(View.GONE);
        }

    }
}
