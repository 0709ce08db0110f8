// Stand-in for the sign-in SDK's JSONCallBack: a callback with a JSON result.
package com.cmcc.migusso.sdk.common;

import org.json.JSONObject;

public interface JSONCallBack {
    void callback(JSONObject json);
}
