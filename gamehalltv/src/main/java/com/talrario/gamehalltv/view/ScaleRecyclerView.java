/*
 * A RecyclerView for focus-driven navigation. When a child is scrolled into view, the code keeps
 * it at least selectedItemOffsetStart and selectedItemOffsetEnd pixels from the padded edges. With
 * selectedItemAtCentered set, requestChildFocus recomputes both offsets from the focused child's
 * size so the child sits in the middle. The focused child is drawn last, so it paints over its
 * neighbours, and setClipChildren(false) lets it extend past its slot. When scrolling comes to
 * rest near the end of the adapter, the load-more listener is called; prefetchCount widens that
 * zone. The constructor reads the offsets and flags from TvRecyclerView styled attributes.
 */
package com.talrario.gamehalltv.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.os.Build;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.talrario.gamehalltv.R;

public class ScaleRecyclerView extends RecyclerView
{
    /**
     * prefetch
     */
    private int prefetchCount = 0;
    /**
     * Called when scrolling stops near the end of the list
     */
    private LoadMoreListener loadMoreListener;
    /**
     * Item The middle display
     */
    private boolean selectedItemAtCentered;
    /**
     * Offset
     */
    private int selectedItemOffsetStart;


    /**
     * Offset
     */
    private int selectedItemOffsetEnd;

    /**
     * Index of the focused child among the visible children
     */
    private int focusedPosition;

    private OnInterceptListener interceptListener;

    public ScaleRecyclerView(Context context)
    {
        this(context, null);
    }

    public ScaleRecyclerView(Context context, AttributeSet attrs)
    {
        // Passes -1 as defStyle to the three-argument constructor.
        this(context, attrs, -1);
    }

    public ScaleRecyclerView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        initScaleView(context, attrs, defStyle);
    }

    private void initScaleView(Context context, AttributeSet attrs, int defStyle)
    {
        configureScroll();
        readAttributes(context, attrs);
    }

    private void configureScroll()
    {
        // Children get the chance to take focus before the list itself does.
        setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
        setHasFixedSize(true);
        setWillNotDraw(true);
        setOverScrollMode(OVER_SCROLL_NEVER);
        // Enabling a custom drawing order is what makes the framework call getChildDrawingOrder
        // below.
        setChildrenDrawingOrderEnabled(true);
        setClipChildren(false);
        setClipToPadding(false);
        setClickable(false);
        setFocusable(true);
        setFocusableInTouchMode(true);
        setItemAnimator(null);
    }

    private void readAttributes(Context context, AttributeSet attrs)
    {
        if (attrs != null)
        {
            // Values are read by raw index within the TvRecyclerView styleable array, so these
            // numbers must match the order its attributes are declared in.
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TvRecyclerView);
            a.getString(1);

            selectedItemAtCentered = a.getBoolean(5, false);
            prefetchCount = a.getInteger(2, 0);

            selectedItemOffsetStart = a.getDimensionPixelSize(7, 0);
            selectedItemOffsetEnd = a.getDimensionPixelSize(6, 0);

            a.recycle();
        }
    }

    /**
     * The width inside the left and right padding; used to centre the focused child horizontally.
     */
    private int getFreeWidth()
    {
        return getWidth() - getPaddingLeft() - getPaddingRight();
    }

    private int getFreeHeight()
    {
        return getHeight() - getPaddingTop() - getPaddingBottom();
    }

    @Override
    protected void onFocusChanged(boolean gainFocus, int direction, Rect previouslyFocusedRect)
    {
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
    }

    @Override
    public boolean hasFocus()
    {
        return super.hasFocus();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean isInTouchMode()
    {
        // On API 19 only, the view reports touch mode whenever it does not have focus; on other
        // versions it defers to the framework.
        return (Build.VERSION.SDK_INT == 19)
                ? !hasFocus() || super.isInTouchMode() : super.isInTouchMode();
    }

    @Override
    public void requestChildFocus(View child, View focused)
    {
        // Example for centring: a free width of 1000 and a child width of 200 give (1000-200)/2 =
        // 400 for both offsets. requestChildRectangleOnScreen then reads these offsets.
        if (null != child && selectedItemAtCentered)
        {
            if (!isVerticalLayout())
            {
                selectedItemOffsetStart = (getFreeWidth() - child.getWidth()) / 2;
            }
            else
            {
                selectedItemOffsetStart = (getFreeHeight() - child.getHeight()) / 2;
            }
            selectedItemOffsetEnd = selectedItemOffsetStart;
        }

        super.requestChildFocus(child, focused);
    }

    @Override
    public boolean requestChildRectangleOnScreen(View child, Rect rect, boolean immediate)
    {
        final int parentLeft = getPaddingLeft();
        final int parentRight = getWidth() - getPaddingRight();
        final int parentTop = getPaddingTop();
        final int parentBottom = getHeight() - getPaddingBottom();

        // The child's rectangle, moved into this view's coordinates.
        final int childLeft = child.getLeft() + rect.left;
        final int childTop = child.getTop() + rect.top;
        final int childRight = childLeft + rect.width();
        final int childBottom = childTop + rect.height();

        // Negative when the child's left edge is closer than selectedItemOffsetStart to the padded
        // left edge. Example: parentLeft 0, offset 100 and childLeft 60 give min(0, -40) = -40.
        final int offScreenLeft = Math.min(0,
                childLeft - parentLeft - selectedItemOffsetStart);
        // Positive by the distance needed to leave an offsetEnd gap. Example: parentRight 1000,
        // offset 100 and childRight 950 give max(0, 50) = 50.
        final int offScreenRight = Math.max(0,
                childRight - parentRight + selectedItemOffsetEnd);
        final int offScreenTop = Math.min(0,
                childTop - parentTop - selectedItemOffsetStart);
        final int offScreenBottom = Math.max(0,
                childBottom - parentBottom + selectedItemOffsetEnd);

        final boolean canScrollHorizontal = getLayoutManager().canScrollHorizontally();
        final boolean canScrollVertical = getLayoutManager().canScrollVertically();

        // Favor the "start" layout direction over the end when bringing one
        // side or the other
        // of a large rect into view. If we decide to bring in end because start
        // is already visible,
        // limit the scroll such that start won't go out of bounds.
        final int dx;
        if (canScrollHorizontal)
        {
            if (ViewCompat.getLayoutDirection(this) == ViewCompat.LAYOUT_DIRECTION_RTL)
            {
                dx = offScreenRight != 0 ? offScreenRight
                        : Math.max(offScreenLeft, childRight - parentRight);
            }
            else
            {
                // Left-to-right layout: a left overflow wins. Otherwise the rightward scroll is
                // capped at childLeft - parentLeft. Example: childLeft 30, parentLeft 0, no start
                // offset, offScreenRight 50 gives dx = min(30, 50) = 30.
                dx = offScreenLeft != 0 ? offScreenLeft
                        : Math.min(childLeft - parentLeft, offScreenRight);
            }
        }
        else
        {
            dx = 0;
        }

        // Favor bringing the top into view over the bottom. If top is already
        // visible and
        // we should scroll to make bottom visible, make sure top does not go
        // out of bounds.
        final int dy = canScrollVertical ? (offScreenTop != 0 ? offScreenTop : Math
                .min(childTop - parentTop, offScreenBottom)) : 0;

        // Returns true only when a scroll was actually started; immediate picks a jump over an
        // animated scroll.
        if (dx != 0 || dy != 0)
        {
            if (immediate)
            {
                scrollBy(dx, dy);
            }
            else
            {
                smoothScrollBy(dx, dy);
            }
            postInvalidate();
            return true;
        }

        return false;
    }

    @Override
    public int getBaseline()
    {
        // Returning -1 reports that the view has no baseline to align on.
        return -1;
    }

    public int getSelectedItemOffsetStart()
    {
        return selectedItemOffsetStart;
    }

    public int getSelectedItemOffsetEnd()
    {
        return selectedItemOffsetEnd;
    }


    @Override
    public void setLayoutManager(LayoutManager layout)
    {

        super.setLayoutManager(layout);
    }

    /**
     * False when there is no layout manager. Any manager that is set must be a LinearLayoutManager
     * or a subclass of it, because of the cast.
     */
    private boolean isVerticalLayout()
    {
        if (null != getLayoutManager())
        {
            LinearLayoutManager manager = (LinearLayoutManager) getLayoutManager();
            return manager.getOrientation() == LinearLayoutManager.VERTICAL;
        }
        return false;
    }

    /**
     * @param centered Whether the child is displayed in the middle
     */
    public void setSelectedItemAtCentered(boolean centered)
    {
        selectedItemAtCentered = centered;
    }

    /**
     * Swaps the focused child with the last drawing slot so it is painted on top. Example: with 5
     * children and focus at visible index 1, slot 1 returns 4 and slot 4 returns 1. A negative
     * index keeps the natural order.
     */
    @Override
    protected int getChildDrawingOrder(int childCount, int i)
    {
        View focusedChild = getFocusedChild();
        if (focusedChild != null)
        {

            // Adapter position minus the first visible adapter position gives the focused child's
            // index among the attached children.
            focusedPosition = getChildAdapterPosition(focusedChild) - getFirstVisiblePosition();
            if (focusedPosition >= 0)
            {
                if (i == childCount - 1)
                {
                    // Clamps an index that is past the last slot, so the value returned stays
                    // inside the child range.
                    if (focusedPosition > i)
                    {
                        focusedPosition = i;
                    }
                    return focusedPosition;
                }
                else if (i == focusedPosition)
                {
                    return childCount - 1;
                }
            }
        }
        return i;
    }

    /**
     * @return Currently displayed first item
     */
    public int getFirstVisiblePosition()
    {
        // Returns 0 when empty, which is the same value as when the first item is adapter position
        // 0.
        if (getChildCount() == 0)
        {
            return 0;
        }
        return getChildAdapterPosition(getChildAt(0));
    }

    public int getLastVisiblePosition()
    {
        if (getChildCount() == 0)
        {
            return 0;
        }
        return getChildAdapterPosition(getChildAt(getChildCount() - 1));
    }

    public void setOnLoadMoreListener(LoadMoreListener listener)
    {
        loadMoreListener = listener;
    }

    public void setOnInterceptListener(OnInterceptListener listener)
    {
        interceptListener = listener;
    }

    public void setSelectedPosition(int position)
    {
        // Only starts a smooth scroll; it does not move focus.
        this.smoothScrollToPosition(position);


    }

    @Override
    protected void onDetachedFromWindow()
    {

        if (this.getLayoutManager() != null)
        {
            super.onDetachedFromWindow();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e)
    {
        return super.onInterceptTouchEvent(e);
    }

    @Override
    public void onScrollStateChanged(int state)
    {
        // Example: 20 items with prefetchCount 2 give a threshold of 20 - 3 = 17, so a last
        // visible position of 17, 18 or 19 triggers the call. It fires again on every idle stop
        // while the condition holds, and it needs an adapter to be set.
        if (state == RecyclerView.SCROLL_STATE_IDLE && loadMoreListener != null)
        {
            if (getLastVisiblePosition() >= getAdapter().getItemCount() - (prefetchCount
                    + 1))
            {
                loadMoreListener.onLoadMore();
            }
        }
        super.onScrollStateChanged(state);
    }

    public interface LoadMoreListener
    {
        void onLoadMore();
    }

}
