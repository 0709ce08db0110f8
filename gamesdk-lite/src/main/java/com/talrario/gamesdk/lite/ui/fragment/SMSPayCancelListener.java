/*
 * Reports a user cancellation from the SMS payment screen and then finishes the host activity.
 * payType 1 sends a PayResult with code 8197 built from paymentInfo. payType 2 reports from
 * subscribeInfo: as a PayResult with code 8197 when loginEnabled is set, otherwise as a SubResult
 * with code 12293. Any other payType notifies nothing but still closes the activity.
 */
package com.talrario.gamesdk.lite.ui.fragment;

import android.view.View;

import com.elrotec.plugable.api.entity.PayResult;
import com.elrotec.plugable.api.entity.SubResult;
import com.talrario.gamesdk.lite.event.PluginBridge;

class SMSPayCancelListener implements View.OnClickListener {
    final SMSPayFragment fragment;

    SMSPayCancelListener(SMSPayFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (fragment.payType == 1) { // 消费
            PayResult payResult = new PayResult();
            payResult.setCode(8197);
            payResult.setMsg("用户取消支付");

            // Null text fields become empty strings here. A missing paymentInfo leaves the fields
            // unset.
            if(fragment.paymentInfo != null) {
                payResult.setCpparam(fragment.paymentInfo.getCpparam() == null ? "" : fragment.paymentInfo.getCpparam());
                payResult.setPackageId(fragment.paymentInfo.getPackageId() == null ? "" : fragment.paymentInfo.getPackageId());
                payResult.setPhoneNum(fragment.paymentInfo.getPhoneNum() == null ? "" : fragment.paymentInfo.getPhoneNum());
                payResult.setPropertyId(fragment.paymentInfo.getPropertyId() == null ? "" : fragment.paymentInfo.getPropertyId());
            }

            PluginBridge.getInstance().notifyResult(PayResult.class, payResult);

        } else if (fragment.payType == 2) { // 订购
            // With loginEnabled, the subscription flow is reported as a payment cancellation, so
            // it reaches PayResult listeners rather than SubResult ones.
            if (fragment.loginEnabled) {
                PayResult payResult = new PayResult();
                payResult.setCode(8197);
                payResult.setMsg("用户取消支付");
                // subscribeInfo values are copied without the empty-string substitution used for
                // paymentInfo.
                if(fragment.subscribeInfo != null) {
                    payResult.setPhoneNum(fragment.subscribeInfo.getPhoneNum());
                    payResult.setPackageId(fragment.subscribeInfo.getPackageId());
                    payResult.setCpparam(fragment.subscribeInfo.getCpparam());
                }
                PluginBridge.getInstance().notifyResult(PayResult.class, payResult);
            } else {
                SubResult subResult = new SubResult();
                subResult.setCode(12293);
                subResult.setMsg("用户取消订购");
                if(fragment.subscribeInfo != null) {
                    subResult.setPhoneNum(fragment.subscribeInfo.getPhoneNum());
                    subResult.setPackageId(fragment.subscribeInfo.getPackageId());
                    subResult.setCpparam(fragment.subscribeInfo.getCpparam());
                }
                PluginBridge.getInstance().notifyResult(SubResult.class, subResult);
            }
        }

        // Finishing last ensures that whatever result was built is sent before the screen goes
        // away.
        fragment.getActivity().finish();
    }
}
