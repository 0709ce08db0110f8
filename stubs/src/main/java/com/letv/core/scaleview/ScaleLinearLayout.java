// Stand-in for the LeTV core library: a LinearLayout whose padding, given for a
// 1920-pixel-wide screen, is scaled to this one.
package com.letv.core.scaleview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.letv.core.pxscaleview.PxScaleHelper;

public class ScaleLinearLayout extends LinearLayout {

    public ScaleLinearLayout(Context context) {
        super(context);
        scalePadding();
    }

    public ScaleLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        scalePadding();
    }

    public ScaleLinearLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        scalePadding();
    }

    private void scalePadding() {
        PxScaleHelper helper = PxScaleHelper.getInstance();
        setPadding(helper.scaleSize(getPaddingLeft()), helper.scaleSize(getPaddingTop()),
                helper.scaleSize(getPaddingRight()), helper.scaleSize(getPaddingBottom()));
    }
}
