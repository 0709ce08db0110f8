/*
 * Callback that reports the view and position selected in a recommendation list.
 */
package com.talrario.gamehalltv.task;

import android.view.View;

public interface MouldRecommendListener {
    void getItemSelected(View view, int position);
}
