package com.talrario.gamehalltv.view;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.RadioButton;

/**
 * Menu tab. Its label is set with setRadioText, and an empty label leaves room for a logo
 * background; paint is the paint the label is drawn with, so callers can measure it.
 */
public class MyRadioButton extends RadioButton {

    public Paint paint;

    public MyRadioButton(Context context) {
        super(context);
        paint = getPaint();
    }

    public MyRadioButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint = getPaint();
    }

    public void setRadioText(String text) {
        setText(text);
    }
}
