/*
 * Card view for a game or video entry: it shows a poster, a name and corner tags, and on focus it
 * highlights the card and, if the entry carries a video URL, plays a muted looping preview in the
 * embedded player. setMouldGame or setMouldVideo binds the data and decides isShowVideo and
 * videoUrl. The focus listener on rlGameContent then drives startVideo on gaining focus and
 * stopVideo on losing it. initVideo prepares the player and starts it after a 500 ms delay, which
 * stopVideo cancels through the isStopVideo flag. The player calls back through show and timeOut,
 * which swap the poster out or restart playback.
 */
package com.talrario.gamehalltv.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.talrario.gamehalltv.R;
import com.talrario.gamehalltv.Utilities;
import com.talrario.gamehalltv.manager.NetManager;
import com.talrario.gamehalltv.manager.entity.MouldGame;
import com.talrario.gamehalltv.manager.entity.MouldVideo;
import com.talrario.gamehalltv.task.WorkStation;
import com.talrario.gamehalltv.util.ImgFileUtil;
import com.talrario.gamehalltv.util.LayoutParamsUtils;
import com.talrario.gamehalltv.util.LogPrint;
import com.talrario.gamehalltv.util.ViewUtils;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.listener.GSYSampleCallBack;

/**
 * Implements the player's listener interface, so the player can call back show when it switches to
 * its playing UI and timeOut when it reports a timeout.
 */
public class ItemVideoPosterLayout extends RelativeLayout implements LandLayoutVideo.changeUiToPlayingShowListener{
    public MouldGame mouldGame;
    public MouldVideo mouldVideo;
    public RelativeLayout rlGameContent;
    public RoundRectView ivGamePoster;
    public TextView tvGameType,tvGameName;
    public ImageView ivVip,ivPeripheral;
    /**
     * Set true by either bind method only when the entry has a non-null video URL; it picks
     * between the video-preview focus path and the name-resizing focus path.
     */
    private boolean isShowVideo;
    private LandLayoutVideo videoView;
    /**
     * Written only when a URL is present; when a later entry has none, isShowVideo is what keeps
     * startVideo from using it.
     */
    private String videoUrl;
    public RelativeLayout rlPer;
    public TextView tvPeripheral;
    private Context mContext;
    /**
     * Raised by stopVideo and cleared by initVideo; the delayed start in initVideo checks it, so
     * losing focus within the delay stops playback from beginning.
     */
    private boolean isStopVideo;
    private TextView tvPer;
    public View posterCover;

    public ItemVideoPosterLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        mContext = context;
        // Inflates with this as the root, so the layout's children attach straight to this view
        // and the findViewById calls in initView can find them.
        LayoutInflater.from(context).inflate(R.layout.item_mould_video_child, this);
        initView();
    }

    private void initView() {
        rlGameContent= findViewById(R.id.rlGameContent);
        // These tags carry focus-effect settings keyed by R.id.focus_* (scale animation from 1.10
        // to 1.15, no translation); nothing in this class reads them.
        rlGameContent.setTag(R.id.focus_type, "focus_poster");
        rlGameContent.setTag(R.id.focus_type_is_scale_anim, true);
        rlGameContent.setTag(R.id.focus_type_is_translate, false);
        rlGameContent.setTag(R.id.focus_scale_value_min, 1.10f);
        rlGameContent.setTag(R.id.focus_scale_value_max, 1.15f);

        ivGamePoster = findViewById(R.id.ivGamePoster);
        tvGameType = findViewById(R.id.tvGameType);
        ivVip = findViewById(R.id.iv_vip);
        posterCover = findViewById(R.id.poster_cover);
        LayoutParamsUtils.setViewLayoutParams(posterCover, -1,70);
        tvGameName = findViewById(R.id.tvGameName);
        tvGameName.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utilities.getFontSize(30));
        // The 20-unit left padding is the same amount subtracted from the view width when deciding
        // whether the name fits on one line.
        tvGameName.setPadding(Utilities.getCurrentWidth(20), 0, 0, 0);
        LayoutParamsUtils.setViewLayoutParams(tvGameName, -1,50);

        rlPer = (RelativeLayout) findViewById(R.id.rl_per);
        ivPeripheral = (ImageView) findViewById(R.id.iv_peripheral);
        tvPeripheral = (TextView) findViewById(R.id.tv_peripheral);
        videoView=(LandLayoutVideo)findViewById(R.id.videoview);
        videoView.setSize(0.39,this);
        videoView.setTryTime(NetManager.videoTryTime);
        // Looked up by R.id.tv_peripheral, so tvPer is the same view as tvPeripheral.
        tvPer = (TextView) findViewById(R.id.tv_peripheral);
        tvPer.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utilities.getFontSize(24));
        LayoutParamsUtils.setViewLayoutParams(rlPer, 152, 62, -1, -1, -1, -1);
        LayoutParamsUtils.setViewLayoutParams(ivPeripheral, 70, 52, -1, -1, -1, -1);
        LayoutParamsUtils.setViewLayoutParams(ivVip, 152, 92, -1, -1, -1, -1);
        // Focus gained: highlight the card, hide the cover and either start the preview or size
        // the name area. Focus lost: undo every one of those changes and stop any preview.
        rlGameContent.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                String gameName = tvGameName.getText().toString();
                if (hasFocus) {
                    // The peripheral badge appears only for a bound game that has a peripheral tag
                    // and no video URL; Glide loads the tag picture, and if that fails, the tag
                    // name is shown as text.
                    if (mouldGame!=null&&ViewUtils.getPerTag(mouldGame.getGameTagNewList()) != null && mouldGame.getVideoUrl() == null) {
                        rlPer.setVisibility(VISIBLE);
                        // Captured so the failure callback reads the tags of the game that was
                        // focused, even if mouldGame is rebound before the load ends.
                        final MouldGame game = mouldGame;
                        Glide.with(mContext).load(ViewUtils.getPerTag(mouldGame.getGameTagNewList()).getTagPicUrl()).into(new SimpleTarget<GlideDrawable>() {
                            @Override
                            public void onResourceReady(GlideDrawable bitmap, GlideAnimation<? super GlideDrawable> anim) {
                                ivPeripheral.setImageDrawable(bitmap);
                                ivPeripheral.setVisibility(VISIBLE);
                                tvPer.setVisibility(GONE);
                            }

                            public void onLoadFailed(Exception e, Drawable errorDrawable) {
                                ivPeripheral.setVisibility(GONE);
                                tvPer.setVisibility(VISIBLE);
                                tvPer.setText(ViewUtils.getPerTag(game.getGameTagNewList()).getTagName());
                                super.onLoadFailed(e, errorDrawable);
                            }
                        });
                    }
                    rlGameContent.setBackgroundResource(R.drawable.bg_game_child_item_focus);
                    posterCover.setVisibility(GONE);
                    ((View)v.getParent()).bringToFront();
                    tvGameName.setTextColor(getContext().getResources().getColor(R.color.color_card_vip_info));
                    if (!isShowVideo){
                        if (gameName != null) {
                            // Example: the view is 300 px wide, so 300 − 20 = 280 px is available;
                            // a name measuring 310 px switches to two lines with an 80-unit strip,
                            // while a name of 250 px keeps the 50-unit strip.
                            float gameNameWidth = tvGameName.getPaint().measureText(gameName);
                            float Width = tvGameName.getWidth() - Utilities.getCurrentWidth(20);
                            if (gameNameWidth > Width) {
                                tvGameName.setSingleLine(false);
                                tvGameName.setMaxLines(2);
                                tvGameName.setText(gameName);
                                ((RelativeLayout.LayoutParams)tvGameName.getLayoutParams()).height=Utilities.getCurrentWidth(80);
                                tvGameName.setLineSpacing(0, 1.2f);
                                // The chosen strip height, 80 here or 50 below, is passed to the
                                // poster's setDisplayRect together with the focused flag.
                                ivGamePoster.setDisplayRect(true, Utilities.getCurrentWidth(80));
                            } else {
                                ivGamePoster.setDisplayRect(true, Utilities.getCurrentWidth(50));
                            }
                        }
                    }
                    // With a preview, the name is hidden and the padding is 6 on all sides;
                    // without one, the bottom padding stays 0 so the name strip sits flush.
                    if (isShowVideo) {
                        startVideo();
                        tvGameName.setVisibility(GONE);
                        rlGameContent.setPadding(Utilities.getCurrentWidth(6), Utilities.getCurrentWidth(6), Utilities.getCurrentWidth(6), Utilities.getCurrentWidth(6));
                    } else {
                        rlGameContent.setPadding(Utilities.getCurrentWidth(6), Utilities.getCurrentWidth(6), Utilities.getCurrentWidth(6), 0);
                    }
                } else {
                    // Restores the unfocused look: single-line white name, 50-unit strip, no
                    // padding, cover shown. The video is stopped only when the entry had one.
                    rlPer.setVisibility(GONE);
                    tvGameName.setVisibility(VISIBLE);
                    rlGameContent.setBackgroundResource(R.drawable.bg_game_child_item_default);
                    posterCover.setVisibility(VISIBLE);
                    rlGameContent.setPadding(0, 0, 0, 0);
                    ivGamePoster.setDisplayRect(false, Utilities.getCurrentWidth(50));
                    tvGameName.setSingleLine(true);
                    ((LayoutParams) tvGameName.getLayoutParams()).height=Utilities.getCurrentWidth(50);
                    tvGameName.setBackgroundResource(0);
                    tvGameName.setLineSpacing(0, 1f);
                    tvGameName.setTextColor(Color.WHITE);
                    if (isShowVideo) {
                        stopVideo();
                    }
                }
            }
        });
    }

    /**
     * Hides the poster only if the card still has focus, and marks the VIP badge INVISIBLE rather
     * than GONE so stopVideo can tell that it was hidden here and show it again.
     */
    @Override
    public void show() {
        LogPrint.e("videoView.startPlayLogic()", "showVideo+ivHeaderLeftPoster.setVisibility(View.GONE);");
        if (rlGameContent.isFocused()) {
            ivGamePoster.setVisibility(GONE);
            if (ivVip.getVisibility() == VISIBLE) {
                ivVip.setVisibility(INVISIBLE);
            }
        }

    }

    /**
     * On a timeout from the player, playback is started again through startPlayLogic.
     */
    @Override
    public void timeOut() {
        if(videoView!=null){
            videoView.startPlayLogic();
        }

    }

    /**
     * A null entry is ignored and the previous binding stays. Otherwise resetView clears both
     * entries, so after a bind only one of mouldGame and mouldVideo is set. width and height are
     * scaled to size the placeholder, and isVertical picks the vertical logo or the transverse
     * picture.
     */
    public void setMouldGame(MouldGame mouldGame,int width, int height, boolean isVertical) {
        if (mouldGame != null) {
            resetView();
            this.mouldGame = mouldGame;
            if(isVertical){
                Glide.with(mContext).load(mouldGame.getGameVerticalLogo())
                        .placeholder(ImgFileUtil.getDefaultBitmapDrawable(Utilities.getCurrentWidth(width), Utilities.getCurrentHeight(height)))
                        .into(ivGamePoster);

            }else {
                Glide.with(mContext).load(mouldGame.getTransversePic())
                        .placeholder(ImgFileUtil.getDefaultBitmapDrawable(Utilities.getCurrentWidth(width), Utilities.getCurrentHeight(height)))
                        .into(ivGamePoster);
            }


            tvGameName.setText(mouldGame.getGameName());
            ViewUtils.showTag(tvGameType,ivVip,mouldGame.getPackageId(),mouldGame.getEquitypicUrl(),ViewUtils.getCornerTag(mouldGame.getGameTagNewList()));
            if (mouldGame.getVideoUrl()!=null){
                isShowVideo=true;
                videoUrl=mouldGame.getVideoUrl();
            } else {
                isShowVideo=false;
            }
        }

    }

    /**
     * Mirrors setMouldGame for video entries, taking the poster from the vertical or exec picture
     * and the preview URL from getMovieUrl.
     */
    public void setMouldVideo(MouldVideo mouldVideo,int width, int height, boolean isVertical) {
        if (mouldVideo != null) {
            resetView();
            this.mouldVideo=mouldVideo;
            if (isVertical){
                Glide.with(mContext).load(mouldVideo.getVerticalPicUrl()).placeholder(ImgFileUtil.getDefaultBitmapDrawable(Utilities.getCurrentWidth(width), Utilities.getCurrentHeight(height))).into(ivGamePoster);
            } else {
                Glide.with(mContext).load(mouldVideo.getExecPicUrl()).placeholder(ImgFileUtil.getDefaultBitmapDrawable(Utilities.getCurrentWidth(width), Utilities.getCurrentHeight(height))).into(ivGamePoster);
            }
            tvGameName.setText(mouldVideo.getMovieName());
            ViewUtils.showVideoTag(tvGameType,ivVip,mouldVideo.getIsMember(),mouldVideo.equityPicUrl,mouldVideo.angleList);
            if (mouldVideo.getMovieUrl() != null) {
                isShowVideo = true;
                videoUrl = mouldVideo.getMovieUrl();
            } else {
                isShowVideo = false;
            }
        }
    }

    /**
     * Plays only when this view is not GONE, some part of it is on screen (getLocalVisibleRect
     * returns true), the entry has a video and rlGameContent holds focus. A GONE view is stopped
     * instead.
     */
    public void startVideo() {
        if (getVisibility() == GONE) {
            LogPrint.e("rlHeaderLeft.getVisibility() == View.GONE");
            stopVideo();
            return;
        }
        Rect scrollBounds = new Rect();

        if (getLocalVisibleRect(scrollBounds) && isShowVideo) {
            if (isShowVideo&&videoView!=null&&rlGameContent.isFocused()) {
                initVideo();
                LogPrint.e("startVideo", "initVideo");
            }
            LogPrint.e("startVideo", "finnal");
            return;
        }
        LogPrint.e("startVideo", "!rlHeaderLeft.getLocalVisibleRect(scrollBounds) || !isShowVideo");
    }

    /**
     * An empty or null URL does nothing. The player is set up with caching, muted once prepared
     * through the shared GSYVideoManager instance, and looped. The poster stays visible until show
     * hides it.
     */
    private void initVideo() {
        if (!TextUtils.isEmpty(videoUrl)){
            isStopVideo=false;
            videoView.setUp(videoUrl, true, "");
            videoView.setVideoAllCallBack(new GSYSampleCallBack(){
                @Override
                public void onPrepared(String url, Object... objects) {
                    super.onPrepared(url, objects);
                    GSYVideoManager.instance().setNeedMute(true);
                }
            });
            videoView.setLooping(true);

            ivGamePoster.setVisibility(View.VISIBLE);
            if (videoView.isInPlayingState()||isStopVideo){
                return;
            }
            // The start waits 500 ms, then checks the playing state and isStopVideo again, because
            // focus may have left and stopVideo may have run in the meantime.
            WorkStation.get().runOnUiThreadDelayed(new Runnable() {
                @Override
                public void run() {
                    if (videoView.isInPlayingState()||isStopVideo){
                        return;
                    }
                    videoView.setVisibility(View.VISIBLE);
                    videoView.startPlayLogic();
                    LogPrint.e("videoView.startPlayLogic()", "showVideo");
                }
            }, 500);
        }
    }

    /**
     * The flag is raised first so a pending delayed start aborts. The player is released and
     * hidden only when the entry has a video and is currently playing.
     */
    public void stopVideo() {
        isStopVideo=true;
        ivGamePoster.setVisibility(View.VISIBLE);
        if(ivVip.getVisibility() == View.INVISIBLE){
            ivVip.setVisibility(View.VISIBLE);
        }
        if (isShowVideo&&videoView!=null&&videoView.isInPlayingState()) {
            videoView.release();
            LogPrint.e("videoView.release()", "stopVideo" );
            LogPrint.e("releaseAllVideos()", "ivHeaderLeftPoster");
            videoView.setVisibility(GONE);
            LogPrint.e("stopVideo", "success");
        }
    }

    /**
     * Clears both bound entries so a new bind never leaves the other kind's data behind.
     */
    private void resetView(){
        mouldGame=null;
        mouldVideo=null;
    }
}
