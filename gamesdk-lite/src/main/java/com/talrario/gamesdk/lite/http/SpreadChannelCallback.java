/*
 * Handles the reply to ServerHttpManager.sendSafeChargeQueryRequest. It removes the caller's
 * callback by request id, maps the status to 0, 2 or -1, and passes on the charge policy read from
 * the QuerySafeChargeResponse as the result.
 */
package com.talrario.gamesdk.lite.http;

import com.talrario.gamesdk.lite.http.response.QuerySafeChargeResponse;
import com.talrario.gamesdk.lite.log.LogUtil;
import com.elrotec.plugable.api.ability.http.BaseRequest;
import com.elrotec.plugable.api.ability.http.IHttpServiceCallback;

class SpreadChannelCallback implements IHttpServiceCallback {

    private final ServerHttpManager manager;

    SpreadChannelCallback(ServerHttpManager manager) {
        this.manager = manager;
    }

    @Override
    public void onResult(BaseRequest result) {
        // When no callback was registered, or a null one was, the result only reaches the error
        // log below.
        ResponseCallback callback = manager.callbacks.remove(String.valueOf(result.getRequestId()));
        final int status = manager.mapResultStatus(result);
        QuerySafeChargeResponse response = (QuerySafeChargeResponse) result.getResponse();
        if (callback != null) {
            callback.onResult(status, response.getChargePolicy());
        } else {
            LogUtil.error("SDKServerHttpMgr", "sendSpreadChannelReq", "回调接口为空，无法正常返回结果");
        }
    }
}
