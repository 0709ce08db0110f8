// Stand-in for GSYVideoPlayer's player view: inflates the subclass's layout, binds its views by id
// name (surface_container, thumb, loading, start, progress, layout_bottom, bottom_progressbar), plays
// one URL through GSYVideoManager and reports to the playback callback.
package com.shuyu.gsyvideoplayer.video.base;

import android.content.Context;
import android.graphics.Point;
import android.graphics.SurfaceTexture;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.listener.VideoAllCallBack;

public abstract class GSYBaseVideoPlayer extends FrameLayout implements GSYVideoManager.Listener {
    public static final int CURRENT_STATE_NORMAL = 0;
    public static final int CURRENT_STATE_PREPAREING = 1;
    public static final int CURRENT_STATE_PLAYING = 2;
    public static final int CURRENT_STATE_PAUSE = 5;
    public static final int CURRENT_STATE_AUTO_COMPLETE = 6;
    public static final int CURRENT_STATE_ERROR = 7;
    private static final int PROGRESS_PERIOD_MS = 300;

    protected Context mContext;
    protected boolean mIfCurrentIsFullscreen;
    protected int mCurrentState = CURRENT_STATE_NORMAL;
    protected String mUrl;
    protected String mTitle;
    protected boolean mLooping;
    protected long mSeekOnStart = -1;
    protected int mBufferPoint;
    protected VideoAllCallBack mVideoAllCallBack;
    protected ViewGroup mTextureViewContainer;
    protected RelativeLayout mThumbImageViewLayout;
    protected View mLoadingProgressBar;
    protected View mStartButton;
    protected SeekBar mProgressBar;
    protected ViewGroup mBottomContainer;
    protected ProgressBar mBottomProgressBar;
    private ViewGroup.LayoutParams normalLayoutParams;
    private final Handler progressHandler = new Handler(Looper.getMainLooper());
    private final Runnable progressTask = new Runnable() {
        @Override
        public void run() {
            if (mCurrentState == CURRENT_STATE_PLAYING) {
                int position = getCurrentPositionWhenPlaying();
                int duration = getDuration();
                int progress = duration > 0 ? (int) (position * 100L / duration) : 0;
                setProgressAndTime(progress, mBufferPoint, position, duration);
                progressHandler.postDelayed(this, PROGRESS_PERIOD_MS);
            }
        }
    };

    public GSYBaseVideoPlayer(Context context) {
        super(context);
        init(context);
    }

    public GSYBaseVideoPlayer(Context context, Boolean fullFlag) {
        super(context);
        mIfCurrentIsFullscreen = fullFlag;
        init(context);
    }

    public GSYBaseVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public abstract int getLayoutId();

    private View find(String idName) {
        int id = getResources().getIdentifier(idName, "id", getContext().getPackageName());
        return id == 0 ? null : findViewById(id);
    }

    protected void init(Context context) {
        mContext = context;
        LayoutInflater.from(context).inflate(getLayoutId(), this);
        mTextureViewContainer = (ViewGroup) find("surface_container");
        mThumbImageViewLayout = (RelativeLayout) find("thumb");
        mLoadingProgressBar = find("loading");
        mStartButton = find("start");
        mProgressBar = (SeekBar) find("progress");
        mBottomContainer = (ViewGroup) find("layout_bottom");
        mBottomProgressBar = (ProgressBar) find("bottom_progressbar");
        if (mStartButton != null) {
            mStartButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mCurrentState == CURRENT_STATE_PLAYING) {
                        onVideoPause();
                    } else if (mCurrentState == CURRENT_STATE_PAUSE) {
                        onVideoResume();
                    } else {
                        startPlayLogic();
                    }
                }
            });
        }
    }

    public boolean setUp(String url, boolean cacheWithPlay, String title) {
        mUrl = url;
        mTitle = title;
        mCurrentState = CURRENT_STATE_NORMAL;
        return true;
    }

    public void setVideoAllCallBack(VideoAllCallBack callBack) {
        mVideoAllCallBack = callBack;
    }

    public void setLooping(boolean looping) {
        mLooping = looping;
    }

    public void setSeekOnStart(long seekOnStart) {
        mSeekOnStart = seekOnStart;
    }

    /** Starts playing the URL given to setUp. */
    public void startPlayLogic() {
        if (mUrl == null) {
            return;
        }
        addTextureView();
        mCurrentState = CURRENT_STATE_PREPAREING;
        setViewShowState(mLoadingProgressBar, VISIBLE);
        GSYVideoManager.instance().prepare(mUrl, mLooping, this);
    }

    private void addTextureView() {
        if (mTextureViewContainer == null) {
            return;
        }
        mTextureViewContainer.removeAllViews();
        TextureView textureView = new TextureView(getContext());
        textureView.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
            private Surface surface;

            @Override
            public void onSurfaceTextureAvailable(SurfaceTexture texture, int width, int height) {
                surface = new Surface(texture);
                GSYVideoManager.instance().setSurface(surface);
            }

            @Override
            public void onSurfaceTextureSizeChanged(SurfaceTexture texture, int width, int height) {
            }

            @Override
            public boolean onSurfaceTextureDestroyed(SurfaceTexture texture) {
                GSYVideoManager.instance().setSurface(null);
                return true;
            }

            @Override
            public void onSurfaceTextureUpdated(SurfaceTexture texture) {
                onSurfaceUpdated(surface);
            }
        });
        mTextureViewContainer.addView(textureView, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /** A new frame was drawn on the surface. */
    public void onSurfaceUpdated(Surface surface) {
    }

    @Override
    public void onPrepared() {
        mCurrentState = CURRENT_STATE_PLAYING;
        if (mSeekOnStart > 0) {
            GSYVideoManager.instance().seekTo(mSeekOnStart);
            mSeekOnStart = -1;
        }
        setViewShowState(mLoadingProgressBar, INVISIBLE);
        changeUiToPlayingShow();
        updateStartImage();
        progressHandler.removeCallbacks(progressTask);
        progressHandler.post(progressTask);
        if (mVideoAllCallBack != null) {
            mVideoAllCallBack.onPrepared(mUrl, mTitle, this);
        }
    }

    @Override
    public void onAutoCompletion() {
        mCurrentState = CURRENT_STATE_AUTO_COMPLETE;
        progressHandler.removeCallbacks(progressTask);
        setProgressAndTime(100, mBufferPoint, getDuration(), getDuration());
        updateStartImage();
        if (mVideoAllCallBack != null) {
            mVideoAllCallBack.onAutoComplete(mUrl, mTitle, this);
        }
    }

    @Override
    public void onError(int what, int extra) {
        mCurrentState = CURRENT_STATE_ERROR;
        progressHandler.removeCallbacks(progressTask);
        setViewShowState(mLoadingProgressBar, INVISIBLE);
        updateStartImage();
        if (mVideoAllCallBack != null) {
            mVideoAllCallBack.onPlayError(mUrl, mTitle, this);
        }
    }

    @Override
    public void onBufferingUpdate(int percent) {
        mBufferPoint = percent;
    }

    public void onVideoPause() {
        if (mCurrentState == CURRENT_STATE_PLAYING) {
            GSYVideoManager.instance().pause();
            mCurrentState = CURRENT_STATE_PAUSE;
            progressHandler.removeCallbacks(progressTask);
            updateStartImage();
        }
    }

    public void onVideoResume() {
        if (mCurrentState == CURRENT_STATE_PAUSE) {
            GSYVideoManager.instance().resume();
            mCurrentState = CURRENT_STATE_PLAYING;
            progressHandler.post(progressTask);
            updateStartImage();
        }
    }

    public void seekTo(long position) {
        GSYVideoManager.instance().seekTo(position);
    }

    public int getCurrentPositionWhenPlaying() {
        return isInPlayingState() ? GSYVideoManager.instance().getCurrentPosition() : 0;
    }

    public int getDuration() {
        return isInPlayingState() ? GSYVideoManager.instance().getDuration() : 0;
    }

    public boolean isInPlayingState() {
        return GSYVideoManager.instance().getListener() == this
                && (mCurrentState == CURRENT_STATE_PLAYING || mCurrentState == CURRENT_STATE_PAUSE);
    }

    /** Stops playing and frees the shared player if this view owns it. */
    public void release() {
        progressHandler.removeCallbacks(progressTask);
        releaseVideos();
        mCurrentState = CURRENT_STATE_NORMAL;
        updateStartImage();
    }

    protected void releaseVideos() {
        GSYVideoManager.instance().release(this);
    }

    protected void setProgressAndTime(int progress, int secProgress, int currentTime, int totalTime) {
        if (mProgressBar != null) {
            mProgressBar.setProgress(progress);
            mProgressBar.setSecondaryProgress(secProgress);
        }
        if (mBottomProgressBar != null) {
            mBottomProgressBar.setProgress(progress);
            mBottomProgressBar.setSecondaryProgress(secProgress);
        }
    }

    protected void setViewShowState(View view, int visibility) {
        if (view != null) {
            view.setVisibility(visibility);
        }
    }

    protected void updateStartImage() {
        if (mStartButton != null) {
            mStartButton.setSelected(mCurrentState == CURRENT_STATE_PLAYING);
        }
    }

    protected void changeUiToPlayingShow() {
        setViewShowState(mThumbImageViewLayout, INVISIBLE);
        setViewShowState(mLoadingProgressBar, INVISIBLE);
        setViewShowState(mBottomContainer, VISIBLE);
    }

    /** Fills the parent; hideSmallVideo brings the earlier size back. */
    public GSYBaseVideoPlayer startWindowFullscreen(Context context, boolean actionBar, boolean statusBar) {
        rememberNormalSize();
        mIfCurrentIsFullscreen = true;
        setLayoutParams(copyOf(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT)));
        return this;
    }

    /** Shrinks the player to size; hideSmallVideo brings the earlier size back. */
    public GSYBaseVideoPlayer showSmallVideo(Point size, boolean actionBar, boolean statusBar) {
        rememberNormalSize();
        setLayoutParams(copyOf(new ViewGroup.LayoutParams(size.x, size.y)));
        return this;
    }

    public void hideSmallVideo() {
        mIfCurrentIsFullscreen = false;
        if (normalLayoutParams != null) {
            setLayoutParams(normalLayoutParams);
            normalLayoutParams = null;
        }
    }

    private void rememberNormalSize() {
        if (normalLayoutParams == null && getLayoutParams() != null) {
            normalLayoutParams = getLayoutParams();
        }
    }

    private ViewGroup.LayoutParams copyOf(ViewGroup.LayoutParams size) {
        ViewGroup.LayoutParams current = getLayoutParams();
        if (current instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams((ViewGroup.MarginLayoutParams) current);
            params.width = size.width;
            params.height = size.height;
            if (current instanceof RelativeLayout.LayoutParams) {
                return new RelativeLayout.LayoutParams(params);
            }
            if (current instanceof FrameLayout.LayoutParams) {
                return new FrameLayout.LayoutParams(params);
            }
            return params;
        }
        return size;
    }
}
