/*
 * Adds an option to hide a strip at the bottom of the view: when enabled, onDraw removes that
 * strip from the canvas clip before the superclass draws.
 */
package com.talrario.gamehalltv.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Region;
import android.util.AttributeSet;

import com.talrario.gamehalltv.Utilities;

public class RoundRectView extends RoundRectImageView{
    private Paint bitmapPaint;
    private boolean isDisplayRect;
    /**
     * Height of the hidden bottom strip, scaled from 50 until setDisplayRect replaces it.
     */
    private int rectH  = Utilities.getCurrentHeight(50);
    public RoundRectView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public RoundRectView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public RoundRectView(Context context) {
        this(context, null);
        init(context);
    }
    private void init(Context context) {
        bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    }

    @Override
    public void onDraw(Canvas canvas) {
        if(isDisplayRect){
            // DIFFERENCE removes the rectangle from the clip, so nothing the superclass draws
            // shows in the bottom rectH pixels.
            canvas.clipRect(0, getHeight() - rectH, getWidth(), getHeight(), Region.Op.DIFFERENCE);
        }
        super.onDraw(canvas);
    }

    public void setDisplayRect(boolean displayRect, int height) {
        isDisplayRect = displayRect;
        rectH = height;
        // invalidate makes the new setting show on the next draw.
        invalidate();
    }
}
