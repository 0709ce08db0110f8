/*
 * Extends NoDestroyViewPager so that, inside a parent that also scrolls, the pager claims each
 * touch gesture on ACTION_DOWN and gives it back once the finger has moved past the touch slop in
 * a direction the pager cannot use. The intercept path and the touch path both feed
 * judgeTouchEvent, which compares each move with the down point held in mLastMotionX and
 * mLastMotionY and then calls requestDisallowInterceptTouchEvent on the parent.
 */
package com.talrario.gamehalltv.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.ViewParent;

import cn.emagsoftware.ui.pageradapterview.NoDestroyViewPager;

public class MyViewPager extends NoDestroyViewPager {


    /**
     * Holds the ACTION_DOWN point; -1 in mLastMotionX means no decision is pending for the current
     * gesture.
     */
    private float mLastMotionX = -1, mLastMotionY = -1;
    private int mTouchSlop;

    public MyViewPager(Context context) {
        super(context);
        mTouchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
    }

    public MyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        boolean b = super.onInterceptTouchEvent(ev);
        // Asks the parent not to intercept on every down, so the pager keeps the gesture until
        // judgeTouchEvent decides to release it.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            mLastMotionX = ev.getX();
            mLastMotionY = ev.getY();
            requestParentDisallowInterceptTouchEvent(true);
        }
        judgeTouchEvent(ev);
        return b;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        boolean b = super.onTouchEvent(ev);
        judgeTouchEvent(ev);
        return b;
    }

    // Hands the gesture back to the parent for mostly vertical moves or swipes past the first or last page.
    private void judgeTouchEvent(MotionEvent ev) {
        if (mLastMotionX != -1 && ev.getAction() == MotionEvent.ACTION_MOVE) {
            float x = ev.getX();
            float y = ev.getY();
            float xFloat = x - mLastMotionX;
            float yFloat = y - mLastMotionY;
            float xDistence = Math.abs(xFloat);
            float yDistence = Math.abs(yFloat);
            if (xDistence > mTouchSlop || yDistence > mTouchSlop) {
                // Clearing the stored X makes the decision happen only once per gesture, at the
                // first move beyond the slop.
                mLastMotionX = -1;
                if (xDistence == 0) {
                    requestParentDisallowInterceptTouchEvent(false);
                } else if (Math.toDegrees(Math.atan(yDistence / xDistence)) <= 45) {
                    int curItem = getCurrentItem();
                    int lastItem;
                    if (getAdapter() == null) {
                        lastItem = 0;
                    } else {
                        lastItem = getAdapter().getCount() - 1;
                    }
                    // A rightward drag on page 0, or a leftward drag on the last page, cannot
                    // change the page, so the parent may take over; with no adapter both checks
                    // compare against 0.
                    if (curItem == 0 && xFloat > 0) {
                        requestParentDisallowInterceptTouchEvent(false);
                    } else if (curItem == lastItem && xFloat < 0) {
                        requestParentDisallowInterceptTouchEvent(false);
                    }
                } else {
                    requestParentDisallowInterceptTouchEvent(false);
                }
            }
        }
    }

    private void requestParentDisallowInterceptTouchEvent(boolean disallowIntercept) {
        ViewParent parent = getParent();
        if (parent != null) {
            parent.requestDisallowInterceptTouchEvent(disallowIntercept);
        }
    }

}
