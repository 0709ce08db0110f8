/*
 * A remote-controlled video player view built on GSY's ListGSYVideoPlayer that lays out its own
 * overlay and drives it from D-pad keys. Enter pauses or resumes, and while paused it shows a
 * native pause ad. Left and right seek on key-up, by 5 s or by a multiple of 5 s when repeated
 * key-downs show the key is held. Progress callbacks update the time label and report the halfway
 * point and the end of the trial time to a ChangeUiToPlayingShowListener, which the host must set
 * before playback. A timer posts to mHandler to auto-hide the controls, so the host must call
 * onDestroy to stop it.
 */
package com.talrario.gamehalltv.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.talrario.gamehalltv.R;
import com.talrario.gamehalltv.Utilities;
import com.talrario.gamehalltv.task.EventUploadTask;
import com.talrario.gamehalltv.task.MyTimeTask;
import com.talrario.gamehalltv.task.WorkStation;
import com.talrario.gamehalltv.util.LayoutParamsUtils;
import com.talrario.gamehalltv.util.LogPrint;
import com.talrario.gamehalltv.util.OnelevelAdUtil;
import com.zendarel.MIGUVideoAdDataRef;
import com.zendarel.bussiness.nativead.MIGUNativeDefaultImgDataRef;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.video.ListGSYVideoPlayer;
import com.shuyu.gsyvideoplayer.video.base.GSYVideoPlayer;

import java.util.ArrayList;
import java.util.Formatter;
import java.util.Locale;
import java.util.TimerTask;

public class VideoFullPlayer extends ListGSYVideoPlayer {
    ImageView ivLogo;
    /**
     * Base width and height of the loading animation before scaling; setSize and showLoading
     * multiply them by scale and truncate to int.
     */
    int LoadingWidth = Utilities.getCurrentWidth(180);
    int LoadingHeitht = Utilities.getCurrentWidth(130);
    private RelativeLayout bottomReminder, mBottomLayout, resumePlayRl;
    private TextView titleTV, orderMember, tvVideoTime, tryTime, memoryTime, jumpPlay;
    private ImageView ivBack, ivPause, iv_down, ivLeft, ivRight, ivPauseSmall,
            ivAdPause;
    private View viewBack;
    /**
     * Size factor for the logo and the loading animation; setSize replaces it, and
     * resetViewDefault sets it back to 0.8.
     */
    private double scale = 0.8;
    /**
     * Set true during setup; showPauseAd reads it to choose between requesting an ad and just
     * showing the plain pause icon.
     */
    private boolean shouldShowPauseAd;// 是否认为应该展示暂停广告
    private boolean isShowingPauseAd;// 是否展示暂停广告

    /**
     * Position in ms that Enter seeks to while the resume prompt is visible; set by setMemoryTime.
     */
    private long histroyTime;

    /**
     * Reused buffer for formatLongToTimeStr; the Formatter writes into it, so it must be cleared
     * before each format.
     */
    private StringBuilder mFormatBuilder = new StringBuilder();
    private Formatter mFormatter = new Formatter(mFormatBuilder, Locale.US);

    /**
     * False while the user has paused by hand, which blocks the left/right long-press counting in
     * onKeyDown; resuming or auto-hiding the controls sets it back to true.
     */
    private boolean mKeyDownAble = true;
    /**
     * Time the controls were last shown by showControllView; the handler hides them once 3000 ms
     * have passed since then.
     */
    private long visibleTime = System.currentTimeMillis();
    boolean isLongPressKey;
    private boolean isPlaying = true;
    private boolean isPaused = false;
    private boolean hasMiddle;
    /**
     * Pause ad that was last loaded and shown; kept so that resuming can report its close and then
     * clear it.
     */
    private MIGUNativeDefaultImgDataRef oneImgData;//一级暂停广告

    private MyTimeTask myTimeTask;//计时器
    /**
     * Created on the thread that builds the view, so the timer's messages are handled there and
     * can touch views. It hides the controls only if ivBack is still visible and at least 3000 ms
     * have passed since visibleTime. The messages come at the timer's own interval, so the hide
     * happens at the first tick after the 3 s mark.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (System.currentTimeMillis() - visibleTime >= 3000 && ivBack.getVisibility() == View.VISIBLE) {
                showControllView(false);
            }
        }
    };

    /**
     * Trial length in minutes, kept as the raw string passed to setTryTime and parsed again on
     * each check in isTimeOut.
     */
    private String tryTimereal;
    private ChangeUiToPlayingShowListener mListener;
    /**
     * Latched once the trial limit is reached so that timeOut fires a single time; nothing in this
     * class resets it.
     */
    public boolean isTimeOut;
    /**
     * Last nonzero position and duration in ms seen by setProgressAndTime; isNeedSaveHistroy and
     * getCurrentTime read them.
     */
    private long currentTime;
    private long totalTime;
    /**
     * When true, the trial limit is checked during playback, and Enter opens the order flow
     * instead of pausing.
     */
    private boolean needShowOrder;
    private RelativeLayout rlAdPause;
    /**
     * While true, the D-pad seek keys and Up/Down are ignored, and Enter goes to the order flow.
     */
    private boolean isShowingAd = false;

    /**
     * Also hides the logo while an ad plays and shows it again afterwards.
     */
    public void setisShowingAd(boolean isShowingAd) {
        this.isShowingAd = isShowingAd;
        if (isShowingAd) {
            ivLogo.setVisibility(View.GONE);
        } else {
            ivLogo.setVisibility(View.VISIBLE);
        }
    }

    public VideoFullPlayer(Context context, Boolean fullFlag) {
        super(context, fullFlag);
    }

    public VideoFullPlayer(Context context) {
        super(context);
    }

    public VideoFullPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void init(Context context) {
        super.init(context);
        initView();
    }

    /**
     * Finds the overlay views and sizes them through Utilities. Most LayoutParams are changed in
     * place, without calling setLayoutParams, which works because this runs before the first
     * layout pass. At the end it starts the timer that drives the auto-hide of the controls.
     */
    private void initView() {
        mBottomLayout = findViewById(R.id.rl_bottom);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mBottomLayout.getLayoutParams();

        titleTV = findViewById(R.id.tv_title);
        RelativeLayout.LayoutParams titleTVLp = (RelativeLayout.LayoutParams) titleTV.getLayoutParams();
        titleTVLp.topMargin = Utilities.getCurrentHeight(83);
        titleTVLp.leftMargin = Utilities.getCurrentWidth(120);
        titleTV.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utilities.getFontSize(38));

        ivBack = findViewById(R.id.iv_back);
        RelativeLayout.LayoutParams ivBackLP = (RelativeLayout.LayoutParams) ivBack.getLayoutParams();
        ivBackLP.width = Utilities.getCurrentWidth(20);
        ivBackLP.height = Utilities.getCurrentHeight(38);
        ivBackLP.leftMargin = Utilities.getCurrentWidth(60);
        ivBackLP.topMargin = Utilities.getCurrentHeight(88);

        // mProgressBar is inherited from the base player; the cast assumes its parent in the
        // layout is a RelativeLayout.
        RelativeLayout.LayoutParams seekBarLP = (RelativeLayout.LayoutParams) mProgressBar.getLayoutParams();
        seekBarLP.width = Utilities.getCurrentWidth(1400);
        seekBarLP.bottomMargin = Utilities.getCurrentHeight(50);
        rlAdPause = findViewById(R.id.rl_pause_ad);
        RelativeLayout.LayoutParams rlAdPauseLP = (RelativeLayout.LayoutParams) rlAdPause.getLayoutParams();
        rlAdPauseLP.width = Utilities.getCurrentWidth(892);
        rlAdPauseLP.height = Utilities.getCurrentHeight(502);

        shouldShowPauseAd = true;

        ivAdPause = findViewById(R.id.iv_pause_ad);
        TextView tvAd = findViewById(R.id.tv_ad);
        tvAd.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utilities.getFontSize(26));
        LayoutParamsUtils.setViewLayoutParams(tvAd, Utilities.getCurrentWidth(120), Utilities.getCurrentHeight(50),
                -1, Utilities.getCurrentHeight(10), Utilities.getCurrentWidth(10),
                -1);

        ivPause = findViewById(R.id.iv_pause);
        RelativeLayout.LayoutParams ivPauseLP = (RelativeLayout.LayoutParams) ivPause.getLayoutParams();
        ivPauseLP.width = Utilities.getCurrentWidth(120);
        ivPauseLP.height = Utilities.getCurrentHeight(120);

        tvVideoTime = findViewById(R.id.tv_video_time);
        RelativeLayout.LayoutParams tvVideoTimeLP = (RelativeLayout.LayoutParams) tvVideoTime.getLayoutParams();
        tvVideoTimeLP.leftMargin = Utilities.getCurrentWidth(30);
        tvVideoTimeLP.bottomMargin = Utilities.getCurrentHeight(59);
        tvVideoTime.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utilities.getFontSize(30));

        ivLeft = findViewById(R.id.iv_small_left);
        RelativeLayout.LayoutParams ivLeftLP = (RelativeLayout.LayoutParams) ivLeft.getLayoutParams();
        ivLeftLP.width = Utilities.getCurrentWidth(34);
        ivLeftLP.height = Utilities.getCurrentHeight(40);
        ivLeftLP.leftMargin = Utilities.getCurrentWidth(40);
        ivLeftLP.bottomMargin = Utilities.getCurrentHeight(58);

        ivPauseSmall = findViewById(R.id.iv_pause_small);
        RelativeLayout.LayoutParams ivPauseSmallLP = (RelativeLayout.LayoutParams) ivPauseSmall.getLayoutParams();
        ivPauseSmallLP.width = Utilities.getCurrentWidth(39);
        ivPauseSmallLP.height = Utilities.getCurrentHeight(50);
        ivPauseSmallLP.leftMargin = Utilities.getCurrentWidth(50);
        ivPauseSmallLP.bottomMargin = Utilities.getCurrentHeight(50);

        ivRight = findViewById(R.id.iv_small_right);
        RelativeLayout.LayoutParams ivRightLP = (RelativeLayout.LayoutParams) ivRight.getLayoutParams();
        ivRightLP.width = Utilities.getCurrentWidth(34);
        ivRightLP.height = Utilities.getCurrentHeight(40);
        ivRightLP.leftMargin = Utilities.getCurrentWidth(50);
        ivRightLP.bottomMargin = Utilities.getCurrentHeight(58);

        iv_down = findViewById(R.id.iv_down);
        RelativeLayout.LayoutParams iv_downLp = (RelativeLayout.LayoutParams) iv_down.getLayoutParams();
        iv_downLp.bottomMargin = Utilities.getCurrentHeight(28);
        iv_downLp.width = Utilities.getCurrentWidth(58);
        iv_downLp.height = Utilities.getCurrentHeight(20);

        viewBack = findViewById(R.id.view_back);
        ivLogo = findViewById(R.id.iv_logo);

        bottomReminder = findViewById(R.id.bottom_reminder);
        RelativeLayout.LayoutParams bottomReminderLP = (RelativeLayout.LayoutParams) bottomReminder.getLayoutParams();
        bottomReminderLP.bottomMargin = Utilities.getCurrentWidth(60);
        bottomReminderLP.leftMargin = Utilities.getCurrentWidth(60);
        bottomReminder.setLayoutParams(bottomReminderLP);
        tryTime = findViewById(R.id.try_time);
        RelativeLayout.LayoutParams tryTimeLp = (RelativeLayout.LayoutParams) tryTime.getLayoutParams();
        tryTimeLp.height = Utilities.getCurrentWidth(70);
        tryTimeLp.leftMargin = Utilities.getCurrentWidth(50);
        tryTimeLp.rightMargin = Utilities.getCurrentWidth(50);
        tryTime.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utilities.getFontSize(30));
        tryTime.setLayoutParams(tryTimeLp);

        orderMember = findViewById(R.id.order_member);
        RelativeLayout.LayoutParams orderMemberLp = (RelativeLayout.LayoutParams) orderMember.getLayoutParams();
        orderMemberLp.height = Utilities.getCurrentWidth(70);
        orderMemberLp.width = Utilities.getCurrentWidth(250);
        orderMember.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utilities.getFontSize(34));
        orderMember.setLayoutParams(orderMemberLp);

        resumePlayRl = findViewById(R.id.resume_rl);
        RelativeLayout.LayoutParams resumePlayRlLP = (RelativeLayout.LayoutParams) resumePlayRl.getLayoutParams();
        resumePlayRlLP.leftMargin = Utilities.getCurrentWidth(60);
        resumePlayRlLP.bottomMargin = Utilities.getCurrentWidth(60);
        resumePlayRl.setLayoutParams(resumePlayRlLP);

        memoryTime = findViewById(R.id.memory_time);
        RelativeLayout.LayoutParams memoryTimeLp = (RelativeLayout.LayoutParams) memoryTime.getLayoutParams();
        memoryTimeLp.height = Utilities.getCurrentWidth(70);
        memoryTimeLp.leftMargin = Utilities.getCurrentWidth(50);
        memoryTime.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utilities.getFontSize(30));
        memoryTime.setLayoutParams(memoryTimeLp);

        jumpPlay = findViewById(R.id.jump_play);
        RelativeLayout.LayoutParams jumpPlayLp = (RelativeLayout.LayoutParams) jumpPlay.getLayoutParams();
        jumpPlayLp.height = Utilities.getCurrentWidth(70);
        jumpPlayLp.width = Utilities.getCurrentWidth(240);
        jumpPlayLp.leftMargin = Utilities.getCurrentWidth(20);
        jumpPlay.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utilities.getFontSize(34));
        jumpPlay.setLayoutParams(jumpPlayLp);


        // The timer task does no view work itself; it only posts an empty message so that the hide
        // check runs on the handler's thread.
        myTimeTask = new MyTimeTask(2000, new TimerTask() {
            @Override
            public void run() {
                if (mHandler != null) {
                    mHandler.sendEmptyMessage(0);
                }
            }
        });
        myTimeTask.start();
    }


    /**
     * Must be called by the owner when the view is torn down. Otherwise the timer keeps posting,
     * and queued messages keep reaching a handler that holds this view.
     */
    public void onDestroy() {
        if (myTimeTask != null) {
            myTimeTask.stop();
        }
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.video_full;
    }

    @Override
    public void onSurfaceUpdated(Surface surface) {
        //第一帧来的时候，更新下UI
        super.onSurfaceUpdated(surface);
        if (mThumbImageViewLayout != null &&
                mThumbImageViewLayout.getVisibility() == VISIBLE) {
            mThumbImageViewLayout.setVisibility(INVISIBLE);
        }
    }

    @Override
    protected void setViewShowState(View view, int visibility) {
        if (view == mThumbImageViewLayout &&
                visibility != VISIBLE) {
            return;
        }
        super.setViewShowState(view, visibility);
    }

    @Override
    protected void updateStartImage() {
        LogPrint.e("LandLayoutVideo", "updateStartImage: scale" + scale);
    }

    @Override
    protected void resolveNormalVideoShow(View oldF, ViewGroup vp, GSYVideoPlayer gsyVideoPlayer) {
        VideoFullPlayer landLayoutVideo = (VideoFullPlayer) gsyVideoPlayer;
        landLayoutVideo.dismissProgressDialog();
        landLayoutVideo.dismissVolumeDialog();
        landLayoutVideo.dismissBrightnessDialog();
        super.resolveNormalVideoShow(oldF, vp, gsyVideoPlayer);
    }

    /**
     * Scales the logo and the loading animation by the given factor and makes the logo visible
     * again. At 0.8, the logo width is 80% of Utilities.getCurrentWidth(225), truncated to int.
     * The cast of mLoadingProgressBar assumes the layout's loading view is an ImageView.
     */
    public void setSize(double scale) {
        this.scale = scale;
        ivLogo.setVisibility(VISIBLE);
        RelativeLayout.LayoutParams ivLogoLp = (RelativeLayout.LayoutParams) ivLogo.getLayoutParams();
        ivLogoLp.width = (int) (Utilities.getCurrentWidth(225) * scale);
        ivLogoLp.height = (int) (Utilities.getCurrentHeight(60) * scale);
        ivLogoLp.setMargins(0, (int) (Utilities.getCurrentHeight(90) * scale), (int) (Utilities.getCurrentWidth(90) * scale), 0);

        ImageView imageView = (ImageView) mLoadingProgressBar;
        RelativeLayout.LayoutParams ivLp = (RelativeLayout.LayoutParams) imageView.getLayoutParams();
        ivLp.width = (int) (LoadingWidth * scale);
        ivLp.height = (int) (LoadingHeitht * scale);

        // If Glide fails to start the load, the exception is dropped and the sizes set above still
        // apply.
        try {
            Glide.with(getContext())
                    .load(R.drawable.loadingab_gif)
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .into(imageView);
        } catch (Exception e) {
        }
    }

    /**
     * Same resize and animation load as the second half of setSize, but it keeps the current scale
     * and does not touch the logo.
     */
    public void showLoading() {

        ImageView imageView = (ImageView) mLoadingProgressBar;
        RelativeLayout.LayoutParams ivLp = (RelativeLayout.LayoutParams) imageView.getLayoutParams();
        ivLp.width = (int) (LoadingWidth * scale);
        ivLp.height = (int) (LoadingHeitht * scale);

        try {
            Glide.with(getContext())
                    .load(R.drawable.loadingab_gif)
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .into(imageView);
        } catch (Exception e) {
        }
    }

    @Override
    protected void setProgressAndTime(int progress, int secProgress, int currentTime, int totalTime) {
        super.setProgressAndTime(progress, secProgress, currentTime, totalTime);
        // 开始播放后，视频已计时
        if (progress != 0) {
            // Skips a zero progress so that a 0 report does not reset a bar that has already
            // advanced.
            mProgressBar.setProgress(progress);
        }
        // 进度过半时回调一次
        if (progress >= 50 && !hasMiddle) {
            // Fires once per video; hasMiddle stays set until initProgrssBar clears it. The
            // listener must be set before progress reaches 50.
            mListener.onMiddle();
            hasMiddle = true;

        }
        LogPrint.d("setProgressAndTime", "" + progress);
        LogPrint.d("GameVideo", "" + currentTime);
        // A zero position leaves the label and the stored times as they were. For example, 65,400
        // ms of a 600,000 ms video shows "01:05/10:00".
        if (currentTime != 0) {
            String head = formatLongToTimeStr((long) currentTime);
            this.currentTime = currentTime;
            String total = formatLongToTimeStr((long) totalTime);
            tvVideoTime.setText(head + "/" + total);

            this.totalTime = totalTime;
        }
        // 试看时间到时回调 timeOut
        if (needShowOrder && !isTimeOut) {
            if (isTimeOut(currentTime)) {
                isTimeOut = true;
                mListener.timeOut();
            }
        }
    }

    /**
     * Call this before a new video plays, so that the bar starts at 0 and onMiddle can fire again.
     */
    public void initProgrssBar() {
        mProgressBar.setProgress(0);
        hasMiddle = false;
    }

    /**
     * 是否已超过试看时间
     *
     * @param currentTime
     */
    private boolean isTimeOut(int currentTime) {
        int second = currentTime / 1000;
        if (currentTime % 1000 >= 500) {
            second++;
        }
        int minutes = (second / 60) % 60;
        try {
            if (minutes >= Integer.parseInt(tryTimereal)) {
                return true;
            }
        } catch (Exception e) {
        }
        return false;
    }


    /**
     * 根据时间戳格式化
     *
     * @param timeMs
     * @return
     */
    private String formatLongToTimeStr(Long timeMs) {
        int second = timeMs.intValue() / 1000;
        if (timeMs.intValue() % 1000 >= 500) {
            second++;
        }

        int totalSeconds = second % 60;
        int minutes = (second / 60) % 60;
        int hours = second / 3600;

        // The Formatter appends to mFormatBuilder, so without this reset each result would include
        // the earlier ones.
        mFormatBuilder.setLength(0);
        if (hours > 0) {
            return mFormatter.format("%02d:%02d:%02d", hours, minutes, totalSeconds).toString();
        } else {
            return mFormatter.format("%02d:%02d", minutes, totalSeconds).toString();
        }
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        LogPrint.e("GameVideo", "onKeyUp keycode" + keyCode);
        // 播放时快进
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                // While an ad is showing, the key is consumed here and never reaches the base
                // player.
                if (!isShowingAd) {
                    // A position of 0 means playback has not really started, so forward seeks are
                    // skipped.
                    if (isPlaying && !isPaused && getCurrentPositionWhenPlaying() != 0) {
                        if (isLongPressKey) {
                            int position = getCurrentPositionWhenPlaying();
                            position = position + (longPressKeyTimes * 5000);
                            if (getCurrentPositionWhenPlaying() == 0) {
                                break;
                            }
                            // Forward targets are clamped to the duration, so a seek near the end
                            // lands exactly on the end.
                            final int maxPosition = getDuration();
                            if (position > maxPosition) {
                                position = maxPosition;
                            }
                            LogPrint.e("GameVideo", "right  position" + position+"----getCurrentPositionWhenPlaying"+getCurrentPositionWhenPlaying()+"----maxPosition"+maxPosition+"-----longPressKeyTimes"+longPressKeyTimes);
                            seekTo(position);
                            showControllView(true);
                            isLongPressKey = false;
                            // Clears the long-press state only after a seek, so the next press
                            // starts counting from zero.
                            longPressKeyTimes = 0;
                        } else {
                            int position = getCurrentPositionWhenPlaying();
                            position = position + 5000;
                            if (getCurrentPositionWhenPlaying() == 0) {
                                break;
                            }
                            final int maxPosition = getDuration();
                            if (position > maxPosition) {
                                position = maxPosition;
                            }
                            LogPrint.e("GameVideo", "right  position" + position+"----getCurrentPositionWhenPlaying"+getCurrentPositionWhenPlaying()+"----maxPosition"+maxPosition);
                            seekTo(position);
                            showControllView(true);
                        }
                    }
                } else {
                    return true;
                }
                break;
            case KeyEvent.KEYCODE_DPAD_LEFT:
                if (!isShowingAd) {
                    // Unlike the right key, this does not require a nonzero position; a target of
                    // 0 or more is enough.
                    if (isPlaying && !isPaused) {
                        if (isLongPressKey) {
                            int position = getCurrentPositionWhenPlaying();
                            position = position - (longPressKeyTimes * 5000);
                            // A target before the start is not clamped to 0. The key does nothing,
                            // and the long-press counters keep their values until a later seek
                            // clears them.
                            if (position < 0) {
                                break;
                            }
                            LogPrint.e("GameVideo", "left  position" + position+"----getCurrentPositionWhenPlaying"+getCurrentPositionWhenPlaying());
                            seekTo(position);
                            showControllView(true);
                            isLongPressKey = false;
                            longPressKeyTimes = 0;
                        } else {
                            int position = getCurrentPositionWhenPlaying();
                            position = position - 5000;
                            if (position < 0) {
                                break;
                            }
                            LogPrint.e("GameVideo", "left  position" + position);
                            seekTo(position);
                            showControllView(true);
                        }
                    }
                } else {
                    return true;
                }
                break;

            case KeyEvent.KEYCODE_DPAD_UP:
                break;
        }

        return super.onKeyUp(keyCode, event);
    }
    long lastClickTime;
    int longPressKeyTimes;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled = false;
        LogPrint.e("GameVideo", "keycode" + keyCode);
        switch (keyCode) {
            // Enter is checked in this order: the order flow during an ad, then jumping to the
            // saved position while the resume prompt is visible, then pausing, and finally
            // resuming when already paused.
            case KeyEvent.KEYCODE_ENTER:
            case KeyEvent.KEYCODE_DPAD_CENTER:
                handled = true;
                // 广告暂停
                if (isShowingAd) {
                    mListener.goOrder();
                }
//            记忆播放,回车键恢复播放
                else if (resumePlayRl != null && resumePlayRl.getVisibility() == View.VISIBLE) {
                    // Taken only while the resume prompt is on screen. After the 5 s auto-hide in
                    // showMemoryTime, Enter falls through to pause or resume instead.
                    seekTo(histroyTime);
                    resumePlayRl.setVisibility(GONE);
                }
                // 手动暂停
                else if (!isPaused) {
                    // In trial mode, Enter opens the order flow and playback is not paused.
                    if (needShowOrder) {
                        mListener.goOrder();
                    } else {
                        Glide.with(getContext()).load(R.drawable.pic_do_small).into(ivPauseSmall);
                        // Pauses through the global GSYVideoManager, shows the controls together
                        // with the dimming backdrop, and blocks the long-press counting until the
                        // video resumes.
                        GSYVideoManager.onPause();
                        isPaused = true;
                        mBottomLayout.setVisibility(View.VISIBLE);
                        ivBack.setVisibility(View.VISIBLE);
                        titleTV.setVisibility(View.VISIBLE);
//                    暂停时展示暂停广告
                        showPauseAd(true);
                        viewBack.setVisibility(View.VISIBLE);
                        tvVideoTime.setVisibility(View.VISIBLE);
                        mKeyDownAble = false;
                    }
                } else if (isPaused) {
                    // 暂停时恢复播放
                    Glide.with(getContext()).load(R.drawable.pic_pause_small).into(ivPauseSmall);
                    // Undoes every step of the pause branch, including hiding or reporting the
                    // pause ad through showPauseAd(false).
                    GSYVideoManager.onResume();
                    mBottomLayout.setVisibility(View.GONE);
                    ivBack.setVisibility(View.GONE);
                    showPauseAd(false);
                    titleTV.setVisibility(View.GONE);
                    tvVideoTime.setVisibility(View.GONE);
                    viewBack.setVisibility(View.GONE);
                    isPaused = false;
                    mKeyDownAble = true;
                }
                break;
            case KeyEvent.KEYCODE_DPAD_DOWN:
            case KeyEvent.KEYCODE_DPAD_UP:
                handled = true;
                // Up or Down first dismisses the resume prompt and then notifies the listener;
                // both are skipped while an ad is showing.
                if (!isShowingAd) {
                    if (resumePlayRl != null && resumePlayRl.getVisibility() == View.VISIBLE) {
                        resumePlayRl.setVisibility(GONE);
                    }
                    if (mListener != null) {
                        mListener.onDown();
                    }
                }

                break;
            case KeyEvent.KEYCODE_BACK:
                // Back is consumed only when a listener exists; otherwise onKeyDown returns false
                // for it.
                if (mListener != null) {
                    handled = true;
                    mListener.onBack();
                }
                break;
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                handled = true;
                if (mKeyDownAble) {
                    if (!isShowingAd) {
                        if (isPlaying && !isPaused) {
                            // Key-downs that arrive less than 200 ms apart, as auto-repeat does
                            // while a key is held, count as a long press. The first key-down of a
                            // hold only records the time.
                            if (System.currentTimeMillis() - lastClickTime < 200) {
                                isLongPressKey = true;
                                longPressKeyTimes++;
                            }
                            lastClickTime = System.currentTimeMillis();
                        }
                    }
                }
                break;
            case KeyEvent.KEYCODE_DPAD_LEFT:
                handled = true;
                if (mKeyDownAble) {
                    if (!isShowingAd) {
                        if (isPlaying && !isPaused) {
                            if (System.currentTimeMillis() - lastClickTime < 200) {
                                isLongPressKey = true;
                                longPressKeyTimes++;
                            }
                            lastClickTime = System.currentTimeMillis();
                        }
                    }
                }
                break;
        }
        return handled;
    }

    /**
     * 展示暂停广告
     *
     * @param isOnpause
     */
    private void showPauseAd(boolean isOnpause) {
        if (isOnpause) {//展示暂停广告
            if (shouldShowPauseAd) {
                OnelevelAdUtil.getNativeAd(getContext(), OnelevelAdUtil.videoPausePositionId,
                        0, new OnelevelAdUtil.getInfoListener() {
                            @Override
                            public void onAdLoaded(ArrayList<MIGUVideoAdDataRef> mVideoAdNativeDatas, int durations) {

                            }

                            @Override
                            public void onNativeAdLoaded(MIGUNativeDefaultImgDataRef imgDataRef) {
                                // The ad can arrive after the user has already resumed; in that
                                // case it is dropped instead of being shown over playing video.
                                if (!isPaused) {
                                    return;
                                }
                                oneImgData = imgDataRef;
                                isShowingPauseAd = true;
                                rlAdPause.setVisibility(View.VISIBLE);
                                ivAdPause.setVisibility(View.VISIBLE);
                                Glide.with(getContext()).load(imgDataRef.getImage()).into(ivAdPause);
                                // Marks the ad as shown on the image view and reports it to the
                                // event uploader with the position id and the ad title.
                                imgDataRef.onExposured(ivAdPause);

//                            广告曝光上报
                                WorkStation.get().dispatch(new EventUploadTask(EventUploadTask.EVENT_TYPE_VISIT, "42", "9", OnelevelAdUtil.videoPausePositionId, imgDataRef.getTitle(), ""));

                            }

                            @Override
                            public void onAdFailed() {
                                isShowingPauseAd = false;
                                rlAdPause.setVisibility(View.GONE);//如果取不到，隐藏布局
                                ivPause.setVisibility(View.VISIBLE);
                            }
                        });
            } else {//不展示广告时直接展示暂停图标
                isShowingPauseAd = false;
                rlAdPause.setVisibility(View.GONE);
                ivPause.setVisibility(View.VISIBLE);
            }
        } else {//此时不展示暂停广告时
            isShowingPauseAd = false;
            // An ad exists only if one loaded while paused. In that case the icon and the ad
            // layout are hidden, the close is reported, and the ad is cleared, so a second call
            // just hides the icon.
            if (shouldShowPauseAd && oneImgData != null) {
                if (ivPause.getVisibility() == View.VISIBLE) {
                    ivPause.setVisibility(View.GONE);
                }
                rlAdPause.setVisibility(View.GONE);
                //            暂停广告关闭上报
                WorkStation.get().dispatch(new EventUploadTask(EventUploadTask.EVENT_TYPE_VISIT, "42-1", "9", OnelevelAdUtil.videoPausePositionId, oneImgData.getTitle(), ""));
                oneImgData = null;
            } else {
                ivPause.setVisibility(View.GONE);
            }

        }
    }

    /**
     * Showing the controls restarts the 3 s auto-hide timer. Hiding them also lifts the key block
     * that a manual pause sets. The time label and the backdrop are not hidden here.
     */
    public void showControllView(boolean isShow) {
        if (isShow) {
            ivBack.setVisibility(View.VISIBLE);
            titleTV.setVisibility(View.VISIBLE);
            mBottomLayout.setVisibility(View.VISIBLE);
            visibleTime = System.currentTimeMillis();
            tvVideoTime.setVisibility(View.VISIBLE);
        } else {
            ivBack.setVisibility(View.GONE);
            titleTV.setVisibility(View.GONE);
            mBottomLayout.setVisibility(View.GONE);
            mKeyDownAble = true;
        }
    }

    // 设置游戏名字
    public void setTitle(String title) {
        titleTV.setText(title);
    }

    // 底部试看时间提醒
    public void showTryTime(boolean isShow) {
        if (isShow) {
            bottomReminder.setVisibility(View.VISIBLE);
            orderMember.requestFocus();
        } else {
            bottomReminder.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the trial length in minutes and also keeps the raw string for isTimeOut, so it should
     * be a whole number of minutes.
     */
    public void setTryTime(String tryTime) {
        this.tryTime.setText("试看" + tryTime + "分钟");
        tryTimereal = tryTime;
    }

    public View getTryOrderBtn() {
        return orderMember;
    }

    // 记忆播放
    public void showMemoryTime(boolean isShow) {

        // Gives focus to the jump button and hides the prompt after 5 s. Each call posts its own
        // hide, so showing the prompt again within 5 s lets the earlier post hide it sooner.
        if (isShow) {
            resumePlayRl.setVisibility(View.VISIBLE);
            jumpPlay.requestFocus();
            //        5秒后隐藏记忆播放提示
            jumpPlay.postDelayed(new Runnable() {
                @Override
                public void run() {
                    resumePlayRl.setVisibility(GONE);
                }
            }, 5000);

        } else {
            resumePlayRl.setVisibility(GONE);
        }
    }

    /**
     * Keeps the position for the Enter-to-resume path and shows it formatted by the same rounding
     * as the time label.
     */
    public void setMemoryTime(long histroyTime) {
        this.histroyTime = histroyTime;
        memoryTime.setText("记忆你上次看到" + formatLongToTimeStr(histroyTime) + "处");
    }

    public View getJumpPlay() {
        return jumpPlay;
    }

    /**
     * 恢复初始状态全屏恢复默认时
     */
    public void resetViewDefault() {
        if (isPaused) {
            Glide.with(getContext()).load(R.drawable.pic_pause_small).into(ivPauseSmall);
            GSYVideoManager.onResume();
            mBottomLayout.setVisibility(View.GONE);
            ivBack.setVisibility(View.GONE);
            titleTV.setVisibility(View.GONE);
            showPauseAd(false);
            tvVideoTime.setVisibility(View.GONE);
            viewBack.setVisibility(View.GONE);
            isPaused = false;
            mKeyDownAble = true;
        }
        ivBack.setVisibility(View.GONE);
        titleTV.setVisibility(View.GONE);
        viewBack.setVisibility(View.GONE);
        mBottomLayout.setVisibility(View.GONE);

        showPauseAd(false);
        setSize(0.8);
    }

    @Override
    protected void releaseVideos() {
        super.releaseVideos();
        LogPrint.e("1234", "释放video");
    }

    @Override
    protected void changeUiToPlayingShow() {
        super.changeUiToPlayingShow();
        LogPrint.e("showVideo ivHeaderLeftPoster", "changeUiToPlayingShow");
        mListener.show();
    }

    public void setChangeUiToPlayingShowListener(ChangeUiToPlayingShowListener listener) {
        mListener = listener;
    }

    public long getCurrentTime() {
        return currentTime;
    }

    /**
     * Callbacks to the host: show when the playing UI appears, goOrder for Enter during an ad or
     * in trial mode, timeOut once when the trial ends, onDown for Up or Down, onBack for Back, and
     * onMiddle once at half progress.
     */
    public interface ChangeUiToPlayingShowListener {

        void show();

        void goOrder();

        void timeOut();

        void onDown();

        void onBack();

        void onMiddle();
    }

    /**
     * True only once real times have been seen and playback is not at the very end. For example, 0
     * of 600,000 returns false, and 600,000 of 600,000 returns false.
     */
    public boolean isNeedSaveHistroy() {
        return totalTime != 0 && currentTime != 0 && (totalTime != currentTime);
    }

    /**
     * Must be set before playback for the trial check and the Enter routing to use it.
     */
    public void setNeedShowOrder(boolean needShowOrder) {
        this.needShowOrder = needShowOrder;
    }
}
