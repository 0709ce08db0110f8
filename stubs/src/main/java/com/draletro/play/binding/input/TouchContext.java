// Stand-in for the streaming client's touch-as-mouse handler: a finger moves the host's pointer, scaled
// to the reference resolution, and a tap clicks the left button.
package com.draletro.play.binding.input;

import android.view.View;

import com.limelight.nvstream.NvConnection;

public class TouchContext {
    private static final byte BUTTON_LEFT = 1;
    private final NvConnection conn;
    private final int actionIndex;
    private final int referenceWidth;
    private final int referenceHeight;
    private final View targetView;
    private boolean cancelled;
    private boolean down;

    public TouchContext(NvConnection conn, int actionIndex, int referenceWidth, int referenceHeight, View view) {
        this.conn = conn;
        this.actionIndex = actionIndex;
        this.referenceWidth = referenceWidth;
        this.referenceHeight = referenceHeight;
        this.targetView = view;
    }

    public int getActionIndex() {
        return actionIndex;
    }

    public boolean touchDownEvent(int eventX, int eventY) {
        cancelled = false;
        down = true;
        movePointer(eventX, eventY);
        return true;
    }

    public boolean touchMoveEvent(int eventX, int eventY) {
        if (down && !cancelled) {
            movePointer(eventX, eventY);
        }
        return true;
    }

    public void touchUpEvent(int eventX, int eventY) {
        if (down && !cancelled && actionIndex == 0) {
            conn.sendMouseButtonDown(BUTTON_LEFT);
            conn.sendMouseButtonUp(BUTTON_LEFT);
        }
        down = false;
    }

    public void cancelTouch() {
        cancelled = true;
        down = false;
    }

    public boolean isCancelled() {
        return cancelled;
    }

    private void movePointer(int eventX, int eventY) {
        int width = Math.max(1, targetView.getWidth());
        int height = Math.max(1, targetView.getHeight());
        conn.sendMousePosition((short) (eventX * referenceWidth / width), (short) (eventY * referenceHeight / height),
                (short) referenceWidth, (short) referenceHeight);
    }
}
