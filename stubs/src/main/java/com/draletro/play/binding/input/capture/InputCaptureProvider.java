// Stand-in for the streaming client's mouse capture: remembers whether the mouse is captured.
package com.draletro.play.binding.input.capture;

public class InputCaptureProvider {
    private boolean captured;

    public void enableCapture() {
        captured = true;
    }

    public void disableCapture() {
        captured = false;
    }

    public boolean isCaptured() {
        return captured;
    }

    /** Mouse buttons are forwarded only while the mouse is captured. */
    public boolean shouldProcessButtons() {
        return captured;
    }

    public void release() {
        captured = false;
    }
}
