package com.draletro.play.binding.input.virtual_controller;

import android.content.Context;
import android.view.MotionEvent;

/**
 * A stick: the touch point's offset from the centre, clamped to the element's radius, gives both
 * axes from -0x7FFE to 0x7FFE (up is positive). Lifting recentres it.
 */
public abstract class AnalogStick extends VirtualControllerElement {

    protected AnalogStick(VirtualController controller, Context context, int elementId, int foregroundIconId) {
        super(controller, context, elementId);
    }

    /** Stores the stick position in the controller state; the caller sends the packet. */
    protected abstract void onMovement(short x, short y);

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = 0;
        float y = 0;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                interacted();
                float radius = Math.max(1f, Math.min(getWidth(), getHeight()) / 2f);
                x = Math.max(-1f, Math.min(1f, (event.getX() - getWidth() / 2f) / radius));
                y = Math.max(-1f, Math.min(1f, (getHeight() / 2f - event.getY()) / radius));
                pressed = true;
                break;
            default:
                pressed = false;
                break;
        }
        onMovement((short) (x * 0x7FFE), (short) (y * 0x7FFE));
        virtualController.sendControllerInputPacket();
        invalidate();
        return true;
    }
}
