package com.talrario.gamehalltv.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.talrario.gamehalltv.Utilities;

/**
 * ImageView whose picture is clipped to a rectangle with rounded corners, the corner radius of the
 * posters.
 */
public class RoundRectImageView extends ImageView {

    private final Path mClipPath = new Path();
    private final RectF mBounds = new RectF();
    private final float mRadius = Utilities.getCurrentWidth(7);
    /** Whether the bottom corners are rounded too. */
    public boolean roundLeftBottom = true;
    public boolean roundRightBottom = true;

    public RoundRectImageView(Context context) {
        super(context);
    }

    public RoundRectImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RoundRectImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        mBounds.set(0, 0, getWidth(), getHeight());
        mClipPath.reset();
        float left = roundLeftBottom ? mRadius : 0;
        float right = roundRightBottom ? mRadius : 0;
        mClipPath.addRoundRect(mBounds, new float[]{mRadius, mRadius, mRadius, mRadius, right, right, left, left},
                Path.Direction.CW);
        int save = canvas.save();
        canvas.clipPath(mClipPath);
        super.onDraw(canvas);
        canvas.restoreToCount(save);
    }
}
