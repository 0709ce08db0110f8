/*
 * Marquee factory for RelativeLayout items with List<String> data. It keeps the context and a
 * LayoutInflater made from it, and adds no view-building code of its own.
 */
package com.talrario.gamehalltv.util;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import java.util.List;

public class ComplexViewMF extends MarqueeFactory<RelativeLayout, List<String>> {

    private LayoutInflater inflater;
    private Context mContext;
    public ComplexViewMF(Context mContext) {
        super(mContext);
        this.mContext=mContext;
        inflater = LayoutInflater.from(mContext);
    }
}
