// Stand-in for the Hisense game SDK: result of an entrust (auto-renewal) query.
package com.zalmevik.hitvgame.sdk.callback;

import com.zalmevik.hitvganme.sdk.net.entrustbean.EntrustResponse;

public interface GameQueryEntrustCallBack {
    void onSuccess(EntrustResponse response);

    void onFailure(String message);
}
