package com.draletro.play.binding.input.virtual_controller;

import android.content.Context;

/**
 * The left trigger: fully pressed while touched.
 */
public class LeftTrigger extends DigitalButton {
    public LeftTrigger(final VirtualController controller, int elementId, Context context) {
        super(controller, elementId, 1, context);
        addDigitalButtonListener(new DigitalButtonListener() {
            @Override
            public void onClick() {
                controller.getControllerState().leftTrigger = (byte) 0xFF;
                controller.sendControllerInputPacket();
            }

            @Override
            public void onLongClick() {
            }

            @Override
            public void onRelease() {
                controller.getControllerState().leftTrigger = 0;
                controller.sendControllerInputPacket();
            }
        });
    }
}
