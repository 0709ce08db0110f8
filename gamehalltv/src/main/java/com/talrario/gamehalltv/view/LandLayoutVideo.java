/*
 * A video player view extends the GSY standard player with a cover image, a scaled logo and
 * loading animation, a trial-time limit, and a fixed corner position for its small window. Callers
 * pass a scale and an optional listener through setSize. The same scale drives the logo and loader
 * sizes. Progress callbacks compare playback time with the minutes given to setTryTime and raise
 * the listener's timeOut. Entering or leaving the small window resets the scale to 0.29 or 0.57.
 */
package com.talrario.gamehalltv.view;

import android.content.Context;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.talrario.gamehalltv.R;
import com.talrario.gamehalltv.Utilities;
import com.talrario.gamehalltv.util.LogPrint;
import com.shuyu.gsyvideoplayer.utils.CommonUtil;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;
import com.shuyu.gsyvideoplayer.video.base.GSYBaseVideoPlayer;
import com.shuyu.gsyvideoplayer.video.base.GSYVideoPlayer;

public class LandLayoutVideo extends StandardGSYVideoPlayer {
    ImageView mCoverImage;
    String mCoverOriginUrl;
    int mDefaultRes;
    /**
     * Both base sizes of the loading indicator go through getCurrentWidth. They are multiplied by
     * scale in setSize.
     */
    int LoadingWidth = Utilities.getCurrentWidth(180);
    int LoadingHeitht = Utilities.getCurrentWidth(130);
    /**
     * This is the ratio applied to the logo and loader in setSize. showSmallVideo and
     * hideSmallVideo overwrite it.
     */
    private double scale=0.29;
    ImageView ivLogo;
    private boolean isSmall=false;
    private String tryTimereal;
    public LandLayoutVideo(Context context, Boolean fullFlag) {
        super(context, fullFlag);
    }

    public LandLayoutVideo(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LandLayoutVideo(Context context) {
        super(context);
    }

    @Override
    protected void init(Context context) {
        super.init(context);
        mCoverImage = new ImageView(context);
        // The cover fills the thumbnail layout, so hiding that layout also hides the cover.
        mThumbImageViewLayout.addView(mCoverImage, new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    @Override
    public int getLayoutId() {
        return R.layout.sample_video_normal;
    }

    /**
     * 加载封面
     */
    public void loadCoverImage(String url, int res) {
        // The URL and resource are kept so startWindowFullscreen can hand them to the new
        // fullscreen instance.
        mCoverOriginUrl = url;
        mDefaultRes = res;
        Glide.with(getContext().getApplicationContext())
                .load(url)
                .into(mCoverImage);
    }

    @Override
    public GSYBaseVideoPlayer startWindowFullscreen(Context context, boolean actionBar, boolean statusBar) {
        GSYBaseVideoPlayer gsyBaseVideoPlayer = super.startWindowFullscreen(context, actionBar, statusBar);
        // The cast assumes the base class builds the fullscreen player as this same class.
        LandLayoutVideo sampleCoverVideo = (LandLayoutVideo) gsyBaseVideoPlayer;
        sampleCoverVideo.loadCoverImage(mCoverOriginUrl, mDefaultRes);
        return gsyBaseVideoPlayer;
    }

    /**
     * 画面更新后隐藏封面
     */
    @Override
    public void onSurfaceUpdated(Surface surface) {
        super.onSurfaceUpdated(surface);

        // The thumbnail layout is hidden directly once the first frame arrives, because
        // setViewShowState refuses to hide it.
        if (mThumbImageViewLayout != null &&
                mThumbImageViewLayout.getVisibility() == VISIBLE) {
            mThumbImageViewLayout.setVisibility(INVISIBLE);
        }
    }

    @Override
    protected void setViewShowState(View view, int visibility) {
        // Only requests to show the thumbnail layout reach the base class; any request to hide it
        // is dropped here.
        if (view == mThumbImageViewLayout && visibility != VISIBLE) {
            return;
        } else {
            super.setViewShowState(view, visibility);
        }
    }

    @Override
    protected void updateStartImage() {
         // The base start-button image update is replaced by a log line only.
         LogPrint.e("LandLayoutVideo","updateStartImage: scale"+scale);
    }

    @Override
    protected void setProgressAndTime(int progress, int secProgress, int currentTime, int totalTime) {
        super.setProgressAndTime(progress, secProgress, currentTime, totalTime);
        // The trial check runs on every progress update, so timeOut can fire repeatedly once the
        // limit is reached.
        if (isTimeOut(currentTime) && mListener != null){
           mListener.timeOut();
        }
    }

    private boolean isTimeOut(int currenttime) {
        // Milliseconds are rounded to the nearest second. For example, 119,600 ms gives 120 s and
        // 2 minutes, which meets a try time of "2".
        int seconds = currenttime % 1000 >= 500 ? currenttime / 1000 + 1 : currenttime / 1000;
        // The % 60 wraps at one hour, so 3,600,000 ms counts as 0 minutes.
        int minutes = (seconds / 60) % 60;
        try {
            // A null or non-numeric try time makes parseInt throw, and the method then returns
            // false.
            if (minutes >= Integer.parseInt(tryTimereal)) {
                return true;
            }
        } catch (Exception e) {
            return false;
        }
        return false;
    }

    @Override
    protected void resolveNormalVideoShow(View oldF, ViewGroup vp, GSYVideoPlayer gsyVideoPlayer) {
        // The dialogs are dismissed on the player being returned to normal view, before the base
        // class restores it.
        LandLayoutVideo sampleCoverVideo = (LandLayoutVideo) gsyVideoPlayer;
        //对弹出的对话框进行移除
        sampleCoverVideo.dismissProgressDialog();
        sampleCoverVideo.dismissVolumeDialog();
        sampleCoverVideo.dismissBrightnessDialog();
        super.resolveNormalVideoShow(oldF, vp, gsyVideoPlayer);
    }


    /**
     * 开启小窗口
     */
    @Override
    public GSYBaseVideoPlayer showSmallVideo(Point size, boolean actionBar, boolean statusBar) {
        scale=0.29;
        isSmall=true;
        LogPrint.e("LandLayoutVideo","showSmallVideo: scale"+scale);
        GSYBaseVideoPlayer gsyBaseVideoPlayer = super.showSmallVideo(size, actionBar, statusBar);
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) gsyBaseVideoPlayer.getLayoutParams();
        int right = CommonUtil.getScreenWidth(mContext) - size.x;
        // The margins are given in design units converted by Utilities, which places the small
        // window near the top-right corner.
        lp.setMargins(Utilities.getCurrentWidth(1355), Utilities.getCurrentHeight(5), Utilities.getCurrentWidth(5), 0);
        return gsyBaseVideoPlayer;
    }

    /**
     * 退出小窗口
     */
    @Override
    public void hideSmallVideo() {
        scale=0.57;
        isSmall=false;
        // The bottom progress bar is shown again before the base class restores the normal layout.
        setViewShowState(mBottomProgressBar,VISIBLE);
        LogPrint.e("LandLayoutVideo","hideSmallVideo: scale"+scale);

        super.hideSmallVideo();

    }

    /**
     * The player calls show when the playing UI appears and timeOut when the trial minutes are
     * reached.
     */
    public interface changeUiToPlayingShowListener{
        void show();
        void timeOut();
    }

    private changeUiToPlayingShowListener mListener;
    /**
     * This needs the inflated layout, because it looks up iv_logo and mLoadingProgressBar. At
     * scale 0.29, the logo width is getCurrentWidth(225) × 0.29, truncated to an int.
     */
    public void setSize(double scale,changeUiToPlayingShowListener listener) {
        this.scale = scale;
        mListener=listener;
        ivLogo = (ImageView) findViewById(R.id.iv_logo);
        ivLogo.setVisibility(VISIBLE);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) ivLogo.getLayoutParams();
        layoutParams.width = (int) (Utilities.getCurrentWidth(225) * scale);
        layoutParams.height = (int) (Utilities.getCurrentHeight(60) * scale);
        layoutParams.setMargins(0, (int) (Utilities.getCurrentHeight(90) * scale), (int) (Utilities.getCurrentWidth(90) * scale), 0);

        // mLoadingProgressBar is cast to ImageView so the animated loader drawable can be loaded
        // into it.
        ImageView progressbar = (ImageView) mLoadingProgressBar;
        RelativeLayout.LayoutParams layperr = (RelativeLayout.LayoutParams) progressbar.getLayoutParams();
        layperr.width = (int) (LoadingWidth * scale);
        layperr.height = (int) (LoadingHeitht * scale);
        // Any failure while loading the animation is ignored, and the sizes already set stay in
        // place.
        try {
            Glide.with(getContext())

                    .load(R.drawable.loadingab_gif)

                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)

                    .into(progressbar);

        } catch (Exception e) {
        }
    }

    /**
     * The value is kept as text and parsed as whole minutes on each progress update.
     */
    public void setTryTime(String tryTime) {
        tryTimereal=tryTime;
    }

    /**
     * This does the same sizing as the two-argument setSize but leaves the current listener
     * unchanged.
     */
    public void setSize(double scale) {
        this.scale = scale;
        ivLogo = (ImageView) findViewById(R.id.iv_logo);
        ivLogo.setVisibility(VISIBLE);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) ivLogo.getLayoutParams();
        layoutParams.width = (int) (Utilities.getCurrentWidth(225) * scale);
        layoutParams.height = (int) (Utilities.getCurrentHeight(60) * scale);
        layoutParams.setMargins(0, (int) (Utilities.getCurrentHeight(90) * scale), (int) (Utilities.getCurrentWidth(90) * scale), 0);

        ImageView progressbar = (ImageView) mLoadingProgressBar;
        RelativeLayout.LayoutParams layperr = (RelativeLayout.LayoutParams) progressbar.getLayoutParams();
        layperr.width = (int) (LoadingWidth * scale);
        layperr.height = (int) (LoadingHeitht * scale);
        try {
            Glide.with(getContext())

                    .load(R.drawable.loadingab_gif)

                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)

                    .into(progressbar);

        } catch (Exception e) {
        }
    }

    @Override
    protected void changeUiToPlayingShow() {
        super.changeUiToPlayingShow();
        LogPrint.e("showVideo ivHeaderLeftPoster","changeUiToPlayingShow");
        // The listener is optional, and without one the playing UI change only logs.
        if (mListener != null) {
            mListener.show();
        }
    }

}
