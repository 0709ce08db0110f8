package com.draletro.play.binding.input.virtual_controller;

import android.content.Context;
import android.view.MotionEvent;

import java.util.ArrayList;
import java.util.List;

/**
 * A direction pad. The touch point gives direction bits 1 left, 2 up, 4 right and 8 down (a
 * diagonal sets two), and lifting gives 0.
 */
public class DigitalPad extends VirtualControllerElement {
    public interface DigitalPadListener {
        void onDirectionChange(int direction);
    }

    private final List<DigitalPadListener> listeners = new ArrayList<>();
    private int direction;

    public DigitalPad(VirtualController controller, Context context) {
        super(controller, context, 2);
        setText("+");
    }

    public void addDigitalPadListener(DigitalPadListener listener) {
        listeners.add(listener);
    }

    private void setDirection(int newDirection) {
        if (newDirection != direction) {
            direction = newDirection;
            for (DigitalPadListener listener : listeners) {
                listener.onDirectionChange(direction);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                interacted();
                float third = getWidth() / 3f;
                float rowThird = getHeight() / 3f;
                int newDirection = 0;
                if (event.getX() < third) {
                    newDirection |= 1;
                } else if (event.getX() > 2 * third) {
                    newDirection |= 4;
                }
                if (event.getY() < rowThird) {
                    newDirection |= 2;
                } else if (event.getY() > 2 * rowThird) {
                    newDirection |= 8;
                }
                pressed = true;
                setDirection(newDirection);
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                pressed = false;
                setDirection(0);
                invalidate();
                return true;
            default:
                return true;
        }
    }
}
