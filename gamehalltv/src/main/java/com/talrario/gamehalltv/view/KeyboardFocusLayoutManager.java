package com.talrario.gamehalltv.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.util.AttributeSet;
import android.view.View;

import com.talrario.gamehalltv.util.LogPrint;

/**
 * A GridLayoutManager that keeps D-pad focus inside the grid at row edges. Right on the last
 * column wraps to the first item of the same row, and left on the first column wraps to the last
 * item of that row. If an out view is set for that side, focus goes to it instead.
 */
public class KeyboardFocusLayoutManager extends GridLayoutManager {
    private View outLeftFocusView;
    private View outRightFocusView;

    /**
     * Creates a vertical GridLayoutManager
     *
     * @param context Current context, will be used to access resources.
     * @param spanCount The number of columns in the grid
     */
    public KeyboardFocusLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    /**
     * @param context           Current context, will be used to access resources.
     * @param spanCount         The number of columns or rows in the grid
     * @param orientation       Layout orientation. Should be {@link #HORIZONTAL} or {@link
     *                          #VERTICAL}.
     * @param reverseLayout     When set to true, layouts from end to start.
     */
    public KeyboardFocusLayoutManager(Context context, int spanCount,
                                      int orientation, boolean reverseLayout)
    {
        super(context, spanCount, orientation, reverseLayout);
    }

    /**
     * Constructor used when layout manager is set in XML by RecyclerView attribute
     * "layoutManager".
     *
     * @see #setSpanCount(int)
     */
    public KeyboardFocusLayoutManager(Context context, AttributeSet attrs, int defStyleAttr,
                                      int defStyleRes)
    {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public void setOutLeftFocusView(View outLeftFocusView) {
        this.outLeftFocusView = outLeftFocusView;
    }

    public void setOutRightFocusView(View outRightFocusView) {
        this.outRightFocusView = outRightFocusView;
    }

    /**
     * Returning focused keeps focus where it is. That happens when the target position is out of
     * range, or when spanCount or spanSize is below 1.
     */
    @Nullable
    @Override
    public View onInterceptFocusSearch(View focused, int direction) {
        //count
        int count = getItemCount();
        //normalPos
        int normalPos = getPosition(focused);
        //span count
        int spanCount = getSpanCount();
        //span size
        int spanSize = getSpanSizeLookup().getSpanSize(normalPos);
        //span index
        int spanIndex = getSpanSizeLookup().getSpanIndex(normalPos,spanCount);

        if(count>=0 && spanCount>=1 && spanSize>=1) {
            // The item reaches the last column when spanIndex + spanSize > spanCount - 1. For
            // example, with 4 spans, an item at span index 3 of size 1 gives 3 + 1 > 3.
            if(direction == View.FOCUS_RIGHT && (spanIndex + spanSize > spanCount-1)) {

                if(outRightFocusView!=null){
                    return outRightFocusView;
                }else{
                    normalPos = findNextItemPostion(normalPos, count, spanCount, false);
                    if (normalPos >= 0 && normalPos <= count - 1) {
                        focused = findViewByPosition(normalPos);
                    }
                }


            }else if(direction == View.FOCUS_LEFT && spanIndex ==0) {

                if(outLeftFocusView!=null){
                    return outLeftFocusView;
                }else{
                    normalPos = findNextItemPostion(normalPos, count, spanCount, true);
                    if (normalPos >= 0 && normalPos <= count - 1) {
                        focused = findViewByPosition(normalPos);
                    }
                }

            }else {
                return super.onInterceptFocusSearch(focused,direction);
            }
        }
        return focused ;
    }

    /**
     * Returns a position in the focused item's row. With currenRowHead true, it returns the row's
     * last item: the one before the first item of the next group, or count - 1 on the last row.
     * With false, it returns the row's first item: the one after the last item of the previous
     * group, or 0 on the first row. For example, with 4 spans and size-1 items, position 4 gives 7
     * for true and 4 for false.
     */
    private int findNextItemPostion(int currentPos,int count,int spanCount,boolean currenRowHead){
        int spanCurrentGroupIndex = getSpanSizeLookup().getSpanGroupIndex(currentPos, spanCount);
        LogPrint.e("focus", "current pos :" + currentPos + " |spanCurrentGroupIndex:" + spanCurrentGroupIndex);
        int spanGroupIndex;
        if (currenRowHead) {
            for (int index = currentPos + 1; index < count; index ++) {
                spanGroupIndex = getSpanSizeLookup().getSpanGroupIndex(index,spanCount);
                if(spanCurrentGroupIndex + 1 == spanGroupIndex){
                    currentPos = index -  1;
                    return currentPos;
                }
            }
            return count - 1;
        } else{
            if (spanCurrentGroupIndex != 0) {
                for (int index = currentPos - 1; index > -1; index --) {
                    spanGroupIndex = getSpanSizeLookup().getSpanGroupIndex(index, spanCount);
                    if(spanCurrentGroupIndex - 1 == spanGroupIndex){
                        return index + 1;
                    }
                }
            } else {
                return 0;
            }
        }
        return currentPos;
    }
}
