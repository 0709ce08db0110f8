/*
 * Draws an image clipped to a hexagon with a blue stroke border and an optional bold white label.
 * After setChange(true), it also draws a glowing outer outline with a white inner shape behind the
 * image. onSizeChanged derives the center and three nested radii from the view size and rebuilds
 * the three paths that onDraw paints. On every draw the drawable is turned into a bitmap and
 * composited through an offscreen layer, so only pixels inside the hexagon remain.
 */
package com.talrario.gamehalltv.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatImageView;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.talrario.gamehalltv.Utilities;
import com.talrario.gamehalltv.util.LogPrint;
import com.talrario.gamehalltv.util.MathUtil;

public class HexagonImageView extends AppCompatImageView {
    /**
     * Color shared by the hexagon border, the outer outline stroke and its glow.
     */
    public static final int DEFAULT_OUTER_COLOR = Color.parseColor("#0898DA");
    private static final Bitmap.Config BITMAP_CONFIG = Bitmap.Config.ARGB_8888;
    /**
     * Radii nest from outside in: mOutRadius, then mRadius 10 scaled units smaller, then
     * mRadiusInner 4 smaller still, which sizes the image square.
     */
    private int mCenterX, mCenterY, mMaxRadius, mRadius,mOutRadius,mRadiusInner;
    private Path mViewPath = null,outerViewPath = null,outInnerViewPath = null;
    private Bitmap mBitmap;
    /**
     * When true, onDraw paints the outer glow outline and its white fill before the image.
     */
    private boolean isChange = false;
    private String picName;
    /**
     * Stored only; drawing never reads it.
     */
    private int index;

    public HexagonImageView(Context context) {
        this(context, null);
    }

    public HexagonImageView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HexagonImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Names of eight or more characters keep their first seven plus "...", so "ABCDEFGH" becomes
     * "ABCDEFG...". Null or empty is stored as is, and no label is drawn. No redraw is requested,
     * so the change shows on the next draw.
     */
    public void setPicName(String gameName) {
        this.picName = gameName;
        if(TextUtils.isEmpty(picName)){
            return;
        }
        if(picName.length()>=8){
            picName = picName.substring(0,7)+"...";
        }
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void init() {
        setFocusable(true);
        // Software layer so the paint's setShadowLayer glow renders on paths, which hardware
        // acceleration does not draw on older platform versions.
        setLayerType(LAYER_TYPE_SOFTWARE, null);
        mViewPath = new Path();
        outerViewPath = new Path();
        outInnerViewPath = new Path();

    }
    /**
     * Builds the closed hexagon on mRadius from six vertices at angles 30, 90, ..., 330 passed to
     * MathUtil; the same path serves as the clip mask and the border.
     */
    public void lineMultShape() {
        mViewPath.reset();
        for (int i = 0; i < 6; i++) {
            int angle = 60 * i + 30;
            if (i == 0) {
                mViewPath.moveTo(mCenterX + mRadius * MathUtil.cos(angle), mCenterY + mRadius * MathUtil.sin(angle));
            } else {
                mViewPath.lineTo(mCenterX + mRadius * MathUtil.cos(angle), mCenterY + mRadius * MathUtil.sin(angle));
            }
        }
        mViewPath.close();
    }
    /**绘制内圈白色多边形*/
    public void lineInnerMultShape(){
        // Same outline as the outer path but on radii shrunk by a scaled 2 units, so the white
        // fill sits just inside the glowing stroke.
        int StrokeInner = Utilities.getCurrentWidth(2);
        outInnerViewPath.reset();
        outInnerViewPath.moveTo(mCenterX + (mOutRadius-StrokeInner) * MathUtil.cos(30), mCenterY + (mOutRadius-StrokeInner) * MathUtil.sin(30));
        outInnerViewPath.lineTo(mCenterX + (mOutRadius-StrokeInner) * MathUtil.cos(90), mCenterY + (mOutRadius-StrokeInner) * MathUtil.sin(90));
        outInnerViewPath.lineTo(mCenterX + (mOutRadius-StrokeInner) * MathUtil.cos(150), mCenterY + (mOutRadius-StrokeInner) * MathUtil.sin(150));
        outInnerViewPath.lineTo(mCenterX + (mOutRadius-StrokeInner) * MathUtil.cos(150), mCenterY + (mOutRadius-StrokeInner) * 3 / 10);
        outInnerViewPath.lineTo(mCenterX + (mRadius-StrokeInner) * MathUtil.cos(150), mCenterY + (mRadius-StrokeInner) / 4);
        outInnerViewPath.lineTo(mCenterX + (mRadius-StrokeInner) * MathUtil.cos(150), mCenterY - (mRadius-StrokeInner) / 4);
        outInnerViewPath.lineTo(mCenterX + (mOutRadius-StrokeInner) * MathUtil.cos(150), mCenterY - (mOutRadius-StrokeInner) * 3 / 10);
        outInnerViewPath.lineTo(mCenterX + (mOutRadius-StrokeInner) * MathUtil.cos(210), mCenterY + (mOutRadius-StrokeInner) * MathUtil.sin(210));
        outInnerViewPath.lineTo(mCenterX + (mOutRadius-StrokeInner) * MathUtil.cos(270), mCenterY + (mOutRadius-StrokeInner) * MathUtil.sin(270));
        outInnerViewPath.lineTo(mCenterX + (mOutRadius-StrokeInner) * MathUtil.cos(330), mCenterY + (mOutRadius-StrokeInner) * MathUtil.sin(330));
        outInnerViewPath.lineTo(mCenterX + (mOutRadius-StrokeInner) * MathUtil.cos(330), mCenterY - (mOutRadius-StrokeInner) * 3 / 10);
        outInnerViewPath.lineTo(mCenterX + (mRadius-StrokeInner) * MathUtil.cos(330), mCenterY - (mRadius-StrokeInner) / 4);
        outInnerViewPath.lineTo(mCenterX + (mRadius-StrokeInner) * MathUtil.cos(330), mCenterY + (mRadius-StrokeInner) / 4);
        outInnerViewPath.lineTo(mCenterX + (mOutRadius-StrokeInner) * MathUtil.cos(330), mCenterY + (mOutRadius-StrokeInner) * 3 / 10);
        outInnerViewPath.close();
    }

    /**绘制外圈多边形*/
    public void lineOutMultShape(){
        // Traces the hexagon on mOutRadius; cos(150) equals cos(210) and cos(330) equals cos(30),
        // so the left and right sides are vertical.
        outerViewPath.reset();
        outerViewPath.moveTo(mCenterX + mOutRadius * MathUtil.cos(30), mCenterY + mOutRadius * MathUtil.sin(30));
        outerViewPath.lineTo(mCenterX + mOutRadius * MathUtil.cos(90), mCenterY + mOutRadius * MathUtil.sin(90));
        outerViewPath.lineTo(mCenterX + mOutRadius * MathUtil.cos(150), mCenterY + mOutRadius * MathUtil.sin(150));
        // Instead of running straight, each vertical side steps in to the inner hexagon's x within
        // mRadius/4 of center and back out at 3/10 of mOutRadius, leaving a notch. These are
        // integer divisions, so mOutRadius 144 gives 43 and mRadius 134 gives 33.
        outerViewPath.lineTo(mCenterX + mOutRadius * MathUtil.cos(150), mCenterY + mOutRadius * 3 / 10);
        outerViewPath.lineTo(mCenterX + mRadius * MathUtil.cos(150), mCenterY + mRadius / 4);
        outerViewPath.lineTo(mCenterX + mRadius * MathUtil.cos(150), mCenterY - mRadius / 4);
        outerViewPath.lineTo(mCenterX + mOutRadius * MathUtil.cos(150), mCenterY - mOutRadius * 3 / 10);
        outerViewPath.lineTo(mCenterX + mOutRadius * MathUtil.cos(210), mCenterY + mOutRadius * MathUtil.sin(210));
        outerViewPath.lineTo(mCenterX + mOutRadius * MathUtil.cos(270), mCenterY + mOutRadius * MathUtil.sin(270));
        outerViewPath.lineTo(mCenterX + mOutRadius * MathUtil.cos(330), mCenterY + mOutRadius * MathUtil.sin(330));
        outerViewPath.lineTo(mCenterX + mOutRadius * MathUtil.cos(330), mCenterY - mOutRadius * 3 / 10);
        outerViewPath.lineTo(mCenterX + mRadius * MathUtil.cos(330), mCenterY - mRadius / 4);
        outerViewPath.lineTo(mCenterX + mRadius * MathUtil.cos(330), mCenterY + mRadius / 4);
        outerViewPath.lineTo(mCenterX + mOutRadius * MathUtil.cos(330), mCenterY + mOutRadius * 3 / 10);
        outerViewPath.close();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Drawable drawable = getDrawable();
        // Without a drawable, or with a zero width or height, nothing is drawn, not even the
        // border.
        if (drawable == null) {
            return;
        }

        if (getWidth() * getHeight() == 0) {
            return;
        }

        // A null from failed conversion also skips the whole draw.
        mBitmap = getBitmapFromDrawable(drawable);
        if (null == mBitmap) return;

        // The glow outline and white fill go first so the clipped image and border end up on top
        // of them.
        if (isChange){
            Paint mOutPaint = new Paint();
            mOutPaint.setAntiAlias(true);
            mOutPaint.setColor(DEFAULT_OUTER_COLOR);
            // 设置外圈晕光
            mOutPaint.setShadowLayer(Utilities.getCurrentWidth(10), 0, 0, DEFAULT_OUTER_COLOR);
            mOutPaint.setStyle(Paint.Style.STROKE);
            mOutPaint.setStrokeWidth(Utilities.getCurrentWidth(4));
            canvas.drawPath(outerViewPath, mOutPaint);

            Paint mInnerPaint = new Paint();
            mInnerPaint.setAntiAlias(true);
            mInnerPaint.setColor(Color.parseColor("#ffffffff"));
            canvas.drawPath(outInnerViewPath, mInnerPaint);
        }
        Paint mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setColor(DEFAULT_OUTER_COLOR);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(Utilities.getCurrentWidth(4));

        // The offscreen layer holds only the hexagon fill and the image, so SRC_IN keeps image
        // pixels where the hexagon was painted rather than compositing against what is already on
        // the canvas.
        int saveCount = canvas.saveLayer(0, 0, getWidth(), getHeight(), null, Canvas.MATRIX_SAVE_FLAG | Canvas.CLIP_SAVE_FLAG | Canvas.HAS_ALPHA_LAYER_SAVE_FLAG | Canvas.FULL_COLOR_LAYER_SAVE_FLAG | Canvas.CLIP_TO_LAYER_SAVE_FLAG);
        /** 按六边形剪切图片 */
        Paint mPaintInner = new Paint();
        mPaintInner.setAntiAlias(true);
        mPaintInner.setColor(DEFAULT_OUTER_COLOR);
        canvas.drawPath(mViewPath, mPaintInner);
        // The image is stretched into a square of half-side mRadiusInner centered in the view.
        // With unscaled units, a 300×300 view gives radii 144, 134 and 130, and a square from 20
        // to 280.
        Rect rectF = new Rect(getWidth() / 2 - mRadiusInner, getHeight() / 2 - mRadiusInner, getWidth() / 2 + mRadiusInner, getHeight() / 2 + mRadiusInner);
        mPaintInner.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));

        if (null != mBitmap) {
            canvas.drawBitmap(mBitmap, null, rectF, mPaintInner);
        }
        mPaintInner.setXfermode(null);
        // Restoring composites the clipped image onto the canvas before the border stroke is drawn
        // over its edge.
        canvas.restoreToCount(saveCount);

        //默认边框
        canvas.drawPath(mViewPath, mPaint);
        if(!TextUtils.isEmpty(picName)){
            Paint textPaint = new Paint();
            textPaint.setStyle(Paint.Style.FILL);
            textPaint.setStrokeWidth(Utilities.getCurrentWidth(4));
            textPaint.setTextSize(Utilities.getCurrentHeight(30));
            textPaint.setFakeBoldText(true);
            textPaint.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));
            textPaint.setAntiAlias(true);
            textPaint.setColor(Color.WHITE);
            textPaint.setTextAlign(Paint.Align.CENTER);
            // The label is centered horizontally with its baseline at 4/3 of the center height,
            // for example 200 in a 300-tall view.
            canvas.drawText(picName, mCenterX, mCenterY + mCenterY/3, textPaint);
            LogPrint.e("12199",picName);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mCenterX = w / 2;
        mCenterY = h / 2;
        // Keeps a scaled 6-unit margin inside the shorter half side.
        mMaxRadius = Math.min(mCenterX, mCenterY) - Utilities.getCurrentWidth(6);
        // mOutRadius survives size changes unless it is unset or now too large, so a shrinking
        // view clamps it while a growing one keeps it. With unscaled units, 300×300 followed by
        // 400×400 leaves it at 144.
        if (mOutRadius <= 0 || mOutRadius > mMaxRadius) {
            mOutRadius = mMaxRadius;
        }
        mRadius = mOutRadius - Utilities.getCurrentWidth(10);
        mRadiusInner = mRadius - Utilities.getCurrentWidth(4);
        // All three paths are rebuilt here because they bake in the center and radii just
        // computed.
        lineMultShape();
        lineInnerMultShape();
        lineOutMultShape();
    }

    private Bitmap getBitmapFromDrawable(Drawable drawable) {
        if (drawable == null) {
            return null;
        }
        // A BitmapDrawable hands back its own bitmap with no rasterizing.
        if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        }

        try {
            Bitmap bitmap;
            // A ColorDrawable rasterizes to one pixel, which onDraw stretches over the image
            // square.
            if (drawable instanceof ColorDrawable) {
                bitmap = Bitmap.createBitmap(1, 1, BITMAP_CONFIG);
            } else {
                // Other drawables use their intrinsic size, falling back to the view size when
                // that is not positive.
                int width = drawable.getIntrinsicWidth() > 0 ? drawable.getIntrinsicWidth() : getWidth();
                int height = drawable.getIntrinsicHeight() > 0 ? drawable.getIntrinsicHeight() : getHeight();
                bitmap = Bitmap.createBitmap(width, height, BITMAP_CONFIG);
            }
            Canvas canvas = new Canvas(bitmap);
            // Bounds are saved and restored so drawing into the temporary canvas leaves the
            // drawable's own bounds as they were.
            Rect oldBounds = drawable.copyBounds();
            drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
            drawable.draw(canvas);
            drawable.setBounds(oldBounds);
            return bitmap;
        } catch (OutOfMemoryError e) {
            return null;
        }
    }
    /**
     * Only the inner path is rebuilt here, from radii set in onSizeChanged; invalidate redraws
     * with or without the glow.
     */
    public void setChange(boolean isChange){
        this.isChange = isChange;
        lineInnerMultShape();
        invalidate();
    }
}
