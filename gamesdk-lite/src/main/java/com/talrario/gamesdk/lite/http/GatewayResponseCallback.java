/*
 * Returns the campaign list from a package-props query to the caller registered under the request
 * id. The callback entry is removed from the manager's shared map, so it is used at most once. The
 * manager's mapped status is replaced when the server reports failure.
 */
package com.talrario.gamesdk.lite.http;

import com.talrario.gamesdk.lite.http.response.PackagePropsQueryResponse;
import com.talrario.gamesdk.lite.log.LogUtil;
import com.elrotec.plugable.api.ability.http.BaseRequest;
import com.elrotec.plugable.api.ability.http.IHttpServiceCallback;

class GatewayResponseCallback implements IHttpServiceCallback {
    final ServerHttpManager manager;

    GatewayResponseCallback(ServerHttpManager manager) {
        this.manager = manager;
    }

    public void onResult(BaseRequest result) {
        ResponseCallback callback =
                manager.callbacks.remove(String.valueOf(result.getRequestId()));
        int status = manager.mapResultStatus(result);
        PackagePropsQueryResponse response = (PackagePropsQueryResponse)result.getResponse();
        if(callback != null) {
            int callbackStatus;
            // A server-level failure overrides the mapped status. For example, if mapResultStatus
            // gives 2 and isServerSuccess() is false, the caller gets 4; if it is true, the caller
            // gets 2.
            if(!response.isServerSuccess()){
            	callbackStatus = 4;
            } else {
            	callbackStatus = status;
            }
            callback.onResult(callbackStatus, response.getCampaignInfoList());
        } else {
            LogUtil.error("SDKServerHttpMgr", "sendSpreadChannelReq", "\u56de\u8c03\u63a5\u53e3\u4e3a\u7a7a\uff0c\u65e0\u6cd5\u6b63\u5e38\u8fd4\u56de\u7ed3\u679c");
        }
    }
}
