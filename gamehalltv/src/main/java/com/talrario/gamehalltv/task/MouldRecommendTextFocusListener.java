/*
 * Callback for a recommendation list losing or gaining focus and for its selected item position.
 */
package com.talrario.gamehalltv.task;

public interface MouldRecommendTextFocusListener {
    void getRecyleViewLoseFocus(boolean isHasFocus);
    void getItemSelected(int position);
}
