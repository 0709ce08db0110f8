package com.zendarel.sdk.extension.identifier.tv.base.api;

import org.json.JSONObject;

/**
 * Receives the set-top box information a query gathered: "result", "msg" and the encrypted
 * "userparam".
 */
public interface IStbInfoCallBack {
    void onResult(JSONObject stbInfo);
}
