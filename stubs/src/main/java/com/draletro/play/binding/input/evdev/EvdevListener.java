// Stand-in for the streaming client's raw mouse and keyboard callback.
package com.draletro.play.binding.input.evdev;

public interface EvdevListener {
    void mouseMove(int deltaX, int deltaY);

    void mouseButtonEvent(int buttonIndex, boolean buttonDown);

    void mouseScroll(byte amount);

    void keyboardEvent(boolean buttonDown, short keyCode);
}
