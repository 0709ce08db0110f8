/*
 * Feeds a RecyclerView with "guess you like" game cards and reports focus moves to a listener.
 * Creating a holder registers the adapter itself as focus listener on the card's game layout.
 * Binding stores the position in that layout's tag and fills the badge, name and cover.
 * onFocusChange reads the tag back and forwards it with the focus state to the
 * OnItemSelectedListener set by the caller.
 */
package com.talrario.gamehalltv.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.talrario.gamehalltv.R;
import com.talrario.gamehalltv.Utilities;
import com.talrario.gamehalltv.manager.entity.GameInfosDetail;
import com.talrario.gamehalltv.util.LogUtils;
import com.talrario.gamehalltv.util.ViewUtils;
import com.talrario.gamehalltv.view.GuessGamesHolder;
import com.squareup.picasso.Picasso;

import java.util.List;

public class GuessGamesAdapter extends RecyclerView.Adapter<GuessGamesHolder> implements
        View.OnFocusChangeListener {
    private Context mContext;
    private List<GameInfosDetail.GuessYouLikeList> mGames;
    /**
     * Null until setOnItemSelectedListener is called; focus changes before that are dropped.
     */
    private OnItemSelectedListener mOnItemSelectedListener;

    public GuessGamesAdapter(Context context, List<GameInfosDetail.GuessYouLikeList> games) {
        mContext = context;
        mGames = games;
    }

    @Override
    public GuessGamesHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View v = LayoutInflater.from(mContext).inflate(R.layout.item_guess_game, null);
        RelativeLayout gameLayout = (RelativeLayout) v.findViewById(R.id.layout_game);
        // The listener is attached once per created view, not per bind, so recycled cards keep it
        // while their tag is updated on each bind.
        if (gameLayout != null) {
            gameLayout.setOnFocusChangeListener(this);
        }
        return new GuessGamesHolder(mContext, v);
    }

    @Override
    public void onBindViewHolder(GuessGamesHolder holder, int i) {
        View cv = holder.itemView.findViewById(R.id.layout_game);
        if (cv != null) {
            // The tag carries the adapter position that onFocusChange passes on; it is rewritten
            // on each bind, so a recycled card reports its current position.
            cv.setTag(i);
        }
        // Guards against a position beyond the list, leaving the card unfilled.
        if (mGames.size() > i) {
            GameInfosDetail.GuessYouLikeList item = mGames.get(i);
            if (item != null) {
                holder.setGame(item);
                LogUtils.e("gametype", item.getGameType()+item.getPackageId());
                // The badge picks one of three states in order: game type "6" shows the cloud
                // label, else a non-empty package id shows the VIP label, else the badge is
                // hidden. Example: type "6" with a package id set still shows the cloud label,
                // since that test runs first.
                if (item.getGameType() != null && item.getGameType().equals("6")) {
                    holder.tv_gameType.setVisibility(View.VISIBLE);
                    holder.tv_gameType.setText(R.string.text_cloud);
                    holder.tv_gameType.setBackgroundColor(mContext.getResources().getColor(R.color.color_cloud_bg));
                } else if (!TextUtils.isEmpty(item.getPackageId())) {
                    holder.tv_gameType.setVisibility(View.VISIBLE);
                    holder.tv_gameType.setText(R.string.text_vip);
                    holder.tv_gameType.setBackgroundColor(mContext.getResources().getColor(R.color.color_vip_bg));
                } else {
                    // Hiding with GONE on this branch matters because a recycled card may still
                    // show a badge from its last game.
                    holder.tv_gameType.setVisibility(View.GONE);
                }
                holder.mNameTV.setText(item.getServiceName());
                String url = item.getVerticalLogo();
                Picasso.with(mContext)
                        .load(!TextUtils.isEmpty(url) ? url : "null")
                        .placeholder(R.drawable.bg_item_default)
                        .into(holder.mGameIV);
            }
        }
    }

    @Override
    public int getItemCount() {
        return mGames.size();
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Both a listener and a tagged view are needed; a card whose tag was never set is ignored.
        // The cast expects the Integer set in onBindViewHolder.
        if (mOnItemSelectedListener != null && v != null) {
            Object o = v.getTag();
            if (o != null) {
                mOnItemSelectedListener.onItemSelected((Integer) o, v, hasFocus);
            }
        }
    }

    public OnItemSelectedListener getOnItemSelectedListener() {
        return mOnItemSelectedListener;
    }

    public void setOnItemSelectedListener(OnItemSelectedListener onItemSelectedlistener) {
        this.mOnItemSelectedListener = onItemSelectedlistener;
    }

    private void addPeripheralIcon(List<GameInfosDetail.GameTagLink> tagList, LinearLayout peripheralL) {
        peripheralL.removeAllViews();

        if (tagList == null || tagList.size() == 0) {
            return;
        }
        int count = 4;
        if (tagList.size() > 4) {
            count = 4;
        } else {
            count = tagList.size();
        }
        for (int i = 0; i < count; i++) {
            GameInfosDetail.GameTagLink tagLink = tagList.get(i);
            ImageView iv = new ImageView(mContext);
            LinearLayout.LayoutParams iparams = new LinearLayout.LayoutParams(
                    Utilities.getCurrentWidth(34), Utilities.getCurrentHeight(28));
            if (i > 0) {
                iparams.leftMargin = Utilities.getCurrentWidth(16);
            }
            iv.setScaleType(ImageView.ScaleType.FIT_CENTER);
            iv.setLayoutParams(iparams);
            String wsType = tagLink.getWsType();
            String url = tagLink.getWsIconUrl();
            int defaultLogo = ViewUtils.getPeripheralTagDefaultIcon(wsType, false);
            Picasso.with(mContext)
                    .load(url)
                    .placeholder(defaultLogo)
                    .into(iv);
            peripheralL.addView(iv);
        }
    }

    // 监听该接口的实现来判断正在选中的item
    public interface OnItemSelectedListener {
        /**
         * position is the card's bound index; hasFocus is true when the card gains focus and false
         * when it loses it, so both events arrive.
         */
        public void onItemSelected(int position, View view, boolean hasFocus);
    }
}
