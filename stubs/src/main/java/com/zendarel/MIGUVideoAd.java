// Stand-in for the ad SDK's video ad: there is no ad server and no ad video here, so a request
// reports that no ad is served, on the main thread.
package com.zendarel;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class MIGUVideoAd {
    private final MIGUVideoAdListener listener;

    public MIGUVideoAd(Context context, String adUnitId, MIGUVideoAdListener listener) {
        this.listener = listener;
    }

    public void setAdSize(int width, int height) {
    }

    public void setTimeOut(int millis) {
    }

    public void setParameter(String key, String... values) {
    }

    public void startRequestAd(int count) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onAdFailed(new MIGUAdError(MIGUAdError.NO_AD));
            }
        });
    }
}
