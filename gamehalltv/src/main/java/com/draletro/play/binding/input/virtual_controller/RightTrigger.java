package com.draletro.play.binding.input.virtual_controller;

import android.content.Context;

/**
 * The right trigger: fully pressed while touched.
 */
public class RightTrigger extends DigitalButton {
    public RightTrigger(final VirtualController controller, int elementId, Context context) {
        super(controller, elementId, 1, context);
        addDigitalButtonListener(new DigitalButtonListener() {
            @Override
            public void onClick() {
                controller.getControllerState().rightTrigger = (byte) 0xFF;
                controller.sendControllerInputPacket();
            }

            @Override
            public void onLongClick() {
            }

            @Override
            public void onRelease() {
                controller.getControllerState().rightTrigger = 0;
                controller.sendControllerInputPacket();
            }
        });
    }
}
