/*
 * Shows a list of RightsPojo entries in a RecyclerView, each row a rounded icon loaded from the
 * entry's picture URL above its name. The constructor keeps the activity for Glide loads and
 * stores the caller's list reference itself, so later edits to that list appear once the adapter
 * is notified. Each holder sizes its views once when it is created, and update fills them in on
 * every bind.
 */
package com.talrario.gamehalltv.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.talrario.gamehalltv.R;
import com.talrario.gamehalltv.Utilities;
import com.talrario.gamehalltv.manager.entity.RightsPojo;
import com.talrario.gamehalltv.util.LayoutParamsUtils;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.List;

public class AdVipAdapter extends RecyclerView.Adapter {

    private List<RightsPojo> datas;
    private Activity mActivity;

    public AdVipAdapter(Activity activity, List<RightsPojo> datas) {
        this.mActivity = activity;
        this.datas = datas;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every view type gets an AdVipHolder, which is what lets the cast in onBindViewHolder
        // succeed.
        return new AdVipHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_ad_vip_dialog, null, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((AdVipHolder) holder).update(datas.get(position));
    }

    @Override
    public int getItemCount() {
        // A list that Utilities.isEmpty rejects gives zero rows, so binding never indexes into it.
        return Utilities.isEmpty(datas) ? 0 : datas.size();
    }

    public class AdVipHolder extends RecyclerView.ViewHolder {

        RoundedImageView iconRights;
        TextView tvName;

        public AdVipHolder(View itemView) {
            super(itemView);

            iconRights = itemView.findViewById(R.id.icon_rights);
            // Icon size and spacing are set once here through the layout helper rather than on
            // each bind, because recycled holders keep them.
            LayoutParamsUtils.setViewLayoutParams(iconRights, Utilities.getCurrentWidth(92), Utilities.getCurrentHeight(92),
                    Utilities.getCurrentWidth(38), ViewGroup.LayoutParams.MATCH_PARENT, Utilities.getCurrentWidth(38), Utilities.getCurrentHeight(15));

            tvName = itemView.findViewById(R.id.tv_name);
            tvName.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utilities.getFontSize(24));
            LayoutParamsUtils.setViewLayoutParams(tvName, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT,
                    Utilities.getCurrentHeight(40));
        }

        public void update(RightsPojo rightsPojo) {
            // The default icon shows while the image loads and stays if the load fails, so a
            // recycled row does not go on showing the previous entry's picture while it waits.
            Glide.with(mActivity).load(rightsPojo.getPicUrl()).placeholder(R.drawable.default_icon).error(R.drawable.default_icon).into(iconRights);
            tvName.setText(rightsPojo.getName());
        }
    }
}
