/*
 * Draws an orange rounded-rectangle outline at a fixed position given in design units and
 * converted through Utilities. The rectangle is widened by half the stroke on every side, so the
 * stroke surrounds the given box. Drawable bounds, alpha and color filters play no part in what is
 * drawn.
 */
package com.talrario.gamehalltv.view;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.graphics.drawable.GradientDrawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.talrario.gamehalltv.Utilities;

public class FocusRoundDrawable extends GradientDrawable {

    /**
     * Fixed once when the class loads, so it reflects whatever Utilities.getCurrentWidth returns
     * at that moment.
     */
    private static final int storkeW = Utilities.getCurrentWidth(5);
    private int w;
    private int h;
    private int left;
    private int top;
    private int right;
    private int bottom;
    private int roundW;

    public FocusRoundDrawable(int w, int h, int left, int top, int roundW) {
        this.w = Utilities.getCurrentWidth(w);
        this.h = Utilities.getCurrentHeight(h);
        // If storkeW is 5, storkeW / 2 is 2 by integer division, so the rectangle grows by 2
        // pixels on each side.
        this.left = Utilities.getCurrentWidth(left) - storkeW / 2;
        this.right = Utilities.getCurrentWidth(left) + this.w + storkeW / 2;
        this.top = Utilities.getCurrentHeight(top) - storkeW / 2;
        this.bottom = Utilities.getCurrentHeight(top) + this.h + storkeW / 2;
        this.roundW = Utilities.getCurrentWidth(roundW);
    }

    @Override
    public void draw(@NonNull Canvas canvas) {
        // A new Paint is built on every draw call.
        Paint p = new Paint();
        p.setColor(Color.parseColor("#f38441"));
        p.setAntiAlias(true);
        p.setStrokeWidth(storkeW);
        p.setStyle(Paint.Style.STROKE);

        // Uses the constructor's coordinates, not getBounds(), so setBounds does not move the
        // outline.
        RectF rect = new RectF(left, top, right, bottom);
        canvas.drawRoundRect(rect, roundW, roundW, p);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    /**
     * Empty: alpha and color filters have no effect on this outline.
     */
    @Override
    public void setAlpha(int alpha) {

    }

    @Override
    public void setColorFilter(@Nullable ColorFilter colorFilter) {

    }


}
