/*
 * Builds grid cells from four parallel string lists of poster URLs, names, descriptions and
 * statuses, all read at the same position. The poster list alone sets the cell count. A cell whose
 * status is "N" has its poster drawn in greyscale through a color filter built once in the
 * constructor.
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

import java.util.ArrayList;

public class GoldGridAdapter extends android.widget.BaseAdapter {
    private boolean isOrder;
    private Context mContext;
    /**
     * goldStatus must hold at least as many entries as goldPosters, and so must goldNames and
     * goldDescs unless they are empty, because each index below getCount is read from them.
     */
    private ArrayList<String> goldPosters;
    private ArrayList<String> goldNames;
    private ArrayList<String> goldDescs;
    private ArrayList<String> goldStatus;
    private ColorMatrix matrix;
    private ColorMatrixColorFilter filter;

    public GoldGridAdapter(Context mContext, ArrayList<String> goldPosters, ArrayList<String> goldNames, ArrayList<String> goldDescs, ArrayList<String> goldStatus, boolean isOrder) {
        this.mContext = mContext;
        this.goldPosters = goldPosters;
        this.isOrder = isOrder;
        this.goldNames = goldNames;
        this.goldDescs = goldDescs;
        this.goldStatus = goldStatus;

        // Saturation 0 strips all colour, so the filter turns any image grey; building it once
        // lets every cell reuse the same filter object.
        matrix = new ColorMatrix();
        matrix.setSaturation(0);
        filter = new ColorMatrixColorFilter(matrix);
    }





    @Override
    public int getCount() {
        // goldPosters must be non-null here, since the count is read directly from it.
        return goldPosters.size();
    }

    @Override
    public Object getItem(int i) {
        return goldPosters.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup iview) {
        ViewHolder viewHolder;

        if(view == null) {
            viewHolder = new ViewHolder();
            view = LayoutInflater.from(mContext).inflate(R.layout.gold_item_grid, null);
            viewHolder.relativeLayout = (RelativeLayout) view.findViewById(R.id.llayout);
            viewHolder.tvTitle = (TextView) view.findViewById(R.id.tv_gold_title);
            RelativeLayout.LayoutParams  tvLp = (RelativeLayout.LayoutParams) viewHolder.tvTitle.getLayoutParams();
            // Only the margins and the image size are set, once at inflation, and a recycled cell
            // keeps them.
            tvLp.topMargin = Utilities.getCurrentHeight(122);
            viewHolder.tvContent = (TextView) view.findViewById(R.id.tv_gold_content);
            RelativeLayout.LayoutParams  tvContentLp = (RelativeLayout.LayoutParams) viewHolder.tvContent.getLayoutParams();
            tvContentLp.topMargin = Utilities.getCurrentHeight(12);

            viewHolder.imageView = (ImageView) view.findViewById(R.id.imgView);
            RelativeLayout.LayoutParams  imgLp = (RelativeLayout.LayoutParams) viewHolder.imageView.getLayoutParams();
            imgLp.height = Utilities.getCurrentHeight(220);
            imgLp.width = Utilities.getCurrentWidth(300);

            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }

        if(goldPosters != null && goldPosters.size() > 0) {
            Glide.with(mContext)
                    .load(goldPosters.get(i))
                    .placeholder(R.drawable.default_icon)
                    .into(viewHolder.imageView);
            // Example: with statuses Y, N, the cell at 0 shows its poster in colour and the cell
            // at 1 in grey. Every status entry up to the count must be non-null for this equals
            // call.
            if(goldStatus.get(i).equals("N")) {
                viewHolder.imageView.setColorFilter(filter);
            } else {
                // recycled views may still carry the grey filter
                viewHolder.imageView.clearColorFilter();
            }
        }

        // The size check lets callers pass an empty list to skip titles; when the list is
        // non-empty it must cover every poster position.
        if(goldNames != null && goldNames.size() > 0) {
            viewHolder.tvTitle.setText(goldNames.get(i));
        }

        if(goldDescs != null && goldDescs.size() > 0) {
            viewHolder.tvContent.setText(goldDescs.get(i));
        }

        return view;
    }

    public class ViewHolder {
        private RelativeLayout relativeLayout;
        private ImageView imageView;
        private TextView tvTitle;
        private TextView tvContent;
    }
}
