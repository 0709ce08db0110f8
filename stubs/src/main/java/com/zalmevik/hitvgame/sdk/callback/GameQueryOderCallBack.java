// Stand-in for the Hisense game SDK: result of a single order query.
package com.zalmevik.hitvgame.sdk.callback;

public interface GameQueryOderCallBack {
    void onSuccess(String message, String tradeNum);

    void onFailure(String message, String tradeNum);

    void onPayWait(String message, String tradeNum);

    void onQRScan(String message, String tradeNum);

    void tooFrequently(String message, String tradeNum);
}
