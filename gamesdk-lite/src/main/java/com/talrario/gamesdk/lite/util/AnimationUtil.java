/*
 * Runs short property animations on Views. scaleUp and scaleDown build a combined X/Y scale
 * animator through createScaleAnimator and start it at once, and translate moves a view between
 * two offsets over a given time.
 */
package com.talrario.gamesdk.lite.util;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.view.View;

public class AnimationUtil {
    public static void scaleUp(View target) {
        createScaleAnimator(target, null, 1.0F, 1.1F).start();
    }

    public static void scaleDown(View target) {
        createScaleAnimator(target, null, 1.1F, 1.0F).start();
    }

    /**
     * The same values act as keyframes for both axes. For example, (1.0, 1.1) grows the view by
     * 10% over the fixed 300 ms. The listener is attached only when it is non-null.
     */
    private static ObjectAnimator createScaleAnimator(View target, Animator.AnimatorListener listener, float... values) {
        PropertyValuesHolder scaleX = PropertyValuesHolder.ofFloat("scaleX", values);
        PropertyValuesHolder scaleY = PropertyValuesHolder.ofFloat("scaleY", values);

        ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(target, scaleX, scaleY).setDuration(300);
        if (listener != null) {
            animator.addListener(listener);
        }
        return animator;
    }

    /**
     * Offsets are relative to the view's layout position. The view animates from ftsx/ftsy to
     * ftex/ftey on each axis, and duration is in milliseconds.
     */
    public static void translate(View target, float ftsx, float ftex, float ftsy, float ftey, int duration) {
        ObjectAnimator someAnim = ObjectAnimator.ofPropertyValuesHolder(target,
                PropertyValuesHolder.ofFloat("translationX", ftsx, ftex),
                PropertyValuesHolder.ofFloat("translationY", ftsy, ftey)).setDuration(duration);
        someAnim.start();
    }
}
