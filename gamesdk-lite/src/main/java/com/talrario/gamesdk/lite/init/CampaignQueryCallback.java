/*
 * Handles the result of a campaign lookup made before a payment. It searches the returned
 * campaigns for a prop whose id equals the requested prop id and, when a package id was given,
 * whose campaign package id also matches, then hands each such pairing to
 * PayManager.handleSubscription. Every path that does not end in an accepted subscription falls
 * through to PayManager.querySaleChannel, so the payment continues without a campaign.
 */
package com.talrario.gamesdk.lite.init;

import android.content.Context;
import android.text.TextUtils;

import com.talrario.gamesdk.lite.http.ResponseCallback;
import com.talrario.gamesdk.lite.http.bean.CampaignInfo;
import com.talrario.gamesdk.lite.http.bean.PropsInfo;
import com.elrotec.plugable.api.entity.PaymentInfo;

import java.util.Iterator;
import java.util.List;

class CampaignQueryCallback implements ResponseCallback<List> {
    final PayManager handler;
    final Context context;
    final PaymentInfo paymentInfo;
    final String propsId;
    final String packageId;

    CampaignQueryCallback(PayManager handler, Context context, PaymentInfo paymentInfo, String propsId, String packageId) {
        this.handler = handler;
        this.context = context;
        this.paymentInfo = paymentInfo;
        this.propsId = propsId;
        this.packageId = packageId;
    }

    @Override
    public void onResult(int status, List campaignList) {
        // Any non-zero status, like a null or empty list, skips campaign matching and goes
        // straight to the ordinary sale-channel query.
        if (status != 0) {
            this.handler.querySaleChannel(this.context, this.paymentInfo);
        } else if (status == 4) {
            this.handler.querySaleChannel(this.context, this.paymentInfo);
        } else if (campaignList == null || campaignList.size() == 0) {
            this.handler.querySaleChannel(this.context, this.paymentInfo);
        } else {
            Iterator it = campaignList.iterator();
            while (it.hasNext()) {
                PropsInfo mayPropsInfo;
                CampaignInfo info = (CampaignInfo) it.next();
                // A campaign that is null or carries no props is skipped rather than ending the
                // search.
                if (info == null || info.getPropsInfoList() == null || info.getPropsInfoList().size() == 0) {
                    continue;
                }
                for (Object obj : info.getPropsInfoList()) {
                    mayPropsInfo = (PropsInfo) obj;
                    if (mayPropsInfo != null && !TextUtils.isEmpty(mayPropsInfo.getPropsId()) && mayPropsInfo.getPropsId().equals(this.propsId)) {
                        if (TextUtils.isEmpty(this.packageId)) {
                            // A false return from handleSubscription does not stop the search, so
                            // later props and campaigns are still tried. Only a true return ends
                            // the callback without querying the sale channel.
                            if (this.handler.handleSubscription(this.context, mayPropsInfo, info, this.paymentInfo)) {
                                return;
                            }
                        } else if (info.getPackageInfo() != null && !TextUtils.isEmpty(info.getPackageInfo().getPackageID()) && info.getPackageInfo().getPackageID().equals(this.packageId)
                                && this.handler.handleSubscription(this.context, mayPropsInfo, info, this.paymentInfo)) {
                            return;
                        }
                    }
                }
            }
            // no campaign prop matched, pay without campaign
            this.handler.querySaleChannel(this.context, this.paymentInfo);
        }
    }
}
