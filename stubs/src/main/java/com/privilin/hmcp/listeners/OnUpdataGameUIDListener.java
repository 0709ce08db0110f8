// Stand-in for the SaaS cloud-game SDK's game user id update callback.
package com.privilin.hmcp.listeners;

public interface OnUpdataGameUIDListener {
    void success(boolean isPause);

    void fail(String errorMessage);
}
