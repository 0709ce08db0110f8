// Stand-in for the LeTV account auth SDK: the app's keys, the auth type and the callbacks
// that receive the auth code or access token.
package com.quadatec.accountauthsdk;

public class LetvAccountAuthSDK {
    /** Auth type that asks for an access token instead of an auth code. */
    public static final int AUTH_TYPE_ACCESS_TOKEN = 2;

    public static String appid;
    public static String appsecret;
    public static GetAuthCodeCallback mGetAuthCodeCallback;
    public static GetAccessTokenCallback mGetAccessTokenCallback;
    private static int authType;

    public static int getAuthType() {
        return authType;
    }

    public interface GetAuthCodeCallback {
        void onAuthCodeGot(int code, String authCode);
    }

    public interface GetAccessTokenCallback {
        void onAccessTokenGot(int code, String accessToken, String refreshToken, String uid);
    }
}
