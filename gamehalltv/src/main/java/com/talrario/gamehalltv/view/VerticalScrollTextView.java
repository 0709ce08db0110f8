package com.talrario.gamehalltv.view;

import android.content.Context;
import android.text.Layout;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Text that is taller than its view scrolls up by itself, pauses at the end and starts again
 * from the top.
 */
public class VerticalScrollTextView extends TextView {

    private static final long STEP_DELAY = 50L;
    private static final long END_DELAY = 2000L;

    private final Runnable mScrollStep = new Runnable() {
        @Override
        public void run() {
            scrollStep();
        }
    };

    public VerticalScrollTextView(Context context) {
        super(context);
    }

    public VerticalScrollTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        // TextView's constructor sets its text before this class's fields exist.
        if (mScrollStep != null) {
            scrollTo(0, 0);
            restartScrolling();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        restartScrolling();
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(mScrollStep);
        super.onDetachedFromWindow();
    }

    private void restartScrolling() {
        removeCallbacks(mScrollStep);
        postDelayed(mScrollStep, END_DELAY);
    }

    private void scrollStep() {
        Layout layout = getLayout();
        int visibleHeight = getHeight() - getTotalPaddingTop() - getTotalPaddingBottom();
        int maxScroll = layout == null ? 0 : layout.getHeight() - visibleHeight;
        if (maxScroll <= 0) {
            // Nothing hidden yet; checks again later, e.g. after the first layout.
            postDelayed(mScrollStep, END_DELAY);
        } else if (getScrollY() >= maxScroll) {
            scrollTo(0, 0);
            postDelayed(mScrollStep, END_DELAY);
        } else {
            scrollBy(0, 1);
            postDelayed(mScrollStep, getScrollY() >= maxScroll ? END_DELAY : STEP_DELAY);
        }
    }
}
