package com.talrario.gamehalltv.view;

import android.content.Context;
import android.graphics.Rect;
import android.support.v4.widget.NestedScrollView;
import android.util.AttributeSet;

/**
 * NestedScrollView that reports its scrolling to a MyScrollView.OnScrollChangedListener. While
 * auto-scroll is off, a newly focused child does not scroll it.
 */
public class ObservableNestedScrollView extends NestedScrollView {

    private boolean isAutoScroll = true;
    private MyScrollView.OnScrollChangedListener mOnScrollChangedListener;

    public ObservableNestedScrollView(Context context) {
        super(context);
    }

    public ObservableNestedScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAutoScroll(boolean isScroll) {
        isAutoScroll = isScroll;
    }

    @Override
    protected int computeScrollDeltaToGetChildRectOnScreen(Rect rect) {
        return isAutoScroll ? super.computeScrollDeltaToGetChildRectOnScreen(rect) : 0;
    }

    public void setOnScrollChangedListener(MyScrollView.OnScrollChangedListener listener) {
        mOnScrollChangedListener = listener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (mOnScrollChangedListener != null) {
            mOnScrollChangedListener.onScrollChanged(l, t, oldl, oldt);
        }
    }
}
