/*
 * Linear layout that draws the focused child on top by reordering how its children are drawn.
 */
package com.letv.tvos.intermodal.pay.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.letv.core.scaleview.ScaleLinearLayout;

public class OrderedLinearLayout extends ScaleLinearLayout {

    public OrderedLinearLayout(Context context) {
        super(context);
        // Without this flag the framework never calls getChildDrawingOrder.
        setChildrenDrawingOrderEnabled(true);
    }

    public OrderedLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setChildrenDrawingOrderEnabled(true);
    }

    public OrderedLinearLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setChildrenDrawingOrderEnabled(true);
    }

    // Draws the focused child (or the direct child that holds the focused view) last.
    @Override
    protected int getChildDrawingOrder(int childCount, int i) {
        View child;
        ViewGroup vg;
        int childIndex;
        int actualChildIndex = i;
        // With nothing focused inside this layout, the natural order is kept.
        if ((child = this.findFocus()) == null) {
            return actualChildIndex;
        }
        childIndex = this.indexOfChild(child);
        if ((childIndex) < 0) {
            if ((childIndex) != -1) {
                return actualChildIndex;
            }
            // Only the focused view's immediate parent is tried; a focused view nested deeper
            // keeps the natural order.
            if ((vg = (ViewGroup) child.getParent()) == null) {
                return actualChildIndex;
            }
            if ((childIndex = this.indexOfChild(vg)) < 0) {
                return actualChildIndex;
            }
            if (actualChildIndex != childCount - 1) {
                return actualChildIndex == childIndex ? childCount - 1 : actualChildIndex;
            }
            return childIndex > actualChildIndex ? actualChildIndex : childIndex;
        }

        // Swap: the step equal to the focused index draws the last child, and the last step draws
        // the focused child; with 4 children and focus at 1 the order is 0, 3, 2, 1.
        if (actualChildIndex != childCount - 1) {
            return actualChildIndex == childIndex ? childCount - 1 : actualChildIndex;
        }
        return childIndex > actualChildIndex ? actualChildIndex : childIndex;
    }
}
