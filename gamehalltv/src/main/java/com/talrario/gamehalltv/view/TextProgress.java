/*
 * Draws a text label centered over a standard ProgressBar. The constructors all call initText so
 * the text and paint exist before the first draw, and the setters change only the stored text and
 * paint, which onDraw reads on the next redraw.
 */
package com.talrario.gamehalltv.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.ProgressBar;

public class TextProgress extends ProgressBar {
    private String text;
    private Paint mPaint;

    public TextProgress(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initText();
    }

    public TextProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        initText();
    }

    public TextProgress(Context context) {
        super(context);
        initText();
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Rect rect = new Rect();
        this.mPaint.getTextBounds(this.text, 0, this.text.length(), rect);
        // Subtracting the bounds' center aligns the text's visual center, not its baseline, with
        // the view center: width 200 and bounds centerX 40 give x = 60.
        int x = (getWidth() / 2) - rect.centerX();
        int y = (getHeight() / 2) - rect.centerY();
        canvas.drawText(this.text, x, y, this.mPaint);
    }

    private void initText() {
        this.text = "";
        this.mPaint = new Paint();
        this.mPaint.setColor(Color.BLACK);
    }

    /**
     * Only stores the text; it appears on the next onDraw.
     */
    public void setText(String text) {
        this.text = text;
    }

    public void setTextSize(int sp) {
        // Sizes of zero or below are ignored; others are multiplied by screen density and rounded,
        // e.g. 12 at density 2 gives 24.
        if (sp > 0) {
            float fontScale = getContext().getResources().getDisplayMetrics().density;
            this.mPaint.setTextSize((int) ((((float) sp) * fontScale) + 0.5f));
        }
    }

    public void setTextColor(int color) {
        this.mPaint.setColor(color);
    }
}
