// Stand-in for the LeTV account auth SDK: exchanges an auth code for the user's access
// token at the LeTV account server. There is no account server here, so the exchange fails
// and the token callback is told so.
package com.quadatec.accountauthsdk;

import android.content.Context;

public class GetUserInfoService {
    public static final int ERROR_AUTH_FAILED = 20104;

    public static void start(Context context, String authCode) {
        if (LetvAccountAuthSDK.mGetAccessTokenCallback != null) {
            LetvAccountAuthSDK.mGetAccessTokenCallback.onAccessTokenGot(ERROR_AUTH_FAILED, "", "", "");
        }
    }
}
