package com.talrario.gamehalltv.util;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.talrario.gamehalltv.Utilities;

import java.util.List;

/**
 * A strip that shows one line of text at a time and flips to the next every few seconds.
 */
public class MarqueeViewOne extends ViewFlipper {

    private static final int FLIP_INTERVAL = 3000;

    public MarqueeViewOne(Context context) {
        super(context);
    }

    public MarqueeViewOne(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Shows the lines, flipping through them when there are more than one. */
    public void startWithList(List<String> lines) {
        stopFlipping();
        removeAllViews();
        if (lines == null || lines.isEmpty()) {
            return;
        }
        for (String line : lines) {
            TextView tv = new TextView(getContext());
            tv.setText(line);
            tv.setSingleLine(true);
            tv.setEllipsize(TextUtils.TruncateAt.END);
            tv.setGravity(Gravity.CENTER_VERTICAL);
            tv.setTextColor(Color.WHITE);
            tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utilities.getFontSize(28));
            addView(tv, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        if (lines.size() > 1) {
            setFlipInterval(FLIP_INTERVAL);
            startFlipping();
        }
    }
}
