// Stand-in for the sign-in SDK's TokenListener: receives each request's JSON result.
package com.cmcc.migusso.sdk.auth;

import org.json.JSONObject;

public interface TokenListener {
    void onGetTokenComplete(JSONObject json);
}
