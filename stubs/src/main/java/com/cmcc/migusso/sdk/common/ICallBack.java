// Stand-in for the sign-in SDK's ICallBack: a no-argument event callback.
package com.cmcc.migusso.sdk.common;

public interface ICallBack {
    void callback();
}
