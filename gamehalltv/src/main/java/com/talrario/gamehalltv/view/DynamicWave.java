package com.talrario.gamehalltv.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Rising water wave shown while the cache is cleaned. The cleaning click hands over its result
 * text, which then shows the water level, and starts the wave; setStop(true) ends it, hides the
 * wave and the text and lets the clean button be clicked again.
 */
public class DynamicWave extends View {

    private static final long FRAME_DELAY = 30L;
    private static final int MAX_RUNNING_LEVEL = 99;

    private final Paint mWavePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mWavePath = new Path();
    private TextView mUpdateView;
    private ImageView mImageView;
    private boolean isRunning;
    private int mLevel;
    private float mPhase;

    public DynamicWave(Context context) {
        super(context);
        init();
    }

    public DynamicWave(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        mWavePaint.setStyle(Paint.Style.FILL);
        mWavePaint.setColor(Color.argb(160, 64, 160, 255));
    }

    public void setUpdateView(TextView updateView) {
        mUpdateView = updateView;
        mLevel = 0;
        isRunning = true;
        mUpdateView.setVisibility(VISIBLE);
        invalidate();
    }

    public void setImageView(ImageView imageView) {
        mImageView = imageView;
    }

    public void setStop(boolean stop) {
        isRunning = !stop;
        if (stop) {
            setVisibility(GONE);
            if (mUpdateView != null) {
                mUpdateView.setVisibility(GONE);
            }
            if (mImageView != null) {
                mImageView.setClickable(true);
            }
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!isRunning) {
            return;
        }
        int width = getWidth();
        int height = getHeight();
        float waterTop = height - height * mLevel / 100f;
        float amplitude = height / 30f;
        mWavePath.reset();
        mWavePath.moveTo(0, height);
        for (int x = 0; x <= width; x += 10) {
            mWavePath.lineTo(x, (float) (waterTop + amplitude * Math.sin(2 * Math.PI * x / Math.max(width, 1) + mPhase)));
        }
        mWavePath.lineTo(width, height);
        mWavePath.close();
        canvas.drawPath(mWavePath, mWavePaint);

        if (mUpdateView != null) {
            mUpdateView.setText(mLevel + "%");
        }
        mPhase += 0.2f;
        if (mLevel < MAX_RUNNING_LEVEL) {
            mLevel++;
        }
        postInvalidateDelayed(FRAME_DELAY);
    }
}
