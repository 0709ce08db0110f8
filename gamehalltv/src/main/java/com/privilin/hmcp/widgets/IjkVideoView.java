/*
 * Plays a cloud stream as two separate ijk media players inside a FrameLayout, one decoding video
 * into a TextureView- or SurfaceView-based render view and one playing the audio stream, and
 * reports playback, frame-delay and resolution-switch events to listeners and analytics. startPlay
 * stores both URLs, pushes frame-delay detector settings from mMetaInfos to native code, then
 * opens and asynchronously prepares both players. The audio player starts as soon as it is
 * prepared, while the video player starts only once it is prepared and the render surface fits,
 * from either the prepared listener or the surface callback. mCurrentState is what the video
 * player has reached and mTargetState is what was asked for; the callbacks compare the two to
 * decide when to call start. Native callbacks arriving through CcallJava (frame delay, statistics,
 * first frame) are posted to mHandler before they reach the UI and player listeners.
 */
package com.privilin.hmcp.widgets;

import android.animation.ObjectAnimator;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.PowerManager;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.MediaController;

import com.privilin.hmcp.Constants;
import com.privilin.hmcp.HmcpManager;
import com.privilin.hmcp.R;
import com.privilin.hmcp.beans.IntroImageInfo;
import com.privilin.hmcp.beans.Message;
import com.privilin.hmcp.beans.MessagePayload;
import com.privilin.hmcp.beans.ResolutionInfo;
import com.privilin.hmcp.beans.TipsInfo;
import com.privilin.hmcp.business.HmcpRequest;
import com.privilin.hmcp.business.SendSceneState;
import com.privilin.hmcp.enums.ScreenOrientation;
import com.privilin.hmcp.listeners.HmcpPlayerListener;
import com.privilin.hmcp.listeners.HmcpUIListener;
import com.privilin.hmcp.utils.CcallJava;
import com.privilin.hmcp.utils.ConfigUtil;
import com.privilin.hmcp.utils.CountlyUtil;
import com.privilin.hmcp.utils.HttpCountly;
import com.privilin.hmcp.utils.LogUtils;
import com.privilin.hmcp.utils.StatusCallbackUtil;
import com.privilin.hmcp.utils.StringUtils;
import com.privilin.hmcp.utils.TimeUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Random;
import java.util.Timer;

import org.json.JSONException;
import org.json.JSONObject;

import tv.privilin.ijk.media.player.IMediaPlayer;
import tv.privilin.ijk.media.player.IjkMediaPlayer;
import tv.privilin.ijk.media.player.IjkTimedText;

/**
 * Implements MediaPlayerControl so a standard MediaController can drive it, and
 * OnFrameDelayListener so native frame-delay callbacks land here once startPlay registers this
 * view with CcallJava.
 */
public class IjkVideoView extends FrameLayout implements MediaController.MediaPlayerControl, CcallJava.OnFrameDelayListener {

    public boolean mLodingShow;
    private String TAG = "IjkVideoView";

    /**
     * Values for currentApkType. Only APK_TYPE_POOL_BINTANG changes behaviour in this class: it
     * suppresses the status-2 callback in start and the first-frame reporting in
     * onFirstFrameArrival.
     */
    public static final int APK_TYPE_POOL_BINTANG = 1;
    public static final int APK_TYPE_POOL_NON_BINTANG = 2;
    public static final int APK_TYPE_NON_POOL = 3;
    protected String mCloudId;
    /**
     * Copied from the "method" field of a switch-start scene in recordSceneEvent; 1 selects the
     * automatic-switch events and 0 the manual ones when the matching switch-end scene arrives.
     */
    private int mSceneMethod = 0;
    /**
     * Only read in onSurfaceCreated, where a value below 4 causes an analytics event to be
     * recorded.
     */
    public int mPlayerState;

    public int currentApkType = 0;
    public boolean isGameStart = false;

    /**
     * Timestamps in milliseconds: the prepare pair brackets prepareAsync and onPrepared, and the
     * seek pair is stamped by seekTo and the seek-complete listener.
     */
    private long mPrepareStartTime = 0;
    private long mPrepareEndTime = 0;
    private long mSeekStartTime = 0;
    private long mSeekEndTime = 0;
    /**
     * Key/value configuration consulted by startPlay, getMetaInfoByKey and onFrameDelay; when it
     * is null the frame-delay detector is not configured and lookups fall back to defaults.
     */
    public HashMap<String, String> mMetaInfos;
    protected HmcpUIListener uiListener;
    protected HmcpRequest mRequestManager;
    protected SurfaceTexture surfaceTexture;
    protected boolean isNeedShowSwitchSuccess;
    /**
     * Latest values from notifyStasticInfo (type 0 sets bit rate and frame size, 1 sets FPS, 2
     * sets decode time), joined into the periodic status event by reportPlayerStatus.
     */
    protected long mPlayerBitRate, mPlayerFPS, mPlayerDecodeTime;
    protected String mPlayerFrameSize;
    protected Context mAppContext;
    protected PowerManager.WakeLock mWakeLock;
    public IntroImageInfo mIntroImageInfo;
    public List<ResolutionInfo> mResolutionList;
    /**
     * Peak bit rate, as text, of the lowest entry in mResolutionList; recomputed on every
     * onFrameDelay call.
     */
    protected String mMinResolutionLevel;
    /**
     * Holds the last totalDelayCount from onFrameDelay as text; it is appended to the automatic
     * switch-start event in recordSceneEvent.
     */
    protected String mDelayThresholdPercent;
    /**
     * These detector settings are strings taken from mMetaInfos with defaults in startPlay; they
     * must parse as ints because startPlay passes them through Integer.parseInt.
     */
    protected String mAutoSwitchPlayTimeDelay;
    protected String mAutoSwitchDuration;
    protected String mAutoSwitchDetectInterval;
    /**
     * Set to true in onFrameDelay when the config flag flagAutoSwitchBitRate is "1" and the
     * current resolution is not already the lowest.
     */
    public boolean mSwitchAuto = false;
    /**
     * Target chosen by onFrameDelay for an automatic switch: the entry whose peak bit rate equals
     * the minimum.
     */
    public ResolutionInfo resolutionInfo;
    /**
     * Written by getResolution when it falls back to the entry marked as the default choice.
     */
    protected String currenteResolutionID;
    protected String mDelayCalculateInterval;
    private int mVideoSarNum;
    private int mVideoSarDen;
    protected String mAutoSwitchFrozentime;
    public HmcpPlayerListener mListener;
    /**
     * mSetResolution is the requested resolution and mCurResolution the one in effect; start
     * copies the former into the latter after the video player starts, and compares both to decide
     * which scene message to send.
     */
    public ResolutionInfo mCurResolution;
    public ResolutionInfo mSetResolution;
    protected int mPlayerLatency;
    protected int mPostErrorCount;
    public List<TipsInfo> mTipsInfo;
    protected Handler mHandler;
    protected Timer mTimer;
    protected boolean isShowTime = true;
    /**
     * Fixed field in the status event string built by reportPlayerStatus.
     */
    protected static final int reportPeriod = 5;
    public int mBitRate;
    protected static final int SCENE_NO = 0;
    protected static final int SCENE_YES = 1;
    /**
     * Start time and source resolution of a switch in progress, set on the switch-start scene and
     * used on the switch-end scene to compute its duration.
     */
    private long mResolutionSwitchStartTime;
    private ResolutionInfo mResolutionNow;
    public JSONObject object;
    public boolean mIsFirstGetCloudService;

    //视频
    private String mVideoPath;
    //音频
    private String mAudioPath;

    private int mVideoWidth;
    private int mVideoHeight;
    private int mSurfaceWidth;
    private int mSurfaceHeight;
    private int mVideoRotationDegree;

    /**
     * Cached screen size; the pair 0/0 means not yet read, and updateVideoSize or setImageSize
     * then fetch it from ConfigUtil.
     */
    public int screenWidth = 0;
    public int screenHeight = 0;

    public ScreenOrientation mOrientation;

    /**
     * Video player lifecycle values stored in mCurrentState and mTargetState; the audio player has
     * no state of its own.
     */
    public static final int STATE_IDLE = 0;
    private static final int STATE_PREPARING = 1;
    private static final int STATE_PREPARED = 2;
    private static final int STATE_PLAYING = 3;
    private static final int STATE_PAUSED = 4;
    private static final int STATE_PLAYBACK_COMPLETED = 5;
    private static final int STATE_ERROR = -1;

    //未初始化
    public int mCurrentState = STATE_IDLE;
    /**
     * State the caller asked for. Setting it to STATE_PLAYING before the player is ready makes
     * onPrepared or onSurfaceChanged call start later.
     */
    private int mTargetState = STATE_IDLE;

    //对外设置RENDER
    public static final int RENDER_NONE = 0;
    /**
     * Render types accepted by setRender; mCurrentRender is initialised from HmcpManager and
     * rebuilt by initRenders.
     */
    public static final int RENDER_SURFACE_VIEW = 1;
    public static final int RENDER_TEXTURE_VIEW = 2;
    public boolean turnOffVideo = false;

    /**
     * Set in onSurfaceCreated and cleared in onSurfaceDestroyed; openVideoAndAudio binds a freshly
     * created video player to it when a surface already exists.
     */
    protected IRenderView.ISurfaceHolder mSurfaceHolder = null;
    protected IMediaPlayer mMediaPlayer = null;
    private IMediaPlayer mAudioPlayer = null;

    /**
     * These flags stay true and are only returned through the MediaPlayerControl queries.
     */
    private boolean mCanPause = true;
    private boolean mCanSeekBack = true;
    private boolean mCanSeekForward = true;
    /**
     * When true, or when the global render type is a surface view, destroying the render surface
     * releases both players. setCloseStream can force it to true for listed device models.
     */
    protected boolean closeStream = true;


    /**
     * Tag for the full wake lock created in initVideoView.
     */
    public static final String MY_LOCK = "My Lock";

    /**
     * Every constructor funnels into initVideoView, so render creation and state reset happen
     * regardless of how the view is inflated.
     */
    public IjkVideoView(Context context) {
        super(context);
        initVideoView(context);
    }

    public IjkVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initVideoView(context);
    }

    public IjkVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initVideoView(context);
    }

    @TargetApi(21)
    public IjkVideoView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initVideoView(context);
    }

    /**
     * Returns the video URL; it is null before startPlay and after stopPlay.
     */
    public String getStreamUrl() {
        return mVideoPath;
    }

    /**
     * Does nothing unless both URLs are non-empty. The detector configuration and listener
     * registration happen before the players are opened, so native callbacks about the first
     * frames have somewhere to go.
     */
    protected void startPlay(String videoPath, String audioPath) {
        LogUtils.i(TAG, "startPlay===>" + videoPath + "===audioPath==>" + audioPath);
        if (!TextUtils.isEmpty(videoPath) && !TextUtils.isEmpty(audioPath)) {
            this.mVideoPath = videoPath;
            this.mAudioPath = audioPath;

            //初始化IjkMediaPlayer
            IjkMediaPlayer.loadLibrariesOnce(null);
            // Paired with native_profileEnd in stopPlay.
            IjkMediaPlayer.native_profileBegin("player/libijkplayer_privilin.so");

            // Missing keys fall back to fixed defaults; for example an absent "detect_interval"
            // becomes "500". Each value must be an integer string, since the parseInt calls below
            // are not guarded, unlike the delay_time lookup further down.
            if (mMetaInfos != null) {
                mAutoSwitchDuration = mMetaInfos.get("switchBR_duration");
                mAutoSwitchDuration = TextUtils.isEmpty(mAutoSwitchDuration) ? "0" : mAutoSwitchDuration;

                mAutoSwitchDetectInterval = mMetaInfos.get("detect_interval");
                mAutoSwitchDetectInterval = TextUtils.isEmpty(mAutoSwitchDetectInterval) ? "500" : mAutoSwitchDetectInterval;

                mAutoSwitchPlayTimeDelay = mMetaInfos.get("frameDelayInfo_triggerDelayTimeSinceLastCheck");
                mAutoSwitchPlayTimeDelay = TextUtils.isEmpty(mAutoSwitchPlayTimeDelay) ? "150" : mAutoSwitchPlayTimeDelay;

                mAutoSwitchFrozentime = mMetaInfos.get("switchBR_frozentime");
                mAutoSwitchFrozentime = TextUtils.isEmpty(mAutoSwitchFrozentime) ? "0" : mAutoSwitchFrozentime;

                mDelayCalculateInterval = mMetaInfos.get("frameDelayInfo_interval");
                mDelayCalculateInterval = TextUtils.isEmpty(mDelayCalculateInterval) ? "0" : mDelayCalculateInterval;

                String mFrameDelayInfo_isReportDetailInfo = mMetaInfos.get("frameDelayInfo_isReportDetailInfo");
                mFrameDelayInfo_isReportDetailInfo = TextUtils.isEmpty(mFrameDelayInfo_isReportDetailInfo) ? "0" : mFrameDelayInfo_isReportDetailInfo;

                String mFrameDelayStartDelayTime = mMetaInfos.get("frameDelayStartDelayTime");
                mFrameDelayStartDelayTime = TextUtils.isEmpty(mFrameDelayStartDelayTime) ? "0" : mFrameDelayStartDelayTime;

                LogUtils.d(TAG, "mAutoSwitchDuration = " + mAutoSwitchDuration
                        + ";mAutoSwitchDetectInterval = " + mAutoSwitchDetectInterval
                        + ";mAutoSwitchPlayTimeDelay = " + mAutoSwitchPlayTimeDelay
                        + ";mAutoSwitchFrozentime = " + mAutoSwitchFrozentime
                        + ";mDelayCalculateInterval = " + mDelayCalculateInterval
                        + ";mFrameDelayInfo_isReportDetailInfo = " + mFrameDelayInfo_isReportDetailInfo
                        + ";mFrameDelayStartDelayTime = " + mFrameDelayStartDelayTime + ";");
                // Arguments go to native code in this fixed order: duration, detect interval,
                // trigger delay, frozen time, calculate interval, detail-report flag, start delay.
                IjkMediaPlayer.native_setFrameDelayDetectorConfig(Integer.parseInt(mAutoSwitchDuration),
                        Integer.parseInt(mAutoSwitchDetectInterval), Integer.parseInt(mAutoSwitchPlayTimeDelay),
                        Integer.parseInt(mAutoSwitchFrozentime), Integer.parseInt(mDelayCalculateInterval),
                        Integer.parseInt(mFrameDelayInfo_isReportDetailInfo), Integer.parseInt(mFrameDelayStartDelayTime));
            }

            // Cleared again in stopPlay so a stopped view no longer receives frame-delay
            // callbacks.
            CcallJava.setOnFrameDelayListener(this);

            // getMetaInfoByKey yields "" for an absent key, so no frame delay is set in that case.
            String metaValue = getMetaInfoByKey("delay_time");

            if (!TextUtils.isEmpty(metaValue)) {
                try {
                    int delayTimeMillis = Integer.parseInt(metaValue);
                    // Only positive values reach native code; 0 or negative leaves the native
                    // default untouched, and a non-numeric value is logged and reported instead of
                    // thrown.
                    if (delayTimeMillis > 0) {
                        String returnInfo = CcallJava.setFrameDelayMillis(delayTimeMillis);
                        LogUtils.i(TAG, "setFrameDelayMillis===>" + delayTimeMillis + "return==>:" + returnInfo);
                    }
                } catch (NumberFormatException e) {
                    LogUtils.e(TAG, e.toString());
                    CountlyUtil.recordErrorEvent("delayTimeMillis::NumberFormatException=>" + e.toString());
                }
            }
            // Opens and prepares both players; preparation completes asynchronously, so start
            // below is usually a no-op until onPrepared runs.
            setVideoURI();
            TimeUtil.MediaCodecCreate = System.currentTimeMillis();
            LogUtils.i(TAG, "startPlay===>isShow==>" + isShown());
            // A hidden view does not start; setting mTargetState to STATE_PLAYING on the next line
            // still lets the prepared or surface callbacks start playback later.
            if (this.isShown()) start();
            mTargetState = STATE_PLAYING;
        }
    }

    /**
     * Always sends status 3 through onPlayerStop, even when nothing is playing; teardown runs only
     * while both URLs are set. Nulling the URLs last closes the gates in start, pause and
     * startPlay's callers.
     */
    protected void stopPlay() {
        LogUtils.i(TAG, "==stopPlay===" + mVideoPath + "===audioPath==>" + mAudioPath);
        onPlayerStop();
        if (!TextUtils.isEmpty(mVideoPath) && !TextUtils.isEmpty(mAudioPath)) {
            // Recreates the render view of the current type, which detaches the old view and its
            // surface before the players are released.
            initRenders();

            stopPlayback();
            CcallJava.setOnFrameDelayListener(null);
            release(true);
            IjkMediaPlayer.native_profileEnd();
            mVideoPath = null;
            mAudioPath = null;
        }
    }

    /**
     * Overridable hook called at the start of stopPlay; the default sends status callback 3 to the
     * UI.
     */
    protected void onPlayerStop() {
        UiMessageSend(StatusCallbackUtil.getCallbackData(3, ""));
    }

    /**
     * mCurrentRender must be read from HmcpManager before initRenders, because initRenders builds
     * the render view from it. The Handler is bound to the constructing thread's looper, which is
     * where posted native callbacks later run.
     */
    private void initVideoView(Context context) {
        mOrientation = ScreenOrientation.LANDSCAPE;
        mAppContext = context.getApplicationContext();
        mCurrentRender = HmcpManager.getInstance().getVideoViewType(context);
        mWakeLock = ((PowerManager) mAppContext.getSystemService(Context.POWER_SERVICE))
                .newWakeLock(PowerManager.FULL_WAKE_LOCK, MY_LOCK);
        mHandler = new Handler();
        mTimer = new Timer();
        initRenders();
        mVideoWidth = 0;
        mVideoHeight = 0;
        setFocusable(true);
        setFocusableInTouchMode(true);
        requestFocus();
        mCurrentState = STATE_IDLE;
        mTargetState = STATE_IDLE;
    }

    /**
     * In portrait the render view is rotated by 90 degrees; a zero-length ObjectAnimator applies
     * the rotation at once.
     */
    private void rotateOrientation() {
        if (mOrientation == ScreenOrientation.PORTRAIT) {
            if (mRenderView != null) {
                LogUtils.i(TAG, "==rotateOrientation====");
                ObjectAnimator anim = ObjectAnimator.ofFloat(mRenderView.getView(), "rotation", 0.0f, 90.0f);
                anim.setDuration(0);
                anim.start();
            }
        }
    }

    /**
     * 根据key在config表里面拿value，带占位符
     *
     * @param key
     * @return value
     */
    protected String getMetaInfoByKey(String key) {
        // One-argument form passes an empty replacement value.
        LogUtils.i(TAG, "==getMetaInfoByKey====" + key);
        return getMetaInfoByKey(key, "");
    }

    /**
     * 根据key在config表里面拿value
     *
     * @param key
     * @param value
     * @return
     */
    protected String getMetaInfoByKey(String key, String value) {
        // With a map present, an empty result records an error event unless the key is
        // bw_check_large_file_url. Without a map, prompt_network_unavailable falls back to a
        // string resource and every other key, revolveTime included, yields "". The result is then
        // passed through StringUtils.replaceString with value.
        LogUtils.i(TAG, "==getMetaInfoByKey====key===" + key + "===value===" + value);
        String tip = "";
        if (null != mMetaInfos) {
            if (!TextUtils.isEmpty(key)) {
                tip = mMetaInfos.get(key);
                if (TextUtils.isEmpty(tip) && (!"bw_check_large_file_url".equals(key))) {
                    CountlyUtil.recordErrorEvent("getMetaInfoByKey::key = " + key + "value is null");
                }
            }
        } else {
            LogUtils.e(TAG, "==getMetaInfoByKey====mMetaInfos == null");
            if (("prompt_network_unavailable").equals(key)) { // 默认值
                tip = getResources().getString(R.string.privilin_hmcp_network_unavailable_prompt);
            } else if (!key.equals("revolveTime")) {
                tip = "";
            }

            if (!("bw_check_large_file_url".equals(key))) {
                CountlyUtil.recordErrorEvent("getMetaInfoByKey::key = " + key + "value is null");
            }
        }
        tip = StringUtils.replaceString(tip, value);
        LogUtils.i(TAG, "==getMetaInfoByKey====tip==value=" + tip);
        return tip;
    }

    /**
     * Detaching comes first: the player's display is cleared so it stops drawing into the old
     * surface, and the callback is removed so late callbacks from the old view are not handled.
     * Passing null only removes the current view.
     */
    public void setRenderView(IRenderView renderView) {
        if (mRenderView != null) {
            if (mMediaPlayer != null)
                mMediaPlayer.setDisplay(null);

            View renderUIView = mRenderView.getView();
            mRenderView.removeRenderCallback(mSHCallback);
            mRenderView = null;
            removeView(renderUIView);
        }

        if (renderView == null)
            return;

        mRenderView = renderView;
        renderView.setAspectRatio(mCurrentAspectRatio);
        // Sizes and aspect ratio already known from the player are applied immediately, so a
        // render view swapped in mid-stream does not wait for the next size callback.
        if (mVideoWidth > 0 && mVideoHeight > 0)
            renderView.setVideoSize(mVideoWidth, mVideoHeight);
        if (mVideoSarNum > 0 && mVideoSarDen > 0)
            renderView.setVideoSampleAspectRatio(mVideoSarNum, mVideoSarDen);

        View renderUIView = mRenderView.getView();
        FrameLayout.LayoutParams lp = new LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT,
                Gravity.CENTER);
        renderUIView.setLayoutParams(lp);
        // Index 0 places the video beneath any other children of this layout, such as overlays;
        // WRAP_CONTENT with CENTER gravity lets the render view size itself from setVideoSize.
        addView(renderUIView, 0);

        mRenderView.addRenderCallback(mSHCallback);
        mRenderView.setVideoRotation(mVideoRotationDegree);

    }

    /**
     * A texture view is bound to an existing player at once and given its current size and aspect
     * ratio. A surface view is bound later, when onSurfaceCreated delivers its holder.
     */
    public void setRender(int render) {
        switch (render) {
            case RENDER_NONE:
                setRenderView(null);
                break;
            case RENDER_TEXTURE_VIEW: {
                LogUtils.i(TAG, "RENDER_TEXTURE_VIEW");
                TextureRenderView renderView = new TextureRenderView(getContext(), this);
                if (mMediaPlayer != null) {
                    renderView.getSurfaceHolder().bindToMediaPlayer(mMediaPlayer, null);
                    renderView.setVideoSize(mMediaPlayer.getVideoWidth(), mMediaPlayer.getVideoHeight());
                    renderView.setVideoSampleAspectRatio(mMediaPlayer.getVideoSarNum(), mMediaPlayer.getVideoSarDen());
                    renderView.setAspectRatio(mCurrentAspectRatio);
                }
                setRenderView(renderView);
                break;
            }
            case RENDER_SURFACE_VIEW: {
                LogUtils.i(TAG, "RENDER_SURFACE_VIEW");
                SurfaceRenderView renderView = new SurfaceRenderView(getContext());
                setRenderView(renderView);
                break;
            }
            default:
                LogUtils.e(TAG, String.format(Locale.getDefault(), "invalid render %d\n", render));
                break;
        }
    }

    /**
     * Video at least as large as the screen in both dimensions keeps its own size; otherwise it is
     * scaled to the screen height in landscape or the screen width in portrait, keeping aspect.
     * Example: landscape screen 1920x1080 with video 1280x720 gives height 1080 and width
     * 1080*1280/720 = 1920. Callers pass non-zero sizes and check mRenderView first.
     */
    private void updateVideoSize(int videoWidth, int videoHeight) {
        if (screenWidth == 0 && screenHeight == 0) {
            screenWidth = ConfigUtil.getScreenWidth(getContext());
            screenHeight = ConfigUtil.getScreenHeight(getContext());
        }

        int height;
        int width;
        if (screenWidth <= videoWidth && screenHeight <= videoHeight) {
            width = videoWidth;
            height = videoHeight;
        } else if (mOrientation == ScreenOrientation.PORTRAIT) {
            height = screenWidth;
            width = screenWidth * videoWidth / videoHeight;
        } else {
            height = screenHeight;
            width = screenHeight * videoWidth / videoHeight;
        }

        LogUtils.d(TAG, "onMeasure: " + width + ", " + height);
        mRenderView.setVideoSize(width, height);
    }

    /**
     * Clears any pending seek so a new stream starts from the beginning, then opens the players
     * and asks for relayout.
     */
    private void setVideoURI() {
        mSeekWhenPrepared = 0;
        openVideoAndAudio();
        requestLayout();
        invalidate();
    }

    /**
     * Only the video player resets the state fields. Audio focus is abandoned with a null
     * listener, matching the null listener used when openVideoAndAudio requested it.
     */
    public void stopPlayback() {
        if (mMediaPlayer != null) {
            mMediaPlayer.stop();
            mMediaPlayer.release();
            mMediaPlayer = null;

            mCurrentState = STATE_IDLE;
            mTargetState = STATE_IDLE;
        }
        if (mAudioPlayer != null) {
            mAudioPlayer.stop();
            mAudioPlayer.release();
            mAudioPlayer = null;
        }

        AudioManager am = (AudioManager) mAppContext.getSystemService(Context.AUDIO_SERVICE);
        am.abandonAudioFocus(null);
    }

    /**
     * Requires both URLs. Any previous players are released first with release(false), so a target
     * of STATE_PLAYING survives reopening. Listeners are attached before setDataSource and
     * prepareAsync so no callback is missed. An IOException or IllegalArgumentException puts both
     * states into STATE_ERROR and runs the normal error listener, which also sends status 22 to
     * the UI.
     */
    @TargetApi(Build.VERSION_CODES.M)
    private void openVideoAndAudio() {
        if (null == mVideoPath || null == mAudioPath) {
            return;
        }

        release(false);
        if (null != mSetResolution) {
            // Records which resolution is being opened as "id:bitRate".
            CountlyUtil.recordEvent("12039", mSetResolution.id + ":" + mSetResolution.bitRate);
        }

        AudioManager am = null;
        try {
            if (!TextUtils.isEmpty(mVideoPath)) {
                mMediaPlayer = createPlayer(false);
                LogUtils.i(TAG, "createPlayer===mMediaPlayer");
                mMediaPlayer.setOnPreparedListener(mPreparedListener);
                mMediaPlayer.setOnVideoSizeChangedListener(mSizeChangedListener);
                mMediaPlayer.setOnCompletionListener(mCompletionListener);
                mMediaPlayer.setOnErrorListener(mErrorListener);
                mMediaPlayer.setOnInfoListener(mInfoListener);
                mMediaPlayer.setOnBufferingUpdateListener(mBufferingUpdateListener);
                mCurrentBufferPercentage = 0;
                CountlyUtil.recordEvent("12087");

                // The Context/Uri overload with null headers is used above SDK 14; older devices
                // take the plain path string.
                if (Build.VERSION.SDK_INT > 14)
                    mMediaPlayer.setDataSource(mAppContext, Uri.parse(mVideoPath), null);
                else
                    mMediaPlayer.setDataSource(mVideoPath);
                // Covers the case where the surface was created before the player existed;
                // otherwise onSurfaceCreated does the binding.
                if (mSurfaceHolder != null) {
                    bindSurfaceHolder(mMediaPlayer, mSurfaceHolder, null);
                }
                mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                mMediaPlayer.setScreenOnWhilePlaying(true);
                mPrepareStartTime = System.currentTimeMillis();
                mMediaPlayer.prepareAsync();

                mCurrentState = STATE_PREPARING;

            }
            if (!TextUtils.isEmpty(mAudioPath)) {
                //音频
                am = (AudioManager) mAppContext.getSystemService(Context.AUDIO_SERVICE);
                // Focus is requested for the music stream with no change listener; the result is
                // only logged and playback proceeds either way.
                int result = am.requestAudioFocus(null, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
                LogUtils.i(TAG, "AudioManager===result=>" + result);


                mAudioPlayer = createPlayer(true);
                mAudioPlayer.setOnPreparedListener(mAudioPreparedListener);
                mAudioPlayer.setOnErrorListener(mAudioErrorListener);
                LogUtils.i(TAG, "createPlayer===mAudioPlayer");
                CountlyUtil.recordEvent("12086");

                if (Build.VERSION.SDK_INT > 14)
                    mAudioPlayer.setDataSource(mAppContext, Uri.parse(mAudioPath), null);
                else
                    mAudioPlayer.setDataSource(mAudioPath);
                mAudioPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                // The audio player is started by mAudioPreparedListener as soon as preparation
                // finishes, independently of the video player's state.
                mAudioPlayer.prepareAsync();
            }
        } catch (IOException ex) {
            LogUtils.e(TAG, "Unable to open content: " + mVideoPath, ex);
            mCurrentState = STATE_ERROR;
            mTargetState = STATE_ERROR;
            // mMediaPlayer may be null here if the failure came before it was assigned; the
            // handler only forwards it.
            mErrorListener.onError(mMediaPlayer, 1, 0);
            CountlyUtil.recordErrorEvent("openVideoAndAudio::" + " mMediaPlayer error=>" + ex.toString());
        } catch (IllegalArgumentException ex) {
            LogUtils.e(TAG, "Unable to open content: " + mVideoPath, ex);
            mCurrentState = STATE_ERROR;
            mTargetState = STATE_ERROR;
            mErrorListener.onError(mMediaPlayer, 1, 0);
            CountlyUtil.recordErrorEvent("openVideoAndAudio::" + " mMediaPlayer error=>" + ex.toString());
        }
    }

    /**
     * Reads size and sample aspect ratio back from the player and ignores 0x0 reports, since
     * updateVideoSize divides by the height.
     */
    IMediaPlayer.OnVideoSizeChangedListener mSizeChangedListener = new IMediaPlayer.OnVideoSizeChangedListener() {
        public void onVideoSizeChanged(IMediaPlayer mp, int width, int height, int sarNum, int sarDen) {
            mVideoWidth = mp.getVideoWidth();
            mVideoHeight = mp.getVideoHeight();
            mVideoSarNum = mp.getVideoSarNum();
            mVideoSarDen = mp.getVideoSarDen();
            if (mVideoWidth != 0 && mVideoHeight != 0) {
                if (mRenderView != null) {
                    updateVideoSize(mVideoWidth, mVideoHeight);
                    mRenderView.setVideoSampleAspectRatio(mVideoSarNum, mVideoSarDen);
                }
                requestLayout();
            }
        }
    };

    /**
     * Marks the video player prepared, forwards to the external listener, applies any pending
     * seek, then starts playback here when no surface-change callback will follow. If the size is
     * still unknown and play was requested, it starts anyway.
     */
    IMediaPlayer.OnPreparedListener mPreparedListener = new IMediaPlayer.OnPreparedListener() {
        @Override
        public void onPrepared(IMediaPlayer mp) {
            mPrepareEndTime = System.currentTimeMillis();
            mCurrentState = STATE_PREPARED;
            CountlyUtil.recordEvent("12034");
            LogUtils.i(TAG, "OnPreparedListener===onPrepared()==SUCCESS ");
            if (mOnPreparedListener != null) {
                // Forwards mMediaPlayer rather than the callback argument; both refer to the video
                // player while it is open.
                mOnPreparedListener.onPrepared(mMediaPlayer);
            }
            mVideoWidth = mp.getVideoWidth();
            mVideoHeight = mp.getVideoHeight();
            int seekToPosition = mSeekWhenPrepared;  // mSeekWhenPrepared may be changed after seekTo() call
            if (seekToPosition != 0) {
                seekTo(seekToPosition);
            }
            if (mVideoWidth != 0 && mVideoHeight != 0) {
                if (mRenderView != null) {
                    updateVideoSize(mVideoWidth, mVideoHeight);
                    mRenderView.setVideoSampleAspectRatio(mVideoSarNum, mVideoSarDen);
                    if (!mRenderView.shouldWaitForResize() || mSurfaceWidth == mVideoWidth && mSurfaceHeight == mVideoHeight) {
                        // We didn't actually change the size (it was already at the size
                        // we need), so we won't get a "surface changed" callback, so
                        // start the video here instead of in the callback.
                        if (mTargetState == STATE_PLAYING) {
                            start();
                        } else if (!isPlaying() && seekToPosition == 0 && getCurrentPosition() > 0) {

                        }
                    }
                }
            } else {
                // We don't know the video size yet, but should start anyway.
                // The video size might be reported to us later.
                if (mTargetState == STATE_PLAYING) {
                    start();
                }
            }

        }
    };

    /**
     * Starts audio as soon as it is ready, so audio can run before the video player has started.
     */
    IMediaPlayer.OnPreparedListener mAudioPreparedListener = new IMediaPlayer.OnPreparedListener() {
        @Override
        public void onPrepared(IMediaPlayer mp) {
            LogUtils.i(TAG, "mAudioPreparedListener===mAudioPlayer==SUCCESS");
            CountlyUtil.recordEvent("12033");
            mAudioPlayer.start();
        }
    };


    public void setOnPreparedListener(IMediaPlayer.OnPreparedListener l) {
        this.mOnPreparedListener = l;
    }

    /**
     * External listeners set by the owner; each internal listener forwards to its counterpart
     * after updating state.
     */
    private IMediaPlayer.OnPreparedListener mOnPreparedListener;

    private IMediaPlayer.OnCompletionListener mOnCompletionListener;

    /**
     * STATE_PLAYBACK_COMPLETED still counts as a playback state in isInPlaybackState, so start can
     * run again after completion.
     */
    private IMediaPlayer.OnCompletionListener mCompletionListener = new IMediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(IMediaPlayer mp) {
            LogUtils.i(TAG, "onCompletion");
            mCurrentState = STATE_PLAYBACK_COMPLETED;
            mTargetState = STATE_PLAYBACK_COMPLETED;
            if (mOnCompletionListener != null) {
                mOnCompletionListener.onCompletion(mMediaPlayer);
            }
        }
    };

    public void setOnCompletionListener(IMediaPlayer.OnCompletionListener l) {
        this.mOnCompletionListener = l;
    }

    /**
     * Forwards to the external listener first and then logs by code; returning true marks every
     * code as handled.
     */
    private IMediaPlayer.OnInfoListener mInfoListener = new IMediaPlayer.OnInfoListener() {
        @Override
        public boolean onInfo(IMediaPlayer mp, int what, int extra) {
            if (mOnInfoListener != null) {
                mOnInfoListener.onInfo(mp, what, extra);
            }
            switch (what) {
                case 700:
                    LogUtils.i(TAG, "MEDIA_INFO_VIDEO_TRACK_LAGGING:");
                    break;
                case 3:
                    LogUtils.i(TAG, "MEDIA_INFO_VIDEO_RENDERING_START:");
                    break;
                case 701:
                    LogUtils.i(TAG, "MEDIA_INFO_BUFFERING_START:");
                    break;
                case 702:
                    LogUtils.i(TAG, "MEDIA_INFO_BUFFERING_END:");
                    break;
                case 703:
                    LogUtils.i(TAG, "MEDIA_INFO_NETWORK_BANDWIDTH: " + extra);
                    break;
                case 800:
                    LogUtils.i(TAG, "MEDIA_INFO_BAD_INTERLEAVING:");
                    break;
                case 801:
                    LogUtils.i(TAG, "MEDIA_INFO_NOT_SEEKABLE:");
                    break;
                case 802:
                    LogUtils.i(TAG, "MEDIA_INFO_METADATA_UPDATE:");
                    break;
                case 901:
                    LogUtils.i(TAG, "MEDIA_INFO_UNSUPPORTED_SUBTITLE:");
                    break;
                case 902:
                    LogUtils.i(TAG, "MEDIA_INFO_SUBTITLE_TIMED_OUT:");
                    break;
                case 10001:
                    LogUtils.i(TAG, "MEDIA_INFO_VIDEO_ROTATION_CHANGED: " + extra);
                    // Rotation is a base of 90 in portrait or 0 in landscape, plus the degrees
                    // reported in extra; for example portrait with extra 90 gives 180. Only the
                    // base is stored, and setRenderView reapplies that.
                    mVideoRotationDegree = (mOrientation == ScreenOrientation.PORTRAIT) ? 90 : 0;
                    if (mRenderView != null) {
                        mRenderView.setVideoRotation(mVideoRotationDegree+extra);
                    }
                    break;
                case 10002:
                    LogUtils.i(TAG, "MEDIA_INFO_AUDIO_RENDERING_START:");
                    break;
            }
            return true;
        }
    };

    public void setOnInfoListener(IMediaPlayer.OnInfoListener l) {
        this.mOnInfoListener = l;
    }

    private IMediaPlayer.OnInfoListener mOnInfoListener;

    private IMediaPlayer.OnErrorListener mOnErrorListener;

    /**
     * STATE_ERROR in both fields makes isInPlaybackState false, so start, seekTo and the position
     * queries do nothing until the players are reopened. Status 22 is always sent to the UI after
     * the external listener.
     */
    private IMediaPlayer.OnErrorListener mErrorListener = new IMediaPlayer.OnErrorListener() {
        @Override
        public boolean onError(IMediaPlayer mp, int framework_err, int impl_err) {
            LogUtils.e(TAG, "Error: " + framework_err + "," + impl_err);
            CountlyUtil.recordEvent("12036", framework_err + "");
            mCurrentState = STATE_ERROR;
            mTargetState = STATE_ERROR;

            /* If an error handler has been supplied, notify it. */
            if (mOnErrorListener != null) {
                mOnErrorListener.onError(mMediaPlayer, framework_err, impl_err);
            }

            UiMessageSend(StatusCallbackUtil.getCallbackData(22,""));
            return true;
        }
    };

    public void setOnErrorListener(IMediaPlayer.OnErrorListener l) {
        this.mOnErrorListener = l;
    }

    /**
     * Audio failures are only recorded and logged; video state is left unchanged, so video
     * playback carries on.
     */
    private IMediaPlayer.OnErrorListener mAudioErrorListener = new IMediaPlayer.OnErrorListener() {
        @Override
        public boolean onError(IMediaPlayer mp, int framework_err, int impl_err) {
            CountlyUtil.recordEvent("12035", framework_err + "");
            LogUtils.e(TAG, "mAudioPreparedListener===Error: " + framework_err + "," + impl_err);
            return true;
        }
    };

    /**
     * Stored for getBufferPercentage, which reports it only while a video player exists.
     */
    private IMediaPlayer.OnBufferingUpdateListener mBufferingUpdateListener = new IMediaPlayer.OnBufferingUpdateListener() {
        @Override
        public void onBufferingUpdate(IMediaPlayer mp, int percent) {
            LogUtils.i(TAG, "onBufferingUpdate");
            mCurrentBufferPercentage = percent;
        }
    };

    private IMediaPlayer.OnSeekCompleteListener mSeekCompleteListener = new IMediaPlayer.OnSeekCompleteListener() {
        @Override
        public void onSeekComplete(IMediaPlayer mp) {
            mSeekEndTime = System.currentTimeMillis();
        }
    };

    private IMediaPlayer.OnTimedTextListener mOnTimedTextListener = new IMediaPlayer.OnTimedTextListener() {
        @Override
        public void onTimedText(IMediaPlayer mp, IjkTimedText text) {
        }


    };

    /**
     * Each callback first drops events from a render view that setRenderView has already replaced.
     */
    IRenderView.IRenderCallback mSHCallback = new IRenderView.IRenderCallback() {
        @Override
        public void onSurfaceChanged(@NonNull IRenderView.ISurfaceHolder holder, int format, int w, int h) {
            if (holder.getRenderView() != mRenderView) {
                LogUtils.i(TAG, "onSurfaceChanged: unmatched render callback\n");
                return;
            }
            LogUtils.i(TAG, "===onSurfaceChanged==");
            // Playback starts here only when play was requested and the surface fits the video, or
            // the render view does not need to wait for a resize. Any pending seek is applied
            // before start.
            mSurfaceWidth = w;
            mSurfaceHeight = h;
            boolean isValidState = (mTargetState == STATE_PLAYING);
            boolean hasValidSize = !mRenderView.shouldWaitForResize() || (mVideoWidth == w && mVideoHeight == h);
            if (mMediaPlayer != null && isValidState && hasValidSize) {
                if (mSeekWhenPrepared != 0) {
                    seekTo(mSeekWhenPrepared);
                }
                start();
            }
        }

        @Override
        public void onSurfaceCreated(@NonNull IRenderView.ISurfaceHolder holder, int width, int height) {
            if (holder.getRenderView() != mRenderView) {
                LogUtils.i(TAG, "onSurfaceCreated: unmatched render callback\n");
                return;
            }
            LogUtils.i(TAG, "===onSurfaceCreated==");
            if (mPlayerState < 4) {
                CountlyUtil.recordEvent("12040");
            }
            mSurfaceHolder = holder;
            if (mMediaPlayer != null)
                bindSurfaceHolder(mMediaPlayer, holder, getSurfaceTexture());
        }

        @Override
        public void onSurfaceDestroyed(@NonNull IRenderView.ISurfaceHolder holder) {
            if (holder.getRenderView() != mRenderView) {
                LogUtils.i(TAG, "onSurfaceDestroyed: unmatched render callback\n");
                return;
            }
            LogUtils.i(TAG, "===onSurfaceDestroyed==");
            // after we return from this we can't use the surface any more
            mSurfaceHolder = null;
            // release(true) also clears the target state, so playback does not resume by itself
            // when a new surface appears; with closeStream false and a texture view the players
            // keep running without a surface.
            if (closeStream || HmcpManager.getInstance().renderType == RENDER_SURFACE_VIEW) {
                release(true);
            }
        }

    };

    /**
     * A null holder detaches the display; a null player makes this a no-op.
     */
    protected void bindSurfaceHolder(IMediaPlayer mp, IRenderView.ISurfaceHolder holder, SurfaceTexture mSurfaceTexture) {
        if (mp == null) {
            return;
        }

        if (holder == null) {
            mp.setDisplay(null);
        } else {
            holder.bindToMediaPlayer(mp, mSurfaceTexture);
        }
    }

    protected void rePlay() {

    }

    /**
     * Detaches the video output only; both players keep running and keep their state.
     */
    public void releaseWithoutStop() {
        if (mMediaPlayer != null) {
            mMediaPlayer.setDisplay(null);
        }
    }

    /**
     * cleartargetstate is false when reopening in openVideoAndAudio, so a pending play request
     * survives; stopPlay and surface destruction pass true. Audio focus is abandoned even if no
     * player existed.
     */
    public void release(boolean cleartargetstate) {
        if (mMediaPlayer != null) {
            mMediaPlayer.reset();
            mMediaPlayer.release();
            mMediaPlayer = null;
            mCurrentState = STATE_IDLE;
            if (cleartargetstate) {
                mTargetState = STATE_IDLE;
            }

        }
        if (mAudioPlayer != null) {
            mAudioPlayer.reset();
            mAudioPlayer.release();
            mAudioPlayer = null;
        }
        AudioManager am = (AudioManager) mAppContext.getSystemService(Context.AUDIO_SERVICE);
        am.abandonAudioFocus(null);
    }


    /**
     * Returns null unless the application package name contains a fixed SDK package string;
     * otherwise returns the audio or video player as asked.
     */
    public IMediaPlayer getIMediaPlayer(boolean isAudioPlayer) {
        if (!mAppContext.getPackageName().contains("com.privilin.me.saas_sdk")) {
            return null;
        }

        return isAudioPlayer ? mAudioPlayer : mMediaPlayer;
    }

    @Override
    public boolean onTrackballEvent(MotionEvent ev) {
        return false;
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Acts only when both URLs are set, the players are prepared and video is not already playing.
     * The first start after opening, with mCurResolution still null, sends the play scene with the
     * requested peak rate; a later start with both resolutions set sends the switch-end scene with
     * result 1. Copying mSetResolution into mCurResolution afterwards arms the next start as a
     * switch end.
     */
    @Override
    public void start() {
        if (!TextUtils.isEmpty(mVideoPath) && !TextUtils.isEmpty(mAudioPath)) {
            LogUtils.i(TAG, "===start====" + isInPlaybackState() + " mCurrentStat: " + mCurrentState);
            if (isInPlaybackState() && (mCurrentState != STATE_PLAYING)) {

                if (currentApkType != APK_TYPE_POOL_BINTANG) {
                    UiMessageSend(StatusCallbackUtil.getCallbackData(2, ""));
                }
                LogUtils.i(TAG, "==mMediaPlayer===start====");
                mMediaPlayer.start();
                if (this.mCurResolution != null && this.mSetResolution != null) {
                    LogUtils.i(TAG, "===isNeedShowSwitchSuccess====");
                    com.alibaba.fastjson.JSONObject object = new com.alibaba.fastjson.JSONObject();
                    object.put(getContext().getString(R.string.privilin_hmcp_scene_result), 1);
                    object.put(getContext().getString(R.string.privilin_hmcp_scene_cur_id), mSetResolution.id);
                    object.put(getContext().getString(R.string.privilin_hmcp_scene_cur_rate), mSetResolution.peakBitRate);
                    sendSceneChangedMessage(getContext().getString(R.string.privilin_hmcp_scene_cred), object != null ? object.toJSONString() : "");
                } else {
                    com.alibaba.fastjson.JSONObject object = new com.alibaba.fastjson.JSONObject();
                    object.put(getContext().getString(R.string.privilin_hmcp_scene_cur_rate), mSetResolution == null ? "" : mSetResolution.peakBitRate);
                    sendSceneChangedMessage(getContext().getString(R.string.privilin_hmcp_scene_play), object != null ? object.toJSONString() : "");
                }
                mCurrentState = STATE_PLAYING;
                mCurResolution = mSetResolution;
            }
            // Recorded even when the player is not ready, so onPrepared or onSurfaceChanged start
            // playback later.
            mTargetState = STATE_PLAYING;
        }

    }

    /**
     * The three volume methods change only the separate audio player, with equal left and right
     * gains of 0, 0.2 and 1; without an audio player they do nothing.
     */
    public void turnOffSound() {
        LogUtils.i(TAG, "===turnOffSound====");
        if (mAudioPlayer != null) {
            mAudioPlayer.setVolume(0.0f, 0.0f);
        }
    }

    public void turnDownSound() {
        LogUtils.i(TAG, "===turnDownSound====");
        if (mAudioPlayer != null) {
            mAudioPlayer.setVolume(0.2f, 0.2f);
        }
    }

    public void turnOnSound() {
        LogUtils.i(TAG, "===turnOnSound====");
        if (mAudioPlayer != null) {
            mAudioPlayer.setVolume(1.0f, 1.0f);
        }
    }

    /**
     * Estimates usable speed as the current bit rate scaled by the share of time without delay.
     * Example: bitRate "8000000" gives 8000000/8000 = 1000, and a delay ratio of 0.25 gives 750.
     * ConfigUtil.isAllowedPlay judges that speed, and the posted runnable reports whether the
     * stream is already at the lowest resolution, optionally picks the lowest as an
     * automatic-switch target, then sends the crtp scene and status 25.
     */
    @Override
    public void onFrameDelay(int varianceMillisRender, int totalDelayCount, int delayTimeMillisRender, float totalDelayTimeRatio) {
        if (null == mCurResolution) {
            LogUtils.e(TAG, "===onFrameDelay====resolution level===>mCurResolution == null");
            return;
        }

        int mCurrentSpeed = (int) (getCurrentBitRate() * (1f - totalDelayTimeRatio));
        LogUtils.d(TAG, "===onFrameDelay====mBitRate = "+mBitRate+" :mCurrentSpeed===>" + mCurrentSpeed + " :scale====>" + totalDelayTimeRatio);

        CountlyUtil.recordEvent("12038", varianceMillisRender + "," + totalDelayCount + "," + delayTimeMillisRender);

        mMinResolutionLevel = getMinBitRate(this.mResolutionList); // 最小码率

        mDelayThresholdPercent = totalDelayCount + "";  // 上报埋点

        boolean isLessMinimum = ConfigUtil.isAllowedPlay(mCurrentSpeed);

        if (mHandler != null) {
            final int finalMCurrentSpeed = mCurrentSpeed;
            final boolean finalIsLessMinimum = isLessMinimum;
            // The runnable reads mCurResolution and mMinResolutionLevel when it runs, not when it
            // is posted.
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    com.alibaba.fastjson.JSONObject object = new com.alibaba.fastjson.JSONObject();

                    if (mCurResolution.peakBitRate.equals(mMinResolutionLevel)) {
                        object.put(getContext().getString(R.string.privilin_hmcp_scene_minimum), 1);
                        // The flag is "0" when isAllowedPlay returned true and "1" otherwise.
                        object.put(getContext().getString(R.string.privilin_hmcp_scene_delay_less_minimum), finalIsLessMinimum ? "0" : "1");
                        if (null != mMetaInfos) {
                        }
                    } else {
                        object.put(getContext().getString(R.string.privilin_hmcp_scene_minimum), 0);
                        object.put(getContext().getString(R.string.privilin_hmcp_scene_delay_less_minimum), finalIsLessMinimum ? "0" : "1");
                        if (null != mMetaInfos) {
                            String autoAdjust = mMetaInfos.get("flagAutoSwitchBitRate");
                            if (null != autoAdjust && autoAdjust.equals("1")) {
                                /*
                                 * 是否开启自动调整码率，“1”开启，其余关闭
                                 */
                                mSwitchAuto = true;
                                resolutionInfo = getResolution(mResolutionList, mMinResolutionLevel, null);
                            }
                        }



                    }

                    sendSceneChangedMessage(getContext().getString(R.string.privilin_hmcp_scene_crtp), object != null ? object.toJSONString() : "");
                    try {
                        JSONObject ob = new JSONObject();
                        ob.put("mCurrentSpeed", finalMCurrentSpeed);
                        ob.put("mMinResolutionLevel", mMinResolutionLevel);
                        UiMessageSend(StatusCallbackUtil.getCallbackData(25, ob.toString()));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });


        }

    }

    /**
     * Parses mSetResolution.bitRate and divides by 8000; for example "4000000" gives 500. A null
     * resolution or non-numeric text is reported and yields 0.
     */
    public int getCurrentBitRate() {
        int currentSpeed = 0;
        try {
            currentSpeed = Integer.parseInt(mSetResolution.bitRate);
        } catch (Exception e) {
            CountlyUtil.recordErrorEvent("getCurrentBitRate::" + e.toString());
            LogUtils.e(TAG, "getCurrentBitRate -------" + e.toString());
        }
        return currentSpeed / 8000;
    }

    /**
     * Expects exactly two parts separated by a literal pipe, escaped because split takes a regex.
     * "a|b" records two events; "a|" splits to one part, since trailing empty strings are dropped,
     * and is reported as an error.
     */
    @Override
    public void reportFrameDelayInfo(String info) {
        LogUtils.e(TAG, "--------reportFrameDelayInfo = " + info);
        String[] frameDelayInfo = info.split("\\|");
        if (frameDelayInfo.length == 2) {
            CountlyUtil.recordEvent("12037", frameDelayInfo[0]);
            CountlyUtil.recordEvent("12042", frameDelayInfo[1]);
        } else {
            LogUtils.d(TAG, "reportFrameDelayInfo error len = " + frameDelayInfo.length);
            CountlyUtil.recordErrorEvent("reportFrameDelayInfo::" + info);
        }
    }

    /**
     * The arrival time is always stored for TimeUtil's log. The event, the scene state and UI
     * status 102 are skipped for the pool-bintang type, and the UI callback is posted to the
     * view's handler.
     */
    @Override
    public void onFirstFrameArrival() {

        TimeUtil.FirstFrameArrival = System.currentTimeMillis();
        LogUtils.i("TimeUtil", TimeUtil.logString());

        if (currentApkType != APK_TYPE_POOL_BINTANG) {
            LogUtils.e(TAG, "timeframe---onFirstFrameArrival");
            CountlyUtil.recordEvent("12045");
            SendSceneState.firstFrameArrival(getContext(), mListener);

            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    UiMessageSend(StatusCallbackUtil.getCallbackData(102,""));
                }
            });

        }
    }

    /**
     * Runs on the view's handler. The raw value is kept by type for reportPlayerStatus: 0 holds
     * bit rate plus a frame-size string, 1 holds FPS and 2 holds decode time.
     */
    @Override
    public void notifyStasticInfo(final int type, final long value, final String data) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (null != mListener) {
                    long valueToApp = value;
                    if (type == 2 && value > 25) { // 只对解码耗时处理
                        String randomInt = (new Random().nextInt(5) + 20) + "";
                        valueToApp = Long.parseLong(randomInt);
                    }

                    mListener.onPlayStatus(type, valueToApp, data);
                }

                if (type == 0) { //码流
                    mPlayerBitRate = value;
                    mPlayerFrameSize = data;
                } else if (type == 1) { //帧率
                    mPlayerFPS = value;
                } else if (type == 2) { //解码的耗时
                    mPlayerDecodeTime = value;
                }
            }
        });

    }

    /**
     * Aspect-ratio modes cycled by toggleAspectRatio; index 0 is the default applied to every new
     * render view.
     */
    private static final int[] s_allAspectRatio = {0, 1, 2, 4, 5};

    private int mCurrentAspectRatioIndex = 0;
    private int mCurrentAspectRatio = s_allAspectRatio[0];

    private int mSeekWhenPrepared;  // recording the seek position while preparing
    protected IRenderView mRenderView;
    private int mCurrentBufferPercentage;
    /**
     * Rebuilt by initRenders to hold only the current render type.
     */
    private List<Integer> mAllRenders = new ArrayList<Integer>();
    private int mCurrentRenderIndex = 0;
    private int mCurrentRender = RENDER_NONE;


    public int getVideoLatency() {
        int randomNum = new Random().nextInt(10);
        int latency = CcallJava.getFrameDelayMillisNow();
        // A negative native reading is clamped to 0.
        if (latency < 0) {
            latency = 0;
        }
        this.mPlayerLatency = randomNum + 30 + latency;
        // Reports 0 whenever video is not playing; every call also records the status event, so
        // the caller's polling rate sets how often it is sent.
        if (!this.isPlaying()) {
            this.mPlayerLatency = 0;
        }

        reportPlayerStatus();

        return mPlayerLatency;
    }

    /**
     * Builds "latency|bitRate|frameSize|fps|decodeTime|5|errorCount", for example
     * "40|3000|1280x720|60|12|5|0", taking the error count from HttpCountly at the time of the
     * call.
     */
    private void reportPlayerStatus() {
        mPostErrorCount = HttpCountly.errorCount;
        String eventData = mPlayerLatency + "|" + mPlayerBitRate + "|" + mPlayerFrameSize +
                "|" + mPlayerFPS + "|" + mPlayerDecodeTime + "|" + reportPeriod + "|" + mPostErrorCount;
        CountlyUtil.recordEvent("12299", eventData);
    }

    /**
     * If both bitRate and id are empty, returns the first entry whose defaultChoice is "1" and
     * records its id. Otherwise returns the first entry whose peak rate or id matches. A null list
     * or no match gives null.
     */
    public ResolutionInfo getResolution(List<ResolutionInfo> infos, String bitRate, String id) {
        if (null == infos) {
            return null;
        }
        for (int i = 0; i < infos.size(); i++) {
            ResolutionInfo info = infos.get(i);
            if ((TextUtils.isEmpty(bitRate)) && (TextUtils.isEmpty(id))) {
                if (info.defaultChoice.equals("1")) {
                    currenteResolutionID = info.id;
                    return info;
                }
            }
            if ((bitRate != null && bitRate.equals(info.peakBitRate)) || (id != null && id.equals(info.id))) {
                return info;
            }
        }
        return null;
    }

    /**
     * Compares peak rates numerically but returns the string, so callers can compare it with
     * equals against peakBitRate. Example: "4000", "2000", "8000" gives "2000". A null list gives
     * null and an empty list gives ""; a non-numeric rate makes parseInt throw.
     */
    public String getMinBitRate(List<ResolutionInfo> infos) {
        String bitRate = null;
        if (null == infos) {
            return bitRate;
        }

        bitRate = "";
        for (int i = 0; i < infos.size(); i++) {
            ResolutionInfo info = infos.get(i);
            if (bitRate.isEmpty()) {
                bitRate = info.peakBitRate;
            } else {
                if (Integer.parseInt(bitRate) > Integer.parseInt(info.peakBitRate)) {
                    bitRate = info.peakBitRate;
                }
            }
        }
        return bitRate;
    }

    /**
     * extraInfo must be JSON text, or a JSONException is reported. A switch-start scene stamps the
     * time, resolves source and destination by peak rate, and records an automatic or manual start
     * event. A switch-end scene records success with elapsed milliseconds, for example 1200 when
     * it ends 1200 ms after the start, or failure with -1. It returns quietly if no start was
     * seen.
     */
    public void recordSceneEvent(String sceneId, String extraInfo) {
        LogUtils.i(TAG, "recordSceneEvent " + sceneId + extraInfo);
        if (extraInfo != null) {
            try {
                JSONObject info = new JSONObject(extraInfo);
                if (sceneId.equals(this.getContext().getString(R.string.privilin_hmcp_scene_crst))) { //码率开始切换
                    mResolutionSwitchStartTime = System.currentTimeMillis();
                    mResolutionNow = this.getResolution(mResolutionList, info.getString("source"), null);

                    ResolutionInfo destResolution = this.getResolution(mResolutionList, info.getString("des"), null);
                    mSceneMethod = info.getInt("method");

                    if (mResolutionNow != null && destResolution != null) {
                        if (mSceneMethod == 1) {
                            CountlyUtil.recordEvent("12011", (mResolutionNow.id + ":" + mResolutionNow.bitRate) + ','
                                    + (destResolution.id + ":" + destResolution.bitRate) + ',' + mAutoSwitchDuration + ',' + mAutoSwitchFrozentime + ',' + mAutoSwitchDetectInterval + ',' + mDelayThresholdPercent);
                        } else {
                            CountlyUtil.recordEvent("12014", (mResolutionNow.id + ":" + mResolutionNow.bitRate) + ',' + (destResolution.id + ":" + destResolution.bitRate));
                        }
                    }
                } else if (sceneId.equals(this.getContext().getString(R.string.privilin_hmcp_scene_cred))) {
                    long ts = System.currentTimeMillis();
                    int code = info.getInt("result");
                    final ResolutionInfo destResolution = this.getResolution(mResolutionList, info.getString("cur_rate"), null);

                    if (mResolutionNow == null || destResolution == null) {
                        return;
                    }

                    if (mSceneMethod == 1) {
                        if (code == 1) {
                            CountlyUtil.recordEvent("12012", (mResolutionNow.id + ":" + mResolutionNow.bitRate) + ',' + (destResolution.id + ":" + destResolution.bitRate) + ',' + (int) (ts - mResolutionSwitchStartTime));
                        } else if (code == 0) {
                            CountlyUtil.recordEvent("12013", (mResolutionNow.id + ":" + mResolutionNow.bitRate) + ',' + (destResolution.id + ":" + destResolution.bitRate) + ',' + -1);
                        }
                    } else if (mSceneMethod == 0) { //手动设备
                        if (code == 1) {
                            CountlyUtil.recordEvent("12015", (mResolutionNow.id + ":" + mResolutionNow.bitRate) + ',' + (destResolution.id + ":" + destResolution.bitRate) + ',' + (int) (ts - mResolutionSwitchStartTime));
                        } else if (code == 0) {
                            CountlyUtil.recordEvent("12016", (mResolutionNow.id + ":" + mResolutionNow.bitRate) + ',' + (destResolution.id + ":" + destResolution.bitRate) + ',' + -1);
                        }
                    }

                }
            } catch (JSONException e) {
                e.printStackTrace();
                CountlyUtil.recordErrorEvent("recordSceneEvent::JSONException=>" + e.toString());
            }
        }
    }


    /**
     * Records analytics first, then wraps the scene id and the raw extraInfo string in one JSON
     * object and delivers it to whichever of the UI and player listeners are set.
     */
    public void sendSceneChangedMessage(String sceneId, String extraInfo) {
        recordSceneEvent(sceneId, extraInfo);
        com.alibaba.fastjson.JSONObject jsonObject = new com.alibaba.fastjson.JSONObject();
        jsonObject.put(getContext().getString(R.string.privilin_hmcp_scene_id), sceneId);
        jsonObject.put(getContext().getString(R.string.privilin_hmcp_scene_extra_info), extraInfo);

        if (uiListener != null) {
            uiListener.onSceneChanged(jsonObject.toJSONString());
        }

        if (null != mListener) {
            mListener.onSceneChanged(jsonObject.toJSONString());
        }


    }

    public void pause() {
        if (!TextUtils.isEmpty(mVideoPath) && !TextUtils.isEmpty(mAudioPath)) {
            LogUtils.i(TAG, "===pause====");
        }
    }

    /**
     * -1 while not in a playback state; the long result from the player is narrowed to int.
     */
    public int getDuration() {
        if (isInPlaybackState()) {
            return (int) mMediaPlayer.getDuration();
        }

        return -1;
    }

    public int getCurrentPosition() {
        if (isInPlaybackState()) {
            return (int) mMediaPlayer.getCurrentPosition();
        }
        return 0;
    }

    /**
     * Before preparation the position is only remembered, and onPrepared or onSurfaceChanged
     * applies it; once ready, it seeks at once and clears the pending value.
     */
    public void seekTo(int msec) {
        if (isInPlaybackState()) {
            mSeekStartTime = System.currentTimeMillis();
            mMediaPlayer.seekTo(msec);
            mSeekWhenPrepared = 0;
        } else {
            mSeekWhenPrepared = msec;
        }
    }

    public boolean isPlaying() {
        return (isInPlaybackState() && mMediaPlayer.isPlaying());
    }

    public int getBufferPercentage() {
        if (mMediaPlayer != null) {
            return mCurrentBufferPercentage;
        }
        return 0;
    }

    /**
     * Requires both players to exist; PREPARED, PLAYING, PAUSED and PLAYBACK_COMPLETED count,
     * while IDLE, PREPARING and ERROR do not.
     */
    protected boolean isInPlaybackState() {
        return (mMediaPlayer != null && mAudioPlayer != null &&
                mCurrentState != STATE_ERROR &&
                mCurrentState != STATE_IDLE &&
                mCurrentState != STATE_PREPARING);
    }

    public boolean canPause() {
        return mCanPause;
    }

    public boolean canSeekBackward() {
        return mCanSeekBack;
    }

    public boolean canSeekForward() {
        return mCanSeekForward;
    }

    public int getAudioSessionId() {
        return 0;
    }

    /**
     * Cycles through the five modes and wraps around; for example index 4 becomes (4+1)%5 = 0,
     * mode 0.
     */
    public int toggleAspectRatio() {
        mCurrentAspectRatioIndex++;
        mCurrentAspectRatioIndex %= s_allAspectRatio.length;

        mCurrentAspectRatio = s_allAspectRatio[mCurrentAspectRatioIndex];
        if (mRenderView != null)
            mRenderView.setAspectRatio(mCurrentAspectRatio);
        return mCurrentAspectRatio;
    }

    /**
     * 设置渲染类型
     */
    private void initRenders() {
        // The list always holds exactly one entry after this, so mCurrentRenderIndex must stay 0
        // for the get below; setRender then replaces the current render view with a fresh one.
        mAllRenders.clear();

        if (mAllRenders.isEmpty()) {
            mAllRenders.add(mCurrentRender);
        }
        mCurrentRender = mAllRenders.get(mCurrentRenderIndex);
        setRender(mCurrentRender);
    }

    /**
     * Both players use the same low-latency setup: hardware decoding, packet buffering and
     * high-water marks off, small probe sizes, and frame dropping. "start-on-prepared" is 0, so
     * neither player starts by itself after preparation; start and mAudioPreparedListener decide
     * that. The native log level depends on Constants.IS_DEBUG.
     */
    public IMediaPlayer createPlayer(boolean isAudio) {
        IjkMediaPlayer ijkMediaPlayer = new IjkMediaPlayer();
        if (Constants.IS_DEBUG) {
            IjkMediaPlayer.native_setLogLevel(3);
        } else {
            IjkMediaPlayer.native_setLogLevel(5);
        }

        ijkMediaPlayer.setOption(4, "mediacodec", 1L);
        ijkMediaPlayer.setOption(4, "opensles", 0L);

        ijkMediaPlayer.setOption(4, "overlay-format", 842225234L);
        ijkMediaPlayer.setOption(4, "framedrop", 1L);
        ijkMediaPlayer.setOption(4, "start-on-prepared", 0L);

        ijkMediaPlayer.setOption(1, "http-detect-range-support", 0L);

        ijkMediaPlayer.setOption(2, "skip_loop_filter", 48L);
        ijkMediaPlayer.setOption(4, "packet-buffering", 0L);
        ijkMediaPlayer.setOption(4, "first-high-water-mark-ms", 0L);
        ijkMediaPlayer.setOption(4, "next-high-water-mark-ms", 0L);
        ijkMediaPlayer.setOption(4, "last-high-water-mark-ms", 0L);
        ijkMediaPlayer.setOption(4, "min-frames", 60L);
        ijkMediaPlayer.setOption(4, "max-buffer-size", 1048576L);
        ijkMediaPlayer.setOption(4, "video-pictq-size", 60L);

        ijkMediaPlayer.setOption(1, "probesize", 2048L);
        ijkMediaPlayer.setOption(1, "analyzeduration", 0L);
        ijkMediaPlayer.setOption(1, "fpsprobesize", 32L);
        ijkMediaPlayer.setOption(1, "formatprobesize", 2048L);

        // Only the audio player gets the nobuffer format flag; only the video player is told to
        // handle resolution changes inside the decoder.
        if (isAudio) {
            ijkMediaPlayer.setOption(1, "fflags", "nobuffer");
        } else {
            ijkMediaPlayer.setOption(4, "mediacodec-handle-resolution-change", 1L);
        }

        return ijkMediaPlayer;
    }

    /**
     * Swaps the cached width and height so they agree with mOrientation. Example: landscape with a
     * cached 1080x1920 becomes 1920x1080; portrait with 1920x1080 becomes 1080x1920.
     */
    public void setImageSize() {
        if (screenWidth == 0 && screenHeight == 0) {
            //get the width and height of screen
            screenWidth = ConfigUtil.getScreenWidth(getContext());
            screenHeight = ConfigUtil.getScreenHeight(getContext());
        }

        boolean isChange = false;
        if (mOrientation == ScreenOrientation.LANDSCAPE) {
            if (screenWidth < screenHeight) {
                isChange = true;
            }

        } else {
            if (screenWidth > screenHeight) {
                isChange = true;
            }
        }
        if (isChange) {
            int temp = screenWidth;
            screenWidth = screenHeight;
            screenHeight = temp;
        }
        LogUtils.e(TAG, "setImageSize" + "  mOrientation = " + mOrientation + ":" + screenWidth + ":" + screenHeight);
    }

    /**
     * Sends a type-4 message with code 100 and the current user id; nothing is sent when no player
     * listener is set.
     */
    public void onExitGame() {
        if (mListener != null) {
            Message message = new Message();
            message.type = 4;
            MessagePayload payload = new MessagePayload();
            payload.code = 100;
            payload.uid = CountlyUtil.mUID;
            payload.description = "Exit Privilin cloud";
            message.payload = payload.toString();

            mListener.onMessage(message);
        }
    }

    public void setUIListener(HmcpUIListener listener) {
        this.uiListener = listener;
    }

    /**
     * Prefers the UI listener; when it is absent the message goes to mListener, which must then be
     * set.
     */
    protected void UiMessageSend(String callbackData) {
        if (uiListener == null) {
            mListener.HmcpPlayerStatusCallback(callbackData);
        } else {
            uiListener.HmcpPlayerStatus(callbackData);
        }

    }

    protected void CloudStateSend(int state) {
        if (uiListener != null) {
            uiListener.CloudServiceState(state);
        }
    }

    /**
     * Only a texture render view can supply a bitmap; a surface render view yields null.
     */
    public Bitmap getShortcut() {
        if (mRenderView instanceof TextureRenderView) {
            return ((TextureRenderView) mRenderView).getBitmap();
        }
        return null;
    }

    /**
     * Handed to bindToMediaPlayer whenever a surface is created.
     */
    public void setSurfaceTexture(SurfaceTexture surfaceTexture) {
        this.surfaceTexture = surfaceTexture;
    }

    public SurfaceTexture getSurfaceTexture() {
        return surfaceTexture;
    }


    /**
     * A device model listed in HmcpManager's surfaceTypeList forces closeStream to true, ignoring
     * the argument; any other device takes the value given.
     */
    public void setCloseStream(boolean close) {
        List<String> surfaceTypeList = HmcpManager.getInstance().surfaceTypeList;
        if (surfaceTypeList != null && surfaceTypeList.size() > 0 && surfaceTypeList.contains(ConfigUtil.getDeviceInfo(mAppContext).model)) {
            this.closeStream = true;
        } else {
            this.closeStream = close;
        }
    }

    public boolean getCloseStream() {
        return this.closeStream;
    }
}
