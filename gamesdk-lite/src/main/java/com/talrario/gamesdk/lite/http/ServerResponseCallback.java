/*
 * Returns an advice price from an AdvicePriceResponse to the caller waiting on this request id.
 * The map entry is removed first so the callback cannot fire twice. A server-reported failure
 * replaces the manager's mapped status.
 */
package com.talrario.gamesdk.lite.http;

import com.talrario.gamesdk.lite.http.response.AdvicePriceResponse;
import com.talrario.gamesdk.lite.log.LogUtil;
import com.elrotec.plugable.api.ability.http.BaseRequest;
import com.elrotec.plugable.api.ability.http.IHttpServiceCallback;

class ServerResponseCallback implements IHttpServiceCallback {
    final ServerHttpManager manager;

    ServerResponseCallback(ServerHttpManager manager) {
        this.manager = manager;
    }

    public void onResult(BaseRequest result) {
        ResponseCallback callback = manager.callbacks.remove(String.valueOf(result.getRequestId()));
        int status = manager.mapResultStatus(result);
        // This cast runs whether or not a callback was found.
        AdvicePriceResponse response = (AdvicePriceResponse)result.getResponse();
        if(callback != null) {
            int callbackStatus;
            // For example, a mapped status of 1 with isServerSuccess() false reaches the caller as
            // 4. If isServerSuccess() is true, the caller gets 1.
            if(!response.isServerSuccess())
                callbackStatus = 4;
            else
                callbackStatus = status;
            callback.onResult(callbackStatus, response.getAdvicePrice());
        } else {
            LogUtil.error("SDKServerHttpMgr", "sendSpreadChannelReq", "\u56DE\u8C03\u63A5\u53E3\u4E3A\u7A7A\uFF0C\u65E0\u6CD5\u6B63\u5E38\u8FD4\u56DE\u7ED3\u679C");
        }
    }
}
