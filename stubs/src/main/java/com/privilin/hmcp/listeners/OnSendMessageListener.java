// Stand-in for the SaaS cloud-game SDK's message send result callback.
package com.privilin.hmcp.listeners;

public interface OnSendMessageListener {
    void result(boolean success, String msg);
}
