package com.talrario.gamehalltv.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.widget.GridView;

/**
 * One-row GridView inside a HorizontalScrollView. After each D-pad move it asks its parents to
 * bring the selected item on screen, so the scroll view follows the selection.
 */
public class NewGridView extends GridView {

    public NewGridView(Context context) {
        super(context);
    }

    public NewGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled = super.onKeyDown(keyCode, event);
        View selected = getSelectedView();
        if (selected != null) {
            Rect rect = new Rect();
            selected.getDrawingRect(rect);
            offsetDescendantRectToMyCoords(selected, rect);
            requestRectangleOnScreen(rect);
        }
        return handled;
    }
}
