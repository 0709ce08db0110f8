package com.talrario.gamehalltv.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * ScrollView that reports its scrolling. It follows focus like a plain ScrollView until
 * setAutoScroll(false) holds it still.
 */
public class MyScrollView extends StaticScrollView {

    private OnScrollChangedListener mOnScrollChangedListener;

    public MyScrollView(Context context) {
        super(context);
        setAutoScroll(true);
    }

    public MyScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setAutoScroll(true);
    }

    public void setOnScrollChangedListener(OnScrollChangedListener listener) {
        mOnScrollChangedListener = listener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (mOnScrollChangedListener != null) {
            mOnScrollChangedListener.onScrollChanged(l, t, oldl, oldt);
        }
    }

    public interface OnScrollChangedListener {
        void onScrollChanged(int l, int t, int oldl, int oldt);
    }
}
