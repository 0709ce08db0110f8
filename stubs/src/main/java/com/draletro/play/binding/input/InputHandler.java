// Stand-in for the streaming client's gamepad handler: gamepad keys and axes become one controller
// state that is sent to the host on every change.
package com.draletro.play.binding.input;

import android.content.Context;
import android.hardware.input.InputManager;
import android.view.InputDevice;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.draletro.play.binding.input.evdev.EvdevListener;
import com.draletro.play.preferences.AppPreferences;
import com.limelight.nvstream.NvConnection;

public class InputHandler implements InputManager.InputDeviceListener {
    private final NvConnection conn;
    private short buttonFlags;
    private byte leftTrigger;
    private byte rightTrigger;
    private short leftStickX;
    private short leftStickY;
    private short rightStickX;
    private short rightStickY;

    public InputHandler(Context context, NvConnection conn, EvdevListener listener, AppPreferences prefs) {
        this.conn = conn;
    }

    public static boolean isGameDevice(InputDevice device) {
        if (device == null) {
            return false;
        }
        int sources = device.getSources();
        return (sources & InputDevice.SOURCE_GAMEPAD) == InputDevice.SOURCE_GAMEPAD
                || (sources & InputDevice.SOURCE_JOYSTICK) == InputDevice.SOURCE_JOYSTICK;
    }

    /** One bit per attached gamepad, at most four. */
    public static int getConnectedGamepadMask(Context context) {
        int mask = 0;
        int count = 0;
        for (int id : InputDevice.getDeviceIds()) {
            if (count < 4 && isGameDevice(InputDevice.getDevice(id))) {
                mask |= 1 << count;
                count++;
            }
        }
        return mask;
    }

    private static int buttonFlag(int keyCode) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_UP:
                return 0x0001;
            case KeyEvent.KEYCODE_DPAD_DOWN:
                return 0x0002;
            case KeyEvent.KEYCODE_DPAD_LEFT:
                return 0x0004;
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                return 0x0008;
            case KeyEvent.KEYCODE_BUTTON_START:
                return 0x0010;
            case KeyEvent.KEYCODE_BUTTON_SELECT:
                return 0x0020;
            case KeyEvent.KEYCODE_BUTTON_THUMBL:
                return 0x0040;
            case KeyEvent.KEYCODE_BUTTON_THUMBR:
                return 0x0080;
            case KeyEvent.KEYCODE_BUTTON_L1:
                return 0x0100;
            case KeyEvent.KEYCODE_BUTTON_R1:
                return 0x0200;
            case KeyEvent.KEYCODE_BUTTON_A:
                return 0x1000;
            case KeyEvent.KEYCODE_BUTTON_B:
                return 0x2000;
            case KeyEvent.KEYCODE_BUTTON_X:
                return 0x4000;
            case KeyEvent.KEYCODE_BUTTON_Y:
                return 0x8000;
            default:
                return 0;
        }
    }

    public boolean handleKeyPress(KeyEvent event) {
        int flag = buttonFlag(event.getKeyCode());
        if (flag == 0) {
            return false;
        }
        buttonFlags |= flag;
        send();
        return true;
    }

    public boolean handleKeyRelease(KeyEvent event) {
        int flag = buttonFlag(event.getKeyCode());
        if (flag == 0) {
            return false;
        }
        buttonFlags &= ~flag;
        send();
        return true;
    }

    public boolean handleMotion(MotionEvent event) {
        if (!isGameDevice(event.getDevice())) {
            return false;
        }
        leftStickX = stick(event.getAxisValue(MotionEvent.AXIS_X));
        leftStickY = stick(-event.getAxisValue(MotionEvent.AXIS_Y));
        rightStickX = stick(event.getAxisValue(MotionEvent.AXIS_Z));
        rightStickY = stick(-event.getAxisValue(MotionEvent.AXIS_RZ));
        leftTrigger = (byte) (event.getAxisValue(MotionEvent.AXIS_LTRIGGER) * 0xFF);
        rightTrigger = (byte) (event.getAxisValue(MotionEvent.AXIS_RTRIGGER) * 0xFF);
        send();
        return true;
    }

    private static short stick(float value) {
        return (short) (Math.max(-1f, Math.min(1f, value)) * 0x7FFE);
    }

    private void send() {
        conn.sendControllerInput((short) 0, (short) 1, buttonFlags, leftTrigger, rightTrigger,
                leftStickX, leftStickY, rightStickX, rightStickY);
    }

    @Override
    public void onInputDeviceAdded(int deviceId) {
    }

    @Override
    public void onInputDeviceRemoved(int deviceId) {
    }

    @Override
    public void onInputDeviceChanged(int deviceId) {
    }
}
