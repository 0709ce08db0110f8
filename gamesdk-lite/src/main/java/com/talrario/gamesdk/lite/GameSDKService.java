/*
 * Implements the plugin service interface by passing each call, together with the Context captured
 * at construction, to the PluginBridge singleton. It holds no state besides that Context, so
 * results reach callers only through the listeners handed on to the bridge.
 */
package com.talrario.gamesdk.lite;

import android.content.Context;

import com.talrario.gamesdk.lite.event.PluginBridge;
import com.elrotec.plugable.api.IGameSDKService;
import com.elrotec.plugable.api.callback.GameSDKCallBackListener;
import com.elrotec.plugable.api.entity.InitResult;
import com.elrotec.plugable.api.entity.PayResult;
import com.elrotec.plugable.api.entity.PaymentInfo;
import com.elrotec.plugable.api.entity.SubResult;
import com.elrotec.plugable.api.entity.SubscribeInfo;

public class GameSDKService implements IGameSDKService {

    private Context mContext;

    public GameSDKService(Context context) {
        mContext = context;
    }
    
    @Override
    public void initGameSDK(GameSDKCallBackListener<InitResult> listener) {
        PluginBridge.getInstance().init(mContext, listener);
    }

    @Override
    public void pay(PaymentInfo paymentInfo, GameSDKCallBackListener<PayResult> listener) {
        PluginBridge.getInstance().pay(mContext, paymentInfo, listener);
    }

    @Override
    public void subscribe(SubscribeInfo subscribeInfo, GameSDKCallBackListener<SubResult> listener) {
        PluginBridge.getInstance().subscribe(mContext, subscribeInfo, listener);
    }
    @Override
    public void exitGameSDK(GameSDKCallBackListener<Integer> listener) {
        // Exit is forwarded to queryStartTime with the listener only and no Context. The Integer
        // the listener receives is whatever that bridge call reports.
        PluginBridge.getInstance().queryStartTime(listener);

    }
}
