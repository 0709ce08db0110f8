package com.talrario.gamehalltv.util.focus;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import com.talrario.gamehalltv.Utilities;

/**
 * Lays a frame over the view that has the focus on a screen and moves it with the focus.
 */
public class FocusEffectViewUtil {

    private static final String TAG_EFFECT = "focus_effect_view";

    /** Adds the focus frame to the screen of the activity, once. */
    public static AbsFocusEffectView bindFocusEffectView(Activity activity) {
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        View old = decor.findViewWithTag(TAG_EFFECT);
        if (old instanceof AbsFocusEffectView) {
            return (AbsFocusEffectView) old;
        }
        FrameEffectView effect = new FrameEffectView(activity);
        effect.setTag(TAG_EFFECT);
        decor.addView(effect, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        return effect;
    }

    /** The focus frame of the screen that holds the view, or null. */
    public static View getFocusEffect(View view) {
        return view == null ? null : view.getRootView().findViewWithTag(TAG_EFFECT);
    }

    /** Moves the frame to where the focused view is now, as after a scroll. */
    public static void updateFocusEffect(View view) {
        View effect = getFocusEffect(view);
        if (effect != null) {
            effect.invalidate();
        }
    }

    private static class FrameEffectView extends AbsFocusEffectView
            implements ViewTreeObserver.OnGlobalFocusChangeListener, ViewTreeObserver.OnScrollChangedListener {

        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Rect rect = new Rect();
        private final int[] location = new int[2];
        private final int[] own = new int[2];

        FrameEffectView(Context context) {
            super(context);
            setFocusable(false);
            setClickable(false);
            setWillNotDraw(false);
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(Color.WHITE);
            paint.setStrokeWidth(Math.max(2, Utilities.getCurrentWidth(4)));
        }

        @Override
        protected void onAttachedToWindow() {
            super.onAttachedToWindow();
            getViewTreeObserver().addOnGlobalFocusChangeListener(this);
            getViewTreeObserver().addOnScrollChangedListener(this);
        }

        @Override
        protected void onDetachedFromWindow() {
            getViewTreeObserver().removeOnGlobalFocusChangeListener(this);
            getViewTreeObserver().removeOnScrollChangedListener(this);
            super.onDetachedFromWindow();
        }

        @Override
        public void onGlobalFocusChanged(View oldFocus, View newFocus) {
            invalidate();
        }

        @Override
        public void onScrollChanged() {
            invalidate();
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            View focused = getRootView().findFocus();
            if (focused == null || focused == this || !focused.isShown()) {
                return;
            }
            focused.getLocationInWindow(location);
            getLocationInWindow(own);
            int left = location[0] - own[0];
            int top = location[1] - own[1];
            rect.set(left, top, left + focused.getWidth(), top + focused.getHeight());
            canvas.drawRect(rect, paint);
        }

        @Override
        public void destory() {
            ViewGroup parent = (ViewGroup) getParent();
            if (parent != null) {
                parent.removeView(this);
            }
        }
    }
}
