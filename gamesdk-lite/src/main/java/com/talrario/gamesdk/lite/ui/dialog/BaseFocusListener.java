/*
 * Focus listener that scales a view up on focus gain, and on focus loss scales it down and stops
 * it from taking focus in touch mode.
 */
package com.talrario.gamesdk.lite.ui.dialog;

import android.view.View;

import com.talrario.gamesdk.lite.util.AnimationUtil;

class BaseFocusListener implements View.OnFocusChangeListener {

    final BaseDialog dialog;

    BaseFocusListener(BaseDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            AnimationUtil.scaleUp(v);
        } else {
            AnimationUtil.scaleDown(v);
            v.setFocusableInTouchMode(false);
        }
    }

}
