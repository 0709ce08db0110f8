/*
 * Singleton that keeps one pending callback per result type and starts the matching operation.
 * init, pay, subscribe and queryStartTime each store their listener under a result class's simple
 * name, then hand off to GameSdkInitializer or PayManager. Later, notifyResult delivers the
 * outcome to the listener stored under that class's simple name. Because the key is the class
 * name, starting a second operation of the same kind before the first reports back replaces the
 * earlier listener, and only the newer one is ever called.
 */
package com.talrario.gamesdk.lite.event;

import android.content.Context;

import com.talrario.gamesdk.lite.init.GameSdkInitializer;
import com.talrario.gamesdk.lite.init.PayManager;
import com.talrario.gamesdk.lite.log.LogUtil;
import com.elrotec.plugable.api.callback.GameSDKCallBackListener;
import com.elrotec.plugable.api.entity.InitResult;
import com.elrotec.plugable.api.entity.PayResult;
import com.elrotec.plugable.api.entity.PaymentInfo;
import com.elrotec.plugable.api.entity.SubResult;
import com.elrotec.plugable.api.entity.SubscribeInfo;

import java.util.HashMap;
import java.util.Map;

public class PluginBridge {

    /**
     * Created eagerly when the class loads, so getInstance always returns this same object.
     */
    private static PluginBridge instance = new PluginBridge();
    /**
     * Keys are simple class names such as "InitResult", "PayResult", "SubResult" and "Integer".
     * Each key holds at most one listener.
     */
    private Map<String, GameSDKCallBackListener> listeners = new HashMap<String, GameSDKCallBackListener>();

    private PluginBridge() {
    }

    public static synchronized PluginBridge getInstance() {

        return instance;
    }

    public void init(Context context, GameSDKCallBackListener<InitResult> listener) {

        // 保存回调
        listeners.put(InitResult.class.getSimpleName(), listener);
        // 开始初始化
        GameSdkInitializer.getInstance().init(context);
    }

    public void pay(Context context, PaymentInfo info, GameSDKCallBackListener<PayResult> listener) {

        // 保存回调
        listeners.put(PayResult.class.getSimpleName(), listener);
        // 开始支付
        PayManager.getInstance().startPay(context, info);
    }

    public void subscribe(Context context, SubscribeInfo info, GameSDKCallBackListener<SubResult> listener) {
        // 保存回调
        listeners.put(SubResult.class.getSimpleName(), listener);
        // 开始订购
        PayManager.getInstance().startSubscribe(context, info);
    }

    /**
     * The listener is stored under "Integer" and then reportExit is called. The answer reaches the
     * caller only when something calls notifyResult(Integer.class, value).
     */
    public void queryStartTime(GameSDKCallBackListener<Integer> listener) {

        // 保存回调
        listeners.put(Integer.class.getSimpleName(), listener);
        GameSdkInitializer.getInstance().reportExit();
    }

    public void notifyResult(Class<?> clazz, Object obj) {

        // remove makes each listener fire only once. For example, notifyResult(PayResult.class, r)
        // takes the listener stored under "PayResult" and calls it. A second call for the same
        // class finds nothing and only logs a warning. The callback runs on whichever thread
        // called notifyResult.
        GameSDKCallBackListener listener = listeners.remove(clazz.getSimpleName());
        if (listener != null) {
            listener.onResultCallBack(obj);
        } else {
            LogUtil.warn("PluginBridge", "notifyResult", "callback listener is null");
        }
    }
}
