/*
 * A LinearLayoutManager for D-pad navigation that keeps the focused item centred and handles the
 * top and bottom edges of a vertical list. onInterceptFocusSearch records whether the last focus
 * move was up or down. requestChildRectangleOnScreen, which RecyclerView calls when a child asks
 * to be shown, reads those flags. Near either end of the list it uses the default behaviour, or it
 * scrolls to the end item or broadcasts main_menu_show to a TvRecyclerViewEx parent. Everywhere
 * else it scrolls so the focused view's centre meets the list's centre, then clears the flags.
 * smoothScrollToPosition runs a custom scroller that takes its direction from this manager.
 */
package com.talrario.gamehalltv.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.PointF;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.LinearSmoothScroller;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.AttributeSet;
import android.view.FocusFinder;
import android.view.View;
import android.view.ViewGroup;

import com.talrario.gamehalltv.util.LogPrint;

public class TvLayoutManager extends LinearLayoutManager {

    /**
     * At most one of these is true at a time; each request handled by
     * requestChildRectangleOnScreen reads them and then clears them.
     */
    private boolean isFocusUp;
    private boolean isFocusDown;

    public TvLayoutManager(Context context) {
        super(context);
    }

    public TvLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    public TvLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public View onInterceptFocusSearch(View focused, int direction) {
        // Left, right and any other direction clear both flags, so a sideways move never reaches
        // the up/down edge handling.
        switch (direction) {
            case View.FOCUS_UP:
                isFocusUp = true;
                isFocusDown = false;
                break;
            case View.FOCUS_DOWN:
                isFocusDown = true;
                isFocusUp = false;
                break;
            default:
                isFocusUp = false;
                isFocusDown = false;
                break;
        }
        return super.onInterceptFocusSearch(focused, direction);
    }


    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state,
                                       int position) {
        // GridLinearSmoothScroller is abstract, so this anonymous subclass supplies the scroll
        // vector by handing it to the manager's computeVectorForPosition.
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
     * Lets the inner scroller reach LinearLayoutManager's own computeScrollVectorForPosition,
     * which the scroller's override would otherwise hide.
     */
    public PointF computeVectorForPosition(int targetPosition) {
        return super.computeScrollVectorForPosition(targetPosition);
    }


    /**
     * An inner, non-static class, so it can call the enclosing manager's findViewByPosition.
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
        // Falls back to the default behaviour when the child holds no focused view, because the
        // rest of the method reads that view's bounds.
        View focusView = child.findFocus();
        if (focusView == null) {
            return super.requestChildRectangleOnScreen(parent, child, rect, immediate, focusedChildVisible);
        }
        // Maps the focused view's bounds into the RecyclerView's coordinates so they can be
        // compared with half the manager's width and height; a view drawn at 0..200 inside an item
        // whose top sits 300px down gives top 300.
        Rect rectFocus = new Rect();
        focusView.getDrawingRect(rectFocus);
        parent.offsetDescendantRectToMyCoords(focusView, rectFocus);
        LogPrint.e("middle", rectFocus.toString());
        LogPrint.e("middle", (getWidth() / 2) + "");
        LogPrint.e("middle", (getHeight() / 2) + "");

        if (this instanceof LinearLayoutManager) {
            LinearLayoutManager linearLayoutManager = ((LinearLayoutManager) this);
            if (canScrollHorizontally()) {
                // Uses the default behaviour, not centring, in three cases: the first item is
                // showing and the focus is in the left half; the last item is fully showing and
                // the focus centre is at or past the middle; or the last item is showing and the
                // focus's left edge is past the middle.
                if (linearLayoutManager.findFirstVisibleItemPosition() == 0 && rectFocus.left < getWidth() / 2
                        || linearLayoutManager.findLastCompletelyVisibleItemPosition() == linearLayoutManager.getItemCount() - 1 && rectFocus.right - rectFocus.width() / 2 >= getWidth() / 2
                        || linearLayoutManager.findLastVisibleItemPosition() == linearLayoutManager.getItemCount() - 1 && rectFocus.left > getWidth() / 2) {
                    return super.requestChildRectangleOnScreen(parent, child, rect, immediate, focusedChildVisible);
                }
            } else if (canScrollVertically()) {

                // This is the same end-of-list test as the horizontal one, using top and bottom;
                // the up and down cases inside it may override the default behaviour.
                if (linearLayoutManager.findFirstVisibleItemPosition() == 0 && rectFocus.top < getHeight() / 2
                        || linearLayoutManager.findLastCompletelyVisibleItemPosition() == linearLayoutManager.getItemCount() - 1 && rectFocus.bottom - rectFocus.height() / 2 >= getHeight() / 2
                        || linearLayoutManager.findLastVisibleItemPosition() == linearLayoutManager.getItemCount() - 1 && rectFocus.top > getHeight() / 2) {
                    // Moving up while item 0 is partly above the top (getTop() < 0) and the focus
                    // is in the upper half. If the window has no focusable view above, or only a
                    // MyRadioButton, the list scrolls smoothly to item 0 to reveal it.
                    // findViewByPosition(0) is present because position 0 is the first visible
                    // item.
                    if (isFocusUp && linearLayoutManager.findFirstVisibleItemPosition() == 0 && linearLayoutManager.findViewByPosition(0).getTop() < 0 && rectFocus.top < getHeight() / 2) {
                        isFocusUp = false;
                        //再向上找下一个有焦点的元素
                        View nextView = FocusFinder.getInstance().findNextFocus((ViewGroup) parent.getRootView(), focusView, View.FOCUS_UP);

                        if (nextView == null || nextView instanceof MyRadioButton) {
                            parent.smoothScrollToPosition(0);
                            LogPrint.e("1234", "toptop");
                            return false;
                        }
                    } else if (isFocusDown && linearLayoutManager.findLastVisibleItemPosition() == linearLayoutManager.getItemCount() - 1) {
                        isFocusDown = false;
                        //再向下找下一个有焦点的元素
                        View nextView = FocusFinder.getInstance().findNextFocus((ViewGroup) parent.getRootView(), focusView, View.FOCUS_DOWN);
                        if (nextView == null) {
                            parent.smoothScrollToPosition(linearLayoutManager.getItemCount() - 1);
                            LogPrint.e("1234", "downdown");
                            return false;
                        }
                    } else if (isFocusUp && linearLayoutManager.findFirstVisibleItemPosition() == 0 && linearLayoutManager.findViewByPosition(0).getTop() == 0) {
                        isFocusUp = false;
                        if(parent instanceof TvRecyclerViewEx && !((TvRecyclerViewEx)parent).isCheckMenuVisible()) {

                            //再向上找下一个有焦点的元素
                            View nextView = FocusFinder.getInstance().findNextFocus((ViewGroup) parent.getRootView(), focusView, View.FOCUS_UP);

                            if (nextView == null || nextView instanceof MyRadioButton) {
                                Intent intent = new Intent("com.talrario.gamehalltv.main_menu_show");
                                intent.putExtra("isShow", true);
                                parent.getContext().sendBroadcast(intent);
                                if(parent instanceof TvRecyclerViewEx) {
                                    ((TvRecyclerViewEx) parent).setCheckMenuVisible(true);
                                }
                                LogPrint.e("1234", "toptop");
                                return false;
                            }
                        }
                    }
                    // Cleared before the default call, so a later request made without a key press
                    // is not taken as an up or down move.
                    isFocusUp = false;
                    isFocusDown = false;
                    return super.requestChildRectangleOnScreen(parent, child, rect, immediate, focusedChildVisible);
                }
            }
        } else if ((Object) this instanceof StaggeredGridLayoutManager) {
            StaggeredGridLayoutManager staggeredGridLayoutManager = ((StaggeredGridLayoutManager) (Object) this);
        }


        // Centring offsets. Horizontal, width 1920, focus left 1500 and width 300: dx = 1500 -
        // (1920-300)/2 = 690, which moves its left edge to 810. Vertical, height 1080, bottom 900
        // and height 200: dy = 900 - 100 - 540 = 260. If neither direction can scroll, both stay
        // 0.
        int dx = 0;
        int dy = 0;
        if (canScrollHorizontally()) {
            //水平方向滑动居中
            //子view 的左边-(view 父view的宽度-子view的宽度)/2 = 子view中点距离屏幕中点的距离
            dx = rectFocus.left - ((getWidth() - rectFocus.width()) / 2);
        } else if (canScrollVertically()) {
            //垂直方向居中
            //子view的底部-子view的高度/2 -父view高度/2
            dy = rectFocus.bottom - rectFocus.height() / 2 - getHeight() / 2;
        }

        // immediate jumps in one step; otherwise the same offset is animated.
        if (immediate) {
            parent.scrollBy(dx, dy);
        } else {
            parent.smoothScrollBy(dx, dy);
        }
        isFocusUp = false;
        isFocusDown = false;
        return false;
    }
}
