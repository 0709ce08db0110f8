// Stand-in for the pay SDK's inner pay-button handler: there is no billing service here, so a
// press starts no payment and nothing is paid.
package com.zendarel.sdk.apiiner;

import android.content.Context;
import android.util.Log;

public class PayButtonHandle {

    public void pay(Context context) {
        Log.i("PayButtonHandle", "no billing service: payment not started");
    }
}
