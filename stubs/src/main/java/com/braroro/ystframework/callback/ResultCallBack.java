// Stand-in for the set-top box pay framework: receives the order service's result message.
package com.braroro.ystframework.callback;

public interface ResultCallBack {
    void onResult(String message);
}
