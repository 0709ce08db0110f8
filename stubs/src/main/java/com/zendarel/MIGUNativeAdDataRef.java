// Stand-in for the ad SDK: one loaded native ad. Showing it is only logged (no ad server to
// report to).
package com.zendarel;

import android.util.Log;
import android.view.View;

public abstract class MIGUNativeAdDataRef {
    private final int materialStyle;
    private final String title;

    protected MIGUNativeAdDataRef(int materialStyle, String title) {
        this.materialStyle = materialStyle;
        this.title = title;
    }

    public int getMaterialStyle() {
        return materialStyle;
    }

    public String getTitle() {
        return title;
    }

    public void onExposured(View view) {
        Log.i("MIGUAd", "shown: " + title);
    }
}
