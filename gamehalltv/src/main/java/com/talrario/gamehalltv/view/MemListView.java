package com.talrario.gamehalltv.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * ListView that remembers its selected row: when focus comes back, the row selected before is
 * selected again instead of the one nearest to where focus came from.
 */
public class MemListView extends ListView {

    public MemListView(Context context) {
        super(context);
    }

    public MemListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFocusChanged(boolean gainFocus, int direction, Rect previouslyFocusedRect) {
        int lastSelected = getSelectedItemPosition();
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
        if (gainFocus && lastSelected != INVALID_POSITION) {
            setSelection(lastSelected);
        }
    }
}
