/*
 * Declares what the game SDK offers: initialisation, per-item payment, monthly subscription and
 * exit, each reporting its outcome through a typed listener instead of a return value. The
 * PAY_FAIL_SDKINIT and SUB_FAIL_SDKINIT codes show initGameSDK is expected to succeed before pay
 * or subscribe.
 */
package com.elrotec.plugable.api;

import com.elrotec.framework.foundation.ExposedService;
import com.elrotec.plugable.api.callback.GameSDKCallBackListener;
import com.elrotec.plugable.api.entity.InitResult;
import com.elrotec.plugable.api.entity.PayResult;
import com.elrotec.plugable.api.entity.PaymentInfo;
import com.elrotec.plugable.api.entity.SubResult;
import com.elrotec.plugable.api.entity.SubscribeInfo;

/**
 * The name here is the one GameSDKFactory passes to findService, so the two strings have to change
 * together.
 */
@ExposedService(name= "GameSDKService", impl= "com.talrario.gamesdk.lite.GameSDKService")
public interface IGameSDKService {
    
    /**
     * 移动游戏业务工具集 初始化
     * @param resultlistener 结果回调
     */
    public void initGameSDK(GameSDKCallBackListener<InitResult> resultlistener);
    
    /**
     * 移动游戏业务工具集 计费
     * @param resultlistener 结果回调
     */
    public void pay(PaymentInfo paymentInfo,GameSDKCallBackListener<PayResult> resultlistener);
    
    /**
     * 移动游戏业务工具集 包月
     * @param resultlistener 结果回调
     */
    public void subscribe(SubscribeInfo subscribeInfo,GameSDKCallBackListener<SubResult> resultlistener);
    
    /**
     * 移动游戏业务工具集 退出
     * @param resultlistener 结果回调,退出后调用
     */
    public void exitGameSDK(GameSDKCallBackListener<Integer> resultlistener);
}
