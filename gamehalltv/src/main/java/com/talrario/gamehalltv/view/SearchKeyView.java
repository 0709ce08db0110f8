/*
 * Draws and drives one key of an on-screen search keyboard for remote-control (D-pad) input. A key
 * is a clear key, a zero key, a delete key, or a group of up to five characters laid out as a
 * cross with index 2 in the centre. setType, setChars and setState set what is drawn, and onDraw
 * renders it from the shared state, selection index and animation offsets. onKeyDown turns Enter
 * and D-pad keys into listener callbacks. On a character group it also expands the key, picks a
 * direction, then animates back to the focused look, ignoring keys while isAni is true.
 */
package com.talrario.gamehalltv.view;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;

import com.talrario.gamehalltv.R;
import com.talrario.gamehalltv.Utilities;

public class SearchKeyView extends View {
    /**
     * Diameter of the filled orange circle drawn behind a focused key (state 1), scaled from the
     * design value 170.
     */
    public static final int OLD_W = Utilities.getCurrentWidth(170);
    /**
     * Fixed reference glyph, so getTextH gives the same row spacing whatever characters the key
     * holds.
     */
    private static final char[] ONE_CHAR = new char[]{'A'};
    private static final int DEFAULT_TEXT_SIZE = Utilities.getFontSize(36);
    private static final int FOCUS_TEXT_SIZE = Utilities.getFontSize(40);
    private static final int TEXT_GAP_SIZE_W = Utilities.getCurrentWidth(7);
    private static final int TEXT_GAP_SIZE_H = Utilities.getCurrentWidth(8);
    private static final int ARC_GAP = Utilities.getCurrentWidth(2);
    /**
     * How far, in pixels, the outer characters slide outward while the key expands and back while
     * it collapses.
     */
    private static final int TEXT_ANI_MAX_DISTANCE = Utilities.getCurrentWidth(35);
    /**
     * Radius of the centre disc drawn over the four wedges in the expanded state.
     */
    private static final int CENTER_ROUND_R = Utilities.getCurrentWidth(40);
    public static final int NEW_W = Utilities.getCurrentWidth(210);
    private Paint mPaint;
    private float firstCharY;
    private float forthCharX;
    /**
     * 0 draws grey text only, 1 draws the focus circle, 2 draws the four-way selector wedges and
     * lets the D-pad pick a character.
     */
    private int state;
    private float secondCharX;
    private float fifthCharY;
    private float baseYLineCenterText;
    private float xCenterText;
    /* 当前选中的字符位置 */
    private int currentSelectChar = 2;
    /**
     * Wedge radius, recomputed on each draw as half the width minus ARC_GAP.
     */
    private int arcR;
    /**
     * True from the start of an expand or collapse until its animation ends; onKeyDown swallows
     * all keys meanwhile.
     */
    private boolean isAni = false;
    private Handler mHandler = new Handler();
    private Integer leftPositionViewId;
    private Integer rightPositionViewId;
    private Integer upPositionViewId;
    private Integer downPositionViewId;

    public void setLeftPositionViewId(Integer leftPositionViewId) {
        this.leftPositionViewId = leftPositionViewId;
    }

    public void setRightPositionViewId(Integer rightPositionViewId) {
        this.rightPositionViewId = rightPositionViewId;
    }

    public void setUpPositionViewId(Integer upPositionViewId) {
        this.upPositionViewId = upPositionViewId;
    }

    public void setDownPositionViewId(Integer downPositionViewId) {
        this.downPositionViewId = downPositionViewId;
    }

    public char[] getChars() {
        return chars;
    }

    public void setChars(char[] chars) {
        this.chars = chars;
    }

    /* 字符数组 */
    private char[] chars;
    /**
     * Grows 0 to TEXT_ANI_MAX_DISTANCE during expansion; textAniDicDistance grows the same way
     * during collapse and cancels it, and both return to 0 when the collapse ends.
     */
    private int textAniDistance;
    private int textAniDicDistance;
    private OnKeyDownTextChange onKeyDownTextChange;
    /**
     * 0:普通按键，1：清除，2：0键，3：删除
     */
    private int type;

    public SearchKeyView(Context context) {
        super(context);
        init();
    }

    public SearchKeyView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SearchKeyView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Shared setup for all three constructors; mPaint is reused for every shape and glyph, so each
     * draw branch sets its own colour, size and style first.
     */
    private void init() {
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setAntiAlias(true);
        mPaint.setColor(Color.parseColor("#e0e0de"));
        mPaint.setTextSize(DEFAULT_TEXT_SIZE);
        // Software layer so the saveLayer and PorterDuff SRC compositing of the expanded state are
        // rendered by the software canvas.
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Focused clear, zero and delete keys return after their icon or digit; a focused
        // character key falls through and draws its letters over the circle.
        if (state == 1) {
            // Any return to the focused state drops the previous direction choice back to the
            // centre.
            currentSelectChar = 2;
            mPaint.setStyle(Paint.Style.FILL);
            mPaint.setColor(Color.parseColor("#f38441"));
            canvas.drawCircle(getWidth() / 2, getHeight() / 2, OLD_W / 2, mPaint);
            if (type == 1) {
                Rect dst = new Rect(getWidth() / 2 - Utilities.getCurrentWidth(24), getHeight() / 2 - Utilities.getCurrentWidth(25), getWidth() / 2 + Utilities.getCurrentWidth(24), getHeight() / 2 + Utilities.getCurrentWidth(25));
                Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.search_cls_focus);
                canvas.drawBitmap(bitmap, null, dst, null);
                return;
            } else if (type == 2) {
                mPaint.setColor(Color.WHITE);
                mPaint.setTextSize(FOCUS_TEXT_SIZE);
                xCenterText = (getWidth() - getTextW('0')) / 2;
                Paint.FontMetrics fontMetrics = mPaint.getFontMetrics();
                // Centres the glyph box vertically: with ascent -30 and descent 8 the baseline is
                // height/2 + 11.
                baseYLineCenterText = getHeight() / 2 + (Math.abs(fontMetrics.ascent) - fontMetrics.descent) / 2;
                canvas.drawText(new String(new char[]{'0'}), xCenterText, baseYLineCenterText, mPaint);
                return;
            } else if (type == 3) {
                Rect dst = new Rect(getWidth() / 2 - Utilities.getCurrentWidth(25), getHeight() / 2 - Utilities.getCurrentWidth(19), getWidth() / 2 + Utilities.getCurrentWidth(25), getHeight() / 2 + Utilities.getCurrentWidth(19));
                Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.search_del_focus);
                canvas.drawBitmap(bitmap, null, dst, null);
                return;
            }
        }
        // Unfocused look for all types, and the letter cross for character keys in every state.
        if (type == 1) {
            Rect dst = new Rect(getWidth() / 2 - Utilities.getCurrentWidth(24), getHeight() / 2 - Utilities.getCurrentWidth(25), getWidth() / 2 + Utilities.getCurrentWidth(24), getHeight() / 2 + Utilities.getCurrentWidth(25));
            Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.search_cls_default);
            canvas.drawBitmap(bitmap, null, dst, null);
        } else if (type == 2) {
            mPaint.setColor(Color.parseColor("#e0e0de"));
            mPaint.setTextSize(DEFAULT_TEXT_SIZE);
            xCenterText = (getWidth() - getTextW('0')) / 2;
            Paint.FontMetrics fontMetrics = mPaint.getFontMetrics();
            baseYLineCenterText = getHeight() / 2 + (Math.abs(fontMetrics.ascent) - fontMetrics.descent) / 2;
            canvas.drawText(new String(new char[]{'0'}), xCenterText, baseYLineCenterText, mPaint);
        } else if (type == 3) {
            Rect dst = new Rect(getWidth() / 2 - Utilities.getCurrentWidth(25), getHeight() / 2 - Utilities.getCurrentWidth(19), getWidth() / 2 + Utilities.getCurrentWidth(25), getHeight() / 2 + Utilities.getCurrentWidth(19));
            Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.search_del_default);
            canvas.drawBitmap(bitmap, null, dst, null);
        } else {
            arcR = getWidth() / 2 - ARC_GAP;
            if (state == 2) {
                mPaint.setStyle(Paint.Style.FILL);
                // Isolated layer so the SRC disc below replaces the wedge pixels beneath it
                // instead of blending its translucent colour on top of them.
                int sc = canvas.saveLayer(0, 0, getWidth(), getHeight(), null, Canvas.ALL_SAVE_FLAG);
                /*0*/
                changeTextBgIfNeed(0);
                // Each wedge's oval is shifted ARC_GAP toward its own side (this centre is at w/2,
                // w/2 - ARC_GAP), which leaves thin gaps between neighbouring wedges. Angles run
                // clockwise from 3 o'clock, so 225 to 315 is the top quarter. The vertical
                // position uses the width, so the cross is laid out as a square around (w/2, w/2).
                RectF topOval = new RectF(getWidth() / 2 - arcR, 0, getWidth() / 2 + arcR, arcR * 2);
                canvas.drawArc(topOval, 225, 90, true, mPaint);
                /*1*/
                changeTextBgIfNeed(1);
                RectF leftOval = new RectF(0, getWidth() / 2 - arcR, arcR * 2, getWidth() / 2 + arcR);
                canvas.drawArc(leftOval, 135, 90, true, mPaint);
                /*3*/
                changeTextBgIfNeed(3);
                RectF rightOval = new RectF(getWidth() - (arcR * 2), getWidth() / 2 - arcR, getWidth(), getWidth() / 2 + arcR);
                canvas.drawArc(rightOval, 315, 90, true, mPaint);
                /*4*/
                changeTextBgIfNeed(4);
                RectF bottomOval = new RectF(getWidth() / 2 - arcR, getWidth() - (arcR * 2), getWidth() / 2 + arcR, getWidth());
                canvas.drawArc(bottomOval, 45, 90, true, mPaint);
                /*2*/
                mPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
                changeTextBgIfNeed(2);
                canvas.drawCircle(getWidth() / 2, getWidth() / 2, CENTER_ROUND_R, mPaint);
                mPaint.setXfermode(null);

                canvas.restoreToCount(sc);
            }

            if (state == 0) {
                mPaint.setColor(Color.parseColor("#e0e0de"));
                mPaint.setTextSize(DEFAULT_TEXT_SIZE);
            } else {
                mPaint.setColor(Color.WHITE);
                mPaint.setTextSize(FOCUS_TEXT_SIZE);
            }
            // The centre column is aligned to chars[2]; with fewer than three chars the width of
            // 'A' stands in for it.
            if (chars.length > 2) {
                xCenterText = (getWidth() - getTextW(chars[2])) / 2;
            } else {
                xCenterText = (getWidth() - getTextW('A')) / 2;
            }
            Paint.FontMetrics fontMetrics = mPaint.getFontMetrics();
            // Uses the width, not the height, so the letters line up with the wedge centre drawn
            // above.
            baseYLineCenterText = getWidth() / 2 + (Math.abs(fontMetrics.ascent) - fontMetrics.descent) / 2;
            canvas.drawText(getCenterChar(), xCenterText, baseYLineCenterText, mPaint);

            // Top letter sits one reference height plus gap above the centre baseline. Expansion
            // moves it up by up to TEXT_ANI_MAX_DISTANCE, and collapse adds the same amount back,
            // so it ends where it started.
            firstCharY = baseYLineCenterText - getTextH() - TEXT_GAP_SIZE_H - textAniDistance + textAniDicDistance;
            if (chars.length > 1) {
                // Right edge of the left letter ends TEXT_GAP_SIZE_W before the centre letter,
                // moving left while expanding.
                secondCharX = xCenterText - getTextW(chars[1]) - TEXT_GAP_SIZE_W - textAniDistance + textAniDicDistance;
            }

            if (chars.length > 3) {
                // Starts TEXT_GAP_SIZE_W after the centre letter's right edge, measured with
                // chars[2]'s width.
                forthCharX = xCenterText + getTextW(chars[2]) + TEXT_GAP_SIZE_W + textAniDistance - textAniDicDistance;
            }

            fifthCharY = baseYLineCenterText + getTextH() + TEXT_GAP_SIZE_H + textAniDistance - textAniDicDistance;
            // Index 2 is skipped because getCenterChar already drew it; entries past index 4 are
            // never drawn.
            for (int i = 0; i < chars.length; i++) {
                String charStr = new String(new char[]{chars[i]});
                switch (i) {
                    case 0: {
                        canvas.drawText(charStr, (getWidth() - getTextW(chars[0])) / 2, firstCharY, mPaint);
                        break;
                    }
                    case 1: {
                        canvas.drawText(charStr, secondCharX, baseYLineCenterText, mPaint);
                        break;
                    }
                    case 3: {
                        canvas.drawText(charStr, forthCharX, baseYLineCenterText, mPaint);
                        break;
                    }
                    case 4: {
                        canvas.drawText(charStr, (getWidth() - getTextW(chars[4])) / 2, fifthCharY, mPaint);
                        break;
                    }
                }
            }

        }

    }

    /* 取字符宽度相关W/H */
    private int getTextW(char ch) {
        // Ink bounds of one glyph at the paint's current size, so focused and unfocused text
        // measure differently.
        Rect rect = new Rect();
        mPaint.getTextBounds(new String(new char[]{ch}), 0, 1, rect);
        return rect.width();
    }

    private int getTextH() {
        Rect rect = new Rect();
        // Height of the ink bounds of 'A' at the current text size.
        mPaint.getTextBounds(ONE_CHAR, 0, ONE_CHAR.length, rect);
        return rect.height();
    }


    /* 搜索键盘中间的文字 */
    private String getCenterChar() {
        // Empty when chars is null or has no centre entry.
        return chars != null && chars.length > 2 ? new String(new char[]{chars[2]}) : "";
    }

    /**
     * Redraws right away; it does not reset the selection, animation offsets or isAni.
     */
    public void setState(int state) {
        this.state = state;
        invalidate();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            // Consumes every key while an expand or collapse is running, so no second choice
            // starts mid-animation.
            if (isAni) {
                return true;
            }
            if (event.getKeyCode() == KeyEvent.KEYCODE_ENTER || event.getKeyCode() == KeyEvent.KEYCODE_DPAD_CENTER) {
                if (state == 1) {
                    // Clear, zero and delete keys report straight to the listener and never
                    // expand.
                    if (type != 0) {
                        if (onKeyDownTextChange != null) {
                            if (type == 1) {
                                onKeyDownTextChange.onCls();
                            } else if (type == 2) {
                                onKeyDownTextChange.onChange('0');
                            } else if (type == 3) {
                                onKeyDownTextChange.onDel();
                            }
                        }
                    } else if (chars.length == 1) {
                        getTextOnKeyDown(0);
                    } else {
                        // Several characters: open the four-way selector.
                        incViewW();
                    }
                } else if (state == 2) {
                    // Enter while expanded chooses the centre character, then collapses; this
                    // branch then falls through to super.onKeyDown.
                    currentSelectChar = 2;
                    getTextOnKeyDown(2);
                    resetView();
                    invalidate();
                }
            } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP) {
                if (state == 2) {
                    currentSelectChar = 0;
                    getTextOnKeyDown(0);
                    resetView();
                    invalidate();
                    return true;
                } else if (state == 1) {
                    // While focused, leaving the key upward, rightward or downward is handed to
                    // the listener, and its result says whether the key was consumed.
                    if (onKeyDownTextChange != null) {
                        return onKeyDownTextChange.onKeyUp(this);
                    }
                }
            } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT) {
                if (state == 2) {
                    currentSelectChar = 1;
                    getTextOnKeyDown(1);
                    resetView();
                    invalidate();
                    return true;
                }
            } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT) {
                if (state == 2) {
                    currentSelectChar = 3;
                    getTextOnKeyDown(3);
                    resetView();
                    invalidate();
                    return true;
                } else if (state == 1) {
                    if (onKeyDownTextChange != null) {
                        return onKeyDownTextChange.onKeyRight(this);
                    }
                }
            } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN) {
                if (state == 2) {
                    // Down only selects when a fifth (bottom) character exists, but the key is
                    // consumed either way so focus stays on the expanded key.
                    if (chars.length == 5) {
                        currentSelectChar = 4;
                        getTextOnKeyDown(4);
                        resetView();
                        invalidate();
                    }
                    return true;
                } else if (state == 1) {
                    if (onKeyDownTextChange != null) {
                        return onKeyDownTextChange.onKeyDown(this);
                    }
                }
            } else if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
                // Back while expanded collapses without sending a character; while focused it is
                // reported as a delete.
                if (state == 2) {
                    resetView();
                    invalidate();
                    return true;
                } else if (state == 1) {
                    if (onKeyDownTextChange != null) {
                        return onKeyDownTextChange.onDel();
                    }
                }
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Selected wedge is orange, the others translucent white.
     */
    private void changeTextBgIfNeed(int i) {
        if (currentSelectChar == i) {
            mPaint.setColor(Color.parseColor("#f38441"));
        } else {
            mPaint.setColor(Color.parseColor("#33ffffff"));
        }
    }

    /**
     * Expands the key: switches to state 2 and animates textAniDistance over 200 ms, redrawing
     * each frame.
     */
    private void incViewW() {
        isAni = true;
        // Set before the animation starts so the first redraw already shows the wedges.
        state = 2;
        ValueAnimator anim = ValueAnimator.ofInt(0, TEXT_ANI_MAX_DISTANCE);
        anim.setDuration(200);
        anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                textAniDistance = (int) animation.getAnimatedValue();
                invalidate();
            }
        });
        anim.start();
        anim.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            // Only the end clears isAni; textAniDistance stays at its maximum until the collapse
            // finishes.
            @Override
            public void onAnimationEnd(Animator animation) {
                isAni = false;
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
    }

    /**
     * Collapses back to the focused state, growing textAniDicDistance to offset the expansion,
     * then zeroes both offsets so the next expansion starts from rest.
     */
    private void decView() {
        isAni = true;
        // In state 1, onDraw sets currentSelectChar back to 2 on the next draw.
        state = 1;
        ValueAnimator anim = ValueAnimator.ofInt(0, TEXT_ANI_MAX_DISTANCE);
        anim.setDuration(200);
        anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                textAniDicDistance = (int) animation.getAnimatedValue();
                invalidate();
            }
        });
        anim.start();
        anim.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                isAni = false;
                textAniDistance = 0;
                textAniDicDistance = 0;
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
    }

    public void setOnKeyDownTextChange(OnKeyDownTextChange onKeyDownTextChange) {
        this.onKeyDownTextChange = onKeyDownTextChange;
    }

    private void getTextOnKeyDown(int i) {
        // Choosing a direction with no character there, e.g. right (3) on a three-character key,
        // sends nothing but still collapses.
        if (i < chars.length && onKeyDownTextChange != null) {
            onKeyDownTextChange.onChange(chars[i]);
        }
    }

    /**
     * Blocks input at once and waits 200 ms before decView starts, so the chosen wedge stays
     * highlighted briefly. Keys stay ignored for about 400 ms in total.
     */
    private void resetView() {
        isAni = true;
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                decView();
            }
        }, 200);

    }

    /**
     * Selects the drawing and Enter behaviour: 0 character key, 1 clear, 2 zero, 3 delete; no
     * redraw is requested here.
     */
    public void setType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    /* 按键输入变化监听 */
    public interface OnKeyDownTextChange {
        /**
         * Up while focused; the return value becomes onKeyDown's result.
         */
        boolean onKeyUp(View view);

        /**
         * Receives each character chosen on this key, including '0' from the zero key.
         */
        void onChange(char c);

        /**
         * Enter on a focused clear key.
         */
        void onCls();

        /**
         * Enter on a focused delete key, or Back on any focused key; the result is returned from
         * onKeyDown.
         */
        boolean onDel();

        /**
         * Down while focused; returning false lets nothing else run, since the result is returned
         * directly.
         */
        boolean onKeyDown(View view);

        /**
         * Right while focused; the key's own handling stops here and returns this value.
         */
        boolean onKeyRight(View view);
    }
}
