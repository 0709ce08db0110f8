/*
 * Extends the GSY standard player into a D-pad-driven detail player with its own layout,
 * video_detail. After the base init, initView sizes the back icon, seek bar, pause icons, time
 * text and bottom bar. Left and right keys seek 5 seconds, and centre or enter toggles pause,
 * showing or hiding an overlay. The flags isPaused and mKeyDownAble are shared by onKeyDown,
 * showControllView and resetViewDefault: pausing turns seeking off, and resuming turns it back on.
 * setSize scales the logo and the loading GIF. changeUiToPlayingShow calls the listener from
 * setChangeUiToPlayingShowListener without a null check, so that listener must be set before
 * playback shows.
 */
package com.talrario.gamehalltv.view;

import android.content.Context;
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
import com.talrario.gamehalltv.util.LogPrint;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;
import com.shuyu.gsyvideoplayer.video.base.GSYVideoPlayer;

import java.util.Formatter;
import java.util.Locale;

/**
 * 用于界面内横排显示的播放器
 * 功能拓展部分
 */
public class VideoDetailPlayer extends StandardGSYVideoPlayer {
    /**
     * Shared by every formatLongToTimeStr call; the builder is cleared before each use and the
     * result is returned through toString.
     */
    private StringBuilder mFormatBuilder = new StringBuilder();
    private Formatter mFormatter = new Formatter(mFormatBuilder, Locale.US);
    /**
     * Gates D-pad seeking. It is cleared on pause and set again on resume, by resetViewDefault and
     * by showControllView(false).
     */
    private boolean mKeyDownAble = true;

    private RelativeLayout mBottomLayout;
    ImageView ivLogo;
    private TextView tvVideoTime;
    private ImageView ivPauseSmall;
    private ImageView ivPause;
    private ImageView ivNarrow;
    private ImageView ivBack;
    private View viewBack;

    /**
     * Base size of the loading indicator; setSize multiplies both values by its scale.
     */
    int LoadingWidth = Utilities.getCurrentWidth(180);
    int LoadingHeitht = Utilities.getCurrentWidth(130);

    /**
     * Holds the last factor given to setSize; only updateStartImage reads it, for logging.
     */
    private double scale = 0.29;
    /**
     * Stamped each time showControllView(true) shows the controls.
     */
    private long visibleTime = System.currentTimeMillis();
    /**
     * Starts true and is not changed here, so in practice seeking depends on mKeyDownAble and
     * isPaused.
     */
    private boolean isPlaying = true;
    private boolean isPaused = false;

    //更沫ui显示
    private ChangeUiToPlayingShowListener mListener;

    public VideoDetailPlayer(Context context, Boolean fullFlag) {
        super(context, fullFlag);
    }

    public VideoDetailPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VideoDetailPlayer(Context context) {
        super(context);
    }


    @Override
    protected void init(Context context) {
        // initView must run after super.init, because the views it finds and mProgressBar come
        // from the base player's setup of the getLayoutId layout.
        super.init(context);
        initView();
    }

    private void initView() {
        ivBack = (ImageView) findViewById(R.id.iv_back);
        RelativeLayout.LayoutParams ivBackLP = (RelativeLayout.LayoutParams) ivBack.getLayoutParams();
        ivBackLP.width = Utilities.getCurrentWidth(30);
        ivBackLP.height = Utilities.getCurrentHeight(56);
        ivBackLP.leftMargin = Utilities.getCurrentWidth(90);
        ivBackLP.topMargin = Utilities.getCurrentHeight(90);

        // mProgressBar belongs to the base player; only its width and bottom margin are overridden
        // here.
        RelativeLayout.LayoutParams seekBarLP = (RelativeLayout.LayoutParams) mProgressBar.getLayoutParams();
        seekBarLP.width = Utilities.getCurrentWidth(1740);
        seekBarLP.bottomMargin = Utilities.getCurrentHeight(137);

        ivPauseSmall = (ImageView) findViewById(R.id.iv_pause_small);
        RelativeLayout.LayoutParams ivPauseSmallLP = (RelativeLayout.LayoutParams) ivPauseSmall.getLayoutParams();
        ivPauseSmallLP.width = Utilities.getCurrentWidth(40);
        ivPauseSmallLP.height = Utilities.getCurrentHeight(45);
        ivPauseSmallLP.leftMargin = Utilities.getCurrentWidth(90);
        ivPauseSmallLP.bottomMargin = Utilities.getCurrentHeight(45);

        ivPause = (ImageView) findViewById(R.id.iv_pause);
        RelativeLayout.LayoutParams ivPauseLP = (RelativeLayout.LayoutParams) ivPause.getLayoutParams();
        ivPauseLP.width = Utilities.getCurrentWidth(136);
        ivPauseLP.height = Utilities.getCurrentHeight(166);

        tvVideoTime = (TextView) findViewById(R.id.tv_video_time);
        RelativeLayout.LayoutParams tvVideoTimeLP = (RelativeLayout.LayoutParams) tvVideoTime.getLayoutParams();
        tvVideoTimeLP.leftMargin = Utilities.getCurrentWidth(180);
        tvVideoTimeLP.bottomMargin = Utilities.getCurrentHeight(45);
        tvVideoTime.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utilities.getFontSize(34));

        ivNarrow = (ImageView) findViewById(R.id.iv_narrow);
        RelativeLayout.LayoutParams ivNarrowLP = (RelativeLayout.LayoutParams) ivNarrow.getLayoutParams();
        ivNarrowLP.width = Utilities.getCurrentWidth(45);
        ivNarrowLP.height = Utilities.getCurrentHeight(45);
        ivNarrowLP.rightMargin = Utilities.getCurrentWidth(90);
        ivNarrowLP.bottomMargin = Utilities.getCurrentHeight(41);

        mBottomLayout = (RelativeLayout) findViewById(R.id.rl_bottom);
        RelativeLayout.LayoutParams mBottomLayoutLP = (RelativeLayout.LayoutParams) mBottomLayout.getLayoutParams();
        mBottomLayoutLP.height = Utilities.getCurrentHeight(200);

        viewBack = findViewById(R.id.view_back);
        ivLogo = (ImageView) findViewById(R.id.iv_logo);
    }

    @Override
    public int getLayoutId() {
        return R.layout.video_detail;
    }

    @Override
    public void onSurfaceUpdated(Surface surface) {
        super.onSurfaceUpdated(surface);
        // Once the surface updates, the cover thumbnail is made invisible here directly, because
        // setViewShowState below refuses to hide it.
        if (mThumbImageViewLayout != null && mThumbImageViewLayout.getVisibility() == VISIBLE) {
            mThumbImageViewLayout.setVisibility(INVISIBLE);
        }

    }

    @Override
    protected void setViewShowState(View view, int visibility) {
        // Any base-class request to hide or gone the thumb layout is dropped; only requests to
        // make it visible go through.
        if (view == mThumbImageViewLayout && visibility != View.VISIBLE) {
            return;
        }
        super.setViewShowState(view, visibility);
    }

    @Override
    protected void updateStartImage() {
       // Replaces the base start-button image update with a log line, so that image is never
       // changed by the base player.
       LogPrint.e("LandLayoutVideo", "updateStartImage: " + "scale" + scale);
    }

    @Override
    protected void resolveNormalVideoShow(View oldF, ViewGroup vp, GSYVideoPlayer gsyVideoPlayer) {
        // Before the base class returns to the normal view, the full-screen instance's progress,
        // volume and brightness dialogs are dismissed; the cast requires that instance to be a
        // VideoDetailPlayer.
        VideoDetailPlayer landLayoutVideo = (VideoDetailPlayer) gsyVideoPlayer;
        landLayoutVideo.dismissProgressDialog();
        landLayoutVideo.dismissVolumeDialog();
        landLayoutVideo.dismissBrightnessDialog();
        super.resolveNormalVideoShow(oldF, vp, gsyVideoPlayer);
    }

    /**
     * The logo and loading indicator are sized and margined as scale times their Utilities values,
     * truncated to int. For example, if getCurrentWidth(180) gave 180, scale 0.57 would make the
     * loader 102 wide.
     */
    public void setSize(double scale) {
        this.scale = scale;

        ivLogo.setVisibility(View.VISIBLE);
        RelativeLayout.LayoutParams ivLogoLp = (RelativeLayout.LayoutParams) ivLogo.getLayoutParams();
        ivLogoLp.width = (int) (Utilities.getCurrentWidth(225) * scale);
        ivLogoLp.height = (int) (Utilities.getCurrentHeight(60) * scale);
        ivLogoLp.setMargins(0, (int) (Utilities.getCurrentHeight(90) * scale), (int) (Utilities.getCurrentWidth(90) * scale), 0);
        // The cast requires mLoadingProgressBar in video_detail to be an ImageView.
        ImageView imageView = (ImageView) mLoadingProgressBar;
        RelativeLayout.LayoutParams ivLp = (RelativeLayout.LayoutParams) imageView.getLayoutParams();
        ivLp.width = (int) (LoadingWidth * scale);
        ivLp.height = (int) (LoadingHeitht * scale);
        // Any exception from loading the GIF with Glide is swallowed, so a failed load leaves the
        // loader without an image.
        try {
            Glide.with(getContext())
                    .load(R.drawable.loadingab_gif).diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .into(imageView);
        } catch (Exception e) {

        }
    }

    @Override
    protected void setProgressAndTime(int progress, int secProgress, int currentTime, int totalTime) {
        super.setProgressAndTime(progress, secProgress, currentTime, totalTime);
        // A progress of 0 or a current time of 0 skips the extra updates, so the time text keeps
        // its previous value at position 0.
        if (progress != 0) {
            mProgressBar.setProgress(progress);
        }
        if (currentTime != 0) {

            String head = formatLongToTimeStr(Long.parseLong(String.valueOf(currentTime)));
            String total = formatLongToTimeStr((long) totalTime);
            tvVideoTime.setText(head + "/" + total);
        }

    }

    /**
     * Takes milliseconds and rounds to the nearest second. For 3725600, the remainder 600 is at
     * least 500, so the total is 3726 s: 6 seconds, 62 % 60 = 2 minutes, 1 hour, giving
     * "01:02:06". For 59400, the total is 59 s, giving "00:59".
     */
    private String formatLongToTimeStr(Long l) {
        int hour = 0;
        int minute = 0;
        int second = 0;
        int totalSeconds = 0;
        int timeMs = l.intValue();

        // round to the nearest second
        if (timeMs % 1000 >= 500) {
            totalSeconds = timeMs / 1000 + 1;
        } else {
            totalSeconds = timeMs / 1000;

        }
        second = totalSeconds % 60;
        minute = (totalSeconds / 60) % 60;
        hour = totalSeconds / 3600;

        // Without clearing, the shared Formatter would append to the previous result.
        mFormatBuilder.setLength(0);
        return hour > 0 ? mFormatter.format("%02d:%02d:%02d", hour, minute, second).
                toString() : mFormatter.format("%02d:%02d", minute, second).toString();
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Down, left, right, centre and enter return true, so the caller treats them as handled;
        // every other key returns false. Down is consumed with no action.
        boolean isBackGroundSetting = false;

        LogPrint.e("GameVideo", "keycode" + keyCode);
        switch (keyCode) {

            case KeyEvent.KEYCODE_DPAD_DOWN:
                isBackGroundSetting = true;
                break;

            case KeyEvent.KEYCODE_DPAD_LEFT:

                // Seeking only happens while unpaused and mKeyDownAble is set; otherwise the key
                // is still consumed.
                if (mKeyDownAble && isPlaying && !isPaused) {
                    int position = getCurrentPositionWhenPlaying() - 5 * 1000;
                    // For example, at 3200 ms a left press would seek to -1800, which is clamped
                    // to 0; right presses are clamped to getDuration.
                    if (position < 0) {
                        position = 0;
                    }
                    LogPrint.e("GameVideo", "left  position" + position);
                    seekTo(position);
                    showControllView(true);
                }
                isBackGroundSetting = true;
                break;

            case KeyEvent.KEYCODE_DPAD_RIGHT:

                if (mKeyDownAble && isPlaying && !isPaused) {
                    int position = getCurrentPositionWhenPlaying() + 5 * 1000;
                    int maxPosition = getDuration();
                    if (position > maxPosition) {
                        position = maxPosition;
                    }
                    LogPrint.e("GameVideo", "right  position" + position);
                    seekTo(position);
                    showControllView(true);
                }
                isBackGroundSetting = true;
                break;

            case KeyEvent.KEYCODE_DPAD_CENTER:
            case KeyEvent.KEYCODE_ENTER:
                // Pausing shows the pic_do_small icon, pauses through GSYVideoManager, shows the
                // back icon, bottom bar, big pause icon, time text and backdrop, and disables
                // seeking. Resuming reverses each of these steps.
                if (!isPaused) {
                    Glide.with(getContext()).load(R.drawable.pic_do_small)
                            .into(ivPauseSmall);
                    GSYVideoManager.onPause();
                    isPaused = true;
                    mBottomLayout.setVisibility(View.VISIBLE);
                    ivBack.setVisibility(View.VISIBLE);
                    ivPause.setVisibility(View.VISIBLE);
                    viewBack.setVisibility(View.VISIBLE);
                    tvVideoTime.setVisibility(View.VISIBLE);
                    mKeyDownAble = false;
                } else if (isPaused) {
                    Glide.with(getContext()).load(R.drawable.pic_pause_small)
                            .into(ivPauseSmall);
                    GSYVideoManager.onResume();
                    mBottomLayout.setVisibility(View.GONE);
                    ivBack.setVisibility(View.GONE);
                    ivPause.setVisibility(View.GONE);
                    tvVideoTime.setVisibility(View.GONE);
                    viewBack.setVisibility(View.GONE);
                    isPaused = false;
                    mKeyDownAble = true;
                }
                isBackGroundSetting = true;

                break;
        }
        return isBackGroundSetting;
    }

    /**
     * Only called with true here, after a seek. The false branch hides the controls and re-enables
     * seeking.
     */
    private void showControllView(boolean isShow) {
        if (isShow) {
            ivBack.setVisibility(View.VISIBLE);
            mBottomLayout.setVisibility(View.VISIBLE);
            visibleTime = System.currentTimeMillis();
        } else {
            ivBack.setVisibility(View.GONE);
            mBottomLayout.setVisibility(View.GONE);
            mKeyDownAble = true;
        }
    }

    public void resetViewDefault() {

        // A paused player is resumed with the same steps as the enter key. Afterwards the overlay
        // views are hidden in every case, and the player is resized to 0.57.
        if (isPaused) {
            Glide.with(getContext()).load(R.drawable.pic_pause_small).into(ivPauseSmall);
            GSYVideoManager.onResume();
            mBottomLayout.setVisibility(View.GONE);
            ivBack.setVisibility(View.GONE);
            ivPause.setVisibility(View.GONE);
            tvVideoTime.setVisibility(View.GONE);
            viewBack.setVisibility(View.GONE);
            isPaused = false;
            mKeyDownAble = true;
        }
        ivBack.setVisibility(View.GONE);
        viewBack.setVisibility(View.GONE);
        mBottomLayout.setVisibility(View.GONE);
        ivPause.setVisibility(View.GONE);
        setSize(0.57);

    }

    @Override
    protected void releaseVideos() {
        super.releaseVideos();
        LogPrint.e("1234", "释放video");

    }

    @Override
    protected void changeUiToPlayingShow() {
        // After the base class switches to the playing UI, the listener is told to show; it must
        // already be set.
        super.changeUiToPlayingShow();
        LogPrint.e("showVideo ivHeaderLeftPoster", "changeUiToPlayingShow");
        mListener.show();
    }

    public void setChangeUiToPlayingShowListener(ChangeUiToPlayingShowListener mListener) {
        this.mListener = mListener;
    }

    public interface ChangeUiToPlayingShowListener {
        void show();
    }
}
