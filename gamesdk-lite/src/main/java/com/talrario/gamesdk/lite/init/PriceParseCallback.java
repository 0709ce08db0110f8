/*
 * Converts the price returned by a price query into the argument for PayManager.querySafeCharge.
 * The safe-charge query therefore runs on every outcome, with an empty price string whenever the
 * query or parsing fails.
 */
package com.talrario.gamesdk.lite.init;

import android.content.Context;

import com.talrario.gamesdk.lite.http.ResponseCallback;
import com.elrotec.plugable.api.entity.PaymentInfo;

class PriceParseCallback implements ResponseCallback<String> {
    final PayManager handler;
    final Context context;
    final PaymentInfo paymentInfo;

    PriceParseCallback(PayManager handler, Context context, PaymentInfo paymentInfo) {
        this.handler = handler;
        this.context = context;
        this.paymentInfo = paymentInfo;
    }

    @Override
    public void onResult(int statusCode, String newPrice) {
        if (statusCode != 0) {
            this.handler.querySafeCharge("", this.context, this.paymentInfo);
        } else if (statusCode == 4) {
            this.handler.querySafeCharge("", this.context, this.paymentInfo);
        } else {
            float yuan;
            try {
                // The parsed value is divided by 100, so "1500" parses to 1500.0 and is passed as
                // "15.0". A failed status, or text that does not parse as a float, sends ""
                // instead.
                yuan = Float.parseFloat(newPrice);
            } catch (NumberFormatException e) {
                this.handler.querySafeCharge("", this.context, this.paymentInfo);
                return;
            }
            this.handler.querySafeCharge(String.valueOf(yuan / 100.0f), this.context, this.paymentInfo);
        }
    }
}
