package com.talrario.gamehalltv.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The TV list of the tag pages. Its focus scrolling, centring (setSelectedItemAtCentered) and
 * drawing order come from ScaleRecyclerView, which reads the TvRecyclerView attributes.
 */
public class TvRecyclerView extends ScaleRecyclerView {

    public TvRecyclerView(Context context) {
        super(context);
    }

    public TvRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
