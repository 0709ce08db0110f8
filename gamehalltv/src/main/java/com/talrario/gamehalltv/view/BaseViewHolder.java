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

    /** Binds the item at the given position; each holder fills its views from it. */
    public void onUpdateViewHolder(T entity, Object list, boolean isHaveHeader, int position) {
    }

    public void setTag(String tag) {
        loaderTag = tag;
    }
}
