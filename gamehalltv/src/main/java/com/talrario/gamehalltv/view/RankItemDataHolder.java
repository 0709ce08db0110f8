/*
 * Builds and refreshes one row of a ranking list, showing a rank badge chosen by position, a game
 * logo loaded by Glide and the game's name. onCreateView inflates the row, fills it and stores its
 * three child views plus the row itself in a ViewHolder tag. onUpdateView reads them back in the
 * same index order and refills them for the new item. Both paths attach a click listener that
 * opens the game detail screen and a focus listener that highlights the row.
 */
package com.talrario.gamehalltv.view;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.emagsoftware.ui.adapterview.DataHolder;
import cn.emagsoftware.ui.adapterview.ViewHolder;

import com.bumptech.glide.Glide;
import com.talrario.gamehalltv.GenericActivity;
import com.talrario.gamehalltv.R;
import com.talrario.gamehalltv.Utilities;
import com.talrario.gamehalltv.manager.entity.Action;
import com.talrario.gamehalltv.manager.entity.RankGameList;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

/**
 * Desc:排行榜列表适配器
 */
public class RankItemDataHolder extends DataHolder {

    /**
     * Badges for ranks one to twenty are indexed by zero-based position, so position 0 gets rank1
     * and position 19 gets rank20. Any position of 20 or more is outside the array and throws.
     */
    private int[] imgs = new int[]{R.drawable.rank1, R.drawable.rank2, R.drawable.rank3,
            R.drawable.rank4, R.drawable.rank5, R.drawable.rank6, R.drawable.rank7,
            R.drawable.rank8, R.drawable.rank9, R.drawable.rank10, R.drawable.rank11,
            R.drawable.rank12, R.drawable.rank13, R.drawable.rank14, R.drawable.rank15,
            R.drawable.rank16, R.drawable.rank17, R.drawable.rank18, R.drawable.rank19,
            R.drawable.rank20};

    private DisplayImageOptions mDefalutImageOptions;

    public RankItemDataHolder(Object data, DisplayImageOptions[] options, int squareWidth,Context context) {
        super(data, options);
        mDefalutImageOptions = Utilities.createRoundedDisplayImageOptions(R.drawable.rank_default_icon);
    }

    @Override
    public View onCreateView(final Context context,int position, Object data) {

        // The data must be a RankGameList, or this cast fails.
        final RankGameList game = (RankGameList) data;

        RelativeLayout ll = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.rank_item_list, null);
        ImageView mIvRank = (ImageView) ll.findViewById(R.id.ivRank);
        ImageView mIvHead = (ImageView) ll.findViewById(R.id.ivHead);
        TextView mTvName = (TextView) ll.findViewById(R.id.tvName);

        Glide.with(context).load(game.getLogoUrl()).placeholder(R.drawable.rank_default_icon).into(mIvHead);
        mIvRank.setImageResource(imgs[position]);
        mTvName.setText(game.getServiceName());

        // onUpdateView reads getParams in this index order: 0 is the rank image, 1 the logo, 2 the
        // name and 3 the row.
        ViewHolder viewHolder = new ViewHolder(mIvRank,mIvHead,mTvName, ll);
        ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The Action carries the type "gameDetail" and the service id to GenericActivity
                // in the extra android.intent.extra.ACTION. When the id is null, nothing starts
                // and the click does nothing.
                Action action = new Action();
                action.setType("gameDetail");
                action.setServiceId(game.getServiceId());
                if (null != game.getServiceId()) {
                    Intent intent = new Intent();
                    intent.putExtra("android.intent.extra.ACTION", action);
                    intent.setClass(context, GenericActivity.class);
                    context.startActivity(intent);

                }
            }
        });
        ll.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    // bringToFront moves the row to the end of its parent's child order, so it
                    // draws above its neighbours. On focus loss the padding is reset to zero
                    // before the background is removed, which undoes any padding the yellow_round
                    // background may have added.
                    v.bringToFront();
                    v.setBackgroundResource(R.drawable.yellow_round);
                } else {
                    v.setPadding(0, 0, 0, 0);
                    v.setBackgroundResource(0);
                }
            }
        });
        ll.setTag(viewHolder);
        return ll;
    }

    @Override
    public void onUpdateView(final Context context,int position, View convertView, Object data) {
        final RankGameList game = (RankGameList) data;
        ViewHolder viewHolder = (ViewHolder) convertView.getTag();
        ImageView mIvRank = (ImageView) viewHolder.getParams()[0];
        ImageView mIvHead = (ImageView) viewHolder.getParams()[1];
        TextView mTvName = (TextView) viewHolder.getParams()[2];
        RelativeLayout ll = (RelativeLayout) viewHolder.getParams()[3];

        Glide.with(context).load(game.getLogoUrl()).placeholder(R.drawable.rank_default_icon).into(mIvHead);
        mIvRank.setImageResource(imgs[position]);
        mTvName.setText(game.getServiceName());

        // The listeners are replaced on each update because the earlier ones captured the previous
        // item's game; without this step a reused row would open the wrong game.
        ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Action action = new Action();
                action.setType("gameDetail");
                action.setServiceId(game.getServiceId());
                if (null != game.getServiceId()) {
                    Intent intent = new Intent();
                    intent.putExtra("android.intent.extra.ACTION", action);
                    intent.setClass(context, GenericActivity.class);
                    context.startActivity(intent);

                }
            }
        });
        ll.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    v.bringToFront();
                    v.setBackgroundResource(R.drawable.yellow_round);
                } else {
                    v.setPadding(0, 0, 0, 0);
                    v.setBackgroundResource(0);
                }
            }
        });
    }
}
