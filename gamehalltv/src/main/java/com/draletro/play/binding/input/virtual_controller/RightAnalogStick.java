package com.draletro.play.binding.input.virtual_controller;

import android.content.Context;

/**
 * The right stick.
 */
public class RightAnalogStick extends AnalogStick {
    public RightAnalogStick(VirtualController controller, Context context, int iconId, int foregroundIconId) {
        super(controller, context, 1, foregroundIconId);
        setIcon(iconId);
    }

    @Override
    protected void onMovement(short x, short y) {
        virtualController.getControllerState().rightStickX = x;
        virtualController.getControllerState().rightStickY = y;
    }
}
