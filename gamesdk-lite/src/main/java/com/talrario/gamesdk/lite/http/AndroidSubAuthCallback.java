/*
 * Hands the result of a sub-auth HTTP request to the caller that registered for it. The manager's
 * callbacks collection is keyed by the request id as a string. Removing the entry here means a
 * second result for the same id finds no callback. The status is taken from the manager's
 * mapResultStatus.
 */
package com.talrario.gamesdk.lite.http;

import com.talrario.gamesdk.lite.http.bean.resp.AndroidSubAuthRsp;
import com.talrario.gamesdk.lite.http.response.AndroidSubAuthResponse;
import com.talrario.gamesdk.lite.log.LogUtil;
import com.elrotec.plugable.api.ability.http.BaseRequest;
import com.elrotec.plugable.api.ability.http.IHttpServiceCallback;

class AndroidSubAuthCallback implements IHttpServiceCallback {
    final ServerHttpManager manager;

    AndroidSubAuthCallback(ServerHttpManager serverhttpmanager) {
        manager = serverhttpmanager;
    }

    public void onResult(BaseRequest baserequest) {
        ResponseCallback responsecallback = (ResponseCallback)manager.callbacks.remove(String.valueOf(baserequest.getRequestId()));
        // The response is cast and unwrapped before the null check on the callback, so this runs
        // even when no caller is waiting.
        AndroidSubAuthRsp androidsubauthrsp = ((AndroidSubAuthResponse)baserequest.getResponse()).getSubAuthRsp();
        int i = manager.mapResultStatus(baserequest);
        if (responsecallback != null) {
            responsecallback.onResult(i, androidsubauthrsp);
        } else {
            LogUtil.error("SDKServerHttpMgr", "sendAndroidSubAuthRequest", "\u56de\u8c03\u63a5\u53e3\u4e3a\u7a7a\uff0c\u65e0\u6cd5\u6b63\u5e38\u8fd4\u56de\u7ed3\u679c");
        }
    }
}
