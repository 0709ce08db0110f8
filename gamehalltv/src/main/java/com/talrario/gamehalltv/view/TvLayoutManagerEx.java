/*
 * A horizontal LinearLayoutManager that pages a row one item at a time instead of centring the
 * focus. onInterceptFocusSearch records whether the last move was left or right.
 * requestChildRectangleOnScreen scrolls the row one item forward when focus moves right onto the
 * third visible item. It scrolls one item back when focus moves left onto the first visible item,
 * unless that item is position 0. Every other horizontal request gets the default behaviour.
 * Vertical lists use the same end-of-list test and centring as TvLayoutManager, but without the
 * edge handling.
 */
package com.talrario.gamehalltv.view;

import android.content.Context;
import android.graphics.PointF;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.LinearSmoothScroller;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.AttributeSet;
import android.view.View;

import com.talrario.gamehalltv.Utilities;
import com.talrario.gamehalltv.util.LogPrint;

public class TvLayoutManagerEx extends LinearLayoutManager {

    /**
     * At most one of the two is true after each focus search.
     */
    private boolean isFocusLeft;
    private boolean isFocusRight;

    public TvLayoutManagerEx(Context context) {
        super(context);
    }

    public TvLayoutManagerEx(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    public TvLayoutManagerEx(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }


    /**
     * Clears both flags, then sets only the flag for the pressed direction. It stays set until
     * requestChildRectangleOnScreen resets it in its horizontal path or the next focus search.
     */
    @Override
    public View onInterceptFocusSearch(View focused, int direction) {
        getItemCount();
        getPosition(focused);
        findLastVisibleItemPosition();

        isFocusLeft = false;
        isFocusRight = false;
        switch (direction) {
            case View.FOCUS_LEFT:
                LogPrint.e("1234", "FOCUS_LEFT");
                isFocusLeft = true;
                break;
            case View.FOCUS_RIGHT:
                LogPrint.e("1234", "FOCUS_RIGHT");
                isFocusRight = true;
                break;
        }

        return super.onInterceptFocusSearch(focused, direction);
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state,
                                       int position) {
        // The anonymous subclass gives the abstract scroller its vector by passing it to this
        // manager's computeVectorForPosition.
        GridLinearSmoothScroller linearSmoothScroller =
                new GridLinearSmoothScroller(recyclerView.getContext()) {
                    @Override
                    public PointF computeScrollVectorForPosition(int targetPosition) {
                        return computeVectorForPosition(targetPosition);
                    }
                };
        linearSmoothScroller.setTargetPosition(position);
        startSmoothScroll(linearSmoothScroller);
    }

    /**
     * Lets the inner scroller call LinearLayoutManager's own computeScrollVectorForPosition.
     */
    public PointF computeVectorForPosition(int targetPosition) {
        return super.computeScrollVectorForPosition(targetPosition);
    }


    /**
     * An inner, non-static class, so it can use the enclosing manager's findViewByPosition.
     */
    abstract class GridLinearSmoothScroller extends LinearSmoothScroller {

        public GridLinearSmoothScroller(Context context) {
            super(context);
        }

        @Override
        protected void onStop() {
            super.onStop();
            View view = findViewByPosition(getTargetPosition());
            super.onStop();
        }


    }

    @Override
    public boolean requestChildRectangleOnScreen(RecyclerView parent, View child, Rect rect, boolean immediate, boolean focusedChildVisible) {
        // Without a focused view there are no bounds to read, so the default handling applies.
        View focusView = child.findFocus();
        if (focusView == null) {
            return super.requestChildRectangleOnScreen(parent, child, rect, immediate, focusedChildVisible);
        }
        // Maps the focused view's bounds into the RecyclerView's coordinates for the size checks
        // below.
        Rect rectFocus = new Rect();
        focusView.getDrawingRect(rectFocus);
        parent.offsetDescendantRectToMyCoords(focusView, rectFocus);
        LogPrint.e("middle", rectFocus.toString());
        LogPrint.e("middle", (getWidth() / 2) + "");
        LogPrint.e("middle", (getHeight() / 2) + "");

        if (this instanceof LinearLayoutManager) {
            LinearLayoutManager linearLayoutManager = ((LinearLayoutManager) this);
            if (canScrollHorizontally()) {
                int firstItemPosition = linearLayoutManager.findFirstVisibleItemPosition();
                View firstView = linearLayoutManager.findViewByPosition(firstItemPosition + 2);
                int position = linearLayoutManager.getPosition(child);

                // Paging cases. With 10 items and first visible 4, moving right onto position 6
                // pages, because 6 < 9; with first visible 7, 9 < 9 fails and the default applies.
                // Left pages only when the child is the first visible item and not position 0. The
                // empty branch falls through to the paging code below.
                if (isFocusRight && firstItemPosition + 2 < linearLayoutManager.getItemCount() - 1 && linearLayoutManager.findViewByPosition(firstItemPosition + 2) == child //焦点向右移到第三个可见项
                        || isFocusLeft && position == firstItemPosition && position > 0) {//焦点向左移到第一个可见项


                } else {
                    isFocusLeft = false;
                    isFocusRight = false;
                    return super.requestChildRectangleOnScreen(parent, child, rect, immediate, focusedChildVisible);
                }
            } else if (canScrollVertically()) {
                // Vertical lists keep the default behaviour near either end; everywhere else the
                // code below centres the focus.
                if (linearLayoutManager.findFirstVisibleItemPosition() == 0 && rectFocus.top < getHeight() / 2
                        || linearLayoutManager.findLastCompletelyVisibleItemPosition() == linearLayoutManager.getItemCount() - 1 && rectFocus.bottom - rectFocus.height() / 2 >= getHeight() / 2
                        || linearLayoutManager.findLastVisibleItemPosition() == linearLayoutManager.getItemCount() - 1 && rectFocus.top > getHeight() / 2) {
                    return super.requestChildRectangleOnScreen(parent, child, rect, immediate, focusedChildVisible);
                }
            }
        } else if ((Object) this instanceof StaggeredGridLayoutManager) {
            StaggeredGridLayoutManager staggeredGridLayoutManager = ((StaggeredGridLayoutManager) (Object) this);
        }


        int dx = 0;
        int dy = 0;
        // Only the two paging cases reach here in a horizontal list, because every other
        // horizontal case has already returned.
        if (canScrollHorizontally()) {
            LinearLayoutManager linearLayoutManager = ((LinearLayoutManager) this);
            int firstItemPosition = linearLayoutManager.findFirstVisibleItemPosition();
            View firstView = linearLayoutManager.findViewByPosition(firstItemPosition + 1);
            int position = linearLayoutManager.getPosition(child);

            // One item plus the spacing from Utilities.getCurrentWidth(20): a 300px-wide focus
            // gives dx = -(300 + spacing) going left. Going right it is the same amount, positive,
            // so the focused third item becomes the second.
            if (isFocusLeft && position == firstItemPosition && position > 0) { //焦点向左移到第一个可见项
                //向左滚动,距离为view宽度+item之间的间距
                dx = -rectFocus.width() - Utilities.getCurrentWidth(20);
            } else {
                //向右滚动,距离为view宽度+item之间的间距
                dx = rectFocus.width() + Utilities.getCurrentWidth(20);
            }
            // The direction is consumed here, so a later request does not page again.
            isFocusLeft = false;
            isFocusRight = false;
        } else if (canScrollVertically()) {
            //垂直方向居中
            //子view的底部-子view的高度/2 -父view高度/2
            dy = rectFocus.bottom - rectFocus.height() / 2 - getHeight() / 2;
        }

        // immediate jumps in one step; otherwise the offset is animated.
        if (immediate) {
            parent.scrollBy(dx, dy);
        } else {
            parent.smoothScrollBy(dx, dy);
        }
        return false;
    }
}
