package com.talrario.gamehalltv.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridView;

/**
 * GridView for the TV pages. Inside a scroll view it shows all its rows, and the focused cell
 * draws above its neighbours, which the grids with negative spacing rely on.
 */
public class MyGridView extends GridView {

    public MyGridView(Context context) {
        super(context);
        init();
    }

    public MyGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MyGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        setChildrenDrawingOrderEnabled(true);
    }

    /**
     * A scroll view measures its child without a height limit, which makes a GridView show a
     * single row. Then the grid takes the height of all its rows, and the scroll view scrolls it.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED) {
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Swaps the child holding focus into the last drawing slot, so it draws on top.
     */
    @Override
    protected int getChildDrawingOrder(int childCount, int i) {
        View focusedChild = getFocusedChild();
        int focused = focusedChild == null ? -1 : indexOfChild(focusedChild);
        if (focused < 0) {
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
