/*
 * Renders games from CatalogGameList entries, each cell a nested stack of layouts holding a cover
 * image and a name. Sizes for all layers are applied once when a cell is inflated and stay with
 * the recycled view. Each bind then loads the game's vertical logo through Glide and sets its
 * service name.
 */
package com.talrario.gamehalltv.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.talrario.gamehalltv.R;
import com.talrario.gamehalltv.Utilities;
import com.talrario.gamehalltv.manager.entity.CatalogGameList;

import java.util.List;

public class GameViewAdapter extends BaseAdapter{

    /**
     * The unchecked warning comes from passing a typed list to the raw BaseAdapter superclass.
     */
    @SuppressWarnings("unchecked")
    public GameViewAdapter(Context context, List<CatalogGameList> datas) {
        super(context, datas);
    }

    private class gamesHolder  {
        private ImageView gameIV;
        private TextView nameTV;
        private RelativeLayout outLayout;
        private RelativeLayout gameLayout;
        private FrameLayout frameLayout;
    }
    @Override
    public View getView(int position, View view, ViewGroup arg2) {
        gamesHolder holder;
        if(view == null){
            holder = new gamesHolder();
            view = LayoutInflater.from(mContext).inflate(R.layout.category_games_item, null);
            // The layers nest from the outside in: outer 330 by 480, game 300 by 450, frame 270 by
            // 425, and the name bar 270 by 70 inside the frame, each passed through
            // Utilities.getCurrentWidth and getCurrentHeight. Each cast must match the parent type
            // of that view in the item layout, or it throws ClassCastException.
            holder.outLayout = (RelativeLayout) view.findViewById(R.id.layout_out);
            RelativeLayout.LayoutParams outLayoutLP = (RelativeLayout.LayoutParams) holder.outLayout
                    .getLayoutParams();
            outLayoutLP.width = Utilities.getCurrentWidth(330);
            outLayoutLP.height = Utilities.getCurrentHeight(480);
            holder.gameLayout = (RelativeLayout) view.findViewById(R.id.layout_game);
            RelativeLayout.LayoutParams gameLayoutLP = (RelativeLayout.LayoutParams) holder.gameLayout
                    .getLayoutParams();
            gameLayoutLP.width = Utilities.getCurrentWidth(300);
            gameLayoutLP.height = Utilities.getCurrentHeight(450);
            holder.frameLayout = (FrameLayout) view.findViewById(R.id.item_layout);
            RelativeLayout.LayoutParams frameLP = (RelativeLayout.LayoutParams) holder.frameLayout
                    .getLayoutParams();
            frameLP.width = Utilities.getCurrentWidth(270);
            frameLP.height = Utilities.getCurrentHeight(425);
            holder.nameTV = (TextView) view.findViewById(R.id.name_text);
            FrameLayout.LayoutParams nameLP = (FrameLayout.LayoutParams) holder.nameTV
                    .getLayoutParams();
            nameLP.width = Utilities.getCurrentWidth(270);
            nameLP.height = Utilities.getCurrentHeight(70);
            // The font size is fixed here once and nothing later in getView changes it, so
            // recycled cells keep 30.
            holder.nameTV.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utilities.getFontSize(30));
            holder.gameIV = (ImageView) view.findViewById(R.id.game_img);
            view.setTag(holder);
        } else {
            holder = (gamesHolder) view.getTag();
        }
        
        CatalogGameList catalogGameList = (CatalogGameList) getItem(position);
        // getItem returns null only for a null or empty list, so this guards the empty case; Glide
        // shows default_icon until the logo arrives.
        if (catalogGameList != null) {
            Glide.with(mContext)
                    .load(catalogGameList.getVerticalLogo())
                    .placeholder(R.drawable.default_icon)
                    .into(holder.gameIV);
            holder.nameTV.setText(((CatalogGameList) getItem(position))
                    .getServiceName());
        }
        return view;
    }

}
