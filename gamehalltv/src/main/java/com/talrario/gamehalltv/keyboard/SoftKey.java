package com.talrario.gamehalltv.keyboard;

import android.graphics.Rect;
import android.graphics.drawable.Drawable;

/**
 * One key of the soft keyboard: the code it sends, the text it types (none for a control key),
 * its picture and where it is drawn.
 */
public class SoftKey {

    private final int keyCode;
    private final String keyLabel;
    private final Drawable keyIcon;
    final Rect rect = new Rect();

    public SoftKey(int keyCode, String keyLabel, Drawable keyIcon) {
        this.keyCode = keyCode;
        this.keyLabel = keyLabel;
        this.keyIcon = keyIcon;
    }

    public int getKeyCode() {
        return keyCode;
    }

    public String getKeyLabel() {
        return keyLabel;
    }

    public Drawable getKeyIcon() {
        return keyIcon;
    }
}
