/*
 * Measures as a square whose side is the width the parent allows: the incoming specs are reduced
 * to plain sizes, then RelativeLayout lays out its children against two EXACTLY specs built from
 * that width alone.
 */
package com.talrario.gamesdk.lite.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class SquareLayout extends RelativeLayout {
	
	public SquareLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public SquareLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SquareLayout(Context context) {
        super(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    	int widthMode = MeasureSpec.EXACTLY;
    	int heightMode = MeasureSpec.EXACTLY;
    	int width = getDefaultSize(0, widthMeasureSpec);
    	int height = getDefaultSize(0, heightMeasureSpec);
        setMeasuredDimension(width, height);

        width = getMeasuredWidth();
        height = getMeasuredHeight();
        widthMeasureSpec = MeasureSpec.makeMeasureSpec(width, widthMode);
        // Example: width EXACTLY 300 and height AT_MOST 500 become EXACTLY 300 by EXACTLY 300,
        // while an UNSPECIFIED width gives a side of 0.
        heightMeasureSpec = MeasureSpec.makeMeasureSpec(width, heightMode);

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
