package com.talrario.gamehalltv.util;

import android.content.Context;
import android.view.View;

/**
 * Base of the factories that make the item views of a marquee from its data.
 *
 * @param <T> the item view
 * @param <E> the data
 */
public class MarqueeFactory<T extends View, E> {

    protected Context mContext;

    public MarqueeFactory(Context context) {
        this.mContext = context;
    }
}
