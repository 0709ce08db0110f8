package com.draletro.play.binding.input.virtual_controller;

import android.content.Context;

/**
 * The left stick.
 */
public class LeftAnalogStick extends AnalogStick {
    public LeftAnalogStick(VirtualController controller, Context context, int iconId, int foregroundIconId) {
        super(controller, context, 0, foregroundIconId);
        setIcon(iconId);
    }

    @Override
    protected void onMovement(short x, short y) {
        virtualController.getControllerState().leftStickX = x;
        virtualController.getControllerState().leftStickY = y;
    }
}
