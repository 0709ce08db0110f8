/*
 * A ScrollView that cancels the automatic scroll done to bring a focused child on screen unless
 * setAutoScroll(true) has been called. Auto scroll is off by default.
 */
package com.talrario.gamehalltv.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * 解决ScrollView切换标签的时候，ScrollView下面的子控件滚动到可见区域，导致ScrollView突然滑动到这个位置，防止这个问题发生
 */
public class StaticScrollView extends ScrollView {
	private boolean isAutoScroll = false;
	public StaticScrollView(Context context) {
        super(context);
    }

    public StaticScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StaticScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
    
    /**
     * ScrollView uses this delta when a child gains focus or requests a rectangle. Returning 0
     * leaves the scroll position unchanged, so with auto scroll off the content stays where it is.
     */
    @Override
    protected int computeScrollDeltaToGetChildRectOnScreen(Rect rect) {
    	if(isAutoScroll){
    		return super.computeScrollDeltaToGetChildRectOnScreen(rect);
    	}else{
    		return 0;
    	}
    	
    }
    public void setAutoScroll(boolean isScroll){
    	isAutoScroll = isScroll;
    }
}
