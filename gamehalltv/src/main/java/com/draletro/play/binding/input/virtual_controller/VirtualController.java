package com.draletro.play.binding.input.virtual_controller;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.limelight.nvstream.NvConnection;

import java.util.ArrayList;
import java.util.List;

/**
 * The on-screen gamepad laid over the stream. Its controls, placed by ControllerLayout, change one
 * shared controller state, which is sent to the host after each change. Type 4 keeps it hidden.
 */
public class VirtualController {
    public enum Mode {
        Active,
        Configuration
    }

    public static class ControllerState {
        public int buttonFlags;
        public byte leftTrigger;
        public byte rightTrigger;
        public short leftStickX;
        public short leftStickY;
        public short rightStickX;
        public short rightStickY;
    }

    private static final int TYPE_HIDDEN = 4;
    private final NvConnection connection;
    private final FrameLayout frameLayout;
    private final Context context;
    private final ControllerState controllerState = new ControllerState();
    private final List<VirtualControllerElement> elements = new ArrayList<>();
    private VirtualControllerListener listener;
    private Mode mode = Mode.Active;
    private int type = 1;
    private int alpha = 100;

    public VirtualController(NvConnection connection, FrameLayout layout, Context context) {
        this.connection = connection;
        this.frameLayout = layout;
        this.context = context;
    }

    public void setListener(VirtualControllerListener listener) {
        this.listener = listener;
    }

    void notifyInteraction() {
        if (listener != null) {
            listener.onInteraction();
        }
    }

    public void setType(int type) {
        this.type = type;
    }

    /** alpha is a percentage, 0 to 100. */
    public void setAlpha(int alpha) {
        this.alpha = alpha;
        for (VirtualControllerElement element : elements) {
            element.setAlpha(alpha / 100f);
        }
    }

    public Mode getMode() {
        return mode;
    }

    public ControllerState getControllerState() {
        return controllerState;
    }

    public List<VirtualControllerElement> getElements() {
        return elements;
    }

    public void sendControllerInputPacket() {
        connection.sendControllerInput((short) 0, (short) 1, (short) controllerState.buttonFlags,
                controllerState.leftTrigger, controllerState.rightTrigger,
                controllerState.leftStickX, controllerState.leftStickY,
                controllerState.rightStickX, controllerState.rightStickY);
    }

    public void addElement(VirtualControllerElement element, int x, int y, int width, int height) {
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width, height);
        params.leftMargin = x;
        params.topMargin = y;
        elements.add(element);
        element.setAlpha(alpha / 100f);
        frameLayout.addView(element, params);
    }

    /**
     * Places an element centred on (centerX, centerY), sized from its icon times scale.
     */
    public void addElementWithIcon(VirtualControllerElement element, int centerX, int centerY, int iconId, float scale) {
        int width = 100;
        int height = 100;
        if (iconId > 0) {
            android.graphics.drawable.Drawable icon = context.getResources().getDrawable(iconId);
            width = Math.max(1, (int) (icon.getIntrinsicWidth() * scale));
            height = Math.max(1, (int) (icon.getIntrinsicHeight() * scale));
        }
        addElement(element, centerX - width / 2, centerY - height / 2, width, height);
    }

    /** Rebuilds the controls from the layout and the saved positions. */
    public void refresh() {
        removeElements();
        ControllerLayout.applyLayout(this, context);
        ControllerLayout.loadLayout(this, context);
        if (type == TYPE_HIDDEN) {
            hide();
        } else {
            show();
        }
    }

    public void hide() {
        for (VirtualControllerElement element : elements) {
            element.setVisibility(View.GONE);
        }
    }

    public void show() {
        if (type == TYPE_HIDDEN) {
            return;
        }
        for (VirtualControllerElement element : elements) {
            element.setVisibility(View.VISIBLE);
        }
    }

    public void dispose() {
        removeElements();
    }

    private void removeElements() {
        for (VirtualControllerElement element : elements) {
            frameLayout.removeView(element);
        }
        elements.clear();
    }
}
