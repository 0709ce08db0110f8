/*
 * Draws a single row of #d1d1d1 dots across the full width, with the view's height fixed to the
 * dimen_0_5dp resource. initView reads that same dimension twice: as the dot radius and as the
 * step between dot centres. onDraw places the dots along the vertical middle of the measured
 * height.
 */
package com.talrario.gamehalltv.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.talrario.gamehalltv.R;

/**
 * 点状分割线
 */

public class PointDividerView extends View {
    private Context context;
    private Paint dotPaint;
    private int dotColor = Color.parseColor("#d1d1d1");
    private float radius;
    private float spacing;

    public PointDividerView(Context context) {
        super(context);
        initView(context, null);
    }

    public PointDividerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    public PointDividerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The height always comes from dimen_0_5dp, whatever height the layout asked for.
        setMeasuredDimension(widthMeasureSpec, (int) context.getResources().getDimension(R.dimen.dimen_0_5dp));
    }

    protected void initView(Context context, @Nullable AttributeSet attrs) {
        this.context = context;
        dotPaint = new Paint();
        radius = this.context.getResources().getDimension(R.dimen.dimen_0_5dp);
        spacing = this.context.getResources().getDimension(R.dimen.dimen_0_5dp);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The paint is set up on every draw because initView only creates it.
        dotPaint.setAntiAlias(true);
        dotPaint.setColor(dotColor);
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();
        int base = height / 2;
        // The first centre sits at radius so the leftmost dot is not cut off at x=0. With radius
        // and spacing both r, centres fall at r, 2r, 3r and so on, for as long as they are below
        // the width.
        for (float i = radius; i < width; i += spacing) {
            canvas.drawCircle(i, base, radius, dotPaint);
        }
    }
}
