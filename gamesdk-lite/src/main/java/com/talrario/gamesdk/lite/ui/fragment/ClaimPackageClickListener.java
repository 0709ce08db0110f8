/*
 * Forwards a claim tap to PayManager's claimPackageEquity with the fragment's campaignId, host
 * activity and paymentInfo, leaving all result handling to PayManager.
 */
package com.talrario.gamesdk.lite.ui.fragment;

import android.view.View;

import com.talrario.gamesdk.lite.init.PayManager;

class ClaimPackageClickListener implements View.OnClickListener {
    final ClaimPackageFragment fragment;

    ClaimPackageClickListener(ClaimPackageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        PayManager.getInstance().claimPackageEquity(fragment.campaignId, fragment.getActivity(), fragment.paymentInfo);
    }
}
