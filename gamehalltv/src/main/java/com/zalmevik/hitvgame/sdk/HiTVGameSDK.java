package com.zalmevik.hitvgame.sdk;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import com.zalmevik.hitvgame.sdk.callback.GameCallBack;
import com.zalmevik.hitvgame.sdk.callback.GameCommonCallBack;
import com.zalmevik.hitvgame.sdk.callback.GamePayCallBack;
import com.zalmevik.hitvgame.sdk.callback.GameQueryEntrustCallBack;
import com.zalmevik.hitvgame.sdk.callback.GameQueryOderCallBack;
import com.zalmevik.hitvgame.sdk.impl.HiTVGameSDKImpl;

import java.util.HashMap;

/**
 * Entry point of the Hisense game SDK: sign-on, pay and order state of the vendor's account.
 */
public abstract class HiTVGameSDK {

    public static HiTVGameSDK getInstance() {
        return HiTVGameSDKImpl.getInstance();
    }

    public abstract void init(Application app, String appKey, String appSecret);

    public abstract Bundle getSignonInfo();

    public abstract void getSignonInfo(GameCallBack callback);

    public abstract void login(GameCallBack callBack);

    public abstract void toMain();

    public abstract void getCustomerInfo(GameCallBack callBack);

    public abstract void pay(Intent intent, GameCallBack callBack);

    public abstract void exit();

    public abstract void getEntrustInfo(HashMap<String, String> params, GameQueryEntrustCallBack callback);

    public abstract boolean isSupportEntrust();

    public abstract void getPayUrl(String payParams, GameCommonCallBack callBack);

    public abstract void unregisterPayStateListener();

    public abstract void registerPayStateListener(String params, GamePayCallBack callBack);

    public abstract void restPayState(HashMap<String, String> params, GameCommonCallBack callBack);

    public abstract void orderQuery(String params, GameQueryOderCallBack callBack);
}
