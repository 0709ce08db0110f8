/*
 * Shows a list of preview image URLs, each as a Glide-loaded image inside a sized frame. The focus
 * listener passed in at construction is attached to every row's image view, so the caller learns
 * which preview gains or loses focus.
 */
package com.talrario.gamehalltv.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.talrario.gamehalltv.R;
import com.talrario.gamehalltv.Utilities;

import java.util.List;

/**
 * 游戏介绍图片列表adapter
 */
public class GamePreviewAdapter extends BaseAdapter {
    /**
     * May be null, in which case no listener is attached.
     */
    private View.OnFocusChangeListener mOnFocusChangeListener;

    public GamePreviewAdapter(Context context, List<String> datas, View.OnFocusChangeListener onFocusChangeListener) {
        super(context, datas);

        mOnFocusChangeListener = onFocusChangeListener;
    }

    @Override
    public View getView(int position, View view, ViewGroup arg2) {
        ImageHolder holder;
        if (view == null) {
            holder = new ImageHolder();
            view = LayoutInflater.from(mContext).inflate(R.layout.preview_listview_item, null);
            holder.contentLayout = (RelativeLayout) view.findViewById(R.id.layout_content);
            RelativeLayout.LayoutParams contentLP = (RelativeLayout.LayoutParams) holder.contentLayout.getLayoutParams();
            contentLP.width = Utilities.getCurrentWidth(551);
            contentLP.height = Utilities.getCurrentHeight(310);
            holder.iv = (ImageView) view.findViewById(R.id.iv_item);
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) holder.iv.getLayoutParams();
            lp.width = Utilities.getCurrentWidth(515);
            lp.height = Utilities.getCurrentHeight(290);
            view.setTag(holder);
        } else {
            holder = (ImageHolder) view.getTag();
        }
        // Glide runs only for a non-empty URL; a null or empty entry skips the load call, so the
        // placeholder is not applied for that row.
        String url = (String) getItem(position);
        if (!TextUtils.isEmpty(url)) {
            Glide.with(mContext)
                    .load(url)
                    .placeholder(R.drawable.default_icon)
                    .into(holder.iv);
        }
        if (mOnFocusChangeListener != null) {
            // Set on every bind rather than only at inflation; the same listener instance is
            // shared by all rows.
            holder.iv.setOnFocusChangeListener(mOnFocusChangeListener);
        }
        // Applied on each bind so every row, new or recycled, carries the same btn_activing
        // background.
        holder.iv.setBackgroundResource(R.drawable.btn_activing);

        return view;
    }

    private class ImageHolder {
        private ImageView iv;
        private RelativeLayout contentLayout;
    }

}
