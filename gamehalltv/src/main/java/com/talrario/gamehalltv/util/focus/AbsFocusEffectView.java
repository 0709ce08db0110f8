package com.talrario.gamehalltv.util.focus;

import android.content.Context;
import android.view.View;

/**
 * A view laid over a whole screen that marks the view that has the focus.
 */
public abstract class AbsFocusEffectView extends View {

    public AbsFocusEffectView(Context context) {
        super(context);
    }

    /** Takes the effect off the screen and stops following the focus. */
    public abstract void destory();
}
