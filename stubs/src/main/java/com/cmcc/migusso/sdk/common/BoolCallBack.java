// Stand-in for the sign-in SDK's BoolCallBack: a yes/no outcome callback.
package com.cmcc.migusso.sdk.common;

public interface BoolCallBack {
    void callback(boolean result);
}
