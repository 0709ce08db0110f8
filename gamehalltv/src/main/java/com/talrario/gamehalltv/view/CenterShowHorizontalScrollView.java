package com.talrario.gamehalltv.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

/**
 * Horizontal strip of items that scrolls the chosen item to its centre.
 */
public class CenterShowHorizontalScrollView extends HorizontalScrollView {

    public CenterShowHorizontalScrollView(Context context) {
        super(context);
    }

    public CenterShowHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Adds the item to the strip's row at the given index. The row is created with the first item.
     */
    public void addItemView(View itemView, int position) {
        if (getChildCount() == 0) {
            LinearLayout row = new LinearLayout(getContext());
            row.setOrientation(LinearLayout.HORIZONTAL);
            addView(row, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        }
        ((ViewGroup) getChildAt(0)).addView(itemView, position);
    }

    /**
     * Scrolls so the item's centre sits at the centre of the strip, as far as the row allows.
     */
    public void onClicked(View v) {
        smoothScrollTo(v.getLeft() + v.getWidth() / 2 - getWidth() / 2, 0);
    }
}
