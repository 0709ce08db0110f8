package com.talrario.gamehalltv.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * LinearLayout whose focused child draws above its neighbours without leaving its place in the
 * row. bringChildToFront only marks the child to draw last, where a plain LinearLayout would move
 * it to the end of the row.
 */
public class MyLinearLayout extends LinearLayout {

    private int mCurrentFocusChildIndex = -1;

    public MyLinearLayout(Context context) {
        super(context);
        setChildrenDrawingOrderEnabled(true);
    }

    public MyLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setChildrenDrawingOrderEnabled(true);
    }

    public void setCurrentFocusChildIndex(int index) {
        mCurrentFocusChildIndex = index;
        invalidate();
    }

    @Override
    public void bringChildToFront(View child) {
        setCurrentFocusChildIndex(indexOfChild(child));
    }

    @Override
    protected int getChildDrawingOrder(int childCount, int i) {
        int focused = mCurrentFocusChildIndex;
        if (focused < 0 || focused >= childCount) {
            return i;
        }
        if (i == childCount - 1) {
            return focused;
        }
        if (i == focused) {
            return childCount - 1;
        }
        return i;
    }
}
