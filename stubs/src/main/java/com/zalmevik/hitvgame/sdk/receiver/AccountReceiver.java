// Stand-in for the Hisense game SDK: hears the vendor account app's log-out and
// new-customer broadcasts; either one signs the user off.
package com.zalmevik.hitvgame.sdk.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.zalmevik.hitvgame.sdk.global.Global;

public class AccountReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Global.signonFlag = 0;
        Global.signonInfo = null;
        Global.customerInfo = null;
    }
}
