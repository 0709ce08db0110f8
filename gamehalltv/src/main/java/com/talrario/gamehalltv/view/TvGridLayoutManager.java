package com.talrario.gamehalltv.view;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;

/**
 * Grid layout manager of the TV game grids. The grid's own list (TvRecyclerView) keeps the focused
 * cell in view, and the adapters stop D-pad moves at the grid edges.
 */
public class TvGridLayoutManager extends GridLayoutManager {

    public TvGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }
}
