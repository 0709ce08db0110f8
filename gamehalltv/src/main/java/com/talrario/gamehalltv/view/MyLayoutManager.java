package com.talrario.gamehalltv.view;

import android.content.Context;

/**
 * Layout manager of the horizontal game rows. It steps the row by one item when focus moves onto
 * its edge items, as TvLayoutManagerEx does.
 */
public class MyLayoutManager extends TvLayoutManagerEx {

    public MyLayoutManager(Context context) {
        super(context);
    }
}
