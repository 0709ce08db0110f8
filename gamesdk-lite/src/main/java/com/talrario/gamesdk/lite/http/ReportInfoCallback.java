/*
 * Handles the HTTP reply to sendReportInfoRequest. It takes the caller's callback out of the
 * manager's pending map by request id, unwraps the ReportInfoRsp, maps the result status to 0, 2
 * or -1, and passes both on.
 */
package com.talrario.gamesdk.lite.http;

import com.talrario.gamesdk.lite.http.bean.resp.ReportInfoRsp;
import com.talrario.gamesdk.lite.http.response.ReportInfoResponse;
import com.talrario.gamesdk.lite.log.LogUtil;
import com.elrotec.plugable.api.ability.http.BaseRequest;
import com.elrotec.plugable.api.ability.http.IHttpServiceCallback;

class ReportInfoCallback implements IHttpServiceCallback {

    private final ServerHttpManager manager;

    ReportInfoCallback(ServerHttpManager manager) {
        this.manager = manager;
    }

    @Override
    public void onResult(BaseRequest result) {
        // Removing the entry rather than reading it means a second reply with the same id finds
        // nothing and only logs.
        ResponseCallback callback = manager.callbacks.remove(String.valueOf(result.getRequestId()));
        ReportInfoRsp reportInfoRsp = ((ReportInfoResponse) result.getResponse()).getReportInfoRsp();
        final int status = manager.mapResultStatus(result);
        if (callback != null) {
            callback.onResult(status, reportInfoRsp);
        } else {
            LogUtil.error("SDKServerHttpMgr", "sendVCodeReq", "sendReportInfoLog，无法正常返回结果");
        }
    }
}
