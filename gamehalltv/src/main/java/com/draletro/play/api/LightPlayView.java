/*
 * Runs a game stream inside an activity by swapping this placeholder view for a container that
 * holds a StreamView surface, a stats text and a black cover image, then driving an NvConnection
 * from the surface's lifecycle. The host calls setQuality and setFrameRate, then startGame, which
 * runs doStart on the UI thread; the first surfaceChanged calls startStream, and startStream runs
 * setUpDecoderRenderer to build the decoder, stream configuration and connection before starting
 * the connection with this object as its listener. Keyboard, mouse, touch and gamepad events are
 * translated and sent over the shared conn. Their timestamps feed a timer that reports activity
 * every INPUT_REPORT_PERIOD ms. Stage failures and terminations queue delayed reconnects through
 * mHandler up to a fixed count before the error listener is told, and onStop and release cancel
 * pending retries and tear the session down.
 */
package com.draletro.play.api;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.ServiceConnection;
import android.content.res.Configuration;
import android.graphics.Point;
import android.hardware.input.InputManager;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.Display;
import android.view.Gravity;
import android.view.InputDevice;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.draletro.play.R;
import com.draletro.play.log.LogFacade;
import com.draletro.play.binding.CertificateProvider;
import com.draletro.play.binding.video.DecoderErrorListener;
import com.draletro.play.binding.video.DecoderListener;
import com.draletro.play.binding.video.DecoderRenderer;
import com.draletro.play.binding.video.VideoStatsListener;
import com.draletro.play.binding.video.CryptoHelper;
import com.draletro.play.binding.crypto.AndroidCryptoProvider;
import com.draletro.play.binding.input.InputHandler;
import com.draletro.play.binding.input.InputManager2;
import com.draletro.play.binding.input.KeyCodes;
import com.draletro.play.binding.input.TouchContext;
import com.draletro.play.binding.input.capture.InputCaptureFactory;
import com.draletro.play.binding.input.capture.InputCaptureProvider;
import com.draletro.play.binding.input.driver.UsbDriverService;
import com.draletro.play.binding.input.evdev.EvdevListener;
import com.draletro.play.binding.input.virtual_controller.VirtualController;
import com.draletro.play.binding.input.virtual_controller.VirtualControllerListener;
import com.draletro.play.config.ErrorCode;
import com.draletro.play.gsmointor.GSMonitorClient;
import com.draletro.play.manager.audio.VolumeManager;
import com.draletro.play.preferences.AppPreferences;
import com.draletro.play.preferences.PreferenceStore;
import com.draletro.play.ui.InputCallbacks;
import com.draletro.play.ui.StreamCallbacks;
import com.draletro.play.ui.StreamView;
import com.draletro.play.utils.ShortcutHelper;
import com.draletro.play.utils.AppQuitHelper;
import com.draletro.play.utils.DeviceUtils;
import com.draletro.play.utils.NetworkUtils;
import com.limelight.nvstream.NvConnection;
import com.limelight.nvstream.NvConnectionListener;
import com.limelight.nvstream.StreamConfiguration;
import com.limelight.nvstream.http.NvApp;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.java_websocket.client.WebSocketClient;

/**
 * Never displayed itself: doStart hides every LightPlayView it finds in the window and puts the
 * container in its slot. Implementing the surface, input, decoder-stats and connection callbacks
 * lets one object keep the shared flags (connecting, connected, isInGame, attemptedConnection,
 * isStoped) that the UI thread, mHandler, the report timer and the connection's callbacks all read
 * and write.
 */
public class LightPlayView extends View implements
        SurfaceHolder.Callback, View.OnGenericMotionListener,
        View.OnSystemUiVisibilityChangeListener,
        View.OnTouchListener,
        VideoStatsListener, DecoderListener, EvdevListener, InputCallbacks,
        StreamCallbacks, NvConnectionListener {

    //状态
    private static final int MSG_POLL_QUEUE_INFO = 0x1004; //排队信息
    private static final int MSG_GAME_TIMEOUT = 0x1005; //游戏超时
    private static final int MSG_ERROR = 0x1006; //错误
    private static final int MSG_GAME_STATUS = 0x1007; //状态
    private static final int MSG_UPDATE_QUEUE_PROGRESS = 0x2711; //排队状态
    private static final int POLL_QUEUE_INFO_DELAY = 3000; //排队延迟
    private AppPreferences prefConfig;  //配置
    private NvConnection conn;
    private StreamView streamView; //展示区域
    private SurfaceHolder mSurfaceHolder; //渲染
    private InputCaptureProvider inputCaptureProvider; //输入
    private com.draletro.play.binding.input.InputHandler controllerHandler; //控制
    private com.draletro.play.binding.input.virtual_controller.VirtualController virtualController; //虚拟控制
    private DecoderRenderer decoderRenderer;
    private String TAG = getClass().getSimpleName();
    /**
     * Mouse button bitmask from the previous processed mouse event; handleMotionEvent XORs it with
     * the current state to find which buttons changed.
     */
    private int lastButtonState = 0;
    /**
     * Slots 0 and 1 follow the first and second touch pointers; setUpDecoderRenderer fills both on
     * every attempt, so they are null until the first attempt.
     */
    private final TouchContext[] touchContextMap = new TouchContext[2];
    /**
     * Uptime of the last three-finger touch-down, compared when the last finger lifts to detect a
     * tap.
     */
    private long threeFingerDownTime = 0;
    private static final int THREE_FINGER_TAP_THRESHOLD = 300;
    /**
     * connecting runs from startStream until connectionStarted, and connected from then on;
     * stopConnection acts only when either is set, and clears both.
     */
    private boolean connecting = false;
    private boolean connected = false;
    private boolean surfaceCreated = false;
    /**
     * Set when surfaceChanged starts the stream and cleared by surfaceDestroyed, startGame and
     * release, so each surface or session starts at most one stream from surfaceChanged.
     */
    private boolean attemptedConnection = false;
    /**
     * Bits for Shift 0x01, Ctrl 0x02 and Alt 0x04, kept up to date by handleSpecialKeys from key
     * presses and releases.
     */
    private int modifierFlags = 0;
    /**
     * While false, motion events and hardware keys other than the grab combination are not sent;
     * toggleGrab flips it.
     */
    private boolean grabbedInput = true;
    /**
     * True from the Z press of Ctrl+Shift+Z until the next key event that handleSpecialKeys sees,
     * which schedules the grab toggle.
     */
    private boolean grabComboDown = false;
    private TextView streamInfoText;
    private boolean reportedCrash;
    private ShortcutHelper shortcutHelper;
    private static final int GAME_STAT_TIMEOUT = 400000; //对局生效时间
    private static final int REFERENCE_HORIZ_RES = 1280; //参考虚拟分辨率宽
    private static final int REFERENCE_VERT_RES = 720; //参考虚拟分辨率高
    private boolean isOpenVibrate; //是否震动
    private int virtualType; //虚拟按键样式
    private boolean gotBackPointerEvent = false;
    /**
     * Set when a mouse BACK press was sent as right-button down, so the matching release is sent
     * as right-button up.
     */
    private boolean syntheticBackDown = false;
    private boolean connectedToUsbDriverService = false;
    private static final int INPUT_REPORT_PERIOD = 5000; //输入上报间隔
    private static final int MSG_INPUT_REPORT = 0x1002; //输入上报
    /**
     * Uptime of the last input while in game, from keys, motion and the on-screen pad; the report
     * timer compares it with INPUT_REPORT_PERIOD.
     */
    private long mLastInputTimestamp = 0;  //输入上报时间
    /**
     * True from connectionStarted or showMask(false) until a stage failure, termination, release
     * or new startGame; keyboard input is sent and input time recorded only while it is set.
     */
    private boolean isInGame = false; //是否在游戏中
    private int virtualAlpha;  // 虚拟按钮透明度
    private boolean isInqueueing = false;
    private WebSocketClient webSocketClient = null;
    private String currentQueue = "";
    /**
     * FrameLayout that takes the placeholder's place in the window; it holds the StreamView, the
     * stats text, the cover image and the on-screen pad when one is created.
     */
    private FrameLayout container = null;
    private int mAppId = -1;
    private int mGameId = -1;
    private String mAccessKey, mUserId;
    private int mPort;
    private int mServerNumber;
    private AndroidCryptoProvider mCryptoProvider;
    private NvApp mAppInfo = null;
    private String mAppID;
    private String mVersion;
    private String mUuid;
    private String mHost;
    /**
     * Latest estimates from the decoder stats callbacks, shown in the stats text; mBitrate is
     * bitRate divided by 1024.
     */
    private float mBitrate;
    private float mFps;
    private Activity mContext;
    private WifiManager.WifiLock wifiLock;
    /**
     * Frame rate and size chosen by setFrameRate and setQuality; setUpDecoderRenderer copies them
     * into prefConfig.
     */
    private int mConfigFps = 30; //fps 帧率
    private int mConfigBitRage;
    /**
     * Until setQuality is called the size is 720 wide by 1280 high; height 1280 is not in
     * getDefaultBitrate's table, so the bitrate falls back to 12 * 256 = 3072.
     */
    private int mConfigWidth = 720; //配置分辨率
    private int mConfigHeight = 1280;
    /**
     * connectionTerminated and stageFailed retry only while mStreamTimes is below this.
     */
    private final int GET_STREAM_MAX_TIMES = 2;
    /**
     * Setup-stage failures are passed to the app as retryable this many times before
     * connectionStarted or onStop resets the count.
     */
    private final int REALLOCATE_MAX_TIMES = 2;
    /**
     * Counts startStream and reConnecStream attempts; reset by connectionStarted, onResume, onStop
     * and release.
     */
    private int mStreamTimes = 0;
    private int mReallocateTimes = 0;
    private final int MSG_START_STREAM = 0x0101; //开始播放
    private final int MSG_RECONNETC_STREAM = 0x0102; //重新连接
    private final int MSG_UPDATE_FPS_BIT_RATE = 0x0103; //更新帧率比特率
    private int MSG_RECONNETC_DELAY = 3000; //如果流断开，重新连接延迟
    private ImageView mDefaultImageView; //背景图
    private OnPlayStatusListener mOnStatusListener; //状态监听
    private OnPlayErrorListener mOnErrorListener; //错误监听

    /**
     * Built by the field initializer, so it runs on the Looper of the thread that constructs the
     * view; it handles stream starts, reconnects and stats-text refreshes.
     */
    Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            // Every message, a queued reconnect included, is discarded without being requeued
            // while NetworkUtils.getNetworkType returns -1.
            if (NetworkUtils.getNetworkType(mContext) == -1) {
                return;
            }

            switch (msg.what) {
                case MSG_START_STREAM:

                    startStream();
                    break;
                case MSG_RECONNETC_STREAM:
                    // conn.stop runs synchronously on this handler's thread before startStream
                    // posts the restart to the UI thread; the restart reuses the same conn, since
                    // setUpDecoderRenderer builds one only while conn is null, but gives it a new
                    // DecoderRenderer.
                    conn.stop();
                    startStream();
                    break;
                case MSG_UPDATE_FPS_BIT_RATE:
                    //更新比特率信息
                    if (streamInfoText.getVisibility() == View.VISIBLE) {
                        // The size shown is prefConfig's, which setUpDecoderRenderer set from
                        // setQuality; the rate is the kbps value kept by onBitRateEstimate.
                        String sParams = String.valueOf(prefConfig.width) + "x" + String.valueOf(prefConfig.height);
                        streamInfoText.setText("视频分辨率:" + sParams + "\n视频码率:" + mBitrate + "kbps\n视频帧数:"
                                + (int) mFps + "\n编码方式:" + decoderRenderer.codecName);
                    }

                    break;
                default:
                    break;
            }
        }
    };

    // UI thread use only
    @SuppressLint("InlinedApi")
    private final Runnable hideSystemUi = new Runnable() {
        @Override
        public void run() {
            // Multi-window keeps the bars and only asks for a stable layout; API 19 and later hide
            // both status and navigation bars; older releases fall back to low-profile fullscreen.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && mContext.isInMultiWindowMode()) {
                // Don't hide the system UI when taking up only a portion of the screen
                mContext.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                mContext.getWindow().getDecorView().setSystemUiVisibility(
                        View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                                | View.SYSTEM_UI_FLAG_FULLSCREEN
                                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            } else {
                mContext.getWindow().getDecorView().setSystemUiVisibility(
                        View.SYSTEM_UI_FLAG_LOW_PROFILE |
                                View.SYSTEM_UI_FLAG_FULLSCREEN);
            }
        }
    };

    /**
     * Sets isRelease and isStoped first, so the report timer cancels itself on its next run and a
     * connectionTerminated or stageFailed arriving afterwards reports instead of retrying; pending
     * start and reconnect messages are dropped for the same reason. conn itself is left in place
     * until startGame clears it.
     */
    public void release() {
        isRelease = true;
        isInGame = false;
        isStoped = true;
        attemptedConnection = false;
        mHandler.removeMessages(MSG_RECONNETC_STREAM);
        mHandler.removeMessages(MSG_START_STREAM);
        mStreamTimes = 0;
        LogFacade.logTagged(5, TAG, 0, "LightView release");
        stopReportInput();
        // stopConnection acts only while connecting or connected and stops conn on a background
        // thread, so release does not wait for it.
        stopConnection();

        connectedToUsbDriverService = false;
        AppQuitHelper.quitApp2(mContext, mHost, mServerNumber, "", mUuid);
        if (mContext != null) {
            // View-related teardown is posted to the UI thread, where Android requires view
            // changes; the wifi lock is freed by one release however many acquire calls came
            // before, because it is not reference counted.
            mContext.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (virtualController != null) {
                        virtualController.dispose();
                    }
                    virtualController = null;

                    if (controllerHandler != null) {
                        InputManager inputManager = (InputManager) mContext.getSystemService(Context.INPUT_SERVICE);
                        inputManager.unregisterInputDeviceListener(controllerHandler);
                    }
                    if (wifiLock != null) {
                        wifiLock.release();
                    }

                    if (connectedToUsbDriverService) {
                    }

                    if (inputCaptureProvider != null) {
                        inputCaptureProvider.release();
                    }
                }
            });
        }
    }

    private boolean isRelease = false;
    private boolean isStoped = false;

    /**
     * Runs on the UI thread from startGame. Builds the StreamView, stats text, container and cover
     * once and reuses them in later sessions, swaps the container into each LightPlayView's place
     * in the window, wires the StreamView's touch, motion and captured-pointer callbacks to this
     * object, and registers for surface callbacks last, which is what later starts the stream.
     */
    public void doStart() {
        prefConfig = AppPreferences.load(mContext);

        //添加StreamView
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT);

        FrameLayout.LayoutParams infoLayoutParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);

        infoLayoutParams.gravity = Gravity.LEFT;
        infoLayoutParams.leftMargin = 50;
        infoLayoutParams.topMargin = 50;

        if (streamView == null) {
            streamView = new StreamView(mContext);
        }

        streamView.setLayoutParams(layoutParams);
        streamView.setFocusable(true);
        streamView.setFocusableInTouchMode(true);

        if (streamInfoText == null) {
            streamInfoText = new TextView(mContext);

        }
        String fps = String.valueOf(prefConfig.fps);
        String bitrate = String.valueOf(prefConfig.bitrate / 1000);
        String encodeType = String.valueOf(prefConfig.fps);

        //修改配置
        streamInfoText.setTextSize(8);
        streamInfoText.setLayoutParams(infoLayoutParams);
        // layoutParams is one object shared by the StreamView, the cover image and the container
        // when first built, so this CENTER gravity applies to all of them until the container
        // takes the placeholder's params below.
        layoutParams.gravity = Gravity.CENTER;


        // The container, its children and the cover are built only on the first doStart; later
        // sessions reuse the same views, so the cover keeps whatever visibility showMask last gave
        // it.
        if (container == null) {
            container = new FrameLayout(mContext);

            container.setLayoutParams(layoutParams);

            container.setBackgroundColor(mContext.getResources().getColor(R.color.lp_black));

            container.addView(streamView);

            container.addView(streamInfoText);

            if (mDefaultImageView == null) {

                mDefaultImageView = new ImageView(mContext);
                mDefaultImageView.setLayoutParams(layoutParams);
                mDefaultImageView.setBackgroundColor(mContext.getResources().getColor(R.color.lp_black));

                container.addView(mDefaultImageView);
            }
        }

        // 获取窗口根视图
        View rootView = mContext.getWindow().getDecorView();


        streamView.requestFocus();
        //默认不展示状态
        streamInfoText.setVisibility(View.GONE);

        //获取游戏活动界面页面的所有控件，将当前的游戏View替换为Container
        List<View> views = getAllChildViews(rootView);

        // Every LightPlayView in the window tree is matched, not only this instance.
        if (views != null) {
            for (View view : views) {
                if (view instanceof LightPlayView) {
                    ViewGroup viewGroup = (ViewGroup) view.getParent();

                    int index = viewGroup.indexOfChild(view);

                    //清理Container旧的容器
                    if (container != null) {
                        // Removing first lets a repeated doStart put the same container back at
                        // the placeholder's index in this parent instead of adding it twice;
                        // removeView does nothing when the container is not a child here.
                        viewGroup.removeView(container);
                    }

                    // The container takes the placeholder's layout params and index, so it fills
                    // the same slot and keeps its place among the siblings.
                    container.setLayoutParams(view.getLayoutParams());
                    viewGroup.addView(container, index);

                    //container: 游戏容器可用，原有的View隐藏
                    if (viewGroup instanceof RelativeLayout) {
                        // In a RelativeLayout siblings may be positioned relative to the
                        // placeholder, so there it stays INVISIBLE and keeps its space; elsewhere
                        // GONE takes it out of layout.
                        view.setVisibility(View.INVISIBLE);
                    } else {
                        view.setVisibility(View.GONE);
                    }
                }
            }
        }


        streamView.setOnGenericMotionListener(this);
        streamView.setZOrderMediaOverlay(true);
        streamView.setOnTouchListener(this);

        streamView.setInputCallbacks(this);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            streamView.setFocusable(true);
            streamView.setDefaultFocusHighlightEnabled(false);
            streamView.setOnCapturedPointerListener(new View.OnCapturedPointerListener() {
                @Override
                public boolean onCapturedPointer(View view, MotionEvent motionEvent) {
                    return handleMotionEvent(motionEvent);
                }
            });
        }

        // connectionStarted, toggleGrab and the mouse branch of handleMotionEvent use this
        // provider directly, so doStart has to run before any of them.
        inputCaptureProvider = InputCaptureFactory.create(mContext, this);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            streamView.setFocusable(true);
            streamView.setDefaultFocusHighlightEnabled(false);
            streamView.setOnCapturedPointerListener(new View.OnCapturedPointerListener() {
                @Override
                public boolean onCapturedPointer(View view, MotionEvent motionEvent) {
                    return handleMotionEvent(motionEvent);
                }
            });
        }

        if (prefConfig.codec == -1 && decoderRenderer != null && !decoderRenderer.isHevcSupported()) {
            LogFacade.log(5, ErrorCode.OK, "未发现H.265解码器.\n重新使用H.264解码器", true);

        }

        if (Build.VERSION.SDK_INT >= 24) {
            mContext.getWindow().setSustainedPerformanceMode(true);
        }

        if (prefConfig.sustainedPerformance) {
        }

        // Once the surface exists, surfaceCreated and then surfaceChanged fire, and the first
        // surfaceChanged with attemptedConnection false calls startStream.
        streamView.getHolder().addCallback(this);

        LogFacade.log(2, ErrorCode.OK, "setup player succ timestamp " + System.currentTimeMillis(), true);
    }

    /**
     * Looks the bitrate up by height, for 30 or 60 fps only: 1080 at 60 gives 12000 and 480 at 30
     * gives 2000, while any other height or frame rate, such as the default height 1280, falls
     * through to 12 * 256 = 3072.
     */
    private int getDefaultBitrate(int width, int height, int fps) {
        if (fps == 30) {
            switch (height) {
                case 360:
                    return 1500;
                case 480:
                    return 2000;
                case 720:
                    return 4000;
                case 1080:
                    return 8000;
                case 1440:
                    return 15000;
                case 2160:
                    return 20000;
            }
        } else if (fps == 60) {
            switch (height) {
                case 360:
                    return 2000;
                case 480:
                    return 3000;
                case 720:
                    return 6000;
                case 1080:
                    return 12000;
                case 1440:
                    return 20000;
                case 2160:
                    return 30000;
            }
        }
        return 12 * 256;
    }

    public boolean isInfoShow() {
        return streamInfoText != null && streamInfoText.getVisibility() == View.VISIBLE;
    }

    public void showInfo(boolean show) {
        if (streamInfoText != null) {
            streamInfoText.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Runs on the UI thread from startStream for every start and restart. It holds the wifi lock,
     * copies the quality and frame-rate settings into prefConfig, builds a new DecoderRenderer,
     * fits the frame rate to the display and builds the StreamConfiguration; conn,
     * controllerHandler and virtualController are created only while null, so they survive retries
     * within a session, while the touch contexts are rebuilt each time.
     */
    private void setUpDecoderRenderer() {
        ConnectivityManager manager = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager.isActiveNetworkMetered()) {
        }

        WifiManager wifiMgr = (WifiManager) mContext.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        if (wifiLock == null) {
            wifiLock = wifiMgr.createWifiLock(WifiManager.WIFI_MODE_FULL_HIGH_PERF, "Limelight");
        }
        // Not reference counted, so the acquire here on every attempt and the one in onResume are
        // all undone by a single release in onStop or release.
        wifiLock.setReferenceCounted(false);
        wifiLock.acquire();

        final PreferenceStore preferenceStore = PreferenceStore.get(mContext);

        CryptoHelper.init(mContext, preferenceStore.key);

        // 检查HDR偏好
        boolean enableHdr = false;
        // HDR needs the preference, Android 7.0 or later and HDR10 among the default display's
        // types; the decoder check after construction may still turn it off.
        if (this.prefConfig.hdr) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                Display display = mContext.getWindowManager().getDefaultDisplay();
                Display.HdrCapabilities hdrCaps = display.getHdrCapabilities();

                boolean foundHdr10 = false;
                for (int hdrType : hdrCaps.getSupportedHdrTypes()) {
                    if (hdrType == Display.HdrCapabilities.HDR_TYPE_HDR10) {
                        LogFacade.log(4, ErrorCode.OK, "Display supports HDR10", true);
                        foundHdr10 = true;
                    }
                }

                if (foundHdr10) {
                    enableHdr = true;
                } else {
                    enableHdr = false;
                    LogFacade.log(5, ErrorCode.OK, "该游戏不支持 HDR10", true);
                }
            } else {
                LogFacade.log(5, ErrorCode.OK, "HDR 需要 Android 7.0 或者更新系统", true);
            }
        }
        // The setQuality and setFrameRate values replace what AppPreferences.load read; for
        // example P720 with F60 gives 1280x720 at 60 fps and a bitrate of 6000.
        this.prefConfig.width = mConfigWidth;
        this.prefConfig.height = mConfigHeight;
        this.prefConfig.fps = mConfigFps;
        this.prefConfig.bitrate = getDefaultBitrate(mConfigWidth, mConfigHeight, mConfigFps);

        LogFacade.log(2, ErrorCode.OK, " setUpDecoderRenderer fps " + mConfigFps + " width " + mConfigWidth + " height " + mConfigHeight + " bitRate " + this.prefConfig.bitrate, true);
        // A new renderer is built on every attempt, even when conn is reused; its error listener
        // only records reportedCrash.
        decoderRenderer = new DecoderRenderer(this.prefConfig,
                new DecoderErrorListener() {
                    @Override
                    public void onError(Exception e) {
                        reportedCrash = true;

                    }
                },

                0,
                manager.isActiveNetworkMetered(),
                enableHdr,
                preferenceStore.key);

        decoderRenderer.setVideoStatsListener(this);
        decoderRenderer.setDecoderListener(this);
        // The renderer was already built with the earlier choice; from here enableHdr, which feeds
        // the NvApp and the stream configuration, follows what the decoder supports.
        if (enableHdr && !decoderRenderer.supportsHevcMain10Hdr10()) {
            LogFacade.log(5, ErrorCode.OK, "解码器不支持 HEVC Main10HDR10", true);
            enableHdr = false;
        }

        // Without H.264 the error listener is told and nothing else is built; on a session's first
        // attempt conn therefore stays null and startStream returns without starting.
        if (!decoderRenderer.supportsH264()) {
            LogFacade.log(8, ErrorCode.ERROR_HARD_WARE, " This device or ROM doesn't support hardware accelerated H.264 playback", true);
            if (mOnErrorListener != null) {
                mOnErrorListener.onError(ErrorCode.ERROR_HARD_WARE, mContext.getString(R.string.hardware_error_info) + "(43)");
            }

        } else {
            // Also chooses the display mode and sizes the StreamView from prefConfig.width and
            // height, so it has to run after they are copied above.
            float displayRefreshRate = prepareDisplayForRendering();
            LogFacade.log(4, ErrorCode.OK, "Display refresh rate: " + displayRefreshRate, true);

            // 获取连接的游戏手柄，以使远程端可以进行相应的计划
            int gamepadMask = com.draletro.play.binding.input.InputHandler.getConnectedGamepadMask(mContext);
            // The connected-pad mask is replaced by 1 when prefConfig.useFps is false, and the
            // overlay preference sets bit 0.
            if (!prefConfig.useFps) {
                gamepadMask = 1;
            }
            if (prefConfig.gamepadOverlay) {
                gamepadMask |= 0x1;
            }

            int roundedRefreshRate = Math.round(displayRefreshRate);
            // Only a target at or above the display's rounded rate is changed. At 48 Hz vsync is
            // turned off and the target kept; at 50 Hz the same happens if the decoder supports
            // half rate; otherwise the target drops to one below, so 60 fps on a 60 Hz display
            // becomes 59.
            if (!prefConfig.lowFps && prefConfig.fps >= roundedRefreshRate) {
                if (roundedRefreshRate <= 49) {
                    decoderRenderer.disableVsync();
                    LogFacade.log(2, ErrorCode.OK, "Display refresh rate: " + displayRefreshRate, true);
                } else if (roundedRefreshRate == 50 && decoderRenderer.supportsHalfRate()) {
                    decoderRenderer.disableVsync();
                } else {
                    // 目标帧率降到刷新率以下
                    prefConfig.fps = roundedRefreshRate - 1;
                    LogFacade.log(2, ErrorCode.OK, "Adjusting FPS target for screen to " + prefConfig.fps, true);
                }
            }

            int videoBitRate = prefConfig.bitrate;
            int fps = prefConfig.fps;
            if (prefConfig.width == 3840 && prefConfig.fps == 60) {
            }
            // mAppInfo must have been set by startGame, as its app id is read here; the client
            // refresh rate goes in hundredths, so 60 Hz is sent as 6000.
            StreamConfiguration config = new StreamConfiguration.Builder()
                    .setResolution(prefConfig.width, prefConfig.height)
                    .setRefreshRate(fps)
                    .setApp(new NvApp("", mAppInfo.getAppId(), enableHdr))
                    .setBitrate(videoBitRate)
                    .setEnableSops(prefConfig.enableSops)
                    .enableLocalAudioPlayback(prefConfig.localAudio)
                    .setMaxPacketSize(1024 / 2 + 256)
                    .setRemoteConfiguration(1)
                    .setHevcBitratePercentageMultiplier(75) // 始终将HEVC设置为H.264 75%带宽
                    .setHevcSupported(decoderRenderer.isHevcSupported()) // 告诉服务器我们这里可接受HEVC
                    .setEnableHdr(enableHdr)
                    .setAttachedGamepadMask(gamepadMask)
                    .setClientRefreshRateX100((int) (displayRefreshRate * 100))
                    .setAudioConfiguration(prefConfig.audioEnabled ? 1 : 0)
                    .build();

            // The connection is built once per session (startGame drops the previous one). Retries
            // within the session keep it along with the configuration it was created with.
            if (conn == null) {
                conn = new NvConnection(mHost, mServerNumber,
                        mUuid, config, mCryptoProvider);
            }

            // Bound to the conn of the moment; startGame clears both together so a new session
            // gets a handler for its own connection.
            if (controllerHandler == null) {
                controllerHandler = new com.draletro.play.binding.input.InputHandler(mContext, conn,
                        this, prefConfig);
            }

            // Both contexts are rebuilt against the current conn and the 1280x720 reference size,
            // dropping touch state from the previous attempt.
            for (int i = 0; i < touchContextMap.length; i++) {
                touchContextMap[i] = new TouchContext(conn, i,
                        REFERENCE_HORIZ_RES,
                        REFERENCE_VERT_RES,
                        streamView);
            }

            // Removed again by onStop, release and startGame; a null handler makes device changes
            // arrive on the calling thread's looper.
            InputManager inputManager = (InputManager) mContext.getSystemService(Context.INPUT_SERVICE);
            inputManager.registerInputDeviceListener(controllerHandler, null);

            // 显示虚拟手柄
            if (prefConfig.gamepadOverlay || DeviceUtils.isSensorAvailable(mContext)) {
                // The overlay appears when the preference asks for it or
                // DeviceUtils.isSensorAvailable is true; an existing one is only updated with the
                // current type and alpha.
                if (virtualController == null) {

                    // Its parent is the StreamView's parent, the container doStart built, which is
                    // why the FrameLayout cast holds after doStart.
                    virtualController = new VirtualController(conn,
                            (FrameLayout) streamView.getParent(),
                            mContext);

                    // Taps on the on-screen pad count as input for the activity report, like
                    // hardware keys and touches.
                    virtualController.setListener(new VirtualControllerListener() {
                        @Override
                        public void onInteraction() {
                            mLastInputTimestamp = SystemClock.uptimeMillis();
                        }
                    });
                    virtualController.setType(virtualType);
                    virtualController.setAlpha(virtualAlpha);
                    virtualController.refresh();
                } else {
                    virtualController.setType(virtualType);
                    virtualController.setAlpha(virtualAlpha);
                    virtualController.refresh();
                }
            }
        }
    }

    private Timer inputTimer = null;

    /**
     * Creates one Timer per reporting run; a call while one exists does nothing. The task runs at
     * once and then every INPUT_REPORT_PERIOD ms on the timer's own thread, reporting 1 to
     * GSMonitorClient when input came within the last period and 0 otherwise.
     */
    private void startReportInput() {
        if (inputTimer == null) {
            inputTimer = new Timer();

            TimerTask timerTask = new TimerTask() {
                @Override
                public void run() {
                    long currentTimestamp = SystemClock.uptimeMillis();
                    // For example input at uptime 10000 and a run at 13000 give 3000, under 5000,
                    // so the report is active; a run at 16000 gives 6000 and reports inactive.
                    long timestamp = currentTimestamp - mLastInputTimestamp; //距上次输入的时间
                    // Exceptions are swallowed because one escaping a TimerTask ends the Timer's
                    // thread and every later report with it.
                    try {
                        boolean active = timestamp < INPUT_REPORT_PERIOD;

                        // After release sets isRelease, the next run cancels the Timer from inside
                        // its own task instead of reporting.
                        if (!isRelease) {
                            if (active) {
                                LogFacade.log(2, ErrorCode.OK, "ReportInput active ", false);
                            } else {
                                LogFacade.log(5, ErrorCode.OK, "ReportInput inactive ", false);
                            }

                            GSMonitorClient.getInstance().gsClientReportState(active ? 1 : 0);
                        } else {
                            LogFacade.log(5, ErrorCode.OK, "ReportInput canceled ", true);
                            inputTimer.cancel();
                        }
                    } catch (Exception e) {

                    }

                }
            };
            inputTimer.schedule(timerTask, 0, INPUT_REPORT_PERIOD);
        }
    }

    /**
     * Does nothing when there is no context or NetworkUtils reports no network, and the attempt is
     * not queued again. Otherwise it posts to the UI thread, where it counts the attempt, builds
     * the decoder and connection, gives the decoder the holder stored by surfaceChanged, and
     * starts conn with this object as its listener.
     */
    private void startStream() {
        if (mContext == null || NetworkUtils.getNetworkType(mContext) == -1) {

            LogFacade.log(5, ErrorCode.OK, "try to start stream network none " + NetworkUtils.getNetworkType(mContext) + mStreamTimes + " isStoped " + isStoped + " timestamp " + System.currentTimeMillis(), true);
            return;
        }

        mContext.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                LogFacade.log(5, ErrorCode.OK, "try to start stream times " + mStreamTimes + " isStoped " + isStoped + " timestamp " + System.currentTimeMillis(), true);
                mStreamTimes++;
                setUpDecoderRenderer();
                // conn is null here only when setUpDecoderRenderer found no H.264 decoder on a
                // session's first attempt.
                if (conn == null) {
                    return;
                }
                decoderRenderer.setSurface(mSurfaceHolder);
                // Set before start so that stopConnection, called from surfaceDestroyed or release
                // before connectionStarted, still stops this attempt.
                connecting = true;
                conn.start(CertificateProvider.getCertificate(), decoderRenderer, LightPlayView.this);
            }
        });
    }

    /**
     * Counts an attempt and calls reConnect on the existing conn and decoderRenderer without
     * running setUpDecoderRenderer, so both have to exist already.
     */
    private void reConnecStream() {
        if (mContext == null || NetworkUtils.getNetworkType(mContext) == -1) {
            return;
        }

        mContext.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                LogFacade.log(5, ErrorCode.OK, "try to start stream times " + mStreamTimes + " isStoped " + isStoped + " timestamp " + System.currentTimeMillis(), true);
                mStreamTimes++;
                conn.reConnect(CertificateProvider.getCertificate(), decoderRenderer, LightPlayView.this);
            }
        });
    }

    /**
     * The field is nulled because a cancelled Timer cannot be scheduled again; the next
     * startReportInput creates a fresh one.
     */
    private void stopReportInput() {
        if (inputTimer != null) {
            inputTimer.cancel();
            inputTimer = null;
        }
    }

    /**
     * Only stored; setUpDecoderRenderer reads it when a connection is built. Any value other than
     * F30 or F60 gives 30.
     */
    public void setFrameRate(PlayFrameRate frameRate) {
        LogFacade.log(2, ErrorCode.OK, "setFrameRate fps " + frameRate, true);
        switch (frameRate) {
            case F30:
                mConfigFps = 30;
                break;

            case F60:
                mConfigFps = 60;
                break;

            default:
                mConfigFps = 30;
                break;
        }
    }

    /**
     * Only stored and read by setUpDecoderRenderer; conn keeps the configuration it was built
     * with, so a change reaches the stream with the next startGame. Unknown levels give 1280x720.
     */
    public void setQuality(PlayQualityLevel quality) {
        LogFacade.log(2, ErrorCode.OK, "setQuality level " + quality, true);
        switch (quality) {
            case P360:
                mConfigHeight = 360;
                mConfigWidth = 640;
                break;
            case P480:
                mConfigHeight = 480;
                // P480 and P1440 derive their width from the height: 480 gives 854 and 1440 gives
                // 1440 * 16 / 9 = 2560.
                mConfigWidth = getWidthFromResolution(mConfigHeight);
                break;
            case P720:
                mConfigHeight = 720;
                mConfigWidth = 1280;
                break;
            case P1080:
                mConfigHeight = 1080;
                mConfigWidth = 1920;
                break;
            case P1440:
                mConfigHeight = 1440;
                mConfigWidth = getWidthFromResolution(mConfigHeight);
                break;
            case P4K:
                mConfigHeight = 2160;
                mConfigWidth = 3840;
                break;

            default:
                mConfigHeight = 720;
                mConfigWidth = 1280;
                break;
        }
    }

    public void setOnStatusListener(OnPlayStatusListener onStatusListener) {
        this.mOnStatusListener = onStatusListener;
    }

    public void setOnErrorListener(OnPlayErrorListener onErrorListener) {
        this.mOnErrorListener = onErrorListener;
    }

    /**
     * Stores the session parameters and resets the lifecycle flags. It then drops the previous
     * session's connection and builds the views on the UI thread; streaming starts later from
     * surfaceChanged, over a new connection.
     */
    public void startGame(AndroidCryptoProvider cryptoProvider, NvApp selectedApp, String host, int serverCert, int port, String serverUUID, Activity context) {
        LightPlayView.this.mContext = context;
        mCryptoProvider = cryptoProvider;
        mAppInfo = selectedApp;
        mHost = host;
        mPort = port;
        // serverCert is kept as mServerNumber, which NvConnection and AppQuitHelper.quitApp2
        // receive.
        mServerNumber = serverCert;
        mUuid = serverUUID;

        // Clearing isStoped and attemptedConnection lets this session retry and lets the next
        // surfaceChanged start it, even after onStop or surfaceDestroyed ran for the previous one.
        isRelease = false;
        isInGame = false;
        isStoped = false;
        attemptedConnection = false;
        // A reconnect queued by the previous session must not run on this one's connection.
        mHandler.removeMessages(MSG_RECONNETC_STREAM);
        mContext.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // setUpDecoderRenderer builds the connection from this session's host, uuid and
                // stream settings, and the gamepad handler and on-screen pad that send to it.
                if (controllerHandler != null) {
                    ((InputManager) mContext.getSystemService(Context.INPUT_SERVICE)).unregisterInputDeviceListener(controllerHandler);
                }
                if (virtualController != null) {
                    virtualController.dispose();
                }
                conn = null;
                controllerHandler = null;
                virtualController = null;
                // Runs after the old objects are cleared, so the surface callback it registers
                // leads to a startStream that builds new ones.
                doStart();
            }
        });
    }

    @Override
    public void onFpsEstimate(float fps) {
        this.mFps = fps;
    }

    @Override
    public void onBitRateEstimate(long bitRate) {
        // The message makes mHandler refresh the stats text on its looper, and only while the text
        // is visible.
        mHandler.sendMessage(mHandler.obtainMessage(MSG_UPDATE_FPS_BIT_RATE));
        // bitRate is divided as a long before widening to float, so the value is whole: 5000 gives
        // 4 and 4194304 gives 4096.
        this.mBitrate = bitRate / 1024;
    }

    public LightPlayView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public LightPlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LightPlayView(Context context) {
        super(context);
    }

    /**
     * 获取view层级所有的子控件的view
     *
     * @param view 根节点view
     */
    private List<View> getAllChildViews(View view) {
        // Collects every descendant of view depth first, each parent before its children, without
        // view itself; a non-ViewGroup yields an empty list. For a root holding A, which holds B,
        // and then C, the result is [A, B, C].
        List<View> allchildren = new ArrayList<>();
        if (view instanceof ViewGroup) {
            ViewGroup vp = (ViewGroup) view;
            for (int i = 0; i < vp.getChildCount(); i++) {
                View viewchild = vp.getChildAt(i);
                allchildren.add(viewchild);
                //再次 调用本身（递归）
                allchildren.addAll(getAllChildViews(viewchild));
            }
        }
        return allchildren;
    }

    public void showMask(boolean show) {
        LogFacade.log(2, ErrorCode.OK, "show or hide mask " + show, true);
        try {
            // Hiding the cover marks the game as running and starts activity reports, clearing
            // isRelease so the report task keeps going; showing it changes neither.
            if (!show) {
                isRelease = false;
                isInGame = true;
                startReportInput();
            }

            if (mContext != null) {
                mContext.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (mDefaultImageView != null) {
                            if (show) {
                                // Brought to the front when shown so it sits above the StreamView
                                // and stats text in the container.
                                mDefaultImageView.setVisibility(View.VISIBLE);
                                mDefaultImageView.bringToFront();
                            } else {
                                mDefaultImageView.setVisibility(View.INVISIBLE);
                            }
                        }
                    }
                });
            }
        } catch (Exception e) {
            LogFacade.log(2, ErrorCode.OK, "show or hide mask exception " + e.toString(), true);
        }
    }

    private ServiceConnection usbDriverServiceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName className, IBinder binder) {
            // Hands the current controllerHandler to the service's binder and records that the
            // service is connected.
            final UsbDriverService.LocalBinder localBinder = (UsbDriverService.LocalBinder) binder;
            localBinder.setInputHandler(controllerHandler);
            connectedToUsbDriverService = true;
        }

        @Override
        public void onServiceDisconnected(ComponentName arg0) {
            connectedToUsbDriverService = false;
        }
    };

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        // Android drops pointer capture when the window loses focus, so it is requested again on
        // regaining focus while the provider still reports capture; pointer capture needs API 26.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (inputCaptureProvider != null && inputCaptureProvider.isCaptured() && hasFocus) {
                streamView.requestPointerCapture();
            }
        }

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // The overlay re-lays itself out for the new configuration and is hidden in
        // picture-in-picture mode, checked on API 26 and later.
        if (virtualController != null) {
            virtualController.refresh();

            // 画中画模式下隐藏虚拟手柄
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                if (mContext.isInPictureInPictureMode()) {
                    virtualController.hide();
                } else {
                    virtualController.show();
                }
            }
        }
    }

    /**
     * Counterpart to onStop: holds the wifi lock again if one exists, resumes activity reports and
     * gives the stream a fresh attempt count; the input-device listener that onStop removed
     * returns only with the next setUpDecoderRenderer.
     */
    public void onResume() {
        isStoped = false;
        if (wifiLock != null) {
            wifiLock.acquire();
        }

        startReportInput();
        mStreamTimes = 0;

    }

    /**
     * Drops queued starts and reconnects and sets isStoped, so a connectionTerminated or
     * stageFailed that follows reports an error instead of retrying; both attempt counters restart
     * from zero.
     */
    public void onStop() {
        LogFacade.log(2, ErrorCode.OK, "stop", true);
        mHandler.removeMessages(MSG_RECONNETC_STREAM);
        mHandler.removeMessages(MSG_START_STREAM);
        isStoped = true;
        mStreamTimes = 0;
        mReallocateTimes = 0;
        stopReportInput();

        if (controllerHandler != null) {
            InputManager inputManager = (InputManager) mContext.getSystemService(Context.INPUT_SERVICE);
            inputManager.unregisterInputDeviceListener(controllerHandler);
        }

        if (wifiLock != null) {
            wifiLock.release();
        }
    }

    /**
     * Decides a key press in order: virtual navigation keys pass through, a mouse BACK becomes a
     * right-button press, game devices go to controllerHandler, other keys go to the host as
     * keyboard input, and while in game most presses are consumed so the activity does not act on
     * them.
     */
    @Override
    public boolean handleKeyDown(KeyEvent event) {
        //输入上报
        if (isInGame) {
            mLastInputTimestamp = SystemClock.uptimeMillis();
        }

        // Pass-through virtual navigation keys
        if ((event.getFlags() & KeyEvent.FLAG_VIRTUAL_HARD_KEY) != 0) {
            return false;
        }

        // Volume keys change the local volume and still continue through the steps below.
        if (event.getKeyCode() == KeyEvent.KEYCODE_VOLUME_DOWN) {
            VolumeManager.get(mContext).volumeDown();
        } else if (event.getKeyCode() == KeyEvent.KEYCODE_VOLUME_UP) {
            VolumeManager.get(mContext).volumeUp();
        }

        // 鼠标的返回键作为鼠标右键发送
        if (event.getSource() == InputDevice.SOURCE_MOUSE ||
                event.getSource() == InputDevice.SOURCE_MOUSE_RELATIVE) {
            // A mouse BACK is sent as button 3, the right button, going down; key repeats and the
            // case where gotBackPointerEvent is set fall through to the normal path.
            if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
                // 不发送重复通知
                if (event.getRepeatCount() == 0 && !gotBackPointerEvent) {
                    syntheticBackDown = true;
                    if (conn != null) {
                        conn.sendMouseButtonDown((byte) 3);
                    }
                    return true;
                }
            }
        }

        // The controller handler sees the event first; it becomes keyboard input only when the
        // device is not a game device, there is no handler yet, or the handler declines it.
        if (!InputHandler.isGameDevice(event.getDevice()) || controllerHandler == null || !controllerHandler.handleKeyPress(event)) {
            // Keys that KeyCodes.translate maps to 0 are left to the system.
            if (KeyCodes.translate(event.getKeyCode()) == 0x0000) {
                return false;
            }

            if (handleSpecialKeys(event.getKeyCode(), true)) {
                return true;
            }

            // handleSpecialKeys runs before this check, so Ctrl+Shift+Z can grab input again while
            // it is released.
            if (!grabbedInput) {
                return false;
            }

            //获取键盘事件对应的状态
            byte modifiers = getModifierState(event);
            // A modifier key itself also gets bit 0x01 on top of the modifiers read from the
            // event.
            if (KeyCodes.isModifierKey(event.getKeyCode())) {
                //添加额外的状态标识
                modifiers |= 0x01;
            }
            //发送键盘事件
            if (conn != null && isInGame) {
                // Action 3 marks a press here and 4 a release in handleKeyUp; nothing is sent
                // before isInGame is set.
                conn.sendKeyboardInput(KeyCodes.translate(event.getKeyCode()), (byte) 3, modifiers);
            }
        }

        // While in game, BACK from a gamepad or joystick is consumed, MENU goes back to the
        // system, and every other press is consumed.
        if (isInGame) {
            if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
                final int eventSource = event.getSource();
                if ((eventSource & InputDevice.SOURCE_GAMEPAD) == InputDevice.SOURCE_GAMEPAD || (eventSource & InputDevice.SOURCE_JOYSTICK) == InputDevice.SOURCE_JOYSTICK) {
                    return true;
                }
            }
            // selectLastTime comes from the first press of any key seen in game; a SELECT press
            // more than MAX_SELECT_TIME_OUT after it reports STATUS_SELECT_BUTTON_TIMEOUT and
            // clears it. A first press at 1000 ms and SELECT at 4500 ms give 3500 > 3000, so the
            // status fires and the next press starts a new base.
            if (selectLastTime == 0) {
                selectLastTime = event.getDownTime();
            }

            if (event.getKeyCode() == KeyEvent.KEYCODE_BUTTON_SELECT) {
                if (event.getDownTime() - selectLastTime > MAX_SELECT_TIME_OUT) {
                    selectLastTime = 0;
                    mOnStatusListener.onStatus(ErrorCode.STATUS_SELECT_BUTTON_TIMEOUT, 0, 0, "SELECT BUTTON 3s time out");

                    return true;
                }

            } else if (event.getKeyCode() == KeyEvent.KEYCODE_MENU) {
                return false;
            }

            return true;
        }
        // Outside a game, presses not consumed above return to onKeyDown, which passes them to the
        // superclass.
        return false;
    }

    /**
     * Mirrors handleKeyDown for releases, but once past the virtual-key check it reports every
     * release as handled, in or out of game.
     */
    @Override
    public boolean handleKeyUp(KeyEvent event) {
        // Pass-through virtual navigation keys

        if ((event.getFlags() & KeyEvent.FLAG_VIRTUAL_HARD_KEY) != 0) {
            return false;
        }

        // 鼠标的返回键作为鼠标右键抬起发送
        if ((event.getSource() == InputDevice.SOURCE_MOUSE ||
                event.getSource() == InputDevice.SOURCE_MOUSE_RELATIVE)
                && event.getKeyCode() == KeyEvent.KEYCODE_BACK
                && (!gotBackPointerEvent || syntheticBackDown)) {
            // syntheticBackDown is cleared even when conn is null, and the release then continues
            // down the normal path.
            syntheticBackDown = false;
            if (conn != null) {
                conn.sendMouseButtonUp((byte) 3);
                return true;
            }
        }

        if (!InputHandler.isGameDevice(event.getDevice()) || controllerHandler == null || !controllerHandler.handleKeyRelease(event)) {
            short keyCode = KeyCodes.translate(event.getKeyCode());

            if (handleSpecialKeys(event.getKeyCode(), false)) {
                return true;
            }

            if (!grabbedInput) {
                return false;
            }

            if (conn != null && isInGame) {
                conn.sendKeyboardInput(keyCode, (byte) 4, getModifierState(event));
            }
        }

        return true;
    }

    // 处理某些键盘事件的方法（例如用于鼠标捕获的热键）
    // 此函数返回true以请求吞下此事件
    private boolean handleSpecialKeys(int keyCode, boolean down) {
        // Tracks Shift, Ctrl and Alt in modifierFlags and swallows Ctrl+Shift+Z, toggling input
        // grab 250 ms after it ends. Ctrl down gives 0x02, Shift down 0x03, and Z down sets
        // grabComboDown; if Ctrl is released next, the flags become 0x01, the Z test fails, and
        // the grabComboDown branch schedules the toggle and swallows that release.
        int modifierMask = 0;

        switch (keyCode) {
            case KeyEvent.KEYCODE_CTRL_LEFT:
            case KeyEvent.KEYCODE_CTRL_RIGHT:
                modifierMask = 0x02; // Ctrl
                break;
            case KeyEvent.KEYCODE_ALT_LEFT:
            case KeyEvent.KEYCODE_ALT_RIGHT:
                modifierMask = 0x04; // Alt
                break;
            case KeyEvent.KEYCODE_SHIFT_LEFT:
            case KeyEvent.KEYCODE_SHIFT_RIGHT:
                modifierMask = 0x01; // Shift
                break;
        }

        // 更新修饰键状态
        if (down) {
            modifierFlags |= modifierMask;
        } else {
            modifierFlags &= ~modifierMask;
        }

        // Ctrl+Shift+Z
        if (keyCode == KeyEvent.KEYCODE_Z && (modifierFlags & (0x02 | 0x01)) == (0x02 | 0x01)) {
            if (down) {
                grabComboDown = true;
            } else {
                // The decor view's handler is null while the window is not attached, and the
                // toggle is then skipped.
                Handler h = mContext.getWindow().getDecorView().getHandler();
                if (h != null) {
                    h.postDelayed(toggleGrab, 250);
                }
                grabComboDown = false;
            }

            return true;
        }
        // 组合键中的其他键松开
        else if (grabComboDown) {
            Handler h = mContext.getWindow().getDecorView().getHandler();
            if (h != null) {
                h.postDelayed(toggleGrab, 250);
            }

            grabComboDown = false;
            return true;
        }

        return false;
    }

    /**
     * Removing the pending run first makes a burst of calls produce one hide, delay ms after the
     * last call.
     */
    private void hideSystemUi(int delay) {
        Handler h = mContext.getWindow().getDecorView().getHandler();
        if (h != null) {
            // Remove pending hide requests and add another one at the end
            h.removeCallbacks(hideSystemUi);
            h.postDelayed(hideSystemUi, delay);
        }
    }

    /**
     * While connected, bars that come back are hidden again after 2000 ms: when the status bar
     * shows, on API 19 and later when navigation shows, and before that when low-profile mode is
     * lost.
     */
    @Override
    public void onSystemUiVisibilityChange(int visibility) {
        // 系统栏重新显示后再次隐藏
        if (connected) {
            if ((visibility & View.SYSTEM_UI_FLAG_FULLSCREEN) == 0) {
                hideSystemUi(2000);
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                if ((visibility & View.SYSTEM_UI_FLAG_HIDE_NAVIGATION) == 0) {
                    hideSystemUi(2000);
                }
            } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                if ((visibility & View.SYSTEM_UI_FLAG_LOW_PROFILE) == 0) {
                    hideSystemUi(2000);
                }
            }
        }
    }

    /**
     * Reads Shift, Ctrl and Alt from the event's own meta state, with the same bits as
     * modifierFlags.
     */
    private static byte getModifierState(KeyEvent event) {
        byte modifier = 0;
        if (event.isShiftPressed()) {
            modifier |= 0x01;
        }
        if (event.isCtrlPressed()) {
            modifier |= 0x02;
        }
        if (event.isAltPressed()) {
            modifier |= 0x04;
        }
        return modifier;
    }

    /**
     * Used for on-screen keyboard input, which arrives as a bare key code with no meta state.
     */
    private byte getModifierState() {
        return (byte) modifierFlags;
    }

    /**
     * For example 720 gives 1280 and 1440 gives 2560.
     */
    private static int getWidthFromResolution(int height) {
        if (height == 480) {
            // Take a shortcut for 480p because the real value is 854, not 853.333
            return 854;
        } else {
            // Multiply by 16 before dividing by 9 so we don't truncate 1/3 of a pixel
            return height * 16 / 9;
        }
    }

    /**
     * Picks the display mode or refresh rate the window should prefer, applies it to the window
     * and chooses how the StreamView sizes its surface; the returned refresh rate is what
     * setUpDecoderRenderer compares with the target fps.
     */
    private float prepareDisplayForRendering() {
        Display display = mContext.getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams windowLayoutParams = mContext.getWindow().getAttributes();
        float displayRefreshRate;

        // On API 23 and later a candidate replaces the best mode only when its refresh rate is at
        // least as high and under 63 Hz and its resolution is at least as large and at most 4096
        // wide. With 60, 90 and 120 Hz modes at the current size and the display at 60, the faster
        // two fail the 63 Hz limit and 60 stays.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Display.Mode bestMode = display.getMode();
            for (Display.Mode candidate : display.getSupportedModes()) {
                boolean refreshRateIsBetter = candidate.getRefreshRate() >= bestMode.getRefreshRate() &&
                        candidate.getRefreshRate() < 63.0f;
                boolean resolutionIsBetter = candidate.getPhysicalWidth() >= bestMode.getPhysicalWidth() &&
                        candidate.getPhysicalHeight() >= bestMode.getPhysicalHeight() &&
                        candidate.getPhysicalWidth() <= 4096;

                LogFacade.log(2, ErrorCode.OK, "Examining display mode: " +
                        candidate.getPhysicalWidth() + "x" + candidate.getPhysicalHeight() +
                        "x" + candidate.getRefreshRate(), true);

                // 低于4K时只考虑与当前显示分辨率相同的模式
                if (prefConfig.width < 3840) {
                    // For streams under 3840 wide only modes at the display's current physical
                    // size compete, so only the refresh rate can change.
                    if (display.getMode().getPhysicalWidth() != candidate.getPhysicalWidth()) {
                        continue;
                    }
                    if (display.getMode().getPhysicalHeight() != candidate.getPhysicalHeight()) {
                        continue;
                    }
                }

                if (refreshRateIsBetter) {
                    if (resolutionIsBetter) {
                        // They're both better, so pick the one with the highest resolution and refresh rate
                        bestMode = candidate;
                    }
                }
            }

            LogFacade.log(2, ErrorCode.OK, "Selected display mode: " +
                    bestMode.getPhysicalWidth() + "x" + bestMode.getPhysicalHeight() +
                    "x" + bestMode.getRefreshRate(), true);

            windowLayoutParams.preferredDisplayModeId = bestMode.getModeId();
            displayRefreshRate = bestMode.getRefreshRate();
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            displayRefreshRate = display.getRefreshRate();

            // On API 21 and 22 the highest listed rate above the current one and under 63 Hz wins;
            // with 50, 60 and 90 listed and 60 current, 60 stays.
            for (float candidate : display.getSupportedRefreshRates()) {
                if (candidate > displayRefreshRate && candidate < 63.0f) {
                    displayRefreshRate = candidate;
                    LogFacade.log(4, ErrorCode.OK, "Examining refresh rate: " + displayRefreshRate, true);
                }
            }

            LogFacade.log(2, ErrorCode.OK, "Selected refresh rate: " + displayRefreshRate, true);
            windowLayoutParams.preferredRefreshRate = displayRefreshRate;
        } else {
            // Best effort
            displayRefreshRate = display.getRefreshRate();
        }

        mContext.getWindow().setAttributes(windowLayoutParams);

        boolean triedFixedSize = false;

        // On API 19 to 22 a stream whose aspect ratio matches the screen's gets a fixed-size
        // surface even without the preference.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP_MR1) {
            // API 19-22：检查屏幕与视频流的宽高比是否一致
            Point screenSize = new Point(0, 0);
            display.getSize(screenSize);

            // Both ratios are height over width: a 1920x1080 landscape screen and a 1280x720
            // stream both give 0.5625, a difference under 0.001.
            double screenAspectRatio = (double) screenSize.y / (double) screenSize.x;
            double streamAspectRatio = (double) prefConfig.height / (double) prefConfig.width;
            double difference = Math.abs(screenAspectRatio - streamAspectRatio);
            if (difference < 0.001) {
                LogFacade.log(4, ErrorCode.OK, "Stream has compatible aspect ratio with output display", true);
                triedFixedSize = true;
            }
        }

        // A fixed size makes the surface buffer exactly the stream's size; otherwise the
        // StreamView is only given the width-to-height ratio to keep, about 1.78 for 1280x720.
        if (!prefConfig.fixedSize && !triedFixedSize) {
            streamView.setDesiredAspectRatio((double) prefConfig.width / (double) prefConfig.height);
        } else {
            streamView.getHolder().setFixedSize(prefConfig.width, prefConfig.height);
        }

        return displayRefreshRate;
    }

    /**
     * Touch on the StreamView, generic motion, captured pointer events and this view's own
     * onTouchEvent and onGenericMotionEvent all go through handleMotionEvent.
     */
    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouch(View view, MotionEvent event) {
        return handleMotionEvent(event);
    }

    @Override
    public boolean onGenericMotion(View view, MotionEvent event) {
        return handleMotionEvent(event);
    }

    /**
     * Only pointer indexes 0 and 1 have a context; a third finger or beyond gets null and its
     * events are left unhandled.
     */
    private TouchContext getTouchContext(int actionIndex) {
        if (actionIndex < touchContextMap.length) {
            return touchContextMap[actionIndex];
        } else {
            return null;
        }
    }

    /**
     * Returns false at once while input is not grabbed, and records input time while in game.
     * Joystick-class events go only to controllerHandler and are unhandled if it declines; pointer
     * events split into touch, turned into TouchContext calls, and mouse, turned into button
     * changes, and any pointer event that reaches the end is consumed.
     */
    private boolean handleMotionEvent(MotionEvent event) {
        if (!grabbedInput) {
            return false;
        }

        //输入上报
        if (isInGame) {
            mLastInputTimestamp = SystemClock.uptimeMillis();
        }

        if ((event.getSource() & InputDevice.SOURCE_CLASS_JOYSTICK) != 0) {
            if (controllerHandler != null && controllerHandler.handleMotion(event)) {
                return true;
            }
        } else if ((event.getSource() & InputDevice.SOURCE_CLASS_POINTER) != 0 || event.getSource() == InputDevice.SOURCE_MOUSE_RELATIVE) {
            // An event counts as touch unless its source is a mouse or its first pointer's tool is
            // a mouse, so a mouse moving over the touch screen still takes the mouse branch.
            if (event.getSource() != InputDevice.SOURCE_MOUSE && event.getSource() != InputDevice.SOURCE_MOUSE_RELATIVE
                    && (event.getPointerCount() < 1 || event.getToolType(0) != MotionEvent.TOOL_TYPE_MOUSE)) {
                // 处理触摸事件；有虚拟手柄时不处理
                if (virtualController != null && virtualController.getMode() == VirtualController.Mode.Configuration) {
                    // With an on-screen pad present touches never become TouchContext input:
                    // configuration mode swallows them and any other mode returns them unhandled.
                    return true;
                } else if (virtualController != null && virtualController.getMode() != VirtualController.Mode.Configuration) {
                    return false;
                }

                int actionIndex = event.getActionIndex();

                int eventX = (int) event.getX(actionIndex);
                int eventY = (int) event.getY(actionIndex);

                // Special handling for 3 finger gesture
                if (event.getActionMasked() == MotionEvent.ACTION_POINTER_DOWN && event.getPointerCount() == 3) {
                    // 三根手指按下，准备评估点击手势
                    threeFingerDownTime = SystemClock.uptimeMillis();

                    // 取消所有触摸
                    for (TouchContext aTouchContextMap : touchContextMap) {
                        // Three fingers down cancel both contexts, so the first two fingers'
                        // touches end before the possible tap is judged on lift.
                        aTouchContextMap.cancelTouch();
                    }
                    return true;
                }

                // 获取正确的TouchContext
                TouchContext context = getTouchContext(actionIndex);
                if (context == null) {
                    return false;
                }

                switch (event.getActionMasked()) {
                    case MotionEvent.ACTION_POINTER_DOWN:
                    case MotionEvent.ACTION_DOWN:
                        context.touchDownEvent(eventX, eventY);
                        break;
                    case MotionEvent.ACTION_POINTER_UP:
                    case MotionEvent.ACTION_UP:
                        // The last finger lifting within THREE_FINGER_TAP_THRESHOLD of the third
                        // finger landing counts as a tap and opens the soft keyboard: third finger
                        // at 5000 ms and the lift at 5200 ms give 200 < 300.
                        if (event.getPointerCount() == 1) {
                            if (SystemClock.uptimeMillis() - threeFingerDownTime < THREE_FINGER_TAP_THRESHOLD) {
                                showKeyboard();
                                return true;
                            }
                        }

                        context.touchUpEvent(eventX, eventY);

                        // When pointer 0 lifts while another finger stays, context 0 starts again
                        // at pointer 1's position, so the remaining finger carries on through it.
                        if (actionIndex == 0 && event.getPointerCount() > 1 && !context.isCancelled()) {
                            // 主触点抬起后，用第二个触点重新同步
                            context.touchDownEvent((int) event.getX(1), (int) event.getY(1));
                        }
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // 先处理历史坐标
                        for (int i = 0; i < event.getHistorySize(); i++) {
                            // Batched historical samples are replayed in order before the current
                            // position; each context reads the pointer at its own action index and
                            // is skipped when that index is past the pointer count.
                            for (TouchContext aTouchContextMap : touchContextMap) {
                                if (aTouchContextMap.getActionIndex() < event.getPointerCount()) {
                                    aTouchContextMap.touchMoveEvent((int) event.getHistoricalX(aTouchContextMap.getActionIndex(), i), (int) event.getHistoricalY(aTouchContextMap.getActionIndex(), i));
                                }
                            }
                        }

                        // Now handle the current positions
                        for (TouchContext aTouchContextMap : touchContextMap) {
                            if (aTouchContextMap.getActionIndex() < event.getPointerCount()) {
                                aTouchContextMap.touchMoveEvent((int) event.getX(aTouchContextMap.getActionIndex()), (int) event.getY(aTouchContextMap.getActionIndex()));
                            }
                        }
                        break;
                    default:
                        return false;
                }
            } else {
                // 处理鼠标事件
                int changedButtons = event.getButtonState() ^ lastButtonState;

                // changedButtons holds the bits that differ from the last event: primary held
                // before (0x1) and primary plus secondary now (0x3) leave 0x2, so only button 3
                // goes down. When the provider says not to process buttons, lastButtonState stays
                // unchanged and those changes appear on the next processed event.
                if (!inputCaptureProvider.shouldProcessButtons()) {
                    return false;
                }

                if ((changedButtons & MotionEvent.BUTTON_PRIMARY) != 0) {
                    // Android's primary, tertiary and secondary buttons map to 1, 2 and 3, which
                    // mouseButtonEvent passes through unchanged.
                    mouseButtonEvent(1, (event.getButtonState() & MotionEvent.BUTTON_PRIMARY) != 0);
                }
                if ((changedButtons & MotionEvent.BUTTON_TERTIARY) != 0) {
                    mouseButtonEvent(2, (event.getButtonState() & MotionEvent.BUTTON_TERTIARY) != 0);
                }
                if ((changedButtons & MotionEvent.BUTTON_SECONDARY) != 0) {
                    mouseButtonEvent(3, (event.getButtonState() & MotionEvent.BUTTON_SECONDARY) != 0);
                }

                lastButtonState = event.getButtonState();
            }

            return true;
        }

        return false;
    }

    /**
     * Watches for START held and then R1 within 1000 ms to toggle the stats text, then hands every
     * press to handleKeyDown. START at 10000 and R1 at 10600 give 600, so the text flips; R1 at
     * 11200 gives 1200 and nothing happens. Other keys except L1 clear isRBClicked but not the
     * held START.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        //输入上报
        if (isInGame) {
            mLastInputTimestamp = SystemClock.uptimeMillis();
        }
        int action = event.getAction();
        if (action == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BUTTON_START) {
            startTime = event.getDownTime();
            isLBClicked = true;
        } else if (action == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BUTTON_START) {
            isLBClicked = false;
        } else if (action == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BUTTON_L1) {
        } else if (action == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BUTTON_R1) {
            isRBClicked = isLBClicked;
            if (event.getDownTime() - startTime > 1000) {
                isRBClicked = false;
            }
            if (isRBClicked) {
                isRBClicked = false;
                //显示或隐藏信息栏
                if (streamInfoText.getVisibility() != View.VISIBLE) {
                    streamInfoText.setVisibility(View.VISIBLE);
                } else {
                    streamInfoText.setVisibility(View.GONE);
                }
            }
        } else {
            isRBClicked = false;
        }

        return handleKeyDown(event) || super.onKeyDown(keyCode, event);
    }

    /**
     * isLBClicked is true while START is held, as set and cleared in onKeyDown; isRBClicked is
     * scratch state for the R1 check.
     */
    boolean isRBClicked = false, isLBClicked = false;
    long selectLastTime = 0L;

    /**
     * Down time of the last START press, compared with the R1 press's down time.
     */
    long startTime;
    /**
     * Milliseconds allowed between selectLastTime and a SELECT press in handleKeyDown.
     */
    long MAX_SELECT_TIME_OUT = 3 * 1000;

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {

        return handleKeyUp(event) || super.onKeyUp(keyCode, event);
    }

    /**
     * Posted by handleSpecialKeys 250 ms after Ctrl+Shift+Z; flips pointer capture and
     * grabbedInput together.
     */
    private final Runnable toggleGrab = new Runnable() {
        @Override
        public void run() {
            if (grabbedInput) {
                inputCaptureProvider.disableCapture();
            } else {
                inputCaptureProvider.enableCapture();
            }

            grabbedInput = !grabbedInput;
        }
    };

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // Only records that a surface exists; the stream starts in surfaceChanged, which refuses
        // to run before this.
        surfaceCreated = true;
        LogFacade.log(8, ErrorCode.OK, "Surface created timestamp " + System.currentTimeMillis(), true);
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        // Reaching surfaceChanged or surfaceDestroyed before surfaceCreated tells the error
        // listener and then throws IllegalStateException.
        if (!surfaceCreated) {
            if (mOnErrorListener != null) {
                mOnErrorListener.onError(ErrorCode.ERROR_SERVER_BUSY, "Surface changed before creation! 29)");
            }
            LogFacade.log(8, ErrorCode.OK, "Surface changed before creation!", true);
            throw new IllegalStateException("Surface changed before creation!");
        }
        mSurfaceHolder = holder;
        LogFacade.log(8, ErrorCode.OK, "Surface surfaceChanged  attemptedConnection " + attemptedConnection, true);
        // Only the first change after creation, a new session or a destroyed surface starts the
        // stream; later size changes just replace mSurfaceHolder.
        if (!attemptedConnection) {
            attemptedConnection = true;

            startStream();
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        if (!surfaceCreated) {
            LogFacade.log(2, ErrorCode.OK, "Surface surfaceDestroyed before creation destroyed!", true);
            if (mOnErrorListener != null) {
                mOnErrorListener.onError(ErrorCode.ERROR_SERVER_BUSY, "Surface surfaceDestroyed before creation! 28)");
            }
            LogFacade.log(8, ErrorCode.OK, "Surface changed before creation 2!", true);
            throw new IllegalStateException("Surface destroyed before creation!");
        }

        LogFacade.log(8, ErrorCode.OK, "Surface surfaceDestroyed attemptedConnection " + attemptedConnection, true);
        // The decoder is released with the surface it drew on. The connection is stopped only if
        // it had been established or is being established.
        if (attemptedConnection && decoderRenderer != null) {
            decoderRenderer.release();
            attemptedConnection = false;
            if (connected || connecting) {
                stopConnection();
            }
        }
    }

    /**
     * Toggles the soft keyboard, so a second three-finger tap hides it again.
     */
    public void showKeyboard() {
        LogFacade.log(4, ErrorCode.OK, "Showing keyboard overlay", true);
        InputMethodManager inputManager = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
    }

    /**
     * Clears both flags before stopping, so only the first of repeated calls starts a stop thread;
     * conn.stop runs on a new thread so callers such as surfaceDestroyed on the UI thread do not
     * wait for it.
     */
    public void stopConnection() {
        if (connecting || connected) {
            connected = false;
            connecting = false;

            LogFacade.log(2, ErrorCode.OK, "stopConnection of stream", true);

            // 在后台线程中停止连接
            new Thread() {
                @Override
                public void run() {
                    if (conn != null) {
                        conn.stop();
                    }
                }
            }.start();
        }
    }

    /**
     * Any queued reconnect is replaced, so rapid calls give one reconnect 100 ms after the last;
     * mHandler then stops conn and calls startStream, so conn must exist by then.
     */
    public void tryToReconnect() {
        mHandler.removeMessages(MSG_RECONNETC_STREAM);
        mHandler.sendEmptyMessageDelayed(MSG_RECONNETC_STREAM, 100);
    }

    @Override
    public boolean onGenericMotionEvent(MotionEvent event) {
        return handleMotionEvent(event) || super.onGenericMotionEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return handleMotionEvent(event) || super.onTouchEvent(event);
    }

    @Override
    public void stageStarting(String stage) {
    }

    @Override
    public void stageComplete(String stage) {
    }

    @Override
    public void stageFailed(String stage, long errorCode) {
        // Failures of the listed setup stages go to the error listener as
        // ERROR_GAME_LAUNCH_GAME_RETRY up to REALLOCATE_MAX_TIMES with no local retry. After that,
        // and for other stages, the stream is retried after MSG_RECONNETC_DELAY while attempts
        // remain and the view is not stopped; otherwise the final error is reported, the cover
        // shown, keep-screen-on cleared and pointer capture released.
        isInGame = false;
        // Stages are matched by substring of their text; a null stage goes straight to the local
        // retry rule.
        if (stage != null && (stage.contains("control stream establishment")
                || stage.contains("No working addresses found for hos")
                || stage.contains("Audio stream start failed")
                || stage.contains("video stream establishment")
                || stage.contains("input stream establishment"))) {
            // mReallocateTimes goes from 0 to 1 to 2 over the first two such failures, and the
            // third falls through; connectionStarted and onStop set it back to 0.
            if (mReallocateTimes < REALLOCATE_MAX_TIMES) {
                mReallocateTimes++;
                String text = "stage failed stage:" + stage + " error code:" + errorCode + " code " + ErrorCode.ERROR_GAME_LAUNCH_GAME_FAILED + " to reallocate times " + mReallocateTimes;
                LogFacade.log(8, ErrorCode.OK, text, true);
                mOnErrorListener.onError(ErrorCode.ERROR_GAME_LAUNCH_GAME_RETRY, mContext.getString(R.string.game_terminated_info) + "(35)");
                return;
            }
        }

        // The first startStream makes mStreamTimes 1, so a failure retries; the retry makes it 2,
        // so the next failure is final. isStoped from onStop or release also ends retrying.
        if (mStreamTimes < GET_STREAM_MAX_TIMES && !isStoped) {
            LogFacade.log(8, ErrorCode.OK, "stage failed of stream " + stage + " error code " + errorCode + " code " + ErrorCode.ERROR_GAME_LAUNCH_GAME_FAILED + " to load stream times " + mStreamTimes, true);
            Message message = mHandler.obtainMessage(MSG_RECONNETC_STREAM);
            mHandler.sendMessageDelayed(message, MSG_RECONNETC_DELAY);
        } else if (mOnErrorListener != null) {
            LogFacade.log(8, ErrorCode.OK, "stage failed of stream " + stage + " error code " + errorCode + " code " + ErrorCode.ERROR_GAME_LAUNCH_GAME_FAILED + " totaly failed to notify app host " + mHost + " serverNumber " + mServerNumber, true);
            mOnErrorListener.onError(ErrorCode.ERROR_GAME_LAUNCH_GAME_FAILED, mContext.getString(R.string.game_terminated_info) + "(34)");

            // The cover goes back over the stream; with show true, isInGame and the report timer
            // are left as they are.
            showMask(true);

            this.mContext.runOnUiThread(new Runnable() {
                public void run() {
                    mContext.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

                    if (inputCaptureProvider != null) {
                        inputCaptureProvider.disableCapture();
                    }
                }
            });

            if (stage != null && stage.contains("video")) {
                if (streamView.getHolder().getSurface().isValid()) {
                }
            }
        }
    }

    @Override
    public void connectionStarted() {
        // Marks the stream live and restores both attempt counts, so a later drop can retry again.
        // Pointer capture and keep-screen-on are applied on the UI thread, and the system bars are
        // hidden after 1000 ms.
        connected = true;
        connecting = false;
        isInGame = true;
        mStreamTimes = 0;
        mReallocateTimes = 0;

        LogFacade.log(2, ErrorCode.OK, "connectionStarted of stream ", true);
        mContext.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                inputCaptureProvider.enableCapture();
                mContext.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            }
        });

        hideSystemUi(1000);
    }

    @Override
    public void connectionStatusUpdate(int connectionStatus) {
    }

    @Override
    public void connectionTerminated(long errorCode) {
        isInGame = false;
        String failedReason = "connectionTerminated of stream  error code " + errorCode + " code " +
                ErrorCode.ERROR_GAME_LAUNCH_GAME_FAILED + "host " + mHost +
                " serverNumber " + mServerNumber + " retry times " + mStreamTimes + " isRelsased " + isRelease;
        // Same rule as stageFailed: while attempts remain and the view is not stopped a reconnect
        // is queued after 3000 ms, and only otherwise is the error listener told; with
        // mStreamTimes 1 the app hears nothing, with 2 it gets the error.
        if (mStreamTimes < GET_STREAM_MAX_TIMES && !isStoped) {
            Message message = mHandler.obtainMessage(MSG_RECONNETC_STREAM);

            mHandler.sendMessageDelayed(message, MSG_RECONNETC_DELAY);
        }
        LogFacade.log(8, ErrorCode.ERROR_GAME_LAUNCH_GAME_FAILED, failedReason, true);

        if (!(mStreamTimes < GET_STREAM_MAX_TIMES && !isStoped) && mOnErrorListener != null) {
            mOnErrorListener.onError(ErrorCode.ERROR_GAME_LAUNCH_GAME_FAILED, mContext.getString(R.string.game_terminated_info));
        }
    }

    /**
     * Both message callbacks only write the text to the log; nothing is shown on screen.
     */
    @Override
    public void displayMessage(String message) {
        LogFacade.log(2, ErrorCode.OK, " stream transient message " + message, true);
    }

    @Override
    public void displayTransientMessage(String message) {

        LogFacade.log(2, ErrorCode.OK, " stream transient message " + message, true);

        if (!prefConfig.showTransient) {
            return;
        }
    }

    /**
     * Stored for overlays created later and applied at once to an existing one; setVirtualAlpha
     * does the same for virtualAlpha.
     */
    public void setVirtualUIType(int type) {
        virtualType = type;
        if (virtualController != null) {
            virtualController.setType(type);
        }
    }

    /**
     * Vibration is a setting of the InputManager2 singleton rather than of this view.
     */
    public void setVibrate(boolean isOpen) {
        InputManager2.getInstance().setVibrate(isOpen);
    }

    public void setVirtualAlpha(int alpha) {
        virtualAlpha = alpha;
        if (virtualController != null) {
            virtualController.setAlpha(alpha);
        }
    }

    @Override
    public void keyboardEvent(boolean buttonDown, short keyCode) {
        // Receives keys from the on-screen input and treats keyCode as an Android key code, here
        // and in handleSpecialKeys; it sends them with the modifiers kept in modifierFlags and,
        // unlike handleKeyDown, does not wait for isInGame or grabbedInput.
        short translated = KeyCodes.translate(keyCode);

        // Let the OSC handle it if we can't translate it
        if (translated == 0x0000) {

            return;
        }

        if (handleSpecialKeys(keyCode, buttonDown)) {
            return;
        }

        // 发送键盘事件
        if (conn != null) {
            if (buttonDown) {
                conn.sendKeyboardInput(translated, (byte) 3, getModifierState());
            } else {
                conn.sendKeyboardInput(translated, (byte) 4, getModifierState());
            }
        }
    }

    @Override
    public void mouseMove(int deltaX, int deltaY) {
        if (conn != null) {
            // Deltas are narrowed to short, so values outside -32768..32767 wrap: 40000 becomes
            // -25536.
            conn.sendMouseMove((short) deltaX, (short) deltaY);
        }
    }

    /**
     * Button indexes 1 to 5 pass through as the same byte; any other index is logged and dropped.
     */
    @Override
    public void mouseButtonEvent(int buttonIndex, boolean buttonDown) {
        byte mouseButton;

        // Translate button indexes to NVST button values
        switch (buttonIndex) {
            case 1:
                mouseButton = 1;
                break;
            case 2:
                mouseButton = 2;
                break;
            case 3:
                mouseButton = 3;
                break;
            case 4:
                mouseButton = 4;
                break;
            case 5:
                mouseButton = 5;
                break;
            default:
                LogFacade.log(8, ErrorCode.OK, "Unhandled button: " + buttonIndex, true);
                return;
        }

        if (conn != null) {
            if (buttonDown) {
                conn.sendMouseButtonDown(mouseButton);
            } else {
                conn.sendMouseButtonUp(mouseButton);
            }
        }
    }

    @Override
    public void mouseScroll(byte amount) {

        if (conn != null) {
            conn.sendMouseScroll(amount);
        }
    }

    @Override
    public void rumble(short controllerNumber, short lowFreqMotor, short highFreqMotor) {
    }
}
