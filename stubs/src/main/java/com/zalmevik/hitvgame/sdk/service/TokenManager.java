// Stand-in for the Hisense game SDK: fetches the sign-on token from the vendor's account
// service. There is no account service here, so the user stays signed off.
package com.zalmevik.hitvgame.sdk.service;

import com.zalmevik.hitvgame.sdk.global.Global;

public class TokenManager {

    public static void getToken() {
        Global.signonFlag = 0;
        Global.signonInfo = null;
    }

    public static void getCustomerInfo() {
        Global.customerInfo = null;
    }
}
