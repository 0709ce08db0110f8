/*
 * Handles the reply to ServerHttpManager.sendVCodeInfoRequest. It removes the waiting callback
 * stored under the request id, unwraps GetVCodeInfoRsp from the GetVCodeInfoResponse, and passes
 * it on with the mapped status: 0 on success, 2 on an HTTP or socket error, -1 otherwise.
 */
package com.talrario.gamesdk.lite.http;

import com.talrario.billingsdk.domain.resp.GetVCodeInfoRsp;
import com.talrario.gamesdk.lite.http.response.GetVCodeInfoResponse;
import com.talrario.gamesdk.lite.log.LogUtil;
import com.elrotec.plugable.api.ability.http.BaseRequest;
import com.elrotec.plugable.api.ability.http.IHttpServiceCallback;

class VCodeInfoCallback implements IHttpServiceCallback {

    private final ServerHttpManager manager;

    VCodeInfoCallback(ServerHttpManager manager) {
        this.manager = manager;
    }

    @Override
    public void onResult(BaseRequest result) {
        // Removal means a repeated reply with the same id gets no callback and only logs.
        ResponseCallback callback = manager.callbacks.remove(String.valueOf(result.getRequestId()));
        GetVCodeInfoRsp vCodeInfoRsp = ((GetVCodeInfoResponse) result.getResponse()).getVCodeInfoRsp();
        final int status = manager.mapResultStatus(result);
        if (callback != null) {
            callback.onResult(status, vCodeInfoRsp);
        } else {
            LogUtil.error("SDKServerHttpMgr", "sendVCodeInfoReq", "回调接口为空，无法正常返回结果");
        }
    }
}
