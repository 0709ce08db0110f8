/*
 * Reports a claim cancellation through PluginBridge as a PayResult with code 8199, then finishes
 * the host activity. Text fields are copied from the fragment's paymentInfo, with null turned into
 * an empty string. They are left unset when paymentInfo itself is null.
 */
package com.talrario.gamesdk.lite.ui.fragment;

import android.view.View;

import com.elrotec.plugable.api.entity.PayResult;
import com.talrario.gamesdk.lite.event.PluginBridge;

class ClaimPackageCancelListener implements View.OnClickListener {
    final ClaimPackageFragment fragment;

    ClaimPackageCancelListener(ClaimPackageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        PayResult payResult = new PayResult();
        payResult.setCode(8199);
        payResult.setMsg("用户取消领取");

        if(fragment.paymentInfo != null) {
            payResult.setCpparam(fragment.paymentInfo.getCpparam() == null ? "" : fragment.paymentInfo.getCpparam());
            payResult.setPackageId(fragment.paymentInfo.getPackageId() == null ? "" : fragment.paymentInfo.getPackageId());
            payResult.setPhoneNum(fragment.paymentInfo.getPhoneNum() == null ? "" : fragment.paymentInfo.getPhoneNum());
            payResult.setPropertyId(fragment.paymentInfo.getPropertyId() == null ? "" : fragment.paymentInfo.getPropertyId());
        }

        PluginBridge.getInstance().notifyResult(PayResult.class, payResult);

        // The activity is finished only after the result has been sent, so listeners receive it
        // before the screen closes.
        fragment.getActivity().finish();
    }
}
