/*
 * Receives the HTTP response for one report upload and signals completion to the listener of the
 * ReportTask that sent it.
 */
package com.talrario.gamesdk.lite.event;

import com.talrario.gamesdk.lite.http.ResponseCallback;
import com.talrario.gamesdk.lite.http.bean.resp.ReportInfoRsp;

/**
 * 上报后台的回调
 */
class ReportCallback implements ResponseCallback<ReportInfoRsp> {

    final ReportTask task;

    ReportCallback(ReportTask task) {
        this.task = task;
    }

    @Override
    public void onResult(int result, ReportInfoRsp data) {

        // Only a result of 0 reaches the listener. Any other result returns silently, so
        // onComplete is never called for it. A null listener is also tolerated.
        if (result == 0) {
            if ("0".equals(data.getResultCode())) {
            }
            if (task.listener != null) {
                task.listener.onComplete();
            }
        }
    }
}
