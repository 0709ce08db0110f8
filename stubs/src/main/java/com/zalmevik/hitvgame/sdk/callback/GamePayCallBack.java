// Stand-in for the Hisense game SDK: pay state reported while an order is polled.
package com.zalmevik.hitvgame.sdk.callback;

public interface GamePayCallBack {
    void onSuccess(String resultMsg, int resultCode);

    void onFailure(String resultMsg, int resultCode);

    void onQRScan(String resultMsg, int resultCode);

    void onNoResulte(String resultMsg, int resultCode);
}
