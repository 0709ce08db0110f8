// Stand-in for the TV vendor's intermodal pay SDK: the result listener of a pay.
package com.letv.tvos.intermodal.pay.listener;

public interface OnLePayListener {
    void onLePaySuccess();

    void onLePayFailure(int errorCode, String errorMsg);
}
