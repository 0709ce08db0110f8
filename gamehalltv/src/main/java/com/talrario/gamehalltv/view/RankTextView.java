package com.talrario.gamehalltv.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Title text of the rank lists with extra space between its letters.
 */
public class RankTextView extends TextView {

    public RankTextView(Context context) {
        super(context);
    }

    public RankTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Sets the gap between letters in pixels, converted to the em units of the current text size.
     */
    public void setSpacing(float spacing) {
        if (getTextSize() > 0) {
            setLetterSpacing(spacing / getTextSize());
        }
    }
}
