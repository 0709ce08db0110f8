/*
 * Serves as the shared base for the list adapters below. It wraps a nullable data list for count
 * and item lookup, and holds a highlighted position and a selected flag that subclasses read in
 * getView. Each setter replaces its state and then calls notifyDataSetChanged so the list rebuilds
 * its rows.
 */
package com.talrario.gamehalltv.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public abstract class BaseAdapter<D> extends android.widget.BaseAdapter {
    protected List<D> mDatas;
    /**
     * Null until changeSelectedItem runs, so no row matches it and none is highlighted.
     */
    protected Integer mPosition;
    protected Boolean mIsSelected;
    protected Context mContext;
    
    public BaseAdapter(Context context, List<D> datas) {
        mDatas = datas;
        mContext = context;
    }

    @Override
    public int getCount() {
        return mDatas == null ? 0: mDatas.size();
    }

    @Override
    public Object getItem(int position) {
        // An empty or null list yields null; otherwise List.get is used, so a position past the
        // end throws.
        return mDatas == null || mDatas.size() == 0 ? null : mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public abstract View getView(int position, View view, ViewGroup arg2);
    
    /**
     * 刷新数据
     * @param datas
     */
    public void refresh(List<D> datas) {
        mDatas = datas;
        notifyDataSetChanged();
    }

    /**
     * change item background when item is selected or not
     * @param position
     */
    public void changeSelectedItem(int position) {
        this.mPosition = position;
        notifyDataSetChanged();
    }
    /**
     * change item fontsize when item is selected or not
     * @param isSelected
     */
    public void changeItemFontSize(boolean isSelected) {
        this.mIsSelected = isSelected;
        notifyDataSetChanged();
    }
}
