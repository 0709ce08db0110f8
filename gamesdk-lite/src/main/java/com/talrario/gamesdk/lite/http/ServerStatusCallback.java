/*
 * Reports a claim-package-equity result to the caller registered for this request id. The mapped
 * status and the server success flag are sent separately, and the callback entry is removed from
 * the manager's map.
 */
package com.talrario.gamesdk.lite.http;

import com.talrario.gamesdk.lite.http.response.ClaimPackageEquityResponse;
import com.talrario.gamesdk.lite.log.LogUtil;
import com.elrotec.plugable.api.ability.http.BaseRequest;
import com.elrotec.plugable.api.ability.http.IHttpServiceCallback;

class ServerStatusCallback implements IHttpServiceCallback {
    final ServerHttpManager manager;

    ServerStatusCallback(ServerHttpManager manager) {
        this.manager = manager;
    }

    public void onResult(BaseRequest result) {
        ResponseCallback callback = manager.callbacks.remove(String.valueOf(result.getRequestId()));
        int status = manager.mapResultStatus(result);
        ClaimPackageEquityResponse response = (ClaimPackageEquityResponse)result.getResponse();
        if(callback != null) {
            // Unlike the price and gateway callbacks, server failure is not folded into the status
            // here. The boolean is the payload, so the caller must check both.
            callback.onResult(status, response.isServerSuccess());
        } else {
            LogUtil.error("SDKServerHttpMgr", "sendSpreadChannelReq", "\u56DE\u8C03\u63A5\u53E3\u4E3A\u7A7A\uFF0C\u65E0\u6CD5\u6B63\u5E38\u8FD4\u56DE\u7ED3\u679C");
        }
    }
}
