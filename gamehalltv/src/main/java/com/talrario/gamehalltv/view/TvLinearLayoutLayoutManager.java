package com.talrario.gamehalltv.view;

import android.content.Context;

/**
 * Linear layout manager that keeps the focused item centred, as TvLayoutManager does.
 */
public class TvLinearLayoutLayoutManager extends TvLayoutManager {

    public TvLinearLayoutLayoutManager(Context context) {
        super(context);
    }
}
