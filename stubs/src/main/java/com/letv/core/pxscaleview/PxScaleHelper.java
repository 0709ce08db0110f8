// Stand-in for the LeTV core library's pixel scaling: sizes are designed for a
// 1920-pixel-wide screen and scaled to the width of this one.
package com.letv.core.pxscaleview;

import android.content.res.Resources;

public class PxScaleHelper {
    private static final float DESIGN_WIDTH = 1920f;
    private static PxScaleHelper instance;

    public static synchronized PxScaleHelper getInstance() {
        if (instance == null) {
            instance = new PxScaleHelper();
        }
        return instance;
    }

    private float factor() {
        return Resources.getSystem().getDisplayMetrics().widthPixels / DESIGN_WIDTH;
    }

    public int scaleSize(int size) {
        return Math.round(size * factor());
    }

    public float scaleTextSize(float size) {
        return size * factor();
    }
}
