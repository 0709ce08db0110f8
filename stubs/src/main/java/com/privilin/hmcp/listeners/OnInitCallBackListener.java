// Stand-in for the SaaS cloud-game SDK's initialisation callback.
package com.privilin.hmcp.listeners;

public interface OnInitCallBackListener {
    void success();

    void fail(String msg);
}
