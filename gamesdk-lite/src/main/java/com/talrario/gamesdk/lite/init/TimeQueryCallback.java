/*
 * Handles the server time reply that init requested. On success it stores the clock offset in
 * BillingSDK.deltaTime, then continues with the init info fetch and the update check.
 */
package com.talrario.gamesdk.lite.init;

import android.content.Context;

import com.talrario.billingsdk.domain.resp.TimeResult;
import com.talrario.billingsdk.home.BillingSDK;
import com.talrario.billingsdk.util.DateUtil;
import com.talrario.gamesdk.lite.http.ResponseCallback;

class TimeQueryCallback implements ResponseCallback<TimeResult> {
    final GameSdkInitializer owner;
    final Context context;

    TimeQueryCallback(GameSdkInitializer owner, Context context) {
        this.owner = owner;
        this.context = context;
    }

    @Override
    public void onResult(int errorCode, TimeResult response) {
        // On an error or a null response, deltaTime keeps its previous value. A reply without a
        // TimeQueryRsp passes a null timestamp to getDeltaTime. Both follow-up steps run whatever
        // the time query's outcome.
        if (errorCode == 0 && response != null) {
            BillingSDK.deltaTime = DateUtil.getDeltaTime(response.getTimeQueryRsp() == null ? null : response
                    .getTimeQueryRsp().getTimeStamp());
        }

        // request extra init data
        owner.fetchInitInfo(this.context);

        // detect sdk further update
        owner.checkSdkUpdate(this.context);
    }
}
