package com.talrario.gamehalltv.view;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;

public class SpecialGridView extends MyGridView {

	public SpecialGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public SpecialGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SpecialGridView(Context context) {
		super(context);
	}

	@Override
	public boolean isInTouchMode() {
		// On API 19, report touch mode whenever the view has no focus
		if (Build.VERSION.SDK_INT == 19) { 
            return !hasFocus() || super.isInTouchMode(); 
        } 
        else { 
            return super.isInTouchMode(); 
        } 
	}

	// Draws the selected child last so it appears above its neighbours
	@Override
	protected int getChildDrawingOrder(int childCount, int i) {
		// With no selection the position is -1, so child is negative and the natural order is
		// kept. With 5 children and child 1 selected, the order is 0, 4, 2, 3, 1.
		int child = getSelectedItemPosition() - getFirstVisiblePosition();
		if (child >= 0) {
			if (i == childCount - 1) {
				// A selection beyond the last visible index leaves the last slot unchanged.
				i = child > i ? i : child;
			} else if (i == child) {
				i = childCount - 1;
			}
		}
		return i;
	}

}
