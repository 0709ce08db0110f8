/*
 * Draws a stroked rectangle outline around a content box given in layout units. The constructor
 * converts the box with Utilities once, and each draw call paints the stored rectangle in a fixed
 * color.
 */
package com.talrario.gamehalltv.view;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.talrario.gamehalltv.Utilities;

public class FocusDrawable extends Drawable {
    private static final int storkeW = Utilities.getCurrentWidth(5);
    private int w, h, left, right, top, bottom;
    public FocusDrawable(int w,int h,int left,int top){
        this.w = Utilities.getCurrentWidth(w);
        this.h = Utilities.getCurrentHeight(h);
        // Each edge is pushed out by half the stroke so that the centered stroke's inner edge sits
        // on the content box; with a converted stroke of 5, integer division gives 2 per side.
        this.left = Utilities.getCurrentWidth(left) - storkeW / 2;
        this.right = Utilities.getCurrentWidth(left) + this.w + storkeW / 2;
        this.top = Utilities.getCurrentHeight(top) - storkeW / 2;
        this.bottom = Utilities.getCurrentHeight(top) + this.h + storkeW / 2;
    }

    @Override
    public void draw(@NonNull Canvas canvas) {
        Paint p = new Paint();
        p.setColor(Color.parseColor("#f38441"));
        p.setAntiAlias(true);
        p.setStrokeWidth(storkeW);
        p.setStyle(Paint.Style.STROKE);
        canvas.drawRect(left, top, right, bottom, p);
    }

    @Override
    public void setAlpha(int alpha) {


    }

    @Override
    public void setColorFilter(@Nullable ColorFilter colorFilter) {

    }

    @Override
    public int getOpacity() {

        return PixelFormat.TRANSLUCENT;
    }
}
