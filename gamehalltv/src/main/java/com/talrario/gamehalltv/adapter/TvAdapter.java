package com.talrario.gamehalltv.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.talrario.gamehalltv.view.DataViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter of the grids of the "mine" pages: each item is a DataViewHolder that makes its own view
 * and binds its data to a view it made before.
 */
public class TvAdapter extends android.widget.BaseAdapter {

    private final Context mContext;
    private final List<DataViewHolder> mHolders = new ArrayList<DataViewHolder>();

    public TvAdapter(Context context) {
        mContext = context;
    }

    public TvAdapter(Context context, List<DataViewHolder> holders) {
        mContext = context;
        if (holders != null) {
            mHolders.addAll(holders);
        }
    }

    public void addDataHolders(List<DataViewHolder> holders) {
        if (holders != null) {
            mHolders.addAll(holders);
        }
        notifyDataSetChanged();
    }

    public void clearDataHolders() {
        mHolders.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mHolders.size();
    }

    @Override
    public DataViewHolder getItem(int position) {
        return mHolders.get(position);
    }

    @Override
    public long getItemId(int position) {
        return mHolders.get(position).getId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        DataViewHolder holder = mHolders.get(position);
        if (convertView == null) {
            return holder.onCreateView(mContext, position, holder.getData());
        }
        holder.onUpdateView(mContext, position, convertView, holder.getData());
        return convertView;
    }
}
