/*
 * Builds a cancellation result for the picture-code payment screen, hands it to PluginBridge, and
 * then closes the host activity. The fragment's type picks the result shape. Type 1 sends a
 * PayResult with code 8197. Type 2 sends a SubResult with code 12293. Any other type sends nothing
 * but still finishes the activity.
 */
package com.talrario.gamesdk.lite.ui.fragment;

import android.view.View;

import com.elrotec.plugable.api.entity.PayResult;
import com.elrotec.plugable.api.entity.SubResult;
import com.talrario.gamesdk.lite.event.PluginBridge;

class ChoicePicPayCancelListener implements View.OnClickListener {
    final ChoicePicPayFragment fragment;

    ChoicePicPayCancelListener(ChoicePicPayFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (fragment.type == 1) {
            PayResult payResult = new PayResult();
            payResult.setCode(8197);
            payResult.setMsg("用户取消支付");

            // When a paymentInfo text field is null, the PayResult gets an empty string instead,
            // so receivers see "" rather than null. Without paymentInfo these fields stay unset.
            if(fragment.paymentInfo != null) {
                payResult.setCpparam(fragment.paymentInfo.getCpparam() == null ? "" : fragment.paymentInfo.getCpparam());
                payResult.setPackageId(fragment.paymentInfo.getPackageId() == null ? "" : fragment.paymentInfo.getPackageId());
                payResult.setPhoneNum(fragment.paymentInfo.getPhoneNum() == null ? "" : fragment.paymentInfo.getPhoneNum());
                payResult.setPropertyId(fragment.paymentInfo.getPropertyId() == null ? "" : fragment.paymentInfo.getPropertyId());
            }

            PluginBridge.getInstance().notifyResult(PayResult.class, payResult);
        } else if (fragment.type == 2) {
            SubResult subResult = new SubResult();
            // Unlike the payment branch, subscription values are copied exactly as the getters
            // return them, with no empty-string substitution.
            if(fragment.subscribeInfo != null) {
                subResult.setPhoneNum(fragment.subscribeInfo.getPhoneNum());
                subResult.setPackageId(fragment.subscribeInfo.getPackageId());
                subResult.setCpparam(fragment.subscribeInfo.getCpparam());
            }
            subResult.setCode(12293);
            subResult.setMsg("用户取消订购");

            PluginBridge.getInstance().notifyResult(SubResult.class, subResult);
        }

        // Finishing comes after notifying, so the result is sent before the screen closes,
        // whatever the type.
        fragment.getActivity().finish();
    }
}
