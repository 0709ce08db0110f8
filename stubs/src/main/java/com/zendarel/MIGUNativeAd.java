// Stand-in for the ad SDK's native ad: there is no ad server here, so a request loads one
// placeholder ad of the default image style (no image; the placeholder's title names the
// position), delivered on the main thread.
package com.zendarel;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.zendarel.bussiness.nativead.MIGUNativeDefaultImgDataRef;

import java.util.ArrayList;
import java.util.List;

public class MIGUNativeAd {
    private final String adUnitId;
    private final MIGUNativeAdListener listener;

    public MIGUNativeAd(Context context, String adUnitId, MIGUNativeAdListener listener) {
        this.adUnitId = adUnitId;
        this.listener = listener;
    }

    public void setTimeOut(int millis) {
    }

    public void setParameter(String key, String... values) {
    }

    public void setParameter(String key, int[] values) {
    }

    public void loadAd(int count) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                List<MIGUNativeAdDataRef> ads = new ArrayList<MIGUNativeAdDataRef>();
                ads.add(new MIGUNativeDefaultImgDataRef("placeholder ad " + adUnitId, ""));
                listener.onAdLoaded(ads);
            }
        });
    }
}
