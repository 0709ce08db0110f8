/*
 * Delivers the result of a spread-channel HTTP request. It takes the pending callback stored under
 * the request id from the manager's shared map, then passes it the manager's status mapping and
 * the channel string. If no callback is found, it logs an error instead.
 */
package com.talrario.gamesdk.lite.http;

import com.talrario.gamesdk.lite.http.response.GetSpreadChannelResponse;
import com.talrario.gamesdk.lite.log.LogUtil;
import com.elrotec.plugable.api.ability.http.BaseRequest;
import com.elrotec.plugable.api.ability.http.IHttpServiceCallback;

class GetSpreadChannelCallback implements IHttpServiceCallback {
    final ServerHttpManager manager;

    GetSpreadChannelCallback(ServerHttpManager manager) {
        this.manager = manager;
    }

    public void onResult(BaseRequest result) {
        // Removing rather than reading means a second result with the same id finds no callback
        // and logs.
        ResponseCallback callback = manager.callbacks.remove(String.valueOf(result.getRequestId()));
        int status = manager.mapResultStatus(result);
        GetSpreadChannelResponse response = (GetSpreadChannelResponse)result.getResponse();
        // A null response still reaches the callback, with its status and a null channel.
        String spreadChannel = response != null ? response.getSpreadChannel() : null;
        if (callback != null){
            callback.onResult(status, spreadChannel);
    	 } else {
            LogUtil.error("SDKServerHttpMgr", "sendSpreadChannelReq", "\u56de\u8c03\u63a5\u53e3\u4e3a\u7a7a\uff0c\u65e0\u6cd5\u6b63\u5e38\u8fd4\u56de\u7ed3\u679c");
        }
    }
}
