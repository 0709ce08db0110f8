/*
 * Draws a circular progress mask over a game tile, with the canvas origin moved to the centre of
 * the view. When focused, a filled layer with a transparent circular hole of radius 87 covers the
 * view; it is made by drawing a circle, then a rectangle in `SRC_OUT` mode. While not paused, a
 * pie slice of radius 75 covers the part that is not yet done, sweeping counter-clockwise from the
 * top. `setData` and `setFocus` only store state and call `invalidate()`, and `onSizeChanged`
 * supplies the padded size that `onDraw` centres on. When the view is paused without focus,
 * nothing is drawn.
 */
package com.talrario.gamehalltv.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.talrario.gamehalltv.R;
import com.talrario.gamehalltv.Utilities;
import com.talrario.gamehalltv.util.LogPrint;

/**
 * 圆形进度遮罩
 */
public class CircleProgressBar extends View {

  /**
   * One shared paint is used for every shape; its transfer mode is reset to null after each masked
   * draw so that later shapes blend normally.
   */
  private Paint paint;//画笔
  /**
   * Read as the finished fraction: the slice covers (1 - angle) of the circle.
   */
  private float angle;//进度大小
  private RectF rectF;//绘制的圆坐标
  private int h;//控件高
  private int w;//控件宽
  private boolean isPaused;//是否暂停
  private boolean hasFocus;

  public CircleProgressBar(Context context) {
    super(context);
    initPaint();

  }

  /**
   * The view never redraws by itself, so new progress appears only through this call's
   * `invalidate()`.
   */
  public void setData(float angle, boolean isPaused) {
    this.angle = angle;
    this.isPaused=isPaused;
    initData();
    invalidate();
  }

  public void setFocus(boolean isHasFocus) {
    hasFocus = isHasFocus;
    invalidate();
  }

  public CircleProgressBar(Context context, AttributeSet attrs) {
    super(context, attrs);
    initPaint();

  }

  public CircleProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    initPaint();
  }


  private void initPaint() {
    paint = new Paint();
    paint.setColor(getResources().getColor(R.color.color_cloud_game_bg));
    paint.setStyle(Paint.Style.FILL);
    paint.setAntiAlias(true);
    paint.setTextSize(30);
    //通过rectF绘制圆
    rectF = new RectF();

  }

  //获取此view的宽高
  @Override
  protected void onSizeChanged(int w, int h, int oldw, int oldh) {
    super.onSizeChanged(w, h, oldw, oldh);
    // The stored size is larger than the real view by a scaled 2 units, so the masked rectangle
    // reaches slightly past the view's edges.
    this.w=w+ Utilities.getCurrentWidth(2);
    this.h=h+Utilities.getCurrentHeight(2);
    LogPrint.e("ProgressBar",w+"  "+h);
  }

  @Override
  protected void onDraw(Canvas canvas) {
    super.onDraw(canvas);
    // Moving the origin to the centre lets every circle below be a symmetric rectangle from -r to
    // r.
    canvas.translate(w / 2, h / 2);
    float currentStartAngle = -90;
    float r = Utilities.getCurrentHeight(87);
    if(isPaused&&hasFocus){
      rectF.set(-r,-r,r,r);
      // The circle and rectangle are drawn on an offscreen layer, so `SRC_OUT` blends only with
      // that circle and not with the tile underneath.
      canvas.saveLayerAlpha(-w/2,-h/2,w/2,h/2, 0xff, Canvas.ALL_SAVE_FLAG);//新建图层
      canvas.drawArc(rectF,currentStartAngle,360,true,paint);//画出扇形
      // With `SRC_OUT` the rectangle keeps only the pixels outside the circle, which leaves a
      // coloured frame with a see-through round hole.
      paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OUT));//设置画笔的图像过渡模式
      paint.setStyle(Paint.Style.FILL);//填充模式
      rectF.set(-w / 2, -h / 2, w / 2, h / 2);//整个控件区域
      canvas.drawRect(rectF,paint);//画出矩形
      // Without this reset the next shape would also be cut by `SRC_OUT` and erase itself.
      paint.setXfermode(null);//不设置就挡住了自己；
    }else {
      if(!isPaused){
        if(hasFocus) {
          rectF.set(-r, -r, r, r);
          canvas.saveLayerAlpha(-w / 2, -h / 2, w / 2, h / 2, 0xff, Canvas.ALL_SAVE_FLAG);//新建图层
          canvas.drawArc(rectF, currentStartAngle, 360, true, paint);//画出扇形
          paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OUT));//设置画笔的图像过渡模式
          rectF.set(-w / 2, -h / 2, w / 2, h / 2);//整个控件区域
          canvas.drawRect(rectF, paint);//画出矩形
          paint.setXfermode(null);//不设置就挡住了自己；
        }
        // This radius is smaller than the hole's 87, so the progress slice sits inside the hole
        // with a visible ring around it.
        float r1=Utilities.getCurrentHeight(75);
        rectF.set(-r1,-r1,r1,r1);
        // The negative sweep runs counter-clockwise from the top: angle 0.25 sweeps -270°, leaving
        // a quarter clockwise from the top uncovered; angle 0 covers the whole disc.
        canvas.drawArc(rectF,currentStartAngle,-(1-angle)*360,true,paint);//画出弧度,注意带笔方向为逆时针
      }

    }

  }

  private void initData() {
    if (0 == angle) {

    }
  }
}
