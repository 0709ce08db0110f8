/*
 * Handles the reply to ServerHttpManager.sendVCodeRequest. It removes the waiting callback keyed
 * by the request id, unwraps GetVCodeRsp from the GetVCodeResponse, and reports it with the status
 * from mapResultStatus: 0 on success, 2 on an HTTP or socket error, -1 otherwise.
 */
package com.talrario.gamesdk.lite.http;

import com.talrario.gamesdk.lite.http.bean.resp.GetVCodeRsp;
import com.talrario.gamesdk.lite.http.response.GetVCodeResponse;
import com.talrario.gamesdk.lite.log.LogUtil;
import com.elrotec.plugable.api.ability.http.BaseRequest;
import com.elrotec.plugable.api.ability.http.IHttpServiceCallback;

class VCodeCallback implements IHttpServiceCallback {
    private final ServerHttpManager manager;

    VCodeCallback(ServerHttpManager manager) {
        this.manager = manager;
    }

    @Override
    public void onResult(BaseRequest result) {
        ResponseCallback callback = manager.callbacks.remove(String.valueOf(result.getRequestId()));
        GetVCodeRsp vCodeRsp = ((GetVCodeResponse) result.getResponse()).getVCodeRsp();
        final int status = manager.mapResultStatus(result);
        if (callback != null) {
            callback.onResult(status, vCodeRsp);
        } else {
            // Reached when no callback was registered for this id, or a null one was.
            LogUtil.error("SDKServerHttpMgr", "sendVCodeReq", "回调接口为空，无法正常返回结果");
        }
    }
}
