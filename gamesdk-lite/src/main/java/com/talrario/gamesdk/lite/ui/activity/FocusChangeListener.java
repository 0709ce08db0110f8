/*
 * Enlarges a view when it gains focus and shrinks it back when it loses focus. On losing focus it
 * also turns off focusable-in-touch-mode, so a later touch does not give that view focus.
 */
package com.talrario.gamesdk.lite.ui.activity;

import android.view.View;

import com.talrario.gamesdk.lite.util.AnimationUtil;

class FocusChangeListener implements View.OnFocusChangeListener {
    final BaseActivity activity;

    FocusChangeListener(BaseActivity activity) {
        this.activity = activity;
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
