package com.privilin.hmcp.widgets;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Point;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.view.MotionEventCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.privilin.hmcp.Constants;
import com.privilin.hmcp.HmcpManager;
import com.privilin.hmcp.R;
import com.privilin.hmcp.beans.CommonPayload;
import com.privilin.hmcp.beans.IntroImageInfo;
import com.privilin.hmcp.beans.MessagePayload;
import com.privilin.hmcp.beans.PauseServicePayload;
import com.privilin.hmcp.beans.PlayStreamPayload;
import com.privilin.hmcp.beans.PlayStreamPayloadData;
import com.privilin.hmcp.beans.ResolutionInfo;
import com.privilin.hmcp.beans.StopServicePayload;
import com.privilin.hmcp.beans.TipsInfo;
import com.privilin.hmcp.beans.UserInfo;
import com.privilin.hmcp.business.HmcpRequest;
import com.privilin.hmcp.business.HmcpRequestManager;
import com.privilin.hmcp.business.IMessage;
import com.privilin.hmcp.business.IWebSocket;
import com.privilin.hmcp.business.MessageManager;
import com.privilin.hmcp.business.SendSceneState;
import com.privilin.hmcp.business.WebSocketManager;
import com.privilin.hmcp.enums.MessageType;
import com.privilin.hmcp.enums.NetWorkState;
import com.privilin.hmcp.enums.ScreenOrientation;
import com.privilin.hmcp.listeners.HmcpPlayerListener;
import com.privilin.hmcp.listeners.OnInitCallBackListener;
import com.privilin.hmcp.listeners.OnSendMessageListener;
import com.privilin.hmcp.listeners.OnUpdataGameUIDListener;
import com.privilin.hmcp.utils.ConfigUtil;
import com.privilin.hmcp.utils.CountlyUtil;
import com.privilin.hmcp.utils.FileDownloadUtil;
import com.privilin.hmcp.utils.LogUtils;
import com.privilin.hmcp.utils.SpeedGather;
import com.privilin.hmcp.utils.StatusCallbackUtil;
import com.privilin.hmcp.utils.StringUtils;
import com.privilin.hmcp.utils.TimeUtil;
import com.privilin.hmcp.websocket.WebSocketCloseNotification;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import tv.privilin.ijk.media.player.IMediaPlayer;
import tv.privilin.ijk.media.player.IjkMediaPlayer;

public class HmcpVideoView extends IjkVideoView implements View.OnClickListener, HmcpRequestManager.OnHmcpSaasRequestListener {
    /**
     * Values shared by mPlayerState, curConnectState and curCloudServiceState; several checks use
     * "<= 3" to mean any state up to and including playing, so the numeric order matters.
     */
    public static final int STATE_DEFAULT = 0;
    public static final int STATE_CONNECT_PREPARED = 1;
    public static final int STATE_CLOUD_SERVICE_PREPARED = 2;
    public static final int STATE_PLAYING = 3;
    public static final int STATE_SHOW_PROMPT = 4;
    public static final int STATE_GAME_OVER = 5;

    /**
     * What codes handled by mHmcpHandler; they share one space with CLICK_BUTTON_REPLAY (4) and
     * TIMER_RUN (222), so a new code must avoid those values.
     */
    public static final int MSG_HMCP_REPLAY = 0;
    public static final int MSG_HMCP_STOP = 1;
    public static final int MSG_HMCP_GAMEOVER = 2;
    public static final int MSG_HMCP_REFRESH_STOKEN = 3;
    public static final int TIMER_RUN = 222;

    /**
     * Keys read from the payload of type-2 server messages in handleMessage; the operation value
     * picks the switch branch, and the error message, when non-empty, replaces the local prompt
     * text through chooseMsg.
     */
    public static final String JSON_TAG_OPERATION = "operation";
    public static final String JSON_TAG_ERROR_CODE = "errorCode";
    public static final String JSON_TAG_MESSAGE = "msg";
    public static final String JSON_TAG_ERROR_MESSAGE = "errorMsg";

    /**
     * Bundle keys: play(Bundle) reads most of them, and playInternal writes them again into the
     * bundle it gives to the request manager.
     */
    public static final String USER_ID = "userid";
    public static final String C_TOKEN = "cToken";
    public static final String EXTRA_ID = "extraId";
    public static final String PAY_PROTO_DATA = "protoData";
    public static final String PAY_STR = "payStr";
    public static final String BITE_RATE = "bitRate";
    public static final String ORIENTATION = "orientation";
    public static final String PLAY_TIME = "playTime";
    public static final String APP_ID = "appId";
    public static final String APP_NAME = "appName";
    public static final String APP_CHANNEL = "appChannel";
    public static final String PRIORITY = "priority";
    public static final String ARCHIVED = "archived";

    /**
     * Statistics periods stored by play(Bundle) and passed to startStastics when the first frame
     * arrives.
     */
    public static final String FPS_PERIOD = "fpsPeriod";
    public static final String BAND_WIDTH_PERIOD = "bandWidthPeriod";
    public static final String BAND_WIDTH_PEAK = "bandWidthPeak";
    public static final String DECODE_TIME_PERIOD = "decodeTimePeriod";
    /**
     * Key for the prompt text in the JSON that goes with the queue callbacks 7, 10 and 13.
     */
    public static final String TIPS_MSG = "message";
    private static final int DELAY_TIME_TO_REFRESH_STOKEN = 5000;
    private static final String TAG = "HmcpVideoView";
    /**
     * Bundle flag, read with a default of true, that decides whether the play-time highlight
     * operation reaches the UI.
     */
    public static final String IS_SHOW_TIME = "isShowTime";

    /**
     * 操作类型：排队等待
     */
    public static final int OPERATION_INTERVAL_TIME = 1;
    /**
     * 操作类型：游戏踢人
     */
    public static final int OPERATION_KICKED = 2;
    /**
     * 操作类型：游戏结束提示
     */
    public static final int OPERATION_GAME_OVER = 4;
    /**
     * 操作类型：hmcp错误提示
     */
    public static final int OPERATION_HMCP_ERROR = 3;
    /**
     * 操作类型：串流地址
     */
    public static final int OPERATION_STREAM_URL = 5;
    /**
     * 操作类型：游戏排队
     */
    public static final int OPERATION_QUEUE = 6;
    /**
     * 操作类型：拒绝排队
     */
    public static final int OPERATION_REFUSE_QUEUE = 7;
    /**
     * 操作类型：游戏实例宕机
     */
    public static final int OPERATION_INSTANCE_CRASH = 8;
    /**
     * 操作类型：等待实例
     */
    public static final int OPERATION_WAITING = 9;
    /**
     * 操作类型：实例准备中
     */
    public static final int OPERATION_INSTANCE_INITIATING = 10;
    /**
     * 操作类型：刷新串流地址
     */
    public static final int OPERATION_REFRESH_STOKEN = 11;
    /**
     * 操作类型：分辨率切换中
     */
    public static final int OPERATION_SWITCHING_RESOLUTION = 12;

    /**
     * 操作类型：恢复Saas服务
     */
    public static final int OPERATION_RESUME_SAAS_SERVER = 13;
    /**
     * 操作类型：即将暂停Saas服务
     */
    public static final int OPERATION_READY_PAUSE_SAAS_SERVER = 14;
    /**
     * 操作类型：暂停Saas服务
     */
    public static final int OPERATION_PAUSE_SAAS_SERVER = 15;
    /**
     * 操作类型：已经暂停Saas服务
     */
    public static final int OPERATION_PAUSED_SAAS_SERVER = 16;

    /**
     * 游戏崩溃
     */
    public static final int OPERATION_GAME_CRASH = 18;
    /**
     * 游戏重启
     */
    public static final int OPERATION_GAME_RESTART = 19;

    /**
     * 同时打开多个相同游戏
     */
    public static final int OPERATION_OPEN_MORE_SAME_GAME = 21;
    /**
     * 游戏被强制下线通知
     */
    public static final int OPERATION_FORCED_OFFLINE = 22;

    /**
     * 游戏存档
     */
    public static final int OPERATION_GAME_ARCHIVING = 32;
    /**
     * 游戏倒计时
     */
    public static final int OPERATION_GAME_TIME_COUNT_DOWN = 35;
    /**
     * 游戏时长更新
     */
    public static final int OPERATION_GAME_TIME_UPDATE = 36;
    /**
     * 游戏时长高亮提醒
     */
    public static final int OPERATION_GAME_TIME_HIGHLIGHT = 37;

    public static final int OPERATION_TOAST_TIMEOUT = 99;

    public static final int OPERATION_TOAST_NO_INPUT = 50;

    public static final int OPERATION_DEBUG_SWITCH = 100;
    /**
     * speedTest sets currenteResolutionID to the text form of this value, "-1", before it
     * measures.
     */
    public static final int NO_SELF_TEST_SPEED = -1;

    /**
     * 网络错误
     */
    public static final int OPERATION_NETWORK_ERROR = 999;
    /**
     * 开始排队
     */
    public static final int OPERATION_QUEUING = 1000;


    protected int SHOW_MOUSE_TIME = 500;
    protected String mVideoUrl;
    protected HmcpRequest mRequestManager;
    protected String mToken;
    protected IWebSocket mWebSocketManager;
    protected String mAudioUrl;
    protected String mVInputUrl;
    protected IMessage mMessageManager;
    protected UserInfo mUserInfo;
    /**
     * Refresh attempts since the last first frame; refreshStoken gives up once the count reaches
     * REFRESH_STOKEN_MAX_TIMES, and onFirstFrameArrival sets it back to 0.
     */
    protected int mRefreshStokenCount = 0;
    /**
     * Access reconnect attempts: ReconnectAccess.onFinish adds one, a heartbeat response
     * (onResponse type 2) resets the count, and onResponse stops retrying at SAAS_WS_MAX_TIMES.
     */
    protected int mWsReconnectCount = 0;
    protected final int VIDEO_URL_TIMER_INTVAL = 30;
    protected final int REFRESH_STOKEN_MAX_TIMES = 5;
    /**
     * In seconds; reconnectAccess multiplies it by 1000, so each access reconnect waits 2000 ms.
     */
    protected final int REFRESH_STOKEN_DELAY = 2;
    protected final int SAAS_WS_MAX_TIMES = 5;
    protected final int SAAS_WS_DELAY = 2;
    /**
     * -1 means the caller gave no speed, and playInternal then sends mBitRate as the bit rate.
     */
    public float mInternetSpeed = -1;

    /**
     * Set when the server reports the service as paused, so a later instance-socket disconnect
     * does not start a stream refresh; a new instance connection clears it.
     */
    private boolean SASS_SERVER_MAINTENANCE = false;
    /**
     * True once an instance has been granted; it decides whether the timeout releases the session
     * and whether ReconnectAccess passes opType 1 or 0.
     */
    protected boolean isGetCloudServiceSuccess;
    protected volatile boolean morePointIsRun;

    /**
     * Kept up to date by the connectivity receiver and by getCurrentNetType; while it is false,
     * access failures reported to onResponse are not retried.
     */
    public boolean isNetworkOk = true;
    /**
     * Stream side of the start handshake: DEFAULT, then CONNECT_PREPARED once stream URLs are
     * known, PLAYING once started, and GAME_OVER when the session ended.
     */
    public int curConnectState = STATE_DEFAULT;
    /**
     * Instance side of the handshake: CLOUD_SERVICE_PREPARED when the grant came before the stream
     * URL, PLAYING once playPreparation has paired the two.
     */
    protected int curCloudServiceState = STATE_DEFAULT;

    private String mConfigInfo;
    public ScreenOrientation screen;
    /**
     * Last seen ConnectivityManager network type, or -1; the receiver compares the new type with
     * it to detect a switch between Wi-Fi and mobile.
     */
    private int currentNetType = -1;

    /**
     * Action codes written into the mouse text sent over the instance socket.
     */
    private static final int ACTION_DOWN_TYPE = 1;
    private static final int ACTION_UP_TYPE = 2;
    private static final int ACTION_MOVE_TYPE = 3;

    public static final int CLICK_BUTTON_REPLAY = 4;
    public static final int CLICK_BUTTON_NOINPUT = 6;

    public String mAppName;

    private int waitingUsersNum;

    /**
     * Last normalized point for each pointer id, so that when a finger lifts somewhere else a
     * final move can be sent before the up.
     */
    private HashMap<Integer, FPoint> mHistoryPoints;
    /**
     * Speed from the last positive test; setResolutionBasedOnSpeed copies it into mBitRate even
     * when a new test reports 0.
     */
    private float mSpeed = 0f;
    private HmcpManager mHmcpManager;

    /**
     * Wall-clock millis of the first start, used for the elapsed seconds in stop and timeout scene
     * messages.
     */
    private long startPlayTime;
    /**
     * At most one live instance of each delay timer; startTimer cancels the old one before it
     * creates the next.
     */
    private ReconnectAccess mReconnectAccess;
    private RefreshStokenTask mRefreshStokenTask;
    private TimeOutTask mTimeOutTask;
    private FileDownloadUtil mFileDownloadUtil;

    private String promptMsg;
    private String mAppChannel;
    private String mProtoData;
    private String mPayStr;
    /**
     * Stays true unless the bundle carries an archived value.
     */
    private boolean mArchived = true;
    private String mExtraId;
    private String mUid;
    /**
     * Selectors for startTimer.
     */
    private static final int RECONNECT_ACCESS = 1;
    private static final int REFRESH_STOKEN_TASK = 0;
    private static final int TIME_OUT_TASK = 2;

    /**
     * Session parameters kept so that replays and network recovery can call play again with the
     * same values.
     */
    private int mHPlayTime;
    private int mPriority;
    private int mAppId;

    private int mFPSPeriod;
    private int mBandWidthPeriod;
    private int mBandWidthPeak;
    private int mDecodeTimePeriod;

    /**
     * Every constructor ends in init, which takes the host listener from the context when it
     * implements HmcpPlayerListener.
     */
    public HmcpVideoView(Context context) {
        super(context);
        init(context);
    }

    public HmcpVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public HmcpVideoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    /**
     * Bound to the main looper, so replay, release and the timeout action run on the UI thread
     * even when they are posted from the receiver or a timer.
     */
    private Handler mHmcpHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_HMCP_REPLAY:
                    // The replay is skipped while the player is past STATE_PLAYING (prompt or game
                    // over) and the network is up; otherwise rePlay runs.
                    if ((mPlayerState > 3 && isNetworkOk) || "migu".equals("tv")) {
                    } else {
                        rePlay();
                    }
                    // Only the connectivity receiver posts this message, after the network came
                    // back, so the flag is restored here on either path.
                    isNetworkOk = true;
                    break;
                case MSG_HMCP_STOP:
                    release(true);
                    break;
                case CLICK_BUTTON_REPLAY:
                    reconnection();
                    break;
                case TIMER_RUN:
                    // Posted by TimeOutTask; a timeout only tears the session down once an
                    // instance had been granted, and it then leaves the player in the prompt
                    // state.
                    if (isGetCloudServiceSuccess) {
                        release();
                        mPlayerState = STATE_SHOW_PROMPT;
                    }
                    break;
            }
        }
    };

    private void init(Context context) {
        LogUtils.d("HmcpUIManager", "HmcpVideoView.init");
        mHmcpManager = HmcpManager.getInstance();
        initView(context);
    }

    private void initView(Context context) {
        // When the host activity implements the listener it becomes mListener; otherwise only an
        // error is logged until setHmcpPlayerListener is called.
        if (context instanceof HmcpPlayerListener) {
            mListener = (HmcpPlayerListener) context;
        } else {
            Log.e(TAG, "Notice：SDK Need Implement HmcpPlayerListenerD");
        }
        setBackgroundColor(Constants.LOADING_BG);
        mHistoryPoints = new HashMap<Integer, FPoint>();
    }

    public void setHmcpPlayerListener(HmcpPlayerListener hmcpPlayerListener) {
        this.mListener = hmcpPlayerListener;
    }

    /**
     * The socket manager is created first because the request and message managers are both built
     * on that same instance; playInternal and playForTesting call this on each start and replace
     * all three references.
     */
    private void initManager() {
        LogUtils.i(TAG, "====initManager====");
        this.mWebSocketManager = new WebSocketManager(getContext());
        this.mRequestManager = new HmcpRequest(getContext(), this, this.mWebSocketManager);
        mMessageManager = new MessageManager(getContext(), this.mWebSocketManager);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        LogUtils.i(TAG, "=====onAttachedToWindow===========");
        registerReceiver();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        LogUtils.i(TAG, "=====onDetachedFromWindow===========");
        unregisterReceiver();
    }

    private BroadcastReceiver networkReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // No game has been requested, or stop has cleared the name, so connectivity changes
            // are ignored.
            if (TextUtils.isEmpty(mAppName)) {
                LogUtils.d(TAG, "networkReceiver appName isEmpty -----");
                return;
            }
            if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
                ConnectivityManager mConnectivityManager = (ConnectivityManager) getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo netInfo = mConnectivityManager.getActiveNetworkInfo();
                LogUtils.e(TAG, "currentNetType = " + currentNetType);
                boolean toReplay = false;
                if (netInfo != null && netInfo.isAvailable()) {
                    int type = netInfo.getType();
                    LogUtils.e(TAG, "networkReceiver=>TYPE_WIFI== ok ===>" + type);
                    // A switch from mobile to Wi-Fi, and the reverse below, is reported to the
                    // host and sets the connect state to playing; other changes, such as a first
                    // connect from -1, only update the bookkeeping.
                    if (type == ConnectivityManager.TYPE_WIFI && currentNetType == ConnectivityManager.TYPE_MOBILE) {
                        curConnectState = HmcpVideoView.STATE_PLAYING;
                        UiMessageSend(StatusCallbackUtil.getCallbackData(4, ""));
                        CountlyUtil.recordEvent("12018");
                        SendSceneState.networkCuts(mListener, NetWorkState.ISWIFI);
                    } else if (type == ConnectivityManager.TYPE_MOBILE && currentNetType == ConnectivityManager.TYPE_WIFI) {
                        curConnectState = HmcpVideoView.STATE_PLAYING;
                        UiMessageSend(StatusCallbackUtil.getCallbackData(5, getMetaInfoByKey("tips_change_wifi_to_4g")));
                        CountlyUtil.recordEvent("12017");
                        SendSceneState.networkCuts(mListener, NetWorkState.NOTWIFI);
                    }
                    // The network was down before this broadcast, so the session is restarted
                    // through the handler.
                    if (!isNetworkOk)//网络打开了从错误状态回到正常状态,进行重播操作
                        toReplay = true;
                    if (toReplay) {
                        mHmcpHandler.sendEmptyMessage(MSG_HMCP_REPLAY);
                    }
                    // Any change of network type sets the running speed test's stop flag.
                    if (currentNetType != type) {
                        if (mFileDownloadUtil != null) {
                            mFileDownloadUtil.stopSpeedTest = true;
                        }
                    }
                    currentNetType = type;
                    ConfigUtil.updateNetInfo(getContext());
                } else {
                    LogUtils.e(TAG, "networkReceiver=>TYPE_WIFI==not ok");
                    // Marks the network down, so that the next available broadcast posts a replay;
                    // notifyNetworkChanged then reports the error and stops playback.
                    isNetworkOk = false;
                    notifyNetworkChanged();

                    if (mFileDownloadUtil != null) {
                        mFileDownloadUtil.stopSpeedTest = true;
                    }

                    SendSceneState.networkCuts(mListener, NetWorkState.NO_NETWORK);
                }
            }
        }
    };

    /**
     * Unlike onPause, this ends the session: the game-over connect state blocks refreshes, and
     * resetState and ReconnectAccess keep it, until restartGame sets it back to default.
     */
    public void pauseGame() {
        UiMessageSend(StatusCallbackUtil.getCallbackData(35, ""));
        turnOffSound();
        if (mWakeLock != null) {
            mWakeLock.release();
        }
        curConnectState = STATE_GAME_OVER;
        release(true);
    }

    /**
     * Needs mRequestManager from an earlier play; the new play time is handed over before rePlay
     * asks for a fresh instance, and rePlay is skipped while the player is in the prompt or
     * game-over state.
     */
    public void restartGame(int time) {
        curConnectState = STATE_DEFAULT;

        mRequestManager.setmPlayTime(time);
        if (mPlayerState <= 3) {
            rePlay();
        }

        turnOnSound();
        if (mWakeLock != null) {
            mWakeLock.acquire();
        }
    }

    /**
     * Same as restartGame but only acts when closeStream is set, and it tolerates a missing
     * request manager; wake lock and sound are left to onResume.
     */
    public void onRestart(int time) {
        if (closeStream) {
            LogUtils.i(TAG, "===onRestart ====" + mPlayerState);
            curConnectState = STATE_DEFAULT;

            if (mRequestManager != null) {
                mRequestManager.setmPlayTime(time);
            }

            if (mPlayerState <= 3) {
                rePlay();
            }
        }
    }

    public void onStart() {

    }

    /**
     * Paired with onPause: sound and the wake lock come back only when closeStream is set.
     */
    public void onResume() {
        if (closeStream) {
            LogUtils.i(TAG, "===onResume====");
            turnOnSound();
            if (mWakeLock != null) {
                mWakeLock.acquire();
            }
        }
    }


    /**
     * Posts status 35, mutes and drops the wake lock but keeps the session alive, unlike onStop
     * and pauseGame.
     */
    public void onPause() {
        if (closeStream) {
            LogUtils.i(TAG, "===onPause====");
            UiMessageSend(StatusCallbackUtil.getCallbackData(35, ""));
            turnOffSound();
            if (mWakeLock != null) {
                mWakeLock.release();
            }
        }
    }

    /**
     * Records an analytics event when the app is no longer in the foreground, then ends the
     * session like pauseGame.
     */
    public void onStop() {
        if (closeStream) {
            LogUtils.i(TAG, "===onStop====");
            boolean bg = isAppOnForeground();
            if (!bg) {
                CountlyUtil.recordEvent("12041");
            }
            curConnectState = STATE_GAME_OVER;
            release(true);
        }
    }

    /**
     * The timeout is cancelled first, then stop clears mAppName, unregisters the receiver, stops
     * the player and shuts down all three managers.
     */
    public void onDestroy() {
        cleanTimer();
        stop();
    }

    private void registerReceiver() {
        if (networkReceiver != null) {
            LogUtils.i(TAG, "=====registerReceiver===========");
            IntentFilter filter = new IntentFilter();
            filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
            getContext().registerReceiver(networkReceiver, filter);
        }
    }

    /**
     * Nulling the field after a successful unregister turns a second call, as from stop after a
     * detach, into a no-op; unregistering a receiver that is not registered throws, and that is
     * only logged.
     */
    private void unregisterReceiver() {
        if (networkReceiver != null) {
            try {
                LogUtils.i(TAG, "=====unregisterReceiver===========");
                getContext().unregisterReceiver(networkReceiver);
                networkReceiver = null;
            } catch (Exception e) {
               LogUtils.e(TAG, "==unregisterReceiver==" + e.toString());
            }
        }
    }

    /**
     * Besides storing the user, this publishes the user id to CountlyUtil so later analytics
     * events carry it.
     */
    public void setUserInfo(UserInfo userInfo) {
        LogUtils.i(TAG, "===setUserInfo====" + userInfo.toString());
        if (userInfo == null) {
            throw new RuntimeException(getContext().toString() + " must set userInfo");
        }
        this.mUid = userInfo.userId;
        CountlyUtil.mUID = mUid;
        this.mUserInfo = userInfo;
    }

    /**
     * Stored and handed to the request manager on the next playInternal.
     */
    public void setConfigInfo(String config) {
        LogUtils.i(TAG, "===setConfigInfo====" + config);
        this.mConfigInfo = config;
    }

    /**
     * Bypasses the cloud request: the given URLs go straight to start2Play, which also opens the
     * instance socket with inputUrl.
     */
    public void playForTesting(ScreenOrientation orientation, String videoUrl, String audioUrl, String inputUrl) {
        LogUtils.i(TAG, "===playForTesting====");
        initManager();
        UiMessageSend(StatusCallbackUtil.getCallbackData(34, ""));
        this.mVideoUrl = videoUrl;
        this.mAudioUrl = audioUrl;
        this.mVInputUrl = inputUrl;
        this.mOrientation = orientation;
        Constants.PLAY_PREPARE = false;
        start2Play();
    }

    /**
     * These overloads all end in the nine-argument play, with -1 for no supplied speed and an
     * empty pay string.
     */
    private void play(ScreenOrientation orientation, int playTime, int priority, int appId, String appName, String cToken, String extraId) {
        play(orientation, playTime, priority, appId, appName, cToken, extraId, -1, "");
    }

    private void play(ScreenOrientation orientation, int playTime, int priority, int appId, String appName, String cToken, String extraId, float internetSpeed) {
        play(orientation, playTime, priority, appId, appName, cToken, extraId, internetSpeed, "");
    }

    private void play(ScreenOrientation orientation, int playTime, int priority, int appId, String appName, String cToken, String extraId, String payStr) {
        play(orientation, playTime, priority, appId, appName, cToken, extraId, -1, payStr);
    }

    /**
     * Only stores the session parameters, posts status 1 and starts the titles scene; the cloud
     * request itself starts later through play() or startPlay().
     */
    public void play(Bundle bundle) {
        if (bundle != null) {
            // The orientation is copied into screen from each non-null bundle, even while a
            // session is running.
            screen =(ScreenOrientation) bundle.getSerializable(ORIENTATION);
            LogUtils.i("MiguLoadingView","mOrientation="+mOrientation);
        }
        // A non-empty mAppName means a session already holds these fields, so a second call leaves
        // them unchanged.
        if (TextUtils.isEmpty(mAppName)){
            if (bundle != null) {
                this.mOrientation = (ScreenOrientation) bundle.getSerializable(ORIENTATION);
                this.mHPlayTime = bundle.getInt(PLAY_TIME);
                this.mPriority = bundle.getInt(PRIORITY);
                this.mAppId = bundle.getInt(APP_ID);
                this.mAppName = bundle.getString(APP_NAME);
                this.mAppChannel = bundle.getString(APP_CHANNEL);
                this.mToken = bundle.getString(C_TOKEN);
                this.mExtraId = bundle.getString(EXTRA_ID);
                this.mProtoData = bundle.getString(PAY_PROTO_DATA);
                this.isShowTime = bundle.getBoolean(IS_SHOW_TIME, true);

                if (bundle.containsKey(PAY_STR)) {
                    this.mPayStr = bundle.getString(PAY_STR);
                } else {
                    this.mPayStr = "";
                }
                // Read as an int although the field is a float; a missing key means -1, so
                // playInternal uses the tested mBitRate instead.
                if (bundle.containsKey(INTERNET_SPEED)) {
                    this.mInternetSpeed = bundle.getInt(INTERNET_SPEED);
                } else {
                    this.mInternetSpeed = -1;
                }
                if (bundle.containsKey(ARCHIVED)) {
                    this.mArchived = bundle.getBoolean(ARCHIVED);
                } else {
                    this.mArchived = true;
                }
                mFPSPeriod = bundle.getInt(FPS_PERIOD);
                mBandWidthPeriod = bundle.getInt(BAND_WIDTH_PERIOD);
                mBandWidthPeak = bundle.getInt(BAND_WIDTH_PEAK);
                mDecodeTimePeriod = bundle.getInt(DECODE_TIME_PERIOD);
                LogUtils.e(TAG, bundle.keySet().toString());
                UiMessageSend(StatusCallbackUtil.getCallbackData(1, ""));
                showVideoDialog();
            }
        }
    }

    /**
     * Same guard as play(Bundle); internal restarts set mAppName to "" first so the stored values
     * pass, and playInternal then sends the request.
     */
    private void play(ScreenOrientation orientation, int playTime, int priority, int appId, String appName, String cToken, String extraId, float internetSpeed, String payStr) {
        if (TextUtils.isEmpty(mAppName)) {
            this.mOrientation = orientation;
            this.mHPlayTime = playTime;
            this.mPriority = priority;
            this.mAppId = appId;
            this.mAppName = appName;
            this.mToken = cToken;
            this.mExtraId = extraId;
            this.mPayStr = payStr;
            this.mInternetSpeed = internetSpeed;
            playInternal();
        }
    }

    private void playInternal() {
        HmcpManager.getInstance();
        // HmcpManager must have finished init; otherwise the host gets error 100000003 and nothing
        // else is started.
        if (!HmcpManager.INIT_SUCCESS) {
            mListener.onPlayerError("100000003", getResources().getString(R.string.Error_000003));
        } else {
            mHmcpManager = HmcpManager.getInstance();
            // A speed test that is still running is stopped before the game request.
            if (HmcpManager.IsSpeedTesting) {
                LogUtils.e(TAG, "network speed is testing, to stop");
                mHmcpManager.stopSpeedTesting();
            }
            CountlyUtil.mSEQ++;
            CountlyUtil.recordEvent("10012");
            LogUtils.i(TAG, "timeframe=====play======sdk current version =====master-3.14-102bf46f");
            initManager();
            CountlyUtil.mExtraId = this.mExtraId;
            // Reset so that the next speed-test result only arms the flag;
            // setResolutionBasedOnSpeed judges the bit rate only when the flag is already set.
            Constants.PLAY_PREPARE = false;
            LogUtils.e(TAG, "currentNetType = getCurrentNetType()");
            // getCurrentNetType also updates isNetworkOk, so the check below reflects the network
            // at this moment.
            currentNetType = getCurrentNetType();

            if (!isNetworkOk) {
                LogUtils.i(TAG, "===play Network unavailable====");
            }

            // 停止广告下载
            HmcpManager.getInstance().stopAdvertDownload();

            if (mRequestManager != null) {
                Bundle bundle = new Bundle();

                bundle.putSerializable(ORIENTATION, this.mOrientation);
                bundle.putInt(PLAY_TIME, this.mHPlayTime);
                bundle.putInt(PRIORITY, this.mPriority);
                bundle.putInt(APP_ID, this.mAppId);
                bundle.putString(APP_NAME, this.mAppName);
                bundle.putString(APP_CHANNEL, this.mAppChannel);
                bundle.putString(C_TOKEN, this.mToken);
                bundle.putString(EXTRA_ID, this.mExtraId);

                bundle.putString(PAY_STR, this.mPayStr);
                // For example mInternetSpeed -1 and mBitRate 4000 send 4000, while a supplied
                // speed of 2500.7 sends 2500 because the cast truncates.
                int lastBitRate = mInternetSpeed == -1 ? mBitRate : (int) this.mInternetSpeed;
                bundle.putInt(BITE_RATE, lastBitRate);
                bundle.putBoolean(ARCHIVED, this.mArchived);
                bundle.putString(PAY_PROTO_DATA, this.mProtoData);
                // The resolution id comes from CountlyUtil, which onGetCloudServiceSuccess also
                // writes, so a restart asks for the last granted resolution.
                currenteResolutionID = CountlyUtil.mResolutionID;
                mRequestManager.setResolutionID(currenteResolutionID);
                mRequestManager.setUserInfo(this.mUserInfo);
                mRequestManager.setConfigInfo(this.mConfigInfo);
                mRequestManager.requestData(bundle);
            }
            // The 30 s timeout starts now; cleanTimer cancels it when a stream URL, a queue
            // message or a prompt arrives.
            createTimer();
            setErrorListener();
        }
    }

    /**
     * 播放器出错，如 视频流链接失效，尝试刷新串流地址
     */
    protected void setErrorListener() {
        // On a player error the stream is rebuilt: both handshake states are cleared, the input
        // socket is closed, and a refresh is scheduled in 2000 ms; returning true reports the
        // error as handled.
        this.setOnErrorListener(new IMediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(IMediaPlayer mp, int what, int extra) {
                LogUtils.i(TAG, "=====play======onError=====");
                resetState();
                disconnectInput();
                refreshStoken(2000);
                return true;
            }
        });
    }

    /**
     * 重新建立 websocket 链接
     */
    protected void reConnect() {
        // Does nothing before initManager or after quitManager; otherwise access connections are
        // allowed again and a reconnect is scheduled in 2 s.
        if (mRequestManager != null) {
            LogUtils.e(TAG, "======reConnect");
            mRequestManager.isAllowConnect2Access(true);
            reconnectAccess();
        }
    }

    /**
     * 重新刷新串流地址及相关信息
     */
    @Override
    protected void rePlay() {
        LogUtils.e(TAG, "===rePlay ====");
        // getCurrentNetType returns -1 with no usable network, so the host gets status 29 with the
        // network error instead of a new request.
        if (getCurrentNetType() < 0) {
            object = new JSONObject();
            try {
                object.put("errorCode", "100099011");
                object.put("errorMessage", getResources().getString(R.string.privilin_hmcp_net_error));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            UiMessageSend(StatusCallbackUtil.getCallbackData(29, object.toString()));
        } else if (TextUtils.isEmpty(mAppName)) {
            LogUtils.e(TAG, "===rePlay mAppName==null ==");
        } else if (mWebSocketManager != null) {
            LogUtils.e(TAG, "===rePlay mWebSocketManager====" + mWebSocketManager.isConnect(WebSocketManager.WebSocketType.TYPE_ACCESS) + ":"+mWebSocketManager.isConnect(WebSocketManager.WebSocketType.TYPE_INSTANCE));
            // Clears both handshake states so the next grant and stream URL start over, sets the
            // player state to 0, closes the input socket and arms the timeout before asking for a
            // new instance.
            resetState();
            mPlayerState = 0;
            isNeedShowSwitchSuccess = false;
            disconnectInput();
            createTimer();
            mRequestManager.getReCloudServiceRequestV2();
        }
    }

    /**
     * 刷新串流地址及相关信息
     *
     * @param time
     */
    protected void refreshStoken(int time) {
        LogUtils.i(TAG, "===start refresh stoken====");
        // Local playback is stopped first whenever the game had started, even when the refresh
        // below is refused.
        if (isGameStart) {
            stopPlay();
        }
        if (mPlayerState == STATE_GAME_OVER || curConnectState == STATE_GAME_OVER) {
            LogUtils.e(TAG, "===game over no refresh ====");
        } else if (mRefreshStokenCount >= REFRESH_STOKEN_MAX_TIMES) {
            release();
            String errorCode = "100099010";
            if (!TextUtils.isEmpty(mRequestManager.getCloudId())) {
                errorCode += "-" + mRequestManager.getCloudId();
            }
            object = new JSONObject();
            try {
                object.put("errorCode", errorCode);
                object.put("errorMessage", getResources().getString(R.string.privilin_hmcp_net_timeout));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            UiMessageSend(StatusCallbackUtil.getCallbackData(23, object.toString()));
            mPlayerState = STATE_SHOW_PROMPT;
        } else {
            mRefreshStokenCount++;
            // Calls with counts 0 to 4 schedule a refresh; the equal duration and interval make
            // the timer a single delay of time ms before RefreshStokenTask.onFinish.
            startTimer(time, time, REFRESH_STOKEN_TASK);
        }
    }

    /**
     * Cancels both the stream refresh and the access reconnect, so neither fires after a teardown.
     */
    protected void cancelRefreshStokenTask() {
        LogUtils.i(TAG, "===cancelRefreshStokenTask====");
        cancelTimer(mRefreshStokenTask);
        cancelTimer(mReconnectAccess);
    }

    @Override
    public void onClick(View v) {
        LogUtils.i(TAG, "onClick");
        int id = v.getId();
        // The retry button goes through the handler to reconnection, which runs rePlay.
        if (id == R.id.btnRetry) {
            mHmcpHandler.sendEmptyMessage(CLICK_BUTTON_REPLAY);
        }
    }

    protected void reconnectAccess() {
        LogUtils.e(TAG, "===reconnectAccess ====");
        // 2000 ms; ReconnectAccess.onFinish does the actual reconnect and counts the attempt.
        startTimer(REFRESH_STOKEN_DELAY * 1000, REFRESH_STOKEN_DELAY * 1000, RECONNECT_ACCESS);
    }

    /**
     * 外部调用分辨率切换
     *
     * @param resolutionId
     */
    public void onSwitchResolution(String resolutionId) {
        // A manual switch needs either handshake side in the playing state and a playing player;
        // otherwise the host receives a failed switch scene message.
        if (curCloudServiceState != STATE_PLAYING && curConnectState != STATE_PLAYING) {
            sendSceneCredError();
            LogUtils.i(TAG, "onSwitchResolution ConnectState not playing");
        } else if (mPlayerState != STATE_PLAYING) {
            sendSceneCredError();
            LogUtils.i(TAG, "onSwitchResolution playState not playing");
        } else {
            switchResolutionId(resolutionId, true);
        }
    }

    protected void switchResolutionId(String resolutionId, boolean switchResolution) {
        setResolutionList(null, resolutionId, switchResolution);
    }

    /**
     * A non-empty list replaces mResolutionList; null or empty keeps the current list, which is
     * how switchResolutionId looks up an id alone.
     */
    protected void setResolutionList(List<ResolutionInfo> resolutionList, String resolutionId, boolean switchResolution) {
        if (resolutionList != null && resolutionList.size() > 0) {
            mResolutionList = resolutionList;
        }
        // getResolution searches the current list; when nothing matches, mSetResolution becomes
        // null and event 15000 records whether the list was missing or which cloud id was active.
        mSetResolution = getResolution(mResolutionList, null, resolutionId);
        JSONObject obj = new JSONObject();
        try {
            obj.put("switchResolution", switchResolution);
            obj.put("defaultChoiceId", resolutionId);
            if (mSetResolution == null) {
                if (mResolutionList == null) {
                    CountlyUtil.recordEvent("15000", "resolutionId:" + resolutionId + "mResolutionList:null");
                } else {
                    CountlyUtil.recordEvent("15000", "resolutionId:" + resolutionId + "Cid:" + (TextUtils.isEmpty(CountlyUtil.mCloudID) ? "null" : CountlyUtil.mCloudID));
                }
            }
            // True whenever the caller passed a list, even an empty one that was not stored.
            obj.put("resolutionList", resolutionList != null);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        UiMessageSend(StatusCallbackUtil.getCallbackData(20, obj.toString()));

    }

    /**
     * 断开输入连接
     */
    protected void disconnectInput() {
        // Closes only the instance (input) socket; the access socket stays open for the next
        // stream URL.
        if (mWebSocketManager != null) {
            mWebSocketManager.disconnect2Instance();
        }
    }

    @Override
    public void onExitGame() {
        if (mListener != null) {
            com.privilin.hmcp.beans.Message message = new com.privilin.hmcp.beans.Message();
            message.type = 4;
            MessagePayload payload = new MessagePayload();
            payload.code = 100;
            payload.uid = mUid;
            payload.description = "Exit Privilin cloud";
            message.payload = payload.toString();
            mListener.onMessage(message);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // In portrait the view is forced to a square whose side is the screen height, regardless
        // of the measure specs.
        if (mOrientation == ScreenOrientation.PORTRAIT) {
            int size = ConfigUtil.getScreenHeight(getContext());
            setMeasuredDimension(size, size);
        }
    }

    /**
     * mAppName is set to null, not "", so the connectivity receiver ignores broadcasts and a
     * speed-test result posted to mHandler is dropped.
     */
    private void stop() {
        LogUtils.i(TAG, "timeframe====stop======");
        mAppName = null;
        CountlyUtil.recordEvent("12053", "0");
        // Access reconnects are forbidden before anything is torn down, then the speed test,
        // receiver, player and managers are stopped in turn, and pending mHandler work is removed
        // last.
        if (mRequestManager != null) {
            mRequestManager.isAllowConnect2Access(false);
        }
        if (mFileDownloadUtil != null) {
            mFileDownloadUtil.stopSpeedTest = true;
        }
        unregisterReceiver();
        stopPlay();
        quitManager();
        if (mHandler != null) mHandler.removeCallbacksAndMessages(null);
    }

    public void startStastics(int fps, int bandWidth, int bandWidthPeak, int decodeTime) {
        // Any negative fps or bandwidth value skips the native call; decodeTime is not checked.
        if (fps < 0 || bandWidth < 0 || bandWidthPeak < 0) {
            return;
        }
        IjkMediaPlayer.native_startStastics(fps, bandWidth, bandWidthPeak, decodeTime);
    }

    public void stopStastics() {
        // The periods are cleared before native statistics are turned off, so a later first frame
        // starts them with zeros.
        mFPSPeriod = 0;
        mBandWidthPeriod = 0;
        mBandWidthPeak = 0;
        mDecodeTimePeriod = 0;

        IjkMediaPlayer.native_startStastics(0, 0, 0, 0);
    }

    /**
     * The request manager is stopped first, then message retries, then the sockets, and each
     * reference is nulled so the null checks elsewhere treat the session as gone.
     */
    private void quitManager() {
        LogUtils.i(TAG, "====quitManager======");
        if (mRequestManager != null) {
            LogUtils.i(TAG, "====quitHmcpRequestManager==");
            mRequestManager.stopCloudService();
            mRequestManager = null;
        }
        if (mMessageManager != null) {
            LogUtils.i(TAG, "====quitMessageManager==");
            mMessageManager.stopRetrySendMessage();
            mMessageManager = null;
        }
        if (mWebSocketManager != null) {
            LogUtils.i(TAG, "====quitWebSocketManager==");
            mWebSocketManager.disconnect();
            mWebSocketManager = null;
        }
    }

    /**
     * Needs mRequestManager for the cloud id; nothing is sent before initManager or after
     * quitManager.
     */
    public void sendMessage(String payload, MessageType messageType, OnSendMessageListener listener) {
        LogUtils.i(TAG, "====sendMessage=====");
        if (mMessageManager != null) {
            mMessageManager.sendMessage(payload, mRequestManager.getCloudId(), mUid, messageType, listener);
        }
    }

    public void onInstanceConnected() {

    }

    @Override
    public void onFirstFrameArrival() {
        mPlayerState = STATE_PLAYING;
        startStastics(mFPSPeriod, mBandWidthPeriod, mBandWidthPeak, mDecodeTimePeriod);
        mRefreshStokenCount = 0;
        super.onFirstFrameArrival();
    }

    /**
     * 播放
     */
    private void start2Play() {
        // Does nothing before initManager; it starts the inherited player with both stream URLs
        // and then connects the input socket unless it is already connected.
        LogUtils.i(TAG, "====start2Play=====");
        if (mWebSocketManager != null) {
            startPlay(mVideoUrl, mAudioUrl);
            // Only the first grant sets the start time, so elapsed times in scene messages cover
            // the whole session, not the last refresh.
            if (mIsFirstGetCloudService) {
                startPlayTime = System.currentTimeMillis();
            }
            mListener.onSuccess();
            isGameStart = true;
            // A reconnect keeps the existing instance socket, so only the player is restarted.
            if (mWebSocketManager.isConnect(WebSocketManager.WebSocketType.TYPE_INSTANCE)) {
                LogUtils.i(TAG, "====start2Play====already connect start play==");
            } else {
                LogUtils.i(TAG, "====start2Play====start connect instance==");
                CountlyUtil.recordEvent("12085");
                mWebSocketManager.connect2Instance(mVInputUrl, new WebSocketManager.SimpleConnectionHandler() {
                    @Override
                    public void onConnect(boolean isReconnect) {
                        LogUtils.i(TAG, "====start2Play====onConnect==Success");
                        onInstanceConnected();
                        CountlyUtil.recordEvent("10021");
                        SASS_SERVER_MAINTENANCE = false;
                    }

                    @Override
                    public void onDisconnect(WebSocketCloseNotification code, String reason, boolean isUISuport) {
                        LogUtils.i(TAG, "====start2Play===onDisconnect===");
                        String s = StringUtils.replaceSpecialStr(reason);
                        CountlyUtil.recordEvent("10022", code + s);
                        CountlyUtil.recordEvent("12049");
                        // A disconnect refreshes the stream unless the server announced
                        // maintenance or the game is over; the refresh count limits how often this
                        // repeats.
                        if (!SASS_SERVER_MAINTENANCE && mPlayerState != STATE_GAME_OVER) {
                            resetState();
                            refreshStoken(0);
                        }
                    }

                    @Override
                    public void onHeartBeatSuccess() {

                    }
                });
            }
        }
    }

    /*****************************************************接口回调********************************************************/

    /**
     * @param flag
     * @param errorCode
     * @param message
     */
    @Override
    public void showRetryPrompt(String flag, String errorCode, String message) {
        // Full teardown used for server and connection errors: timers, sockets, player and cloud
        // service are stopped, both flags cleared, and the host gets status 29 with the code and
        // text.
        LogUtils.i(TAG, "====showRetryPrompt===mOrientation = " + mOrientation);
        mPlayerState = STATE_SHOW_PROMPT;
        if (mFileDownloadUtil != null) {
            mFileDownloadUtil.stopSpeedTest = true;
        }
        CountlyUtil.recordEvent("12053", "1");
        cancelRefreshStokenTask();
        resetState();
        stopPlay();
        disconnectWebSocket();
        isNeedShowSwitchSuccess = false;
        isGetCloudServiceSuccess = false;
        cleanTimer();
        if (mRequestManager != null) {
            mRequestManager.stopCloudService();
        }
        // An empty server message falls back to the "prompt_hmcp_error" meta text.
        if (TextUtils.isEmpty(message))
            promptMsg = getMetaInfoByKey("prompt_hmcp_error");
        else
            promptMsg = message;

        object = new JSONObject();
        try {
            object.put("errorCode", errorCode);
            object.put("errorMessage", promptMsg);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        UiMessageSend(StatusCallbackUtil.getCallbackData(29, object.toString()));

        // Elapsed seconds use integer division: a start at 1000000 ms and now at 1125500 ms give
        // 125.
        sendSceneStopMessage((System.currentTimeMillis() - startPlayTime) / 1000, getContext().getString(R.string.privilin_hmcp_scene_request_err));
    }

    @Override
    public void handleMessage(String message) {
        // Empty messages are ignored; JSON errors inside the try block are only printed, so a bad
        // payload cannot break the socket callback.
        if (!TextUtils.isEmpty(message)) {
            com.privilin.hmcp.beans.Message entity = JSON.parseObject(message, com.privilin.hmcp.beans.Message.class);
            LogUtils.e(TAG, "handleMessage: " + message);
            try {
                // Type 2 carries server control operations handled below; any other type goes to
                // forwardMessageToApplication.
                if (entity.type == 2) {
                    String payloadStr = entity.payload;
                    com.alibaba.fastjson.JSONObject jsonObject = com.alibaba.fastjson.JSONObject.parseObject(payloadStr);
                    if (jsonObject.containsKey(JSON_TAG_OPERATION)) {

                        Integer operation = jsonObject.getInteger(JSON_TAG_OPERATION);
                        String errorCode = jsonObject.getString(JSON_TAG_ERROR_CODE);
                        jsonObject.getString(JSON_TAG_MESSAGE);
                        String errorMessage = jsonObject.getString(JSON_TAG_ERROR_MESSAGE);
                        LogUtils.e(TAG, "error code: " + errorCode + "  msg: " + errorMessage);

                        // Every control message is recorded with its operation before it is
                        // handled, including unknown ones that the switch ignores.
                        CountlyUtil.recordEvent("12054", "2:" + operation);

                        //根据operation的值判断业务逻辑
                        switch (operation) {
                            // Kicked: the session is marked as prompt, the grant flag is cleared
                            // and the host gets status 11, but sockets and player are not torn
                            // down here.
                            case OPERATION_KICKED:
                                mPlayerState = STATE_SHOW_PROMPT;
                                isGetCloudServiceSuccess = false;

                                object = new JSONObject();
                                object.put("errorCode", errorCode);
                                object.put("errorMessage", errorMessage);
                                UiMessageSend(StatusCallbackUtil.getCallbackData(11, object.toString()));
                                resetState();

                                sendSceneStopMessage((System.currentTimeMillis() - startPlayTime) / 1000, getContext().getString(R.string.privilin_hmcp_scene_no_operation));
                                break;

                            // The server's text wins over the "prompt_game_over" meta text;
                            // finishByServer decides between ending the session and only reporting
                            // a timeout scene.
                            case OPERATION_GAME_OVER:

                                PlayStreamPayload gameOverPayload = com.alibaba.fastjson.JSONObject.parseObject(payloadStr, PlayStreamPayload.class);
                                PlayStreamPayloadData payloadData = gameOverPayload.data;
                                if (payloadData != null) {
                                    promptMsg = chooseMsg(errorMessage, getMetaInfoByKey("prompt_game_over"));
                                    object = new JSONObject();
                                    object.put("errorMessage", promptMsg);
                                    object.put("finishByServer", payloadData.finishByServer);
                                    object.put("finishTip", payloadData.finishTip);

                                    UiMessageSend(StatusCallbackUtil.getCallbackData(15, object.toString()));

                                    // Server-side finish: game-over state stops later refreshes
                                    // and reconnects, and release tears everything down.
                                    if (payloadData.finishByServer) {
                                        mPlayerState = STATE_GAME_OVER;
                                        release();

                                        sendSceneStopMessage((System.currentTimeMillis() - startPlayTime) / 1000, getContext().getString(R.string.privilin_hmcp_scene_time_limit));
                                    } else {
                                        sendSceneTimeoutMessage((System.currentTimeMillis() - startPlayTime) / 1000);
                                    }
                                }
                                break;
                            // HMCP error: recorded as an error-code event, then the same teardown
                            // as showRetryPrompt, then a stop scene with the instance-error
                            // reason.
                            case OPERATION_HMCP_ERROR:
                                LogUtils.d(TAG, "==OPERATION_HMCP_ERROR===");
                                CountlyUtil.recordCheckErrorCodeEvent("14005","errorCode : " + errorCode + " errorMessage : " + errorMessage);
                                showRetryPrompt("prompt_hmcp_error", errorCode, errorMessage);

                                sendSceneStopMessage((System.currentTimeMillis() - startPlayTime) / 1000, getContext().getString(R.string.privilin_hmcp_scene_instance_err));
                                break;

                            // Queue position update: index is stored in waitingUsersNum and fills
                            // the prompt template, and the timeout is cancelled because waiting
                            // may be long.
                            case OPERATION_INTERVAL_TIME:
                                SendSceneState.startWait(getContext(), mListener);
                                CommonPayload commonPayload = JSON.parseObject(payloadStr, CommonPayload.class);
                                if (commonPayload != null && commonPayload.data != null) {
                                    waitingUsersNum = commonPayload.data.index;
                                    String timeStr = commonPayload.data.timeStr;
                                    String strTemp;
                                    // With a time string the "prompt_wait_man_time" template is
                                    // filled twice, first with the position and then by
                                    // replaceString with the time text.
                                    if (!TextUtils.isEmpty(timeStr)) {
                                        strTemp = chooseMsg(errorMessage, getMetaInfoByKey("prompt_wait_man_time", String.valueOf(waitingUsersNum)));
                                        strTemp = StringUtils.replaceString(strTemp, timeStr);
                                    } else {
                                        strTemp = chooseMsg(errorMessage, getMetaInfoByKey("prompt_wait_message", String.valueOf(waitingUsersNum)));
                                    }
                                    mPlayerState = STATE_SHOW_PROMPT;
                                    cleanTimer();
                                    object = new JSONObject();
                                    object.put(TIPS_MSG, strTemp);
                                    // queues is sent as a JSON string when present and as an empty
                                    // array otherwise, so the UI always finds the key.
                                    if (commonPayload.data.queues != null) {
                                        object.putOpt("queues", JSON.toJSONString(commonPayload.data.queues));
                                    } else {
                                        object.putOpt("queues", new ArrayList<>());
                                    }
                                    UiMessageSend(StatusCallbackUtil.getCallbackData(13, object.toString()));
                                }
                                break;


                            // Stream URL arrived: the timeout is cancelled and the time recorded
                            // in TimeUtil.StreamUrl.
                            case OPERATION_STREAM_URL:
                                TimeUtil.StreamUrl = System.currentTimeMillis();
                                cleanTimer();
                                object = new JSONObject();
                                object.put("currentNetType", currentNetType);
                                // currentApkType is written before the block below changes it, so
                                // a muted type-1 stream reports 1 here although the field becomes
                                // 3.
                                object.put("currentApkType", currentApkType);
                                PlayStreamPayload playStreamPayload = JSON.parseObject(payloadStr, PlayStreamPayload.class);
                                // Type 1 was prepared with sound and video off; this message turns
                                // them on and posts status 102 and the first-frame scene.
                                if (currentApkType == 1) {
                                    turnOnSound();
                                    turnOnVideo();
                                    currentApkType = 3;
                                    CountlyUtil.recordEvent("12045");
                                    SendSceneState.firstFrameArrival(getContext(), mListener);
                                    UiMessageSend(StatusCallbackUtil.getCallbackData(102, ""));
                                }
                                // playPreparation only runs from an idle connect state, so a
                                // repeated stream URL while connecting or playing does not restart
                                // playback.
                                if (playStreamPayload != null && playStreamPayload.data != null && curConnectState == STATE_DEFAULT) {
                                    playPreparation(3, playStreamPayload.data);
                                }
                                UiMessageSend(StatusCallbackUtil.getCallbackData(14, object.toString()));
                                break;
                            // Asked to join a queue: the grant flag is cleared and the timeout
                            // cancelled; status 7 carries the "toast_wait_choose" text with the
                            // position.
                            case OPERATION_QUEUE:
                                String queueMsg;
                                SendSceneState.needWait(getContext(), mListener);
                                mPlayerState = STATE_DEFAULT;
                                isGetCloudServiceSuccess = false;
                                cleanTimer();
                                commonPayload = JSON.parseObject(payloadStr, CommonPayload.class);
                                if (commonPayload != null && commonPayload.data != null) {
                                    queueMsg = getMetaInfoByKey("toast_wait_choose", "" + commonPayload.data.index);
                                    object = new JSONObject();
                                    object.put(TIPS_MSG, queueMsg);
                                    if (commonPayload.data.queues != null) {
                                        object.putOpt("queues", JSON.toJSONString(commonPayload.data.queues));
                                    } else {
                                        object.putOpt("queues", new ArrayList<>());
                                    }
                                    UiMessageSend(StatusCallbackUtil.getCallbackData(7, object.toString()));
                                    mPlayerState = STATE_SHOW_PROMPT;

                                }
                                break;
                            // Queue refused: the host gets status 10, then both websockets close.
                            case OPERATION_REFUSE_QUEUE:
                                mPlayerState = STATE_SHOW_PROMPT;
                                isGetCloudServiceSuccess = false;
                                cleanTimer();
                                commonPayload = JSON.parseObject(payloadStr, CommonPayload.class);
                                String toast = chooseMsg(errorMessage, getMetaInfoByKey("toast_wait_tooMany"));
                                object = new JSONObject();
                                object.put(TIPS_MSG, toast);
                                if (commonPayload.data != null && commonPayload.data.queues != null) {
                                    object.putOpt("queues", JSON.toJSONString(commonPayload.data.queues));
                                } else {
                                    object.putOpt("queues", new ArrayList<>());
                                }
                                UiMessageSend(StatusCallbackUtil.getCallbackData(10, object.toString()));
                                disconnectWebSocket();
                                break;
                            // Instance crash: marking the instance side as prepared lets the next
                            // stream URL start playback at once through playPreparation, after
                            // refreshes are cancelled and the player stopped.
                            case OPERATION_INSTANCE_CRASH:
                                curCloudServiceState = STATE_CLOUD_SERVICE_PREPARED;
                                CloudStateSend(STATE_CLOUD_SERVICE_PREPARED);
                                cancelRefreshStokenTask();
                                stopPlay();
                                break;
                            // Waiting for an instance: status 16 carries the prompt, and
                            // mCurResolution is cleared so the next stream reports its resolution
                            // anew.
                            case OPERATION_WAITING:
                                mPlayerState = STATE_SHOW_PROMPT;
                                promptMsg = chooseMsg(errorMessage, getMetaInfoByKey("toast_instance_apply"));
                                UiMessageSend(StatusCallbackUtil.getCallbackData(16, promptMsg));
                                sendSceneChangedMessage(getContext().getString(R.string.privilin_hmcp_scene_wait), null);
                                mCurResolution = null;
                                break;
                            case OPERATION_INSTANCE_INITIATING:
                                LogUtils.d(TAG, "timeframe--OPERATION_INSTANCE_INITIATING---10");
                                sendSceneChangedMessage(getContext().getString(R.string.privilin_hmcp_scene_wait), null);
                                mCurResolution = null;
                                break;
                            // Stream refresh announced by the server: player state 0 counts as not
                            // playing, and status 8 goes to the host.
                            case OPERATION_REFRESH_STOKEN:
                                mPlayerState = 0;
                                UiMessageSend(StatusCallbackUtil.getCallbackData(8, ""));
                                sendSceneChangedMessage(getContext().getString(R.string.privilin_hmcp_scene_wait), null);
                                mCurResolution = null;
                                break;
                            case OPERATION_SWITCHING_RESOLUTION:
                                LogUtils.e(TAG, "timeframe===================OPERATION_SWITCHING_RESOLUTION===============");
                                break;

                            case OPERATION_RESUME_SAAS_SERVER:
                                LogUtils.i(TAG, "===================OPERATION_RESUME_SAAS_SERVER===============");
                                break;
                            // Service pause ahead: a playing user gets a toast with the time tip
                            // and keeps playing; otherwise the prompt is shown and the player
                            // state becomes prompt.
                            case OPERATION_READY_PAUSE_SAAS_SERVER:
                                PauseServicePayload pauseServicePayload = JSON.parseObject(payloadStr, PauseServicePayload.class);
                                String tip = "";
                                if (pauseServicePayload != null && pauseServicePayload.data != null) {
                                    tip = pauseServicePayload.data.timeStr;
                                }
                                object = new JSONObject();
                                if (mPlayerState == STATE_PLAYING) {
                                    String prompt = getMetaInfoByKey("toast_saas_ready_to_stop", tip);
                                    object.put("errorMessage", prompt);
                                    UiMessageSend(StatusCallbackUtil.getCallbackData(17, object.toString()));
                                } else {
                                    promptMsg = chooseMsg(errorMessage, getMetaInfoByKey("tips_saas_to_stop"));
                                    object.put("errorMessage", promptMsg);
                                    UiMessageSend(StatusCallbackUtil.getCallbackData(17, object.toString()));
                                    mPlayerState = STATE_SHOW_PROMPT;
                                }
                                sendSceneMaitMessage(getContext().getString(R.string.privilin_hmcp_scene_soon));
                                break;
                            // Same status 18 prompt in every player state; only a user who is not
                            // playing is moved to the prompt state and gets the maintenance scene.
                            case OPERATION_PAUSE_SAAS_SERVER:
                                promptMsg = chooseMsg(errorMessage, getMetaInfoByKey("tips_saas_to_stop"));
                                object = new JSONObject();
                                object.put("errorMessage", promptMsg);
                                UiMessageSend(StatusCallbackUtil.getCallbackData(18, object.toString()));
                                if (mPlayerState != STATE_PLAYING) {
                                    mPlayerState = STATE_SHOW_PROMPT;
                                    sendSceneMaitMessage(getContext().getString(R.string.privilin_hmcp_scene_soon));
                                }
                                break;
                            // The maintenance flag is set before the player stops, so the
                            // instance-socket disconnect that follows does not start a refresh.
                            case OPERATION_PAUSED_SAAS_SERVER:
                                SASS_SERVER_MAINTENANCE = true;
                                StopServicePayload stopServicePayload = JSON.parseObject(payloadStr, StopServicePayload.class);
                                if (stopServicePayload != null && stopServicePayload.data != null) {
                                    String strTemp = getMetaInfoByKey("tips_saas_already_stopped");
                                    String endTimeStr = stopServicePayload.data.endTimeText;
                                    // The "tips_saas_already_stopped" template is filled with
                                    // endTimeText, and a non-empty server message replaces the
                                    // result.
                                    promptMsg = chooseMsg(errorMessage, StringUtils.replaceString(strTemp, endTimeStr));
                                    mPlayerState = STATE_SHOW_PROMPT;
                                    UiMessageSend(StatusCallbackUtil.getCallbackData(19, promptMsg));
                                    stopPlay();
                                }
                                sendSceneMaitMessage(getContext().getString(R.string.privilin_hmcp_scene_start));
                                break;
                            // Game crash and game restart both only send the restart scene; the
                            // stream is left alone.
                            case OPERATION_GAME_CRASH:
                                LogUtils.d(TAG, "==OPERATION_GAME_CRASH===");
                                sendSceneGameRestart();
                                break;
                            case OPERATION_GAME_RESTART:
                                LogUtils.d(TAG, "==OPERATION_GAME_RESTART===");
                                sendSceneGameRestart();
                                break;

                            // Same game opened twice: game over and release come before the
                            // prompt, so no refresh can restart this session.
                            case OPERATION_OPEN_MORE_SAME_GAME:
                                mPlayerState = STATE_GAME_OVER;
                                release();
                                promptMsg = chooseMsg(errorMessage, getMetaInfoByKey("toast_open_same_game"));
                                object = new JSONObject();
                                object.put("errorMessage", promptMsg);
                                UiMessageSend(StatusCallbackUtil.getCallbackData(27, object.toString()));

                                sendSceneStopMessage((System.currentTimeMillis() - startPlayTime) / 1000, getContext().getString(R.string.privilin_hmcp_scene_multi_inst));
                                break;

                            // Forced offline ends the session like a duplicate game but uses
                            // status 24 and the token-expiry reason.
                            case OPERATION_FORCED_OFFLINE:
                                mPlayerState = STATE_GAME_OVER;
                                release();
                                promptMsg = chooseMsg(errorMessage, getMetaInfoByKey("tips_forced_offline_action"));
                                object = new JSONObject();
                                object.put("errorMessage", promptMsg);
                                UiMessageSend(StatusCallbackUtil.getCallbackData(24, object.toString()));

                                sendSceneStopMessage((System.currentTimeMillis() - startPlayTime) / 1000, getContext().getString(R.string.privilin_hmcp_scene_token_expire));
                                break;


                            // Archiving is handled like an HMCP error, with the same teardown and
                            // stop reason.
                            case OPERATION_GAME_ARCHIVING:
                                LogUtils.d(TAG, "==OPERATION_GAME_ARCHIVING===");
                                showRetryPrompt("prompt_hmcp_error", errorCode, errorMessage);
                                sendSceneStopMessage((System.currentTimeMillis() - startPlayTime) / 1000, getContext().getString(R.string.privilin_hmcp_scene_instance_err));
                                break;
                            // Countdown fields are passed through unchanged as status 30.
                            case OPERATION_GAME_TIME_COUNT_DOWN:

                                PlayStreamPayload countDownPayload = com.alibaba.fastjson.JSONObject.parseObject(payloadStr, PlayStreamPayload.class);
                                payloadData = countDownPayload.data;
                                if (payloadData != null) {
                                    object = new JSONObject();
                                    object.put("ahead", payloadData.ahead);
                                    object.put("countDown", payloadData.countDown);
                                    object.put("formatter", payloadData.formatter);
                                    UiMessageSend(StatusCallbackUtil.getCallbackData(30, object.toString()));
                                }
                                break;
                            // The time update is only forwarded when it has a non-empty tip.
                            case OPERATION_GAME_TIME_UPDATE:

                                PlayStreamPayload operationUpdate = com.alibaba.fastjson.JSONObject.parseObject(payloadStr, PlayStreamPayload.class);
                                payloadData = operationUpdate.data;
                                if (payloadData != null && !TextUtils.isEmpty(payloadData.tip)) {
                                    object = new JSONObject();
                                    object.put("tip", payloadData.tip);
                                    UiMessageSend(StatusCallbackUtil.getCallbackData(31, object.toString()));
                                }
                                break;
                            // The highlight only reaches the UI when isShowTime, from the bundle,
                            // is true.
                            case OPERATION_GAME_TIME_HIGHLIGHT:
                                if (isShowTime) {
                                    PlayStreamPayload operationPlayingTime = JSON.parseObject(payloadStr, PlayStreamPayload.class);
                                    payloadData = operationPlayingTime.data;
                                    if (payloadData != null) {
                                        object = new JSONObject();
                                        object.put("playingTime", payloadData.playingTime);
                                        UiMessageSend(StatusCallbackUtil.getCallbackData(32, object.toString()));
                                    }
                                }
                                break;
                            case OPERATION_DEBUG_SWITCH:
                                LogUtils.e(TAG, "===================OPERATION_DEBUG_SWITCH===============");
                                break;
                            default:
                                break;
                        }
                    }
                } else {
                    // Non-control messages are recorded with their full text before they are
                    // forwarded.
                    CountlyUtil.recordEvent("12054", "1:" + entity);
                    forwardMessageToApplication(entity);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void playPreparation(int apkType, PlayStreamPayloadData payloadData) {
        currentApkType = apkType;
        this.mVideoUrl = payloadData.videoUrl;
        this.mAudioUrl = payloadData.audioUrl;
        this.mVInputUrl = payloadData.inputUrl;
        CountlyUtil.recordEvent("12044", mVideoUrl);
        // A game-over connect state is kept, so syncSpeedVsPlay will not start a session that has
        // ended.
        if (curConnectState != STATE_GAME_OVER) {
            curConnectState = STATE_CONNECT_PREPARED;
        }
        LogUtils.e(TAG, curConnectState + "playPreparation curCloudServiceState: " + curCloudServiceState);
        if (curCloudServiceState == STATE_CLOUD_SERVICE_PREPARED) {
            CloudStateSend(STATE_PLAYING);
            curCloudServiceState = STATE_PLAYING;
            syncSpeedVsPlay();
        }
        // Type 1 prepares the stream muted and hidden; a later OPERATION_STREAM_URL with
        // currentApkType 1 turns both back on.
        if (apkType == 1) {// 类型1：静音并关闭视频
            turnOffSound();
            turnOffVideo();
        }
        // A stream URL counts as progress, so the pending timeout is cancelled.
        cleanTimer();
    }

    protected void turnOffVideo() {
        turnOffVideo = true;
    }

    protected void turnOnVideo() {
        turnOffVideo = false;
    }

    private void hideLoopTips() {

    }

    @Override
    protected void onPlayerStop() {
        super.onPlayerStop();
    }

    /**
     * Maintenance scene: the progress text is wrapped in a JSON object under a key taken from
     * string resources.
     */
    private void sendSceneMaitMessage(String sceneMsg) {
        com.alibaba.fastjson.JSONObject jobject = new com.alibaba.fastjson.JSONObject();
        jobject.put(getContext().getString(R.string.privilin_hmcp_scene_progress), sceneMsg);
        sendSceneChangedMessage(getContext().getString(R.string.privilin_hmcp_scene_mait), jobject.toJSONString());
    }

    private void sendSceneGameRestart() {
        sendSceneChangedMessage(getContext().getString(R.string.privilin_hmcp_scene_game_restart), "");
    }

    /**
     * Public so other code can report a stop; time is in seconds and reason is a display text,
     * both stored under resource-defined keys.
     */
    public void sendSceneStopMessage(long time, String reason) {
        com.alibaba.fastjson.JSONObject jobject = new com.alibaba.fastjson.JSONObject();
        jobject.put(getContext().getString(R.string.privilin_hmcp_scene_interval), time);
        jobject.put(getContext().getString(R.string.privilin_hmcp_scene_reason), reason);
        sendSceneChangedMessage(getContext().getString(R.string.privilin_hmcp_scene_stop), jobject.toJSONString());
    }

    private void sendSceneTimeoutMessage(long time) {
        com.alibaba.fastjson.JSONObject jobject = new com.alibaba.fastjson.JSONObject();
        jobject.put(getContext().getString(R.string.privilin_hmcp_scene_interval), time);
        sendSceneChangedMessage(getContext().getString(R.string.privilin_hmcp_scene_timeout), jobject.toJSONString());
    }

    /**
     * Reports a failed resolution switch with result 0, the requested id and the current peak bit
     * rate, or empty strings when either is unknown.
     */
    private void sendSceneCredError() {
        String bitRate = "";
        if (mCurResolution != null) {
            bitRate = mCurResolution.peakBitRate;
        }
        com.alibaba.fastjson.JSONObject jobject = new com.alibaba.fastjson.JSONObject();
        jobject.put(getContext().getString(R.string.privilin_hmcp_scene_result), 0);
        jobject.put(getContext().getString(R.string.privilin_hmcp_scene_cur_id), mSetResolution != null ? mSetResolution.id : "");
        jobject.put(getContext().getString(R.string.privilin_hmcp_scene_cur_rate), bitRate);
        sendSceneChangedMessage(getContext().getString(R.string.privilin_hmcp_scene_cred), jobject.toJSONString());
    }

    /**
     * 清除定时器
     */
    protected void cleanTimer() {
        // Cancels only the timeout; the refresh and reconnect timers are cancelled by
        // cancelRefreshStokenTask.
        cancelTimer(mTimeOutTask);
        LogUtils.e("mTimeOutTask", "cleanTimer");
    }

    /**
     * 创建定时器
     */
    protected void createTimer() {
        LogUtils.e("mTimeOutTask", "schedule");
        // 30000 ms; startTimer replaces any running timeout, so each call restarts the full 30 s.
        startTimer(30000, 30000, TIME_OUT_TASK);
    }

    @Override
    public void onGetCloudServiceSuccess(String cloudId, boolean isNeedShowToast, String resolutionId) {
        LogUtils.i(TAG, curConnectState + "==onGetCloudServiceSuccess===" + cloudId + "====isNeedShowToast===" + isNeedShowToast + " ===mBitRate = " + mBitRate);
        // A new timeout is only armed when the grant needs a toast, which is also what marks a
        // first grant.
        if (isNeedShowToast) {
            createTimer();
        }
        isGetCloudServiceSuccess = true;
        mIsFirstGetCloudService = isNeedShowToast;
        if (curConnectState == STATE_CONNECT_PREPARED) {
            syncSpeedVsPlay();
        } else {
            curCloudServiceState = STATE_CLOUD_SERVICE_PREPARED;
            CloudStateSend(STATE_CLOUD_SERVICE_PREPARED);
        }
        // A granted resolution id is stored in both places and looked up in HmcpManager's list
        // without asking the UI to switch.
        if (!TextUtils.isEmpty(resolutionId)) {
            currenteResolutionID = resolutionId;
            CountlyUtil.mResolutionID = resolutionId;
            setResolutionList(mHmcpManager.getResolutionDatas(), currenteResolutionID, false);
        }
    }

    @Override
    public void onReceiveMetaInfos(int retCode, HashMap<String, String> metaInfos, List<TipsInfo> tipsInfo, List<ResolutionInfo> resolutionInfo, List<IntroImageInfo> introImageInfos) {
        LogUtils.i(TAG, "--------------onReceiveMetaInfos--------" + mAppName);
        if (retCode == -16711936) {
            this.mMetaInfos = metaInfos;
            mTipsInfo = tipsInfo;
            mResolutionList = resolutionInfo;
            if (introImageInfos != null && introImageInfos.size() > 0) {
                mIntroImageInfo = introImageInfos.get(0);
            }
            speedTest();
            UiMessageSend(StatusCallbackUtil.getCallbackData(33, ""));
        }
    }

    @Override
    public void onResponse(int type, String message) {
        switch (type) {
            case -1:
                if (isNetworkOk) {
                    // While the count is below 5 and the player is at most playing, another access
                    // reconnect is scheduled; with the network down nothing is retried.
                    if (mWsReconnectCount < SAAS_WS_MAX_TIMES) {
                        LogUtils.e(TAG, "--------------connect2Access---------refresh after 1s--" + mPlayerState + " mWsReconnectCount = " + mWsReconnectCount);
                        if (mPlayerState <= 3) {
                            reconnectAccess();
                        }
                    } else {
                        // After five failed reconnects the session is released and the host sees
                        // the timeout text with errorCode "100099001", suffixed by "-" and the
                        // cloud id when known.
                        String errorCode = "100099001";
                        if (!TextUtils.isEmpty(mRequestManager.getCloudId())) {
                            errorCode += "-" + mRequestManager.getCloudId();
                        }
                        release();
                        showRetryPrompt("prompt_hmcp_error", errorCode, getResources().getString(R.string.privilin_hmcp_net_timeout));
                        CountlyUtil.recordEvent("12050");
                    }
                }
                break;
            // Type 0 asks for a stream refresh right away, within the same five-attempt budget.
            case 0:
                LogUtils.e(TAG, "--------------connect2Access---------refreshStoken--");
                refreshStoken(0);
                break;
            case 1:
                if (isGameStart) {
                    UiMessageSend(StatusCallbackUtil.getCallbackData(8, ""));
                }
                break;
            case 2:
                LogUtils.e(TAG, "--------------connect2Access---------heartBeatSuccess--");
                // A heartbeat proves the access socket works, so the reconnect budget starts
                // again.
                mWsReconnectCount = 0;
                break;
            // Type 102 with the minimum-bitrate marker reports that the link is too slow to start,
            // through status 26 and a stop scene with 0 seconds.
            case 102:
                if (message.equals(Constants.MINIMUM_BITRATE)) {
                    UiMessageSend(StatusCallbackUtil.getCallbackData(26, getMetaInfoByKey("toast_speed_lower_bitrate")));
                    sendSceneStopMessage(0, getContext().getString(R.string.privilin_hmcp_scene_start_less_minimum));
                }
                break;
            case 201:
                sendSceneCredError();
                break;
            // OPERATION_NETWORK_ERROR with "SERVER_ERROR" posts status 9 with the network error
            // text.
            case OPERATION_NETWORK_ERROR:
                if ("SERVER_ERROR".equals(message)) {
                    UiMessageSend(StatusCallbackUtil.getCallbackData(9, getResources().getString(R.string.privilin_hmcp_net_error)));
                }
                break;
            default:
                break;
        }
    }

    /**
     * Timers are cancelled before the socket closes, so a reconnect or refresh cannot fire against
     * the torn-down session; the managers remain usable for rePlay.
     */
    public void release() {
        LogUtils.i(TAG, "==release===");
        CountlyUtil.recordEvent("12053", "1");
        cancelRefreshStokenTask();
        disconnectWebSocket();
        if (mRequestManager != null) {
            mRequestManager.stopCloudService();
        }
        cleanTimer();
        stopPlay();
    }

    /**
     * Both handshake sides go back to default so the next grant and stream URL pair up again; a
     * game-over connect state is kept.
     */
    protected void resetState() {
        LogUtils.i(TAG, "==resetState===");
        curCloudServiceState = STATE_DEFAULT;
        CloudStateSend(STATE_DEFAULT);
        if (curConnectState != STATE_GAME_OVER) {
            curConnectState = STATE_DEFAULT;
        }
    }

    /**
     * Closes every websocket through the manager while keeping the manager for later reconnects.
     */
    private void disconnectWebSocket() {
        if (mWebSocketManager != null) {
            LogUtils.i(TAG, "==disconnectWebSocket===");
            mWebSocketManager.disconnect();
        }
    }


    /**
     * ack 0 means an application message for the host; any other value is treated as the server's
     * acknowledgement and removes the matching message from the resend list.
     */
    private void forwardMessageToApplication(com.privilin.hmcp.beans.Message message) {
        LogUtils.i(TAG, "forwardMessageToApplication==ack==> " + message.ack);
        if (message.ack == 0) {
            LogUtils.i(TAG, "notify application");
            mListener.onMessage(message);
        } else {
            LogUtils.i(TAG, "this message is send by server, remove message from resend list");
            if (mMessageManager != null) {
                mMessageManager.removeSendMessage(true, message);
            }
        }
    }

    /**
     * Touch point in view-relative coordinates, each clamped to 0 up to 0.9999 by formatValue.
     */
    static class FPoint {
        float x;
        float y;

        public FPoint(float x, float y) {
            this.x = x;
            this.y = y;
        }

        public FPoint() {
        }

        @Override
        public boolean equals(Object o) {
            // Exact float equality, so any tiny move makes calculateUpPointer send an extra move
            // event.
            if (o instanceof FPoint) {
                FPoint point = (FPoint) o;
                return this.x == point.x && this.y == point.y;
            }
            return false;
        }

        @Override
        public String toString() {
            return "( x = " + x + " , y = " + y + ")";
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean handled = true;
        if (isPlaying()) {

            int action = MotionEventCompat.getActionMasked(event);
            int touchType = 0;
            FPoint movePoint = null;
            switch (action) {
                // Down events store the point under the pointer id, so the matching up can compare
                // against it.
                case MotionEvent.ACTION_DOWN: {
                    LogUtils.d(TAG, "ACTION_DOWN");
                    touchType = ACTION_DOWN_TYPE;
                    movePoint = calculatePoint(event);
                    int id = event.getPointerId(event.getActionIndex());
                    mHistoryPoints.put(id, movePoint);
                    break;
                }
                case MotionEvent.ACTION_POINTER_DOWN: {
                    LogUtils.d(TAG, "ACTION_POINTER_DOWN");
                    touchType = ACTION_DOWN_TYPE;
                    movePoint = calculatePoint(event);
                    int id = event.getPointerId(event.getActionIndex());
                    mHistoryPoints.put(id, movePoint);
                    break;
                }
                // calculateUpPointer may send a move before the up is sent below, and it removes
                // the stored point.
                case MotionEvent.ACTION_UP:
                    LogUtils.d(TAG, "ACTION_UP");
                    touchType = ACTION_UP_TYPE;
                    movePoint = calculateUpPointer(event);
                    break;
                // Cancel lifts every pointer in turn, each through calculateUpPointer, and sends
                // an up for each inside the loop.
                case MotionEvent.ACTION_CANCEL:
                    LogUtils.d(TAG, "ACTION_CANCEL " + MotionEventCompat.getActionIndex(event));
                    touchType = ACTION_UP_TYPE;
                    for (int i = 0; i < event.getPointerCount(); i++) {
                        movePoint = calculateUpPointer(event, i);
                        sendMotionEvent(touchType, movePoint);
                    }
                    break;
                case MotionEvent.ACTION_POINTER_UP: {
                    LogUtils.d(TAG, "ACTION_POINTER_UP");
                    touchType = ACTION_UP_TYPE;
                    movePoint = calculateUpPointer(event);
                    break;
                }
                // Each move sends every pointer's point and updates its stored point, so the
                // stored point is always the last one sent.
                case MotionEvent.ACTION_MOVE: {
                    LogUtils.d(TAG, "ACTION_MOVE");
                    touchType = ACTION_MOVE_TYPE;
                    // An exception in the middle of the loop is printed, and the remaining
                    // pointers of this event are skipped.
                    try {
                        for (int i = 0; i < event.getPointerCount(); i++) {
                            int movedId = event.getPointerId(i);
                            movePoint = calculatePoint(event, i);
                            sendMotionEvent(touchType, movePoint);
                            mHistoryPoints.put(movedId, movePoint);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                }
            }
            // Down and up kinds send their single event here; move and cancel already sent theirs
            // in the loops.
            if (action != MotionEvent.ACTION_MOVE && action != MotionEvent.ACTION_CANCEL) {
                sendMotionEvent(touchType, movePoint);
            }
        } else {
            handled = false;
        }
        return handled;
    }

    /**
     * Uses the pointer that caused the action, which for ACTION_POINTER_UP is not always index 0.
     */
    private FPoint calculateUpPointer(MotionEvent event) {
        return calculateUpPointer(event, event.getActionIndex());
    }

    private FPoint calculateUpPointer(MotionEvent event, int index) {
        FPoint upPoint = calculatePoint(event, index);
        Integer upId = event.getPointerId(index);
        if (mHistoryPoints.containsKey(upId)) {
            FPoint lastUpPoint = mHistoryPoints.get(upId);
            // When the lift point differs from the last point sent, a move to it is sent first, so
            // the remote pointer ends where the finger lifted.
            if (lastUpPoint != null && !upPoint.equals(lastUpPoint)) {
                int movedTypep = ACTION_MOVE_TYPE;
                sendMotionEvent(movedTypep, upPoint);
                LogUtils.d(TAG, "lastUpPoint != movePoint send movePoint : " + upPoint);
            }
            mHistoryPoints.remove(upId);
        }
        return upPoint;
    }

    /**
     * Keeps values inside 0 to 0.9999: -0.2 becomes 0 and 1.0 or 1.3 become 0.9999.
     */
    private float formatValue(float value) {
        if (value < 0) value = 0;
        else if (value >= 1) {
            value = 0.9999f;
        }
        return value;
    }

    /**
     * Converts a touch to fractions of the render view; the "* 100 / 100" leaves the value
     * unchanged, and formatValue clamps it.
     */
    private FPoint calculatePoint(MotionEvent ev, int index) {
        float tx = MotionEventCompat.getX(ev, index);
        float ty = MotionEventCompat.getY(ev, index);
        Point mScreenSize = new Point();
        mScreenSize.x = mRenderView.getView().getMeasuredWidth();
        mScreenSize.y = mRenderView.getView().getMeasuredHeight();
        float x = mRenderView.getView().getX();
        float y = mRenderView.getView().getY();
        LogUtils.d(TAG, x + ", " + y + ", " + tx + ", " + ty + ", " + mScreenSize.x + ", " + mScreenSize.y);
        float xRelative;
        float yRelative;
        // Portrait swaps the axes: for a 1080 by 1080 view at 0,0, a touch at tx 270, ty 540 gives
        // x 540/1080 = 0.5 and y (1080 - 270)/1080 = 0.75.
        if (mOrientation == ScreenOrientation.PORTRAIT) {
            xRelative = ((ty - x) / mScreenSize.x * 100) / 100;
            yRelative = ((mScreenSize.y - (tx - y)) / mScreenSize.y * 100) / 100;
        } else {
            // Landscape example: a 1920 by 1080 view at 0,0 touched at 960, 540 gives 0.5, 0.5.
            xRelative = ((tx - x) / mScreenSize.x * 100) / 100;
            yRelative = ((ty - y) / mScreenSize.y * 100) / 100;
        }
        FPoint point = new FPoint();
        point.x = formatValue(xRelative);
        point.y = formatValue(yRelative);
        return point;
    }

    private FPoint calculatePoint(MotionEvent ev) {
        int pIndex = MotionEventCompat.getActionIndex(ev);
        return calculatePoint(ev, pIndex);
    }


    /**
     * With the network up and the game running, a granted session only reconnects its access
     * socket while an ungranted one repeats play; otherwise the error path below ends playback.
     */
    private void notifyNetworkChanged() {
        LogUtils.e(TAG, mPlayerState + "===notifyNetworkChanged===isNetworkOk==" + isNetworkOk);
        if (isNetworkOk && mPlayerState != STATE_GAME_OVER) {
            LogUtils.e(TAG, "===notifyNetworkChanged  isGetCloudServiceSuccess====" + isGetCloudServiceSuccess);
            if (isGetCloudServiceSuccess) {
                UiMessageSend(StatusCallbackUtil.getCallbackData(8, ""));
                reConnect();
            } else {
                String appName = this.mAppName;
                // play ignores calls while mAppName is non-empty, so it is cleared to "" and the
                // saved name is passed back in.
                mAppName = "";
                LogUtils.e(TAG, "===notifyNetworkChanged  replay game  = " + appName);
                play(this.mOrientation, this.mHPlayTime, this.mPriority, this.mAppId, appName, this.mToken, this.mExtraId, -1, this.mPayStr);
            }
        } else {
            LogUtils.e(TAG, "===notifyNetworkChanged  showNetworkErrorPrompt  = " + getMetaInfoByKey("prompt_network_unavailable"));
            // The error text has the form "<timeout text>[100099011]", or "[100099011-abc]" with
            // cloud id "abc"; it goes to status 6 and to the listener.
            String errorMsg = "100099011";
            if (mRequestManager != null && !TextUtils.isEmpty(mRequestManager.getCloudId())) {
                errorMsg += "-" + mRequestManager.getCloudId();
            }
            errorMsg = getResources().getString(R.string.privilin_hmcp_net_timeout) + "[" + errorMsg + "]";

            object = new JSONObject();
            try {
                object.put("errorMsg",errorMsg);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            UiMessageSend(StatusCallbackUtil.getCallbackData(6, object.toString()));
            mListener.onPlayerError(errorMsg, getResources().getString(R.string.privilin_hmcp_net_timeout));

            // Playback stops, both handshake states reset and pending refresh or reconnect timers
            // are cancelled, so nothing restarts until connectivity returns.
            stopPlay();
            resetState();
            cancelRefreshStokenTask();
            sendSceneStopMessage((System.currentTimeMillis() - startPlayTime) / 1000, getContext().getString(R.string.privilin_hmcp_scene_network_off));
            mPlayerState = STATE_SHOW_PROMPT;
        }
    }

    /**
     * Sends nothing without a socket manager; values are clamped to 0..1, and action 1 at 0.5,
     * 0.25 becomes the text "mouse:1:0.5000,0.2500".
     */
    protected void sendMotionEvent(int action, FPoint movePoint) {
        if (mWebSocketManager != null) {
            if (movePoint.x > 1) movePoint.x = 1;
            if (movePoint.x < 0) movePoint.x = 0;
            if (movePoint.y > 1) movePoint.y = 1;
            if (movePoint.y < 0) movePoint.y = 0;
            String event = String.format("mouse:%d:%.4f,%.4f", action, movePoint.x, movePoint.y);
            LogUtils.d(TAG, "==sendEventContent = " + event);

            mWebSocketManager.sendTextMessage(WebSocketManager.WebSocketType.TYPE_INSTANCE, event);
        }
    }

    public static final String INTERNET_SPEED = "internetSpeed";

    /**
     * Only announces the titles scene; the request itself starts in playInternal.
     */
    private void showVideoDialog() {
        LogUtils.i(TAG, "timeframe==showVideoDialog = ");
        SendSceneState.startPlayingTitles(getContext(), mListener);
    }

    /**
     * The resolution id is set to "-1" first; the test only runs when meta infos give a file URL
     * and a request manager exists, and its result arrives on mHandler.
     */
    private void speedTest() {
        LogUtils.i(TAG, "timeframe==start speedTest==== ");
        currenteResolutionID = NO_SELF_TEST_SPEED + "";
        String filepath = getMetaInfoByKey("bw_check_large_file_url");
        // Without a URL no test runs, so setResolutionBasedOnSpeed is not called and mBitRate
        // keeps its earlier value.
        if (TextUtils.isEmpty(filepath)) {
            LogUtils.i(TAG, "==speedTest url isEmpty = ");
        } else if (mRequestManager != null) {
            SendSceneState.speedTestStart(getContext(), mListener);
            CountlyUtil.recordEvent("12030");
            mRequestManager.speedTest(filepath, 0, new FileDownloadUtil.OnSpeedTestCompletionListener() {
                @Override
                public void onCompletion(final float speed, final SpeedGather sg) {
                    mHandler.post(new Runnable() {

                        @Override
                        public void run() {
                            // Checked on the posting thread because stop sets mAppName to null; a
                            // result after stop is dropped.
                            if (mAppName != null) {
                                setResolutionBasedOnSpeed(speed, sg);
                                SendSceneState.speedTestCompleted(getContext(), mListener, mSpeed);
                            }
                        }
                    });
                }
            });
        }
    }

    /**
     * Returns the ConnectivityManager type of the active network or -1, and as a side effect
     * updates isNetworkOk and reports a lost network to the host.
     */
    protected int getCurrentNetType() {
        int netType = -1;
        ConnectivityManager mConnectivityManager = (ConnectivityManager) getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = mConnectivityManager.getActiveNetworkInfo();
        if (netInfo != null && netInfo.isAvailable()) {
            netType = netInfo.getType();
            isNetworkOk = true;
        } else {
            isNetworkOk = false;
            SendSceneState.networkCuts(mListener, NetWorkState.NO_NETWORK);
        }
        return netType;
    }

    /**
     * Synchronized so two completions cannot interleave their updates of mSpeed, mBitRate and
     * Constants.PLAY_PREPARE; the returned flag says only whether the speed was positive.
     */
    private synchronized boolean setResolutionBasedOnSpeed(float speed, SpeedGather mSpeedGather) {
        boolean setResolutionState = false;
        // A speed of 0 or less keeps the previous mSpeed, so mBitRate below still gets the last
        // good value, or 0 before any test.
        if (speed > 0) {
            setResolutionState = true;
            choiceMaxResolution(speed, mSpeedGather);
        } else {
            CountlyUtil.recordEvent("12032");
            LogUtils.e(TAG, "CloudTest>> business(speed_test): " + System.currentTimeMillis() + ", 0");
        }
        // For example a speed of 3500.8 with no SpeedGather gives mBitRate 3500.
        mBitRate = (int) mSpeed;
        LogUtils.e(TAG, "mBitRate = (int) mSpeed;" + mSpeed);

        // The first result after playInternal only sets the flag; a later one rejects a non-zero
        // bit rate that ConfigUtil does not allow, ending the session with status 26.
        if (Constants.PLAY_PREPARE) {
            if (mBitRate != 0 && !ConfigUtil.isAllowedPlay(mBitRate)) {
                UiMessageSend(StatusCallbackUtil.getCallbackData(26, getMetaInfoByKey("toast_speed_lower_bitrate")));
                sendSceneStopMessage(0, getContext().getString(R.string.privilin_hmcp_scene_start_less_minimum));
                CountlyUtil.recordEvent("12046");
                mPlayerState = STATE_GAME_OVER;
                release();
            }
        } else {
            Constants.PLAY_PREPARE = true;
        }

        return setResolutionState;
    }

    /**
     * mSpeed starts as the raw speed and, with a SpeedGather, becomes its adjusted value from the
     * standard deviation; the numbers go into event 12031 as comma-separated text.
     */
    private void choiceMaxResolution(float speed, SpeedGather mSpeedGather) {
        String speedStr = speed + ",";
        String sg = "";
        String peakBitRate = "";
        float averageStd = 0;
        float med = 0;
        float quarter = 0;
        mSpeed = speed;
        if (mSpeedGather != null) {
            sg = mSpeedGather.getListString();
            averageStd = mSpeedGather.myStd(speed);
            mSpeed = mSpeedGather.getSpeed(speed, averageStd);
            med = mSpeedGather.getMedian();
            quarter = mSpeedGather.getQuarter();
        }
        // Order of fields: raw speed, adjusted speed, deviation, median, quarter, resolution id,
        // an empty peak bit rate, then the sample list, e.g. "5000.0,4800.0,..." for a raw 5000.
        speedStr += mSpeed + "," +
                averageStd + "," +
                med + "," +
                quarter + "," +
                currenteResolutionID + "," + peakBitRate +
                "," + sg;

        LogUtils.e(TAG, "CloudTest>> business(speed_test): " + System.currentTimeMillis() + ", " + (int) mSpeed);
        CountlyUtil.recordEvent("12031", speedStr);
    }

    /**
     * This runs only once the stream URL is known (STATE_CONNECT_PREPARED) and the game has not
     * ended. On the first cloud service with a measured bitrate and a chosen resolution, it first
     * requests the resolution in mSetResolution instead of starting. Otherwise it starts the stream and marks the
     * connection as playing.
     */
    public void syncSpeedVsPlay() {
        LogUtils.i(TAG, mIsFirstGetCloudService + ":" + mPlayerState + "--------------- = syncSpeedVsPlay = " + mBitRate + "=curConnectState=" + curConnectState);
        if (curConnectState == STATE_CONNECT_PREPARED && mPlayerState != STATE_GAME_OVER) {
            if (mBitRate > 0 && mIsFirstGetCloudService && mSetResolution != null) {
                onSwitchResolution(-16711936, mSetResolution, mBitRate);
            } else {
                start2Play();
                // syncSpeedVsPlay does nothing more until curConnectState returns to
                // CONNECT_PREPARED, so a later grant cannot start the stream a second time.
                curConnectState = STATE_PLAYING;
            }
        }
    }

    /**
     * chooseMsg("", "x") and chooseMsg(null, "x") return "x"; any non-empty first value wins.
     */
    public String chooseMsg(String first, String value) {
        return !TextUtils.isEmpty(first) ? first : value;
    }

    public void reconnection() {
        LogUtils.e(TAG, "===reconnection ====" + curConnectState);
        rePlay();
    }


    /**
     * Marks that a success notice is due, restarts the 30 s timeout and asks the server to switch.
     */
    private void onSwitchResolution(String id, int bitRate) {
        if (mRequestManager != null) {
            isNeedShowSwitchSuccess = true;
            createTimer();
            mRequestManager.switchResolution(id, bitRate);
        }
    }


    /**
     * A null resolution does nothing; otherwise both handshake states are reset and input closed,
     * because the switch delivers a new stream URL that goes through playPreparation again.
     */
    public void onSwitchResolution(int position, ResolutionInfo resolution, int bitRate) {
        if (resolution != null) {
            resetState();
            mSetResolution = resolution;
            disconnectInput();
            onSwitchResolution(resolution.id, bitRate);
            String value = "";
            if (mCurResolution != null) {
                // The source value sent in the scene message is the current resolution's peak bit
                // rate.
                value = mCurResolution.bitRate;
                value = mCurResolution.peakBitRate;
            }
            com.alibaba.fastjson.JSONObject jobject = new com.alibaba.fastjson.JSONObject();
            jobject.put(getContext().getString(R.string.privilin_hmcp_scene_source), value);
            jobject.put(getContext().getString(R.string.privilin_hmcp_scene_des), resolution.peakBitRate);
            jobject.put(getContext().getString(R.string.privilin_hmcp_scene_method), mSwitchAuto ? 1 : 0);
            sendSceneChangedMessage(getContext().getString(R.string.privilin_hmcp_scene_crst), jobject.toJSONString());
            // A manual switch takes mBitRate from getCurrentBitRate, while an automatic one keeps
            // the tested value; mSwitchAuto is then cleared for the next switch.
            if (!mSwitchAuto) {
                mBitRate = getCurrentBitRate();
            }
            LogUtils.i("HmcpUIManager", "onSwitchResolution mBitRate = " + mBitRate);
            mSwitchAuto = false;
        }
    }

    /**
     * Starts the request with the fields stored by play(Bundle); unlike the private overloads it
     * does not check mAppName.
     */
    public void play() {
        playInternal();
    }

    /**
     * Creates managers if needed, then waits for HmcpManager.init; on success the stored name is
     * cleared and passed back so play's empty-name guard lets the values through.
     */
    public void startPlay() {
        UiMessageSend(StatusCallbackUtil.getCallbackData(8, ""));
        if (mRequestManager == null) {
            initManager();
        }
        mHmcpManager = HmcpManager.getInstance();
        mHmcpManager.init(getContext(), new OnInitCallBackListener() {
            @Override
            public void success() {
                String appName = HmcpVideoView.this.mAppName;
                HmcpVideoView.this.mAppName = "";
                play(HmcpVideoView.this.mOrientation, HmcpVideoView.this.mHPlayTime, HmcpVideoView.this.mPriority, HmcpVideoView.this.mAppId, appName, HmcpVideoView.this.mToken, HmcpVideoView.this.mExtraId, HmcpVideoView.this.mInternetSpeed, HmcpVideoView.this.mPayStr);
            }

            @Override
            public void fail(String error) {
                LogUtils.i(TAG, "HmcpManager.init fail " + error);
            }
        });
    }

    /**
     * Only works while a request manager exists; after success the token is replaced only when the
     * bundle holds a non-empty cToken, so later restarts use it.
     */
    public void updateGameUID(final Bundle bundle, final OnUpdataGameUIDListener listener) {
        if (mRequestManager != null) {
            mRequestManager.updateGameUID(bundle, new OnUpdataGameUIDListener() {
                @Override
                public void success(boolean isPause) {
                    if (listener != null) {
                        listener.success(isPause);
                    }

                    if (!TextUtils.isEmpty(bundle.getString(C_TOKEN))) {
                        mToken = bundle.getString(C_TOKEN);
                    }
                }

                @Override
                public void fail(String errorMessage) {
                    if (listener != null) {
                        listener.fail(errorMessage);
                    }
                }
            });
        }
    }

    /**
     * True only when a running process whose name equals CountlyUtil.processName has foreground
     * importance; a null name, a null list or any exception gives false.
     */
    public boolean isAppOnForeground() {
        try {
            ActivityManager am = (ActivityManager) this.mAppContext.getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
            String currentPackageName = CountlyUtil.processName;
            if (currentPackageName != null) {
                List<ActivityManager.RunningAppProcessInfo> appProcesses = am.getRunningAppProcesses();
                if (appProcesses == null)
                    return false;
                for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
                    if (appProcess.processName.equals(currentPackageName) && appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                        return true;
                    }
                }
            }
        } catch (Exception e) {
            return false;
        }
        return false;
    }


    /**
     * The input URL is only handed out when Constants.GET_INPUT is set; otherwise null.
     */
    public String getInputUrl() {
        return Constants.GET_INPUT ? mVInputUrl : null;
    }

    /**
     * Asks the request manager for a cloud service with the queue arguments and records event
     * 12019.
     */
    public void entryQueue() {
        this.mRequestManager.getCloudService(1, 0);
        CountlyUtil.recordEvent("12019");
    }

    /**
     * Only records event 10039; no request is sent.
     */
    public void exitQueue() {
        CountlyUtil.recordEvent("10039");
    }

    /**
     * One-shot delay before an access reconnect; onTick does nothing.
     */
    class ReconnectAccess extends CountDownTimer {

        public ReconnectAccess(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {

        }

        @Override
        public void onFinish() {
            if (mPlayerState == STATE_GAME_OVER) {
                LogUtils.e(TAG, "===game over no ReconnectAccess ====");
            } else {
                LogUtils.e(TAG, "===ReconnectAccess  run====");
                if (curConnectState != STATE_GAME_OVER) {
                    curConnectState = STATE_DEFAULT;
                }
                int opType = 0;
                if (isGetCloudServiceSuccess) {
                    opType = 1;
                }
                mWsReconnectCount++;
                if (mRequestManager != null) {
                    mRequestManager.connect2Access(opType);
                }
            }
        }
    }

    /**
     * One-shot delay before asking for a fresh stream; onTick does nothing.
     */
    class RefreshStokenTask extends CountDownTimer {

        public RefreshStokenTask(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {

        }

        @Override
        public void onFinish() {
            LogUtils.i(TAG, "===RefreshStokenTask implements Runnable====");
            if (mPlayerState != STATE_GAME_OVER && curConnectState != STATE_GAME_OVER) {
                // A refresh needs the access socket; when it is down nothing is sent, and the
                // access reconnect path has to bring it back.
                if (mWebSocketManager != null && mWebSocketManager.isConnect(WebSocketManager.WebSocketType.TYPE_ACCESS)) {//access处于连接状态
                    LogUtils.i(TAG, "===RefreshStokenTask  run====");
                    if (mRequestManager != null) {
                        UiMessageSend(StatusCallbackUtil.getCallbackData(8, ""));
                        createTimer();
                        // Status 8 and a new timeout come before the request, so a request that
                        // never gets an answer still ends in the timeout prompt.
                        mRequestManager.getCloudService(0, 1);
                    }
                } else {
                    LogUtils.e(TAG, "===RefreshStokenTask  cancel====access disconnect");
                }
            } else {
                LogUtils.e(TAG, "===game over no refresh ====");
            }
        }
    }

    /**
     * Fires after 30 s without progress; onTick does nothing.
     */
    class TimeOutTask extends CountDownTimer {

        public TimeOutTask(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {

        }

        @Override
        public void onFinish() {
            // With cloud id "abc" the error code becomes "100099009-abc"; status 23 goes out
            // first, and TIMER_RUN then releases the session when an instance was granted.
            String errorCode = "100099009";
            if (!TextUtils.isEmpty(mRequestManager.getCloudId())) {
                errorCode += "-" + mRequestManager.getCloudId();
            }
            object = new JSONObject();
            try {
                object.put("errorCode", errorCode);
                object.put("errorMessage", getResources().getString(R.string.privilin_hmcp_net_timeout));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            UiMessageSend(StatusCallbackUtil.getCallbackData(23, object.toString()));
            if (mHmcpHandler != null)
                mHmcpHandler.sendEmptyMessage(TIMER_RUN);
            LogUtils.e(TAG, "imeOutTask extends TimerTask");
        }
    }

    /**
     * Each type cancels its own previous timer before creating and starting a new one, so at most
     * one of each is pending; an unknown type does nothing.
     */
    public void startTimer(long millisInFuture, long countDownInterval, int timerTaskType) {
        switch (timerTaskType) {
            case REFRESH_STOKEN_TASK:
                cancelTimer(mRefreshStokenTask);
                mRefreshStokenTask = new RefreshStokenTask(millisInFuture, countDownInterval);
                mRefreshStokenTask.start();
                break;
            case RECONNECT_ACCESS:
                cancelTimer(mReconnectAccess);
                mReconnectAccess = new ReconnectAccess(millisInFuture, countDownInterval);
                mReconnectAccess.start();
                break;
            case TIME_OUT_TASK:
                cancelTimer(mTimeOutTask);
                mTimeOutTask = new TimeOutTask(millisInFuture, countDownInterval);
                mTimeOutTask.start();
                break;
        }
    }

    /**
     * Null-safe so it can be called before a timer of that type was ever created.
     */
    public void cancelTimer(CountDownTimer timer) {
        if (timer != null) {
            timer.cancel();
        }
    }
}
