/*
 * Click callback receiving the clicked view, its data item and its position.
 */
package com.talrario.gamehalltv.util;

import android.view.View;

public interface OnItemClickListener<V extends View, E> {
    void onItemClickListener(V view, E data, int position);
}
