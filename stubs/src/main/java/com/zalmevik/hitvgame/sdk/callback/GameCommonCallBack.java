// Stand-in for the Hisense game SDK: result of a pay-URL or order-reset request.
package com.zalmevik.hitvgame.sdk.callback;

public interface GameCommonCallBack {
    void onSuccess(String message, int code);

    void onFailure(String message, int code);
}
