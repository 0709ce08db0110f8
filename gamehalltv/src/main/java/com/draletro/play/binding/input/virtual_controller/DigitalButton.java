package com.draletro.play.binding.input.virtual_controller;

import android.content.Context;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import java.util.ArrayList;
import java.util.List;

/**
 * A push button. A touch calls onClick, holding it past the long-press time calls onLongClick,
 * and lifting it calls onRelease.
 */
public class DigitalButton extends VirtualControllerElement {
    public interface DigitalButtonListener {
        void onClick();

        void onLongClick();

        void onRelease();
    }

    private final List<DigitalButtonListener> listeners = new ArrayList<>();
    private final int layer;
    private final Runnable longClick = new Runnable() {
        @Override
        public void run() {
            for (DigitalButtonListener listener : listeners) {
                listener.onLongClick();
            }
        }
    };

    public DigitalButton(VirtualController controller, int elementId, int layer, Context context) {
        super(controller, context, elementId);
        this.layer = layer;
    }

    public void addDigitalButtonListener(DigitalButtonListener listener) {
        listeners.add(listener);
    }

    protected void onClickCallback() {
        for (DigitalButtonListener listener : listeners) {
            listener.onClick();
        }
    }

    protected void onReleaseCallback() {
        for (DigitalButtonListener listener : listeners) {
            listener.onRelease();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                interacted();
                pressed = true;
                onClickCallback();
                postDelayed(longClick, ViewConfiguration.getLongPressTimeout());
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                removeCallbacks(longClick);
                pressed = false;
                onReleaseCallback();
                invalidate();
                return true;
            default:
                return true;
        }
    }
}
