/*
 * Passes the update HTTP result to UpdateManager. A zero code with a non-null response goes to
 * handleUpdateResponse, and any other result reports code 3 with the current sub-version.
 */
package com.talrario.gamesdk.lite.update;

import com.talrario.gamesdk.lite.GameSDKConfig;
import com.talrario.gamesdk.lite.http.ResponseCallback;
import com.talrario.gamesdk.lite.http.bean.resp.SDKUpdateResponse;

class UpdateResponseListener implements ResponseCallback<SDKUpdateResponse> {

    final UpdateManager manager;

    UpdateResponseListener(UpdateManager manager) {
        this.manager = manager;
    }

    @Override
    public void onResult(int code, SDKUpdateResponse response) {
        if (code == 0 && response != null) {
            manager.handleUpdateResponse(response);
        } else {
            // The callback used here is the one checkUpdate stored before sending the request.
            manager.callback.onResult(3, GameSDKConfig.getInstance().getSubVersion(), "");
        }
    }
}
