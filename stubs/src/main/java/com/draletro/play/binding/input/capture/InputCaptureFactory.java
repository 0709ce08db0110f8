// Stand-in for the streaming client's capture factory: one plain capture provider per stream.
package com.draletro.play.binding.input.capture;

import android.app.Activity;

import com.draletro.play.binding.input.evdev.EvdevListener;

public class InputCaptureFactory {
    public static InputCaptureProvider create(Activity activity, EvdevListener listener) {
        return new InputCaptureProvider();
    }
}
