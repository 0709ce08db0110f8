/*
 * A Button that draws a count badge near its text once setMessageCount has been given a positive
 * count. setMessageCount stores the label, showing "9+" for counts of 10 or more, and onDraw
 * paints the badge drawable and the label over the normal button drawing.
 */
package com.talrario.gamehalltv.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.Button;

import com.talrario.gamehalltv.R;
import com.talrario.gamehalltv.Utilities;
import com.talrario.gamehalltv.util.LogPrint;

public class MyButton extends Button {

    private String msgcount = "0";
    private Drawable numBg;
    private Paint paint;
    private int textSize;
    private int textMoveSize;
    private Boolean isShow;

    /**
     * Only the two-argument constructor loads the badge drawable and the sizes that onDraw relies
     * on.
     */
    public MyButton(Context context) {
        super(context);

    }

    public MyButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        textSize = Utilities.getCurrentHeight(32);
        textMoveSize = 14;
        numBg = context.getResources().getDrawable(R.drawable.bg_sign_new);
    }

    /**
     * For example, 5 gives "5", 12 gives "9+", and 0 or less hides the badge.
     */
    public void setMessageCount(int count) {
        isShow = count > 0;
        msgcount = String.valueOf(Math.min(count, 99));
        if (msgcount.length() > 1) {
            msgcount = "9+";
        }
    }

    @SuppressLint("DrawAllocation")
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        paint = new Paint();

        // isShow stays null until setMessageCount has been called
        if (Boolean.TRUE.equals(isShow)) {
            int ww = getWidth();
            ww=(int)(ww*1.4);
            int drawablerightInnerLeft = (int) Math.ceil(getPaint().measureText(getText().toString()));
            // The badge's left edge is the midpoint of the widened width and the text width. For
            // width 200 and text width 60, ww is 280 and cx is 170, which is later scaled to 136.
            int cx = (ww + drawablerightInnerLeft) / 2;

            int hh = (int) (paint.getFontMetrics().descent - paint.getFontMetrics().ascent);

            int ww2 = (int) paint.measureText(msgcount);
            LogPrint.d("20171116", "www: " + ww2+",hhh:"+hh);
            ww2 = Math.max(ww2, numBg.getIntrinsicWidth());
            hh = Math.max(hh, numBg.getIntrinsicHeight());

            // Two-character labels move the badge right and widen it by textMoveSize.
            if (msgcount.length() > 1) {
                cx += textMoveSize;
                ww2 += textMoveSize;

            }

            ww2 = (int) (ww2 * 0.8);
            hh = (int) (hh * 0.8);
            cx = (int) (cx * 0.8);

            LogPrint.d("20171116", "www: " + ww2+",hhh:"+hh);


            // The badge spans half the scaled width and height, starting at cx on the top edge.
            numBg.setBounds(cx, 0,
                    ww2 / 2 + cx,
                    hh / 2 );
            numBg.draw(canvas);



            paint.setTextSize(textSize);
            paint.setColor(Color.WHITE);
            paint.setTextAlign(Paint.Align.CENTER);

            int ascent = ((int) Math.abs(paint.getFontMetrics().ascent));
            // The baseline is textMoveSize plus the font ascent, passed through getCurrentHeight
            // and then cut to 70%.
            int y = Utilities.getCurrentHeight(textMoveSize + ascent);
            y=(int)(y*0.7);

            // With centre alignment, cx + ww2 / 4 is the horizontal middle of the badge, whose
            // width is ww2 / 2.
            canvas.drawText(msgcount, cx + ww2 / 4, y, paint);

        }


    }

}
