// Stand-in for the streaming client's key table: Android key codes to the host's virtual-key codes
// (0 for keys the host has no code for).
package com.draletro.play.binding.input;

import android.view.KeyEvent;

public class KeyCodes {
    public static short translate(int keyCode) {
        if (keyCode >= KeyEvent.KEYCODE_A && keyCode <= KeyEvent.KEYCODE_Z) {
            return (short) (0x41 + keyCode - KeyEvent.KEYCODE_A);
        }
        if (keyCode >= KeyEvent.KEYCODE_0 && keyCode <= KeyEvent.KEYCODE_9) {
            return (short) (0x30 + keyCode - KeyEvent.KEYCODE_0);
        }
        if (keyCode >= KeyEvent.KEYCODE_F1 && keyCode <= KeyEvent.KEYCODE_F12) {
            return (short) (0x70 + keyCode - KeyEvent.KEYCODE_F1);
        }
        switch (keyCode) {
            case KeyEvent.KEYCODE_DEL:
                return 0x08;
            case KeyEvent.KEYCODE_TAB:
                return 0x09;
            case KeyEvent.KEYCODE_ENTER:
                return 0x0D;
            case KeyEvent.KEYCODE_SHIFT_LEFT:
                return 0xA0;
            case KeyEvent.KEYCODE_SHIFT_RIGHT:
                return 0xA1;
            case KeyEvent.KEYCODE_CTRL_LEFT:
                return 0xA2;
            case KeyEvent.KEYCODE_CTRL_RIGHT:
                return 0xA3;
            case KeyEvent.KEYCODE_ALT_LEFT:
                return 0xA4;
            case KeyEvent.KEYCODE_ALT_RIGHT:
                return 0xA5;
            case KeyEvent.KEYCODE_ESCAPE:
                return 0x1B;
            case KeyEvent.KEYCODE_SPACE:
                return 0x20;
            case KeyEvent.KEYCODE_DPAD_LEFT:
                return 0x25;
            case KeyEvent.KEYCODE_DPAD_UP:
                return 0x26;
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                return 0x27;
            case KeyEvent.KEYCODE_DPAD_DOWN:
                return 0x28;
            default:
                return 0;
        }
    }

    public static boolean isModifierKey(int keyCode) {
        return keyCode == KeyEvent.KEYCODE_SHIFT_LEFT || keyCode == KeyEvent.KEYCODE_SHIFT_RIGHT
                || keyCode == KeyEvent.KEYCODE_CTRL_LEFT || keyCode == KeyEvent.KEYCODE_CTRL_RIGHT
                || keyCode == KeyEvent.KEYCODE_ALT_LEFT || keyCode == KeyEvent.KEYCODE_ALT_RIGHT
                || keyCode == KeyEvent.KEYCODE_META_LEFT || keyCode == KeyEvent.KEYCODE_META_RIGHT;
    }
}
