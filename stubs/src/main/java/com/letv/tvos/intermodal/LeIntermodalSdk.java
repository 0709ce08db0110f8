// Stand-in for the TV vendor's intermodal pay SDK: no vendor pay service is here, so every pay
// answers unpaid.
package com.letv.tvos.intermodal;

import android.content.Context;
import android.content.Intent;

import com.letv.tvos.intermodal.pay.listener.OnLePayListener;

public class LeIntermodalSdk {

    /** Error code of a pay that the vendor service did not take. */
    public static final int ERROR_UNPAID = -1;

    private static final LeIntermodalSdk INSTANCE = new LeIntermodalSdk();

    public static LeIntermodalSdk getInstance() {
        return INSTANCE;
    }

    public void payCp(Context context, String productId, String productName, String productPrice,
                      String orderId, String customParams, OnLePayListener listener) {
        if (listener != null) {
            listener.onLePayFailure(ERROR_UNPAID, "unpaid: no vendor pay service");
        }
    }

    /** The vendor's pay screen reports back through here; with none, there is nothing to take. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
