/*
 * Binds a list of MouldVideo entries to poster cards in a RecyclerView and marks the card at
 * mPlayIndex with a "playing" badge. Each VideoHolder sizes its child views once, in its
 * constructor, by passing design values through the Utilities scaling helpers. update() then fills
 * the card for one position: it loads the poster with Glide into a target kept per holder, sets
 * the badge, name and tags, and attaches key and click listeners that capture that position. A
 * click reports to the OnItemClickListener, moves mPlayIndex and rebinds every card so the badge
 * follows the selection. clear() drops the list so the adapter reports no items.
 */
package com.talrario.gamehalltv.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.talrario.gamehalltv.R;
import com.talrario.gamehalltv.Utilities;
import com.talrario.gamehalltv.manager.entity.MouldVideo;
import com.talrario.gamehalltv.util.ImgFileUtil;
import com.talrario.gamehalltv.util.LayoutParamsUtils;
import com.talrario.gamehalltv.util.LogPrint;
import com.talrario.gamehalltv.util.ViewUtils;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.List;

public class VideoPlayAdapter extends RecyclerView.Adapter<VideoPlayAdapter.VideoHolder> {
    private Context mContext;
    private List<MouldVideo> list;
    /**
     * Position whose card shows tvPlaying. It is set by the constructor, by setPlayIndex, or by a
     * click, and is not range-checked, so a value outside 0..size-1 leaves every badge hidden.
     */
    private int mPlayIndex = 0;
    private OnItemClickListener onItemClickListener;


    public VideoPlayAdapter(Context context, List<MouldVideo> list, int mPlayIndex) {
        this.list = list;
        this.mContext = context;
        this.mPlayIndex = mPlayIndex;
    }

    /**
     * The list kept here is the same object the caller passed in, so list.clear() empties the
     * caller's list too; afterwards the field is null and getItemCount returns 0.
     */
    public void clear() {
        if (list != null) {
            list.clear();
            list = null;
        }
    }

    /**
     * Only stores the index; no notify call is made, so badges change only when cards are next
     * bound.
     */
    public void setPlayIndex(int mPlayIndex) {
        this.mPlayIndex = mPlayIndex;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public VideoHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with a null root means the item root's layout_ attributes from XML are not
        // applied, so the RecyclerView's layout manager supplies default layout params for the
        // card.
        return new VideoHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.video_play_item, null));
    }

    @Override
    public void onBindViewHolder(VideoHolder holder, int position) {
        // The position passed here is captured by the key and click listeners that update
        // installs, so those listeners act on the position as it was at bind time.
        holder.update(list.get(position), position);

    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    /**
     * Holds one card's views. The constructor sizes them once, update rebinds them for each
     * position, and posterTarget carries the pending Glide request between binds.
     */
    public class VideoHolder extends RecyclerView.ViewHolder {
        RoundedImageView ivVideoPoster;
        TextView tvGameType;
        TextView tvPlaying;
        TextView tvVideoName;
        RelativeLayout rlVideoContent;
        RelativeLayout rlVideoInfo;

        RelativeLayout rl_total;
        RelativeLayout rlPer;
        ImageView ivPeripheral;
        TextView tvPer;
        ImageView ivVip;
        SimpleTarget<GlideDrawable> posterTarget;

        public VideoHolder(View itemView) {
            super(itemView);
            rl_total = (RelativeLayout) itemView.findViewById(R.id.rl_total);
            rlVideoContent = (RelativeLayout) itemView.findViewById(R.id.rlVideoContent);
            rlVideoInfo = (RelativeLayout) itemView.findViewById(R.id.rlVideoInfo);
            ivVideoPoster = (RoundedImageView) itemView.findViewById(R.id.ivVideoPoster);

            tvGameType = (TextView) itemView.findViewById(R.id.tvGameType);
            // setTextSize with COMPLEX_UNIT_PX takes the scaled font value as raw pixels, so no
            // further density scaling is applied on top of Utilities.
            tvGameType.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utilities.getFontSize(26));
            tvGameType.setPadding(Utilities.getCurrentWidth(12), Utilities.getCurrentWidth(8),
                    Utilities.getCurrentWidth(12), Utilities.getCurrentWidth(8));

            tvPlaying = (TextView) itemView.findViewById(R.id.tvPlaying);
            tvPlaying.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utilities.getFontSize(24));
            // These layout params are changed in place before the view is first laid out, so the
            // new sizes take effect without a setLayoutParams call.
            RelativeLayout.LayoutParams tvPlayingLp = (RelativeLayout.LayoutParams) tvPlaying.getLayoutParams();
            tvPlayingLp.height = Utilities.getCurrentHeight(38);
            tvPlayingLp.width = Utilities.getCurrentWidth(116);
            tvPlayingLp.topMargin = Utilities.getCurrentHeight(167);

            tvVideoName = (TextView) itemView.findViewById(R.id.tvVideoName);
            //设置内容宽高
            RelativeLayout.LayoutParams rlVideoContentLp = (RelativeLayout.LayoutParams) rlVideoContent.getLayoutParams();
            rlVideoContentLp.width = Utilities.getCurrentWidth(434);
            rlVideoContentLp.height = Utilities.getCurrentHeight(334);

            //设置内容宽高
            RelativeLayout.LayoutParams rlVideoInfoLp = (RelativeLayout.LayoutParams) rlVideoInfo.getLayoutParams();
            rlVideoInfoLp.width = Utilities.getCurrentWidth(366);
            rlVideoInfoLp.height = Utilities.getCurrentHeight(272);

            rlVideoInfoLp.height = Utilities.getCurrentHeight(248);
            //设置海报宽高
            RelativeLayout.LayoutParams ivVideoPosterLp = (RelativeLayout.LayoutParams) ivVideoPoster.getLayoutParams();
            ivVideoPosterLp.height = Utilities.getCurrentHeight(206);


            rlPer = (RelativeLayout) itemView.findViewById(R.id.rl_per);
            LayoutParamsUtils.setViewLayoutParams(rlPer, 152, 62, -1, -1, -1, -1);
            ivPeripheral = (ImageView) itemView.findViewById(R.id.iv_peripheral);
            LayoutParamsUtils.setViewLayoutParams(ivPeripheral, 70, 52, -1, -1, -1, -1);
            tvPer = (TextView) itemView.findViewById(R.id.tv_peripheral);
            tvPer.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utilities.getFontSize(24));
            ivVip = (ImageView) itemView.findViewById(R.id.iv_vip);
            LayoutParamsUtils.setViewLayoutParams(ivVip, 152, 92, -1, -1, -1, -1);
            // Focus restyles the info block. When focused it gets bg_has_focus with a 4-unit inset
            // on the top, left and right and black text. When focus is lost the padding is removed
            // and the default background and white text come back. The name's selected state
            // follows focus in both cases.
            rlVideoContent.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View view, boolean hasFocus) {
                    tvVideoName.setSelected(hasFocus);
                    if (hasFocus) {
                        tvVideoName.setSelected(hasFocus);
                        rlVideoInfo.setBackgroundResource(R.drawable.bg_has_focus);
                        tvVideoName.setPadding(Utilities.getCurrentWidth(20), 0, 0, 0);
                        tvVideoName.setTextColor(Color.BLACK);
                        rlVideoInfo.setPadding(Utilities.getCurrentWidth(4), Utilities.getCurrentWidth(4), Utilities.getCurrentWidth(4), 0);
                    } else {
                        tvVideoName.setPadding(Utilities.getCurrentWidth(20), 0, 0, 0);
                        rlVideoInfo.setPadding(0, 0, 0, 0);
                        rlVideoInfo.setBackgroundResource(R.drawable.bg_video_play_item_bg_default);
                        tvVideoName.setTextColor(Color.WHITE);
                    }
                }
            });
        }

        /**
         * Called for every bind of this holder, including rebinds after notifyDataSetChanged. All
         * listeners are replaced each time, so they always refer to the latest position.
         */
        public void update(final MouldVideo mouldVideo, final int position) {
            LogPrint.e("update position", "" + position);
            String urlPic = mouldVideo.getExecPicUrl();
            // A recycled holder may still have a load running for an earlier position. Clearing
            // that target cancels it, so a late result cannot overwrite this card's poster.
            if (posterTarget != null) {
                Glide.clear(posterTarget);
            }
            // into() returns the same target it was given; storing it lets the next bind clear
            // this request.
            posterTarget = Glide.with(mContext)
                    .load(urlPic)
                    .placeholder(ImgFileUtil.getDefaultBitmapDrawable(Utilities.getCurrentWidth(358),
                            Utilities.getCurrentHeight(206)))
                    .into(new SimpleTarget<GlideDrawable>() {
                        @Override
                        public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
                            ivVideoPoster.setImageDrawable(resource);
                        }

                        @Override
                        public void onLoadFailed(Exception e, Drawable errorDrawable) {
                            super.onLoadFailed(e, errorDrawable);
                            ivVideoPoster.setImageDrawable(errorDrawable);
                        }

                        @Override
                        public void onLoadStarted(Drawable placeholder) {
                            super.onLoadStarted(placeholder);
                            ivVideoPoster.setImageDrawable(placeholder);
                        }
                    });
            // For example, with mPlayIndex 2, only the card bound at position 2 shows the badge
            // and every other card hides it with GONE.
            if (position == mPlayIndex) {
                tvPlaying.setVisibility(View.VISIBLE);
            } else {
                tvPlaying.setVisibility(View.GONE);
            }
            tvVideoName.setText(mouldVideo.getMovieName());
            ViewUtils.showVideoTag(tvGameType, ivVip, mouldVideo.getIsMember() , mouldVideo.equityPicUrl ,mouldVideo.angleList);

            // onKeyDown on the listener fires for every key event, both down and up, before any
            // filtering. Returning false lets the default focus search move to the neighbouring
            // card.
            rlVideoContent.setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View view, int i, KeyEvent keyEvent) {
                    if (onItemClickListener != null) {
                        onItemClickListener.onKeyDown();
                    }
                    if (keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                        if (keyEvent.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT) {
                            // For example, in a 5-item list, pressing right on position 4 shakes
                            // the card and consumes the key, so focus stays put; on position 3 the
                            // key falls through and focus moves right.
                            if (position == list.size() - 1) {
                                ViewUtils.shakeWidget(view);
                                return true;
                            }
                        } else if (keyEvent.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP
                                || keyEvent.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN) {
                            ViewUtils.shakeWidget(view);
                            return true;
                        } else if (keyEvent.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT) {
                            if (position == 0) {
                                ViewUtils.shakeWidget(view);
                                return true;
                            }
                        }
                    }
                    return false;
                }
            });

            // mPlayIndex moves only when a listener is registered. notifyDataSetChanged rebinds
            // every card, which hides the old badge and shows the new one.
            rlVideoContent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick(itemView, position);
                        mPlayIndex = position;
                        notifyDataSetChanged();
                    }

                }
            });

        }

        /**
         * Requesting focus on the card content also triggers the focus listener, so the focused
         * styling is applied straight away.
         */
        public void setDefaultFocus() {
            rlVideoContent.requestFocus();
        }

    }

    /**
     * onItemClick receives the clicked card's root view and bound position. onKeyDown is called
     * for each key event that reaches a card.
     */
    public interface OnItemClickListener {

        public void onItemClick(View view, int position);

        void onKeyDown();
    }
}
