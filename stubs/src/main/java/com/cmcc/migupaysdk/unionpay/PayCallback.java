// Stand-in for the pay SDK's PayCallback: the merchant's callback with the JSON pay result.
package com.cmcc.migupaysdk.unionpay;

import org.json.JSONObject;

public interface PayCallback {
    void payCallback(JSONObject result);
}
