/*
 * Shows video catalog names over local artwork in fixed-size tiles. The image is chosen by
 * position from one of two drawable arrays, depending on whether the list holds more than four
 * catalogs, and the name comes from the catalog entry. The same list reference is kept in
 * categoryList and also passed to the base adapter.
 */
package com.talrario.gamehalltv.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.talrario.gamehalltv.R;
import com.talrario.gamehalltv.Utilities;
import com.talrario.gamehalltv.manager.entity.CatalogList;

import java.util.ArrayList;

public class VideoAdapter extends BaseAdapter {
    
    private ArrayList<CatalogList> categoryList;
    
    /**
     * Artwork for lists of up to four catalogs, indexed directly by position.
     */
    private int catalogFour[]={R.drawable.video_gamesituation,R.drawable.video_shanpao
            ,R.drawable.video_mest,R.drawable.video_gaming};
    
    /**
     * Artwork for longer lists, reused in a cycle of five.
     */
    private int catalogFive[]={R.drawable.video_gamesituation,R.drawable.video_shanpao
            ,R.drawable.video_mest,R.drawable.video_gaming,R.drawable.video_alum};

    public VideoAdapter(Context context, ArrayList<CatalogList> datas) {
        super(context, datas);
        categoryList = datas;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        VideoHolder holder;
        if (convertView == null) {
            holder = new VideoHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.video_catalog_list, null);
            holder.layoutContent = (RelativeLayout) convertView
                    .findViewById(R.id.rl_video_catalog);
            holder.imgPic = (ImageView) convertView.findViewById(R.id.img_catalog_pic);  
            LayoutParams layoutParams = (LayoutParams) holder.imgPic.getLayoutParams();
            layoutParams.width = Utilities.getCurrentWidth(280);
            LayoutParams rlParams = (LayoutParams) holder.layoutContent.getLayoutParams();
            rlParams.width = Utilities.getCurrentWidth(294);
            // Lists of more than four entries get shorter tiles (130/110 instead of 150/130). The
            // height is fixed when a row is inflated, so it follows the list size at that moment.
            // A null or empty list keeps the heights from the layout file.
            if (categoryList != null && categoryList.size() > 0) {
                if (categoryList.size() > 4) {
                     rlParams.height = Utilities.getCurrentHeight(130);
                     layoutParams.height = Utilities.getCurrentHeight(110);
                } else {
                    rlParams.height = Utilities.getCurrentHeight(150);
                    layoutParams.height = Utilities.getCurrentHeight(130);
                }
            }
            holder.tvName = (TextView) convertView.findViewById(R.id.tv_video_name);
            holder.tvName.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utilities.getFontSize(35));
            convertView.setTag(holder);
        } else {
            holder = (VideoHolder) convertView.getTag();
        }
        // With no data, the row is returned without setting an image or a name.
        if (categoryList == null || categoryList.size() <= 0) {
            return convertView;
        }
        if (categoryList.size() > 4) {
            // position%5 repeats the artwork; for example, position 7 gives index 2, the third
            // drawable.
            Glide.with(mContext).load(catalogFive[position%5]).into(holder.imgPic);
        } else {
           // With at most four entries, position runs from 0 to 3, which stays inside catalogFour.
           Glide.with(mContext).load(catalogFour[position]).into(holder.imgPic);
        }
        holder.tvName.setText(categoryList.get(position).getCatalogName());      
        return convertView;
    }
    
    private class VideoHolder{
        private ImageView imgPic;
        private RelativeLayout layoutContent;
        private TextView tvName;
    }

}
