// Stand-in for the pay SDK's core, com.zendarel.sdk.apiiner.MiguSdkMain, which MiguSdk loads by
// name after its native library (mg20pbase, also a stand-in). There is no billing service here:
// init succeeds, the charge policy asked for is the SMS-code policy ("6"), an SMS code request is
// taken, and every charge, pay or unsubscribe ends unpaid. Callbacks come on the main thread.
package com.zendarel.sdk.apiiner;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.zendarel.sdk.api.CallBack;

import java.util.UUID;

public class MiguSdkMain {

    /** The status code of a charge that no billing service took. */
    public static final String UNPAID = "NO_BILLING_SERVICE";

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static void initializeApp(Activity activity) {
    }

    public static void queryPolicy(Context context, Object commonInfo, Object[] payInfo, final Object callback) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                ((CallBack.IPolicyCallback) callback).onResult(1, "0", "6", false);
            }
        });
    }

    public static void querySmsCode(Context context, boolean channelBcx, String channelId, String channelType,
            String phoneNum, final Object callback) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                ((CallBack.ISmsCallBack) callback).onResult(1, "0", UUID.randomUUID().toString());
            }
        });
    }

    public static void queryPicCode(Context context, String verifyCode, String phoneNumber, String eid,
            final Object callback) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                ((CallBack.IPicCallBack) callback).onResult(2, UNPAID, "", "");
            }
        });
    }

    public static void setPayParams(Context context, String cpid, boolean release, String token, Object verifyInfo,
            String cpParam, String reservedParam, Object callback) {
        unpaid(callback);
    }

    public static void pay(Context context, boolean bcx, String uid, String payType, Object payInfo,
            String cpParam, String reservedParam, Object callback) {
        unpaid(callback);
    }

    public static void unSubscribe(Context context, String extdata1, boolean bcx, Object[] unsubInfo, Object callback) {
        unpaid(callback);
    }

    public static void exitApp(Context context) {
    }

    private static void unpaid(final Object callback) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                ((CallBack.IPayCallback) callback).onResult(2, UNPAID, "no billing service: not paid");
            }
        });
    }
}
