// Stand-in for the sign-in SDK's LoginFinishListener: told when the sign-in page closes.
package com.cmcc.migusso.sdk.common;

public interface LoginFinishListener {
    void onLoginFinish();
}
