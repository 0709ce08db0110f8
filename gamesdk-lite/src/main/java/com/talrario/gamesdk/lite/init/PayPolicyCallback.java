/*
 * Finishes the pay-policy step of a payment by opening PayActivity. The handler receives 4131
 * first. Then the returned policy is recorded on its channelInfo. Only after that is the activity
 * started from the context given at construction, carrying the payment info and the price string
 * that were also fixed at construction.
 */
package com.talrario.gamesdk.lite.init;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.talrario.gamesdk.lite.http.ResponseCallback;
import com.talrario.gamesdk.lite.ui.activity.PayActivity;
import com.elrotec.plugable.api.entity.PaymentInfo;

class PayPolicyCallback implements ResponseCallback<Integer> {
    final PayManager handler;
    final Context context;
    final PaymentInfo paymentInfo;
    final String newPrice;

    PayPolicyCallback(PayManager handler, Context context, PaymentInfo paymentInfo, String newPrice) {
        this.handler = handler;
        this.context = context;
        this.paymentInfo = paymentInfo;
        this.newPrice = newPrice;
    }

    @Override
    public void onResult(int statusCode, Integer cPolicy) {
        this.handler.send(4131);
        // The policy is stored on the app context and is also passed to PayActivity under
        // "payPolicy", alongside the price string.
        this.handler.channelInfo.setChargePolicy(cPolicy.intValue());
        Intent intent = new Intent(this.context, PayActivity.class);
        Bundle bundle = new Bundle();
        // PayActivity has to read these extras back under exactly these keys, so each string must
        // change together with its reader.
        bundle.putSerializable("paymentInfo", this.paymentInfo);
        bundle.putInt("payPolicy", cPolicy.intValue());
        bundle.putString("newprice", this.newPrice);
        intent.putExtras(bundle);
        this.context.startActivity(intent);
    }
}
