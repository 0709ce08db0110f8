/*
 * Implements the game SDK entry point as a lazily created singleton, and init must run first
 * because it creates the thread pool and stores the Application, key and secret in Global. init
 * also configures the HTTP client and registers the account broadcast receiver, and when the
 * account package is installed it hooks the TV system manager and may start the ad screen. Login,
 * pay and ad flows start SDKActivity with a REQUEST extra of 1, 2 or 3 and leave their callbacks
 * in Global fields. Network work runs on the pool or on new threads, and each result reaches the
 * caller by a post to the handler. Sign-on state, customer info, poll policy and the last
 * order-query time are shared through Global static fields.
 */
package com.zalmevik.hitvgame.sdk.impl;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.zalmevik.hitv.hicloud.util.DeviceConfig;
import com.zalmevik.hitvgame.sdk.HiTVGameSDK;
import com.zalmevik.hitvgame.sdk.activity.SDKActivity;
import com.zalmevik.hitvgame.sdk.callback.GameCallBack;
import com.zalmevik.hitvgame.sdk.callback.GameCommonCallBack;
import com.zalmevik.hitvgame.sdk.callback.GamePayCallBack;
import com.zalmevik.hitvgame.sdk.callback.GameQueryEntrustCallBack;
import com.zalmevik.hitvgame.sdk.callback.GameQueryOderCallBack;
import com.zalmevik.hitvgame.sdk.global.Global;
import com.zalmevik.hitvgame.sdk.receiver.AccountReceiver;
import com.zalmevik.hitvgame.sdk.service.CacheManager;
import com.zalmevik.hitvgame.sdk.service.CheckPollResultExecutor;
import com.zalmevik.hitvgame.sdk.service.PayLog;
import com.zalmevik.hitvgame.sdk.service.PayStatusBean;
import com.zalmevik.hitvgame.sdk.service.TokenManager;
import com.zalmevik.hitvgame.sdk.util.Utils;
import com.zalmevik.hitvganme.sdk.net.PaymentDao;
import com.zalmevik.hitvganme.sdk.net.PermissionCheckResult;
import com.zalmevik.hitvganme.sdk.net.PollPolicyReply;
import com.zalmevik.hitvganme.sdk.net.entrustbean.EntrustResponse;
import com.zalmevik.hitvganme.sdk.net.entrustbean.UserEntrustsBean;
import com.zalmevik.hitvganme.sdk.net.entrustbean.UsrEntrust;
import com.jamdeo.tv.IManagerStateListener;
import com.jamdeo.tv.SystemManager;
import com.jamdeo.tv.TvManager;
import com.ju.lib.datacommunication.network.http.HttpManager;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds at most one pay-state poller and relies on Global for all sign-on data, so several
 * instances would share state except for the handler, executor, receiver and poller.
 */
public class HiTVGameSDKImpl extends HiTVGameSDK {
    /**
     * Created with the constructor, so it uses the Looper of the thread that first calls
     * getInstance; every posted callback runs on that thread, which must have a Looper when the
     * instance is built.
     */
    private Handler handler = new Handler();

    /**
     * Stays null until the first getInstance call and is never reset.
     */
    private static HiTVGameSDK instance;

    /**
     * Set only by init; every method that queues work on it needs init to have run first, or
     * execute is called on null.
     */
    private Executor mExecutor;
    /**
     * Registered by init and unregistered by exit; exit swallows the exception if it was never
     * registered.
     */
    private AccountReceiver mReceiver = new AccountReceiver();
    /**
     * The single active pay-state poller; registerPayStateListener stops and replaces it, and
     * unregisterPayStateListener stops it and clears it.
     */
    private CheckPollResultExecutor mPollThread;

    /**
     * Checks and creates inside a lock on the class object, so two threads calling at once still
     * get one instance; the return sits outside the lock.
     */
    public static HiTVGameSDK getInstance() {
        synchronized (HiTVGameSDKImpl.class) {
            if (instance == null) {
                instance = new HiTVGameSDKImpl();
            }
        }
        return instance;
    }

    @Override
    public void init(Application app, String appKey, String appSecret) {
        PayLog.d("PAY_SDK", "init:::::start!!!");
        mExecutor = Executors.newCachedThreadPool();
        Global.sdkApp = app;
        Global.appKey = appKey;
        Global.appSecret = appSecret;
        initOkHttp(app);
        registerBroadCast();
        // The TV manager, start time and ad cache are set only when the account package is
        // installed; otherwise starttime, adSavePath and adFilePath keep whatever values Global
        // gives them.
        if (Utils.checkPkgExist(Global.accPkgNm)) {
            initJamdeoTVSystemManager();
            // Stored in whole seconds; exit subtracts it from its own seconds value to report the
            // session length.
            Global.starttime = System.currentTimeMillis() / 1000;
            Global.adSavePath = Global.sdkApp.getFilesDir().getAbsolutePath();
            // Reads the values cached under "ad"; cacheTimeStamp falls back to 0 when absent.
            SharedPreferences mSp = Global.sdkApp.getSharedPreferences("ad", Context.MODE_APPEND);
            if (mSp != null) {
                Global.cacheTimeStamp = mSp.getLong("cacheTimeStamp", 0);
                Global.adFilePath = mSp.getString("adFilePath", "");
            }
            // Starts the ad screen only if the stored path names an existing file.
            showAd();
        }
    }

    /**
     * Sets 10000 ms connect and read timeouts, passes false for HTTP DNS, and gives the device id
     * and a "dns" folder in the app cache directory.
     */
    private void initOkHttp(Application application) {
        HttpManager.setupHttpApi(HttpManager.obtainHttpConfig().setConnectTimeOut(10000L).setReadTimeOut(10000L)
                .setHttpDns(false, DeviceConfig.getDeviceId(application), new
                        File(application.getCacheDir(), "dns")));
    }

    /**
     * Global.mSystemManager is set only while the TV service reports itself available and is
     * cleared when it becomes unavailable, so readers must allow for null.
     */
    private void initJamdeoTVSystemManager() {

        try {

            final SystemManager systemManager = TvManager.getInstance().getSystemManager(Global.sdkApp);
            systemManager.addManagerStateListener(new IManagerStateListener() {
                @Override
                public void onServiceUnavailable() {
                    Global.mSystemManager = null;
                }

                @Override
                public void onServiceAvailable() {

                    Global.mSystemManager = systemManager;

                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        } catch (NoClassDefFoundError e) {
            Log.e("CEXX", "NoClassDefFoundError", e);
        } catch (Throwable e) {
            Log.e("CEXX", "CEXX Throw", e);
        }
    }


    @Override
    public Bundle getSignonInfo() {
        Bundle bundleLocal = null;
        if (Global.signonFlag == 1 && Global.signonInfo != null) {
            PayLog.d("PAY_SDK", "getSignonInfo sync::signonFlag  true!!!");
            bundleLocal = new Bundle();
            bundleLocal.putString("Token", Global.signonInfo.getToken());
            bundleLocal.putString("Name", Global.signonInfo.getLoginName());
            // Concatenating with an empty string turns the id into its String form for the Bundle.
            bundleLocal.putString("CustomerId", "" + Global.signonInfo.getCustomerId());
            bundleLocal.putString("SubscriberId", "" + Global.signonInfo.getSubscriberId());
        } else {
            PayLog.d("PAY_SDK", "getSignonInfo sync::signonFlag  false!!!");
            // Runs on the caller's thread and may block it; the second check reads whatever Global
            // values getToken leaves behind.
            TokenManager.getToken();
            if (Global.signonFlag == 1 && Global.signonInfo != null) {
                PayLog.d("PAY_SDK", "getSignonInfo sync::signonFlag getToken true!!!");
                bundleLocal = new Bundle();
                bundleLocal.putString("Token", Global.signonInfo.getToken());
                bundleLocal.putString("Name", Global.signonInfo.getLoginName());
                bundleLocal.putString("CustomerId", "" + Global.signonInfo.getCustomerId());
                bundleLocal.putString("SubscriberId", "" + Global.signonInfo.getSubscriberId());
            }
        }

        return bundleLocal;
    }

    @Override
    public void getSignonInfo(final GameCallBack callback) {
        if (Global.signonFlag == 1 && Global.signonInfo != null) {
            PayLog.d("PAY_SDK", "getSignonInfo ::signonFlag  true!!!");
            Bundle bundleLocal = new Bundle();
            bundleLocal.putString("Token", Global.signonInfo.getToken());
            bundleLocal.putString("Name", Global.signonInfo.getLoginName());
            bundleLocal.putString("CustomerId", "" + Global.signonInfo.getCustomerId());
            bundleLocal.putString("SubscriberId", "" + Global.signonInfo.getSubscriberId());
            callback.onSuccess(bundleLocal);
        } else {
            PayLog.d("PAY_SDK", "getSignonInfo ::signonFlag  false!!!");
            Thread thread = new Thread(new Runnable() {
                @Override
                public void run() {
                    // Runs on the new thread, so the flag check after it sees the state that
                    // getToken set.
                    TokenManager.getToken();
                    if (Global.signonFlag == 1 && Global.signonInfo != null) {
                        // 返回键值对应的bundle
                        final Bundle bundle = new Bundle();
                        bundle.putString("Token", Global.signonInfo.getToken());
                        bundle.putString("Name", Global.signonInfo.getLoginName());

                        bundle.putString("CustomerId",
                                "" + Global.signonInfo.getCustomerId());
                        bundle.putString("SubscriberId",
                                "" + Global.signonInfo.getSubscriberId());
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (callback != null) {
                                    PayLog.d("PAY_SDK", "getSignonInfo ::signonFlag  login sucess!!!");
                                    callback.onSuccess(bundle);
                                }

                            }
                        });
                    } else {

                        // 返回一个失败的结果
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (callback != null) {
                                    PayLog.d("PAY_SDK", "getSignonInfo ::signonFlag  login failed!!!");
                                    callback.onFailure("login failed", 0);
                                }

                            }
                        });

                    }
                }
            });
            thread.start();

        }


    }

    @Override
    public void login(GameCallBack callBack) {
        PayLog.d("PAY_SDK", "login ::start!!!");
        Global.loginCallBack = callBack;
        if (Utils.checkPkgExist(Global.accPkgNm)) {
            if (Global.signonFlag == 1 && Global.signonInfo != null) {
                PayLog.d("PAY_SDK", "login ::true!!!");
                Bundle bundle = new Bundle();
                bundle.putString("Token", Global.signonInfo.getToken());
                bundle.putString("Name", Global.signonInfo.getLoginName());
                bundle.putString("CustomerId", "" + Global.signonInfo.getCustomerId());
                bundle.putString("SubscriberId", "" + Global.signonInfo.getSubscriberId());
                Global.loginCallBack.onSuccess(bundle);
            } else {
                PayLog.d("PAY_SDK", "login ::go activity!!!");
                Intent intent = new Intent();
                intent.setClass(Global.sdkApp, SDKActivity.class);
                // The start uses the Application context rather than an Activity, and Android
                // requires FLAG_ACTIVITY_NEW_TASK in that case.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("REQUEST", 1);
                Global.sdkApp.startActivity(intent);
            }
        } else {
            PayLog.d("PAY_SDK", "login ::go appstore!!!");
            Utils.toDownload(Global.accPkgNm);
        }
    }

    @Override
    public void toMain() {
        if (Utils.checkPkgExist(Global.accPkgNm)) {
            PayLog.d("PAY_SDK", "toMain ::go account page!!!");
            Intent intent = new Intent("com.zalmevik.hitv.hicloud.account.MAIN");
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            Global.sdkApp.startActivity(intent);
        } else {
            PayLog.d("PAY_SDK", "toMain ::go appstore!!!");
            Utils.toDownload(Global.accPkgNm);
        }

    }

    @Override
    public void getCustomerInfo(GameCallBack callBack) {
        Global.customerCallBack = callBack;
        if (Global.signonFlag == 0) {
            PayLog.d("PAY_SDK", "getCustomerInfo ::no login!!!");
            callBack.onFailure("no login", 0);
        } else {
            Thread thread = new Thread(new Runnable() {

                @Override
                public void run() {
                    PayLog.d("PAY_SDK", "getCustomerInfo ::thread start!!!");
                    TokenManager.getCustomerInfo();

                    if (Global.customerInfo != null) {
                        // 返回键值对应的bundle
                        final Bundle bundle = new Bundle();
                        bundle.putString("Token", Global.signonInfo.getToken());
                        bundle.putString("Name", Global.signonInfo.getLoginName());
                        bundle.putString("CustomerId", "" + Global.signonInfo.getCustomerId());
                        bundle.putString("SubscriberId", "" + Global.signonInfo.getSubscriberId());
                        bundle.putString("PhoneNumber", Global.customerInfo.getMobilePhone());
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (Global.customerCallBack != null) {
                                    PayLog.d("PAY_SDK", "getCustomerInfo :: get sucess!!!");
                                    Global.customerCallBack.onSuccess(bundle);
                                }

                            }
                        });
                    } else {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (Global.customerCallBack != null) {
                                    PayLog.d("PAY_SDK", "getCustomerInfo :: get fail!!!");
                                    Global.customerCallBack.onFailure("get failed", 0);
                                }

                            }
                        });
                    }
                }
            });
            thread.start();
        }
    }

    @Override
    public void pay(Intent intent, GameCallBack callBack) {
        if (Global.signonFlag == 1) {
            PayLog.d("PAY_SDK", "pay :: go activity!!!");
            Global.payCallBack = callBack;
            intent.setClass(Global.sdkApp, SDKActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("REQUEST", 2);
            Global.sdkApp.startActivity(intent);

        } else {
            Toast.makeText(Global.sdkApp, "Please login first!!!", Toast.LENGTH_LONG).show();
        }

    }

    @Override
    public void exit() {

        try {
            unregisterBroadCast();
        } catch (Exception e) {

        }
        if (Utils.checkPkgExist(Global.accPkgNm)) {
            Thread cThread = new Thread(new Runnable() {

                @Override
                public void run() {
                    if (Global.baspService != null) {
                        long endtime = System.currentTimeMillis() / 1000;
                        // Example: starttime 1000 and endtime 1600 give a duration of "600"
                        // seconds; logType is fixed at "1".
                        long dur = endtime - Global.starttime;
                        HashMap<String, String> params = new HashMap<String, String>();
                        params.put("packageName", Global.sdkApp.getPackageName());
                        params.put("duration", dur + "");
                        params.put("logType", "1");
                        params.put("devicemsg", Utils.getOperationDetail());
                        // Sends an empty token when there is no sign-on info.
                        params.put("token", Global.signonInfo != null ? Global.signonInfo.getToken() : "");
                        Global.baspService.getCommonInfo(params);
                        ActivityManager am = (
                                ActivityManager) Global.sdkApp.getSystemService(Context.ACTIVITY_SERVICE);
                        am.killBackgroundProcesses(Global.sdkApp.getPackageName());
                    }

                }
            });
            cThread.start();
        }
    }

    /**
     * Listens for the account app's LOGOUT and NEW_CUSTOMER actions, which AccountReceiver
     * handles.
     */
    private void registerBroadCast() {

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.zalmevik.hitv.hicloud.account.LOGOUT");
        intentFilter.addAction("com.zalmevik.hitv.hicloud.account.NEW_CUSTOMER");
        Global.sdkApp.registerReceiver(mReceiver, intentFilter);
    }

    /**
     * 注销应用内广播控件
     */
    private void unregisterBroadCast() {
        Global.sdkApp.unregisterReceiver(mReceiver);
    }


    /**
     * Starts SDKActivity with REQUEST 3 and the ad path only when that file exists; with no file,
     * nothing happens.
     */
    public void showAd() {

        File file = new File(Global.adFilePath);
        if (file.exists()) {
            Intent intent = new Intent();
            intent.setClass(Global.sdkApp, SDKActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("REQUEST", 3);
            intent.putExtra("adFilePath", Global.adFilePath);
            Global.sdkApp.startActivity(intent);
        }
    }


    @Override
    public void getEntrustInfo(final HashMap<String, String> params, final GameQueryEntrustCallBack callback) {
        if (params == null || params.isEmpty()) {
            callback.onFailure("params error");
            return;
        }
        if (isSupportEntrust()) {
            mExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    final EntrustResponse entrustResponse = PaymentDao.getInstance()
                            .queryEntrustPay(params);
                    // A reply counts as a failure unless both the response object and its inner
                    // response are present.
                    if (entrustResponse != null && entrustResponse.response != null ) {
                        proEntrust(entrustResponse);
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                callback.onSuccess(entrustResponse);
                            }
                        });
                    } else {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                callback.onFailure("get entrustResponse is null");
                            }
                        });
                    }
                }
            });
        } else {
            callback.onFailure("no support!");
        }
    }





    /**
     * Picks the entrust with the highest status; on a tie the first one is kept. For statuses [2,
     * 4, 3] it picks 4, which triggers a reset of that entrust's parent trade number with
     * orderStatusNeed2Change "1" and no callback. An empty list leaves mFinalEntrust null, and the
     * resulting exception is caught and printed.
     */
    private void proEntrust(EntrustResponse entrustReply) {
        try {
            UserEntrustsBean.UserEntrusts mUserEntrusts = entrustReply.response.userEntrusts;
            UsrEntrust mFinalEntrust = null;
            for (UsrEntrust usrEntrust : mUserEntrusts.usrEntrust) {
                if (mFinalEntrust == null || usrEntrust.getStatus() > mFinalEntrust.getStatus()) {
                    mFinalEntrust = usrEntrust;
                }
            }

            if (4 == mFinalEntrust.getStatus()) {
                PayLog.d("PAY_SDK", "usrEntrust is 4  so reset order ");
                HashMap<String, String> params = new HashMap<String, String>();
                params.put("tradeNum", mFinalEntrust.getOutParentTradeNo());
                params.put("orderStatusNeed2Change", "1");
                restPayState(params, null);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    @Override
    public boolean isSupportEntrust() {

        if (Utils.getPkgVersion(Global.payPkgNm) >= 600) {
            return true;
        } else {
            return false;
        }
    }




    @Override
    public void getPayUrl(final String payParamsl,final  GameCommonCallBack callBack) {
        if(TextUtils.isEmpty(payParamsl)||callBack==null){

            PayLog.i("PAY_SDK","params or cllback isnull");
            if(callBack !=null){
                callBack.onFailure("params error", 10002);
            }
           return;
        }
        PayLog.i("PAY_SDK","getPayUrl payParamsl received");
        JSONObject json = null;
        try {
            // A parse failure is only printed, which leaves json null and is handled by the check
            // below.
            json = new JSONObject(payParamsl);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (json == null) {
            PayLog.i("PAY_SDK","getPayUrl json is null");
            callBack.onFailure( "params error", 10002);
            return;
        }
        HashMap<String, String> params = Utils.putCommonParamForH5(json);
        if (params == null) {
            PayLog.i("PAY_SDK","getPayUrl params is null");
            callBack.onFailure( "params error", 10002);
            return;
        }
        params.put("type", "3");
        Map<String, String> resultMap = Utils.getSignParameters(params);
        HashMap<String, String> cheParams = new HashMap<String, String>();
        // optString returns an empty string when the key is missing, so the permission request
        // always gets both keys.
        cheParams.put("md5key", json.optString("paymentMD5Key"));
        cheParams.put("packageName", json.optString("packageName"));
        // 先检测权限
        checkPermission(cheParams, resultMap,callBack);

    }


    private void checkPermission(final HashMap<String, String> cheParams, final Map<String, String> resultMap,
                                 final GameCommonCallBack callBack) {
        mExecutor.execute(new Runnable() {
            public void run() {
                PayLog.d("PAY_SDK","checkPermission:::::start!!!");
                final PermissionCheckResult mPermissionCheckResult = PaymentDao.getInstance()
                        .checkPayPermission(cheParams);
                if (mPermissionCheckResult == null) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            callBack.onFailure( "checkPermission onError no result back",
                                    10001);
                        }
                    });
                } else if ((mPermissionCheckResult.getErrorInfo() != null)) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            callBack.onFailure( "checkPermission onError:" +mPermissionCheckResult.getErrorInfo().getErrorName(),
                                    10001);
                        }
                    });
                } else {
                    doGetUrl(resultMap, callBack);
                }

            }
        });

    }

    /**
     * Runs on a pool thread. It needs a non-empty "Json" entry produced by Utils.getSignParameters
     * and sends it to getShortUrl. A null URL is posted as 10005, and a URL is posted with 10000.
     */
    private void doGetUrl(Map<String, String> resultMap, final GameCommonCallBack  callBack) {
        if (resultMap == null || TextUtils.isEmpty(resultMap.get("Json"))) {
            PayLog.i("PAY_SDK","getPayUrl resultMap is null");
            callBack.onFailure( "get url fail resultMap is null",10002);
            return;
        }
        PayLog.i("PAY_SDK","params get params is not null");
        String payParamsl = (String) resultMap.get("Json");

        final String url = PaymentDao.getInstance().getShortUrl(payParamsl);

        if(url == null){
            PayLog.e("PAY_SDK","get short url fail");
            handler.post(new Runnable() {
                @Override
                public void run() {
                   callBack.onFailure("getShortUrl onError",10005 );

                }
            });

       }else{

            handler.post(new Runnable() {
                @Override
                public void run() {
                    callBack.onSuccess( url, 10000);
                }
            });
        }

    }





    @Override
    public void unregisterPayStateListener() {
        PayLog.i("PAY_SDK","unregisterPayStateListener!!!!");
        if (mPollThread != null) {
            mPollThread.stopPoll();
            mPollThread = null;
        }

    }

    @Override
    public void registerPayStateListener(String params,final GamePayCallBack callBack) {

        // 将params用json解析
        if (params == null||callBack==null) {

            if (callBack != null) {
                callBack.onFailure("params and  callBack not be null", 10002);
            }
            PayLog.i("PAY_SDK","params or callBack is null");
            return;
        }
        JSONObject json = null;
        try {
            json = new JSONObject(params);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (json == null) {
            callBack.onFailure("params error", 10002);
            return;
        } else {
            final String tradeNum = json.optString("tradeNum");
            final String subTradeNo = json.optString("subTradeNo");
            final int flowType = json.optInt("flowType");
            if (tradeNum == null || tradeNum.isEmpty()) {
                callBack.onFailure("params error", 10002);
                return;
            }
            // 先停掉上个轮询
            if (mPollThread != null) {
                PayLog.i("PAY_SDK","stop poll from checkPollResult!!!!");
                mPollThread.stopPoll();
                mPollThread = null;
            }
            mPollThread = new CheckPollResultExecutor(flowType, tradeNum, subTradeNo, callBack);
            mPollThread.start();

        }
    }


    @Override
    public void restPayState(final HashMap<String, String> params,  final GameCommonCallBack callBack) {

       // 先检查参数
        if (params == null || params.isEmpty()) {
            PayLog.i("PAY_SDK","restPayState::params no data");
            if(callBack != null) {
                callBack.onFailure("params no data", 10002);
            }


            return;
        }
        if (!params.containsKey("tradeNum")) {
            PayLog.i("PAY_SDK","restPayState::params error no tradeNum");
            if(callBack != null) {
                callBack.onFailure("params error no tradeNum",
                        10002);
            }
            return;
        }
        final HashMap<String, String> map = new HashMap<String, String>();
        map.put("outTradeNo", params.get("tradeNum"));
        if (!params.containsKey("orderStatusNeed2Change")) {
            map.put("orderStatusNeed2Change", "1");
        } else {
            map.put("orderStatusNeed2Change", params.get("orderStatusNeed2Change"));
        }
        PayLog.i("PAY_SDK","restPayState::start");
        mExecutor.execute(new Runnable() {
            public void run() {
                PayStatusBean bean = PaymentDao.getInstance().restPayStatus(map);
                if (callBack != null) {
                    if (bean == null) {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                callBack.onFailure("no result", 10007);
                            }
                        });
                    } else if (bean.resultCode == 0) {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                callBack.onSuccess( "reset success", 10000);
                            }
                        });
                    } else {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                callBack.onFailure("reset fail", 10005);
                            }
                        });
                    }
                }
            }
        });

    }


    @Override
    public void orderQuery(final String params, final GameQueryOderCallBack callBack) {

        if (params == null||callBack==null) {

            handler.post(new Runnable() {
                @Override
                public void run() {
                    if(callBack != null){
                        callBack.onFailure("params and  callBack not be null",null);
                    }


                }
            });

            PayLog.i("PAY_SDK","params or callBack is null");
            return;
        }
        try {
            JSONObject json = null;
            try {
                json = new JSONObject(params);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (json == null) {
                PayLog.i("PAY_SDK","json is null");

                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if(callBack != null){
                            callBack.onFailure("params error",null);
                        }


                    }
                });
                return;
            }
            final  String tradeNum = json.optString("tradeNum");
            final  String subTradeNo = json.optString("subTradeNo");
            final  int flowType = json.optInt("flowType");
            if (tradeNum == null || tradeNum.isEmpty()) {
                PayLog.i("PAY_SDK","tradeNum is empty");
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if(callBack != null){
                            callBack.onFailure("params error",tradeNum);
                        }


                    }
                });


                return;
            }
            // 查看时间
            int mSInterval = getInternal();
            if (System.currentTimeMillis() < Global.mOrderQueryPreTime + mSInterval * 1000) {
                PayLog.i("PAY_SDK","tooFrequently");

                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if(callBack != null){
                            callBack.tooFrequently(" OrderQurey too Frequently",tradeNum);
                        }


                    }
                });

                return;

            }
            // The time is recorded before the request is queued, so a query that later fails still
            // counts toward the throttle.
            Global.mOrderQueryPreTime = System.currentTimeMillis();
            mExecutor.execute(new Runnable() {
                public void run() {

                    PayStatusBean mPollOrderQueryResult = null;
                    HashMap<String, String> param = new HashMap<String, String>();
                    // Flow type 3 uses the auto-trade query, which also needs subTradeNo; every
                    // other type queries by outTradeNo only.
                    if (flowType == 3) {
                        param.put("outTradeNo", tradeNum);
                        param.put("subTradeNo", subTradeNo);
                        mPollOrderQueryResult = PaymentDao.getInstance().autoTradeStatusQuery(param);
                    } else {

                        param.put("outTradeNo", tradeNum);
                        mPollOrderQueryResult = PaymentDao.getInstance().tradeStatusQuery(param);
                    }

                    // Checked in order: a non-null error description wins; then a successful reply
                    // is split into paid, waiting, QR scanned or failed; a missing or unsuccessful
                    // reply is reported as failure.
                    if ((mPollOrderQueryResult != null) && (mPollOrderQueryResult.errordesc != null)) {

                        final String error = mPollOrderQueryResult.errordesc;
                        PayLog.i("PAY_SDK","pay fail error:" + error+","+tradeNum);
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                // 返回单次请求失败
                                if(callBack != null){
                                    callBack.onFailure("pay fail:" + error,tradeNum);

                                }

                            }
                        });

                    } else if ((mPollOrderQueryResult != null) && (mPollOrderQueryResult.isSuccess())) {
                        if (mPollOrderQueryResult.isPaySuccess()) {
                            PayLog.i("PAY_SDK","pay success:" +tradeNum);
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    // 返回 成功
                                    callBack.onSuccess("pay success",tradeNum);
                                }
                            });
                        } else if (mPollOrderQueryResult.isWait()) {
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    // 返回继续请求

                                    callBack.onPayWait("pay wailt",tradeNum);


                                }
                            });

                        } else if (mPollOrderQueryResult.isQrScan()) {
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    // 返回继续请求
                                    callBack.onQRScan("qr sacn",tradeNum);

                                }
                            });
                        } else {
                            // 返回失败
                            handler.post(new Runnable() {
                                @Override
                                public void run() {

                                    callBack.onFailure("pay fail",tradeNum);



                                }
                            });


                        }
                    } else {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                callBack.onFailure("pay fail",tradeNum);
                            }
                        });
                    }

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            PayLog.i("PAY_SDK","pay Exception");
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if(callBack != null){
                        callBack.onFailure("pay fail",null);
                    }

                }
            });

        }

    }

    /**
     * Returns 5 seconds until the policy has been fetched, and starts the fetch on the pool in
     * that case. After that it uses Global.mSInterval; any value of zero or less is replaced by 5,
     * so a stored interval of 0 gives 5.
     */
    private int getInternal() {
        // 获取轮训时间
        int mSInterval = 5;


        try {
            PayLog.i("PAY_SDK","start getInternal!!!!!!!!!");
            if (!Global.mSIsPolicyDone) {
                mExecutor.execute(new Runnable() {
                    public void run() {

                        getPollPolicy();
                    }
                });
            } else {
                // Also read in the catch block, so an exception while queuing still falls back to
                // the stored interval.
                mSInterval = Global.mSInterval;
            }
        } catch (Exception e) {
            e.printStackTrace();
            PayLog.i("PAY_SDK","getInternal Exception ");
            mSInterval = Global.mSInterval;

        }
        if (mSInterval <= 0) {
            mSInterval = 5;

        }
        return mSInterval;

    }


    /**
     * Runs on a pool thread. The policy is applied only when the reply exists, has no error info
     * and resultCode is "0". In that case delay, interval and maxTimes go into Global, the done
     * flag is set and the values are saved through CacheManager. It returns the current Global
     * interval either way.
     */
    private int getPollPolicy() {

        HashMap<String, String> param = new HashMap<String, String>();
        final PollPolicyReply mPollPolicyReply = PaymentDao.getInstance().pollPolicyQuery(param);
        if (mPollPolicyReply != null) {
            if (mPollPolicyReply.getErrorInfo() == null) {
                if ("0".equals(mPollPolicyReply.getResultCode())) {
                    final int delay = mPollPolicyReply.getDelay();
                    final int interval = mPollPolicyReply.getInterval();
                    final int maxTimes = mPollPolicyReply.getMaxTimes();
                    Global.mSDelay = delay;
                    Global.mSInterval = interval;
                    Global.mSMaxTimes = maxTimes;
                    Global.mSIsPolicyDone = true;
                    CacheManager.setIntValue(Global.sdkApp, "interval", interval);
                    CacheManager.setIntValue(Global.sdkApp, "delay", delay);
                    CacheManager.setIntValue(Global.sdkApp, "maxTimes", maxTimes);

                }

            }
        }
        return Global.mSInterval;
    }

}
