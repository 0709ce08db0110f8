package com.talrario.gamehalltv.view;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * setTag only stores loaderTag; it never touches the item view's own tag.
 */
public abstract class BaseViewHolder<T> extends RecyclerView.ViewHolder {
    public String catalogType;
    public String loaderTag;

    public BaseViewHolder(View itemView) {
        super(itemView);
    }

    public void setTag(String tag) {
        loaderTag = tag;
    }
}
