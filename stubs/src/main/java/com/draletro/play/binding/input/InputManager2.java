// Stand-in for the cloud-play SDK's vibration switch: it keeps the switch; with no context handed to
// it there is no vibrator to drive.
package com.draletro.play.binding.input;

public class InputManager2 {
    private static InputManager2 instance;
    private boolean vibrate;

    public static synchronized InputManager2 getInstance() {
        if (instance == null) {
            instance = new InputManager2();
        }
        return instance;
    }

    public void setVibrate(boolean open) {
        this.vibrate = open;
    }

    public void vibrate(int millis) {
    }
}
