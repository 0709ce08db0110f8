// Stand-in for the SaaS cloud-game SDK's on-screen mouse for TV remotes: a pointer drawn over the
// player that the d-pad moves and OK clicks (a tap at the pointer).
package com.privilin.hmcp.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

public class TcMouseManager {
    private ViewGroup parent;
    private PointerView pointer;
    private float x;
    private float y;
    private int step = 10;
    private boolean showMouse;

    private static class PointerView extends View {
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        PointerView(Context context) {
            super(context);
            paint.setColor(0xFFFFFFFF);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, getWidth() / 2f, paint);
        }
    }

    public void init(ViewGroup parent, int mode) {
        this.parent = parent;
        pointer = new PointerView(parent.getContext());
        x = parent.getWidth() / 2f;
        y = parent.getHeight() / 2f;
    }

    public void showMouseView() {
        if (pointer != null && pointer.getParent() == null) {
            parent.addView(pointer, new ViewGroup.LayoutParams(24, 24));
            place();
        }
        setShowMouse(showMouse);
    }

    public void setShowMouse(boolean show) {
        showMouse = show;
        if (pointer != null) {
            pointer.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    public boolean setMouseMoveStep(int step) {
        if (step <= 0) {
            return false;
        }
        this.step = step;
        return true;
    }

    /** Moves the pointer by speed steps in the d-pad key's direction. */
    public void dispatchKeyCodeToMouse(int keyCode, int speed) {
        float distance = step * Math.max(1, speed);
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_LEFT:
                x -= distance;
                break;
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                x += distance;
                break;
            case KeyEvent.KEYCODE_DPAD_UP:
                y -= distance;
                break;
            case KeyEvent.KEYCODE_DPAD_DOWN:
                y += distance;
                break;
            default:
                return;
        }
        if (parent != null) {
            x = Math.max(0, Math.min(parent.getWidth(), x));
            y = Math.max(0, Math.min(parent.getHeight(), y));
        }
        place();
    }

    /** Sends a tap at the pointer to target: down on key down, up on key up. */
    public void onclick(View target, KeyEvent event) {
        int action = event.getAction() == KeyEvent.ACTION_DOWN ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_UP;
        long now = SystemClock.uptimeMillis();
        MotionEvent touch = MotionEvent.obtain(now, now, action, x, y, 0);
        target.dispatchTouchEvent(touch);
        touch.recycle();
    }

    /** Forgets the pointer position; it starts again from the centre. */
    public void clearFPoint() {
        if (parent != null) {
            x = parent.getWidth() / 2f;
            y = parent.getHeight() / 2f;
            place();
        }
    }

    private void place() {
        if (pointer != null) {
            pointer.setX(x - 12);
            pointer.setY(y - 12);
        }
    }
}
