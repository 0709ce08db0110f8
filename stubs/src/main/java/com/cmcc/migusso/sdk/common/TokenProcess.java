// Stand-in for the sign-in SDK's TokenProcess: the app's hook that turns an SSO token into its own sign-in.
package com.cmcc.migusso.sdk.common;

import org.json.JSONObject;

public interface TokenProcess {
    JSONObject parseToken(String token);

    void afterLogin(JSONObject json);

    void loginCancel(boolean cancel);
}
