// Stand-in for the Hisense game SDK: the SDK's shared state.
package com.zalmevik.hitvgame.sdk.global;

import android.app.Application;

import com.jamdeo.tv.SystemManager;
import com.zalmevik.hitvgame.sdk.callback.GameCallBack;
import com.zalmevik.hitvgame.sdk.service.BaspService;
import com.zalmevik.hitvgame.sdk.service.CustomerInfo;
import com.zalmevik.hitvgame.sdk.service.SignonInfo;

public class Global {
    /** Package of the vendor's account app. */
    public static String accPkgNm = "com.zalmevik.hitv.hicloud.account";
    /** Package of the vendor's pay app. */
    public static String payPkgNm = "com.zalmevik.hitv.hicloud.pay";

    public static Application sdkApp;
    public static String appKey;
    public static String appSecret;
    public static long starttime;
    public static String adSavePath;
    public static long cacheTimeStamp;
    public static String adFilePath = "";
    public static SystemManager mSystemManager;

    /** 1 while a user is signed on. */
    public static int signonFlag;
    public static SignonInfo signonInfo;
    public static CustomerInfo customerInfo;
    public static BaspService baspService;
    public static GameCallBack loginCallBack;
    public static GameCallBack customerCallBack;
    public static GameCallBack payCallBack;

    public static long mOrderQueryPreTime;
    public static boolean mSIsPolicyDone;
    public static int mSDelay;
    public static int mSInterval = 5;
    public static int mSMaxTimes = 60;
}
