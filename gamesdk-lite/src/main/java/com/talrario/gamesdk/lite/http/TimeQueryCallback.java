/*
 * Delivers a TimeResult from a time-query response to the caller registered under the request id.
 * The callback is removed from the manager's shared map so it is used once. The status comes
 * straight from mapResultStatus with no server-level override.
 */
package com.talrario.gamesdk.lite.http;

import com.talrario.billingsdk.domain.resp.TimeResult;
import com.talrario.gamesdk.lite.http.response.TimeQueryResponse;
import com.talrario.gamesdk.lite.log.LogUtil;
import com.elrotec.plugable.api.ability.http.BaseRequest;
import com.elrotec.plugable.api.ability.http.IHttpServiceCallback;

class TimeQueryCallback implements IHttpServiceCallback {
    final ServerHttpManager manager;

    TimeQueryCallback(ServerHttpManager serverhttpmanager) {
        manager = serverhttpmanager;
    }

    public void onResult(BaseRequest baserequest) {
        ResponseCallback responsecallback = (ResponseCallback)manager.callbacks.remove(String.valueOf(baserequest.getRequestId()));
        // The response is unwrapped before the callback check, so the cast applies even when no
        // caller is registered.
        TimeResult timeresult = ((TimeQueryResponse)baserequest.getResponse()).getTimeResult();
        int i = manager.mapResultStatus(baserequest);
        if (responsecallback != null) {
            responsecallback.onResult(i, timeresult);
        } else {
            LogUtil.error("SDKServerHttpMgr", "sendTiemQryRequest", "\u56de\u8c03\u63a5\u53e3\u4e3a\u7a7a\uff0c\u65e0\u6cd5\u6b63\u5e38\u8fd4\u56de\u7ed3\u679c");
        }
    }
	
}
