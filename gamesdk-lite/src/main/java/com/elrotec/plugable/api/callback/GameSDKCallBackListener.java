/*
 * Single-method callback that receives an operation's result of type T.
 */
package com.elrotec.plugable.api.callback;

public interface GameSDKCallBackListener<T> {
    
    public void onResultCallBack(T result);
    
}
