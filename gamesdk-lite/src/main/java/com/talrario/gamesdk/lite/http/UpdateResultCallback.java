/*
 * Delivers an SDKUpdateResponse from an update-check response to the caller registered under the
 * request id. The callback entry is removed from the manager's map before use. The status comes
 * from mapResultStatus with no override from the server.
 */
package com.talrario.gamesdk.lite.http;

import com.talrario.gamesdk.lite.http.bean.resp.SDKUpdateResponse;
import com.talrario.gamesdk.lite.http.response.SDKUpdateCheckResponse;
import com.talrario.gamesdk.lite.log.LogUtil;
import com.elrotec.plugable.api.ability.http.BaseRequest;
import com.elrotec.plugable.api.ability.http.IHttpServiceCallback;

class UpdateResultCallback implements IHttpServiceCallback {
    final ServerHttpManager manager;

    UpdateResultCallback(ServerHttpManager manager) {
        this.manager = manager;
    }

    public void onResult(BaseRequest result) {
        ResponseCallback callback = manager.callbacks.remove(String.valueOf(result.getRequestId()));
        SDKUpdateResponse updateRsp = ((SDKUpdateCheckResponse)result.getResponse()).getUpdateRsp();
        int status = manager.mapResultStatus(result);
        if (callback != null) {
            // Both branches pass the same value. A null updateRsp reaches the caller as null with
            // the mapped status unchanged, so callers must handle a null payload.
            if (updateRsp != null) {
                callback.onResult(status, updateRsp);
            } else {
                callback.onResult(status, null);
            }
        } else {
            LogUtil.error("SDKServerHttpMgr", "sendUpdateReq", "\u56de\u8c03\u63a5\u53e3\u4e3a\u7a7a\uff0c\u65e0\u6cd5\u6b63\u5e38\u8fd4\u56de\u7ed3\u679c");
        }
    }
}
