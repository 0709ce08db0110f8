/*
 * Fills a grid with membership rights, each cell showing a poster loaded by Glide, a name and a
 * description. A zero-saturation colour filter is built once in the constructor and shared by
 * every cell to grey out posters whose status is "N". getView follows the holder pattern: new
 * cells are inflated and sized once and keep their holder in the view tag, and recycled cells take
 * it back from there.
 */
package com.talrario.gamehalltv.adapter;

import android.content.Context;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.talrario.gamehalltv.R;
import com.talrario.gamehalltv.Utilities;
import com.talrario.gamehalltv.manager.entity.Vip;

import java.util.List;

public class MemberAdapter extends BaseAdapter {
    /**
     * Saturation 0 turns the filter into a greyscale one.
     */
    private ColorMatrix matrix = new ColorMatrix();
    private ColorMatrixColorFilter filter;

    public MemberAdapter(Context context, List<Vip> datas) {
        super(context, datas);
        matrix.setSaturation(0);
        filter = new ColorMatrixColorFilter(matrix);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MemberHolder viewHolder;
        // Margins and sizes are set only when a cell is inflated; recycled cells keep them.
        if (convertView == null) {
            viewHolder = new MemberHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.gold_item_grid, null);
            viewHolder.layout = (RelativeLayout) convertView.findViewById(R.id.llayout);

            viewHolder.title = (TextView) convertView.findViewById(R.id.tv_gold_title);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) viewHolder.title.getLayoutParams();
            layoutParams.topMargin = Utilities.getCurrentHeight(122);

            viewHolder.content = (TextView) convertView.findViewById(R.id.tv_gold_content);
            RelativeLayout.LayoutParams layoutParams2 = (RelativeLayout.LayoutParams) viewHolder.content.getLayoutParams();
            layoutParams2.topMargin = Utilities.getCurrentHeight(12);


            viewHolder.iv = (ImageView) convertView.findViewById(R.id.imgView);
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) viewHolder.iv.getLayoutParams();
            params.height = Utilities.getCurrentHeight(220);
            params.width = Utilities.getCurrentWidth(300);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (MemberHolder) convertView.getTag();
        }

        Vip data = (Vip) getItem(position);
        if (data != null) {
            // Cleared first because a recycled cell may still carry the grey filter from an
            // earlier item.
            viewHolder.iv.setColorFilter(null);
            Glide.with(mContext).load(data.getRightsPoster()).placeholder(R.drawable.default_icon).into(viewHolder.iv);
            // Only status "N" greys the poster; any other value leaves it in colour.
            if(data.getStatus().equals("N")){
                viewHolder.iv.setColorFilter(filter);
            }
            viewHolder.title.setText(data.getRightsName());
            viewHolder.content.setText(data.getRightsDesc());
        }
        return convertView;
    }

    private class MemberHolder {
        private ImageView iv;
        private RelativeLayout layout;
        private TextView title, content;
    }
}
