/*
 * Poster tile that inflates an item layout and fills it from a game, a video or a recommendation.
 * It loads the poster through Glide and sets the name and corner tags through ViewUtils. Each
 * setter clears all three item fields before storing its own, so after a setter only that setter's
 * item is non-null. The focus listener on rlGameContent reads those fields to load a peripheral
 * tag picture, then swaps backgrounds, hides the cover, raises the tile and may widen the name to
 * two lines; losing focus reverses these changes. setShowName affects only setter calls and focus
 * changes made after it.
 */
package com.talrario.gamehalltv.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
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
import com.talrario.gamehalltv.manager.entity.MouldGame;
import com.talrario.gamehalltv.manager.entity.MouldRecommend;
import com.talrario.gamehalltv.manager.entity.MouldVideo;
import com.talrario.gamehalltv.util.ImgFileUtil;
import com.talrario.gamehalltv.util.LayoutParamsUtils;
import com.talrario.gamehalltv.util.ViewUtils;

public class ItemGamePosterLayout extends RelativeLayout {

    public RoundRectView ivGamePoster;
    public TextView tvGameName, tvGameType;
    public RelativeLayout rlGameContent;
    public View posterCover;
    /**
     * ivPeripheral, tvPeripheral and rlPer form the peripheral badge that the focus listener fills
     * and shows.
     */
    public ImageView ivPeripheral;//对应周边id
    public TextView tvPeripheral;//对应周边id
    public RelativeLayout rlPer;//对应周边id
    public ImageView ivVip;
    private TextView tvPer;
    /**
     * Defaults to true. When false, the recommendation setters hide the name and the focus
     * listener pads all four sides and skips resizing the name.
     */
    private boolean isShowName = true;
    /**
     * These public fields are cleared by resetView; the focus listener checks only mouldGame and
     * mouldRecommend, so a video item never loads a peripheral badge.
     */
    public MouldGame mouldGame;
    public MouldVideo mouldVideo;
    public MouldRecommend mouldRecommend;
    private Context mContext;

    public ItemGamePosterLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
        // mContext is set after init returns, but only setter calls and focus callbacks read it,
        // and those run after the constructor has finished.
        this.mContext = context;
    }

    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.item_mould_game_child, this);
        initView();
    }


    private void initView() {
        rlGameContent = (RelativeLayout) findViewById(R.id.rlGameContent);
        // 设置控件焦点放大时的一些tag
        rlGameContent.setTag(R.id.focus_type, "focus_poster");
        rlGameContent.setTag(R.id.focus_type_is_scale_anim, true);
        rlGameContent.setTag(R.id.focus_type_is_translate, false);
        // 焦点缩放的倍数
        rlGameContent.setTag(R.id.focus_scale_value_min, 1.10f);
        rlGameContent.setTag(R.id.focus_scale_value_max, 1.15f);

        ivGamePoster = (RoundRectView) findViewById(R.id.ivGamePoster);
        tvGameType = (TextView) findViewById(R.id.tvGameType);
        ivVip = (ImageView) findViewById(R.id.iv_vip);

        //封面图层
        posterCover = findViewById(R.id.poster_cover);
        LayoutParamsUtils.setViewLayoutParams(posterCover, ViewGroup.LayoutParams.MATCH_PARENT, 70);

        tvGameName = (TextView) findViewById(R.id.tvGameName);
        //字体大小
        tvGameName.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utilities.getFontSize(30));
        tvGameName.setPadding(Utilities.getCurrentWidth(20), 0, 0, 0);
        LayoutParamsUtils.setViewLayoutParams(tvGameName, ViewGroup.LayoutParams.MATCH_PARENT, 50);

        rlPer = (RelativeLayout) findViewById(R.id.rl_per);//周边
        ivPeripheral = (ImageView) findViewById(R.id.iv_peripheral);
        tvPeripheral = (TextView) findViewById(R.id.tv_peripheral);
        // tvPer is looked up with the same id as tvPeripheral, so both fields refer to one
        // TextView.
        tvPer = (TextView) findViewById(R.id.tv_peripheral);
        //字体大小
        tvPer.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utilities.getFontSize(24));
        //字体大小
        tvGameType.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utilities.getFontSize(26));
        tvGameType.setPadding(Utilities.getCurrentWidth(12), Utilities.getCurrentWidth(8), Utilities.getCurrentWidth(12), Utilities.getCurrentWidth(8));
        LayoutParamsUtils.setViewLayoutParams(rlPer, 152, 62, -1, -1, -1, -1);
        LayoutParamsUtils.setViewLayoutParams(ivPeripheral, 70, 52, -1, -1, -1, -1);
        LayoutParamsUtils.setViewLayoutParams(ivVip, 152, 92, -1, -1, -1, -1);


        rlGameContent.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // The name is read before any change so the overflow check below measures the text
                // as it currently stands.
                String text = tvGameName.getText().toString();
                if (hasFocus) {
                    if (mouldGame != null) {
                        // Copied into a final local so the failure callback can still read the tag
                        // name after a later setter has nulled mouldGame.
                        final MouldGame game = mouldGame;
                        // A null peripheral tag skips the whole load; rlPer keeps its current
                        // visibility, which is GONE after any earlier loss of focus.
                        if (ViewUtils.getPerTag(mouldGame.getGameTagNewList()) != null) {
                            rlPer.setVisibility(VISIBLE);
                            Glide.with(mContext).load(ViewUtils.getPerTag(mouldGame.getGameTagNewList()).getTagPicUrl()).into(new SimpleTarget<GlideDrawable>() {
                                @Override
                                public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
                                    // On success the picture replaces the text, so only one form
                                    // of the badge is visible.
                                    ivPeripheral.setImageDrawable(resource);
                                    ivPeripheral.setVisibility(VISIBLE);
                                    tvPer.setVisibility(GONE);
                                }

                                @Override
                                public void onLoadFailed(Exception e, Drawable errorDrawable) {
                                    // On failure the picture is hidden and the tag's name is shown
                                    // as text instead.
                                    ivPeripheral.setVisibility(GONE);
                                    tvPer.setVisibility(VISIBLE);
                                    tvPer.setText(ViewUtils.getPerTag(game.getGameTagNewList()).getTagName());
                                    super.onLoadFailed(e, errorDrawable);
                                }
                            });
                        }
                    }
                    if (mouldRecommend != null) {
                        // Copied into a final local for the same reason as game above: the failure
                        // callback must read the tag name even after mouldRecommend changes.
                        final MouldRecommend recommend = mouldRecommend;
                        if (ViewUtils.getPerTag(mouldRecommend.getGameTagNewList()) != null) {
                            rlPer.setVisibility(VISIBLE);
                            Glide.with(mContext).load(ViewUtils.getPerTag(mouldRecommend.getGameTagNewList()).getTagPicUrl()).into(new SimpleTarget<GlideDrawable>() {
                                @Override
                                public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
                                    ivPeripheral.setImageDrawable(resource);
                                    ivPeripheral.setVisibility(VISIBLE);
                                    tvPer.setVisibility(GONE);
                                }

                                @Override
                                public void onLoadFailed(Exception e, Drawable errorDrawable) {
                                    ivPeripheral.setVisibility(GONE);
                                    tvPer.setVisibility(VISIBLE);
                                    tvPer.setText(ViewUtils.getPerTag(recommend.getGameTagNewList()).getTagName());
                                    super.onLoadFailed(e, errorDrawable);
                                }
                            });
                        }
                    }

                    rlGameContent.setBackgroundResource(R.drawable.bg_game_child_item_focus);
                    posterCover.setVisibility(GONE);
                    // With the name hidden, all four sides get padding; with the name shown, the
                    // bottom padding stays 0.
                    if (!isShowName) {
                        rlGameContent.setPadding(Utilities.getCurrentWidth(6), Utilities.getCurrentWidth(6), Utilities.getCurrentWidth(6), Utilities.getCurrentWidth(6));
                    } else {
                        rlGameContent.setPadding(Utilities.getCurrentWidth(6), Utilities.getCurrentWidth(6), Utilities.getCurrentWidth(6), 0);
                    }
                    View self = (View) v
                            .getParent();
                    self.bringToFront();
                    if (isShowName) {
                        tvGameName.setTextColor(getContext().getResources().getColor(R.color.color_card_vip_info));
                        // If the measured name is wider than the view minus the 20-unit left
                        // padding, the name wraps to at most two lines in an 80-high box, and the
                        // poster's display rect uses 80 instead of 50. For example, a 300 px name
                        // in a 260 px view with 20 padding has only 240 usable and wraps.
                        if (text != null && tvGameName.getPaint().measureText(text) > tvGameName.getWidth() - Utilities.getCurrentWidth(20)) {
                            tvGameName.setSingleLine(false);
                            tvGameName.setMaxLines(2);
                            tvGameName.setText(text);
                            // The existing params object is changed in place rather than passed
                            // back through setLayoutParams.
                            RelativeLayout.LayoutParams layoutParams = (LayoutParams) tvGameName.getLayoutParams();
                            layoutParams.height = Utilities.getCurrentWidth(80);
                            tvGameName.setLineSpacing(0, 1.2f);
                            ivGamePoster.setDisplayRect(true, Utilities.getCurrentWidth(80));
                        } else {
                            ivGamePoster.setDisplayRect(true, Utilities.getCurrentWidth(50));
                        }
                    }
                } else {
                    // Unfocus always hides the badge and restores the default background and the
                    // cover, whichever item is stored.
                    rlPer.setVisibility(GONE);
                    rlGameContent.setBackgroundResource(R.drawable.bg_game_child_item_default);
                    posterCover.setVisibility(VISIBLE);
                    rlGameContent.setPadding(0, 0, 0, 0);
                    // With the name shown, this restores the single-line, 50-high, white-text
                    // state that a focused overflow may have changed.
                    if (isShowName) {
                        ivGamePoster.setDisplayRect(false, Utilities.getCurrentWidth(50));
                        tvGameName.setSingleLine(true);
                        RelativeLayout.LayoutParams layoutParams = (LayoutParams) tvGameName.getLayoutParams();
                        layoutParams.height = Utilities.getCurrentWidth(50);
                        tvGameName.setBackgroundResource(0);
                        tvGameName.setLineSpacing(0, 1);
                        tvGameName.setTextColor(Color.WHITE);
                    }
                }
            }
        });
    }

    /**
     * 显示游戏数据
     */
    public void setMouldGame(MouldGame mouldGame, int w, int h, boolean isVertical) {
        // A null item is ignored, leaving the previous item, poster and text in place.
        if (mouldGame != null) {
            resetView();
            this.mouldGame = mouldGame;
            if (isVertical) {
                // isVertical picks the vertical logo, otherwise the transverse picture. The
                // placeholder is sized from w and h through Utilities.getCurrentWidth and
                // getCurrentHeight.
                Glide.with(mContext).load(mouldGame.getGameVerticalLogo()).placeholder(ImgFileUtil.getDefaultBitmapDrawable(Utilities.getCurrentWidth(w), Utilities.getCurrentHeight(h))).into(ivGamePoster);
            } else {
                Glide.with(mContext).load(mouldGame.getTransversePic()).placeholder(ImgFileUtil.getDefaultBitmapDrawable(Utilities.getCurrentWidth(w), Utilities.getCurrentHeight(h))).into(ivGamePoster);
            }
            tvGameName.setText(mouldGame.getGameName());
            // The corner tag comes from the game's tag list, and the package id and equity picture
            // decide what tvGameType and ivVip show.
            ViewUtils.showTag(tvGameType, ivVip, mouldGame.getPackageId(), mouldGame.getEquitypicUrl(), ViewUtils.getCornerTag(mouldGame.getGameTagNewList()));
        }
    }

    /**
     * 显示影视数据
     */
    public void setMouldVideo(MouldVideo mouldVideo, int w, int h, boolean isVertical) {
        if (mouldVideo != null) {
            resetView();
            this.mouldVideo = mouldVideo;
            if (isVertical) {
                Glide.with(mContext).load(mouldVideo.getVerticalPicUrl()).placeholder(ImgFileUtil.getDefaultBitmapDrawable(Utilities.getCurrentWidth(w), Utilities.getCurrentHeight(h))).into(ivGamePoster);
            } else {
                Glide.with(mContext).load(mouldVideo.getExecPicUrl()).placeholder(ImgFileUtil.getDefaultBitmapDrawable(Utilities.getCurrentWidth(w), Utilities.getCurrentHeight(h))).into(ivGamePoster);
            }
            tvGameName.setText(mouldVideo.getMovieName());
            // Unlike the other setters, this one reads equityPicUrl and angleList as fields rather
            // than through getters.
            ViewUtils.showVideoTag(tvGameType, ivVip, mouldVideo.getIsMember(), mouldVideo.equityPicUrl, mouldVideo.angleList);
        }
    }

    /**
     * 显示推荐数据
     */
    public void setMouldRecommend(MouldRecommend mouldRecommend, int w, int h, boolean isVertical) {
        if (mouldRecommend != null) {
            resetView();
            this.mouldRecommend = mouldRecommend;
            if (isVertical) {
                Glide.with(mContext).load(mouldRecommend.getVerticalPicUrl()).placeholder(ImgFileUtil.getDefaultBitmapDrawable(Utilities.getCurrentWidth(w), Utilities.getCurrentHeight(h))).into(ivGamePoster);
            } else {
                Glide.with(mContext).load(mouldRecommend.getPoster()).placeholder(ImgFileUtil.getDefaultBitmapDrawable(Utilities.getCurrentWidth(w), Utilities.getCurrentHeight(h))).into(ivGamePoster);
            }
            // The name's visibility follows isShowName. Tags are set here only when the name is
            // shown, while setCenterMouldRecommend always sets them.
            if (isShowName) {
                tvGameName.setVisibility(VISIBLE);
                tvGameName.setText(mouldRecommend.getContentName());
            } else {
                tvGameName.setVisibility(GONE);
            }
            if (isShowName) {
                // "0".equals sends content type "0" to the video tag path; any other value, null
                // included, takes the game tag path.
                if ("0".equals(mouldRecommend.getContentType())) {
                    ViewUtils.showVideoTag(tvGameType, ivVip, mouldRecommend.getIsMember(), mouldRecommend.getEquitypicUrl(), mouldRecommend.getAngleList());
                } else {
                    ViewUtils.showTag(tvGameType, ivVip, mouldRecommend.getPackageId(), mouldRecommend.getEquitypicUrl(), ViewUtils.getCornerTag(mouldRecommend.getGameTagNewList()));
                }
            }
        }
    }

    /**
     * 显示中间位推荐数据
     */
    public void setCenterMouldRecommend(MouldRecommend mouldRecommend, int w, int h) {
        if (mouldRecommend != null) {
            resetView();
            this.mouldRecommend = mouldRecommend;
            // The center poster always uses getRecoNewPosterUrl, so there is no vertical or
            // transverse choice here.
            Glide.with(mContext).load(mouldRecommend.getRecoNewPosterUrl()).placeholder(ImgFileUtil.getDefaultBitmapDrawable(Utilities.getCurrentWidth(w), Utilities.getCurrentHeight(h))).into(ivGamePoster);
            if (isShowName) {
                tvGameName.setVisibility(VISIBLE);
                tvGameName.setText(mouldRecommend.getContentName());
            } else {
                tvGameName.setVisibility(GONE);
            }
            if ("0".equals(mouldRecommend.getContentType())) {
                ViewUtils.showVideoTag(tvGameType, ivVip, mouldRecommend.getIsMember(), mouldRecommend.getEquitypicUrl(), mouldRecommend.getAngleList());
            } else {
                ViewUtils.showTag(tvGameType, ivVip, mouldRecommend.getPackageId(), mouldRecommend.getEquitypicUrl(), ViewUtils.getCornerTag(mouldRecommend.getGameTagNewList()));
            }
        }
    }

    /**
     * Only stores the flag; views already filled are not updated until the next setter call or
     * focus change.
     */
    public void setShowName(boolean isShowName) {
        this.isShowName = isShowName;

    }

    /**
     * Nulls every item field so that the focus listener never acts on an item left over from a
     * previous setter.
     */
    private void resetView() {
        mouldGame = null;
        mouldVideo = null;
        mouldRecommend = null;
    }
}
