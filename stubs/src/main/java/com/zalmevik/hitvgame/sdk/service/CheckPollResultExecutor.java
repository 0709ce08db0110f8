// Stand-in for the Hisense game SDK: polls the pay server for an order's state.
package com.zalmevik.hitvgame.sdk.service;

import android.os.Handler;
import android.os.Looper;

import com.zalmevik.hitvgame.sdk.callback.GamePayCallBack;
import com.zalmevik.hitvgame.sdk.global.Global;
import com.zalmevik.hitvganme.sdk.net.PaymentDao;

import java.util.HashMap;

public class CheckPollResultExecutor extends Thread {
    private final int flowType;
    private final String tradeNum;
    private final String subTradeNo;
    private final GamePayCallBack callBack;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private volatile boolean stopped;

    public CheckPollResultExecutor(int flowType, String tradeNum, String subTradeNo, GamePayCallBack callBack) {
        this.flowType = flowType;
        this.tradeNum = tradeNum;
        this.subTradeNo = subTradeNo;
        this.callBack = callBack;
    }

    public void stopPoll() {
        stopped = true;
        interrupt();
    }

    @Override
    public void run() {
        try {
            Thread.sleep(Global.mSDelay * 1000L);
            for (int i = 0; i < Math.max(Global.mSMaxTimes, 1) && !stopped; i++) {
                HashMap<String, String> param = new HashMap<String, String>();
                param.put("outTradeNo", tradeNum);
                PayStatusBean bean;
                if (flowType == 3) {
                    param.put("subTradeNo", subTradeNo);
                    bean = PaymentDao.getInstance().autoTradeStatusQuery(param);
                } else {
                    bean = PaymentDao.getInstance().tradeStatusQuery(param);
                }
                if (bean != null && bean.errordesc != null) {
                    report(2, bean.errordesc);
                    return;
                }
                if (bean != null && bean.isSuccess() && bean.isPaySuccess()) {
                    report(1, "pay success");
                    return;
                }
                if (bean != null && bean.isSuccess() && bean.isQrScan()) {
                    report(3, "qr scan");
                }
                Thread.sleep(Math.max(Global.mSInterval, 1) * 1000L);
            }
            report(0, "no result");
        } catch (InterruptedException e) {
            // stopPoll: nothing more is reported
        }
    }

    private void report(final int kind, final String msg) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (stopped) {
                    return;
                }
                if (kind == 1) {
                    callBack.onSuccess(msg, 10000);
                } else if (kind == 2) {
                    callBack.onFailure(msg, 10005);
                } else if (kind == 3) {
                    callBack.onQRScan(msg, 10000);
                } else {
                    callBack.onNoResulte(msg, 10007);
                }
            }
        });
    }
}
