// Stand-in for the sign-in SDK's user-experience reporting (UEM): records each event to the log only.
package com.cmcc.migusso.ssoutil;

import android.content.Context;

import com.cmcc.util.LogUtil;

import org.json.JSONObject;

public final class UemUtils {
    public enum LoginType { SMSLOGIN, ACCOUNTLOGIN, THIRDLOGIN, AUTOLOGIN }

    public enum AccountType { ACCOUNTLOGIN, WECHAT, WEIBO, QQ }

    public enum SMSResult { SUCCESS, FAIL }

    public enum ResultCode { SUCCESS, FAIL }

    private UemUtils() {
    }

    public static void actionAuth(Context context, String account, long startTime, long endTime, SMSResult result,
                                  ResultCode code, String message) {
        LogUtil.debug("uem", "auth " + account + " " + result + " " + code + " " + message + " " + (endTime - startTime) + "ms");
    }

    public static void actionLogin(Context context, String account, LoginType loginType, AccountType accountType,
                                   long startTime, long endTime, JSONObject result) {
        LogUtil.debug("uem", "login " + account + " " + loginType + " " + accountType + " " + result);
    }

    public static void actionRegister(Context context, String account, long startTime, long endTime, int result,
                                      String message) {
        LogUtil.debug("uem", "register " + account + " " + result + " " + message);
    }
}
