/*
 * Runs one cloud-game session on Android. It sends launch, relaunch and exit requests as protobuf
 * messages over a websocket and reacts to the server's replies and notifications in onMessage. It
 * then pairs with the allocated streaming host over NvHTTP, picks the game from that host's app
 * list and streams it in a LightPlayView. The flow is init, then prepare (which sends the launch
 * request or leaves it to onOpen), then a cmd 17 notification leading to getAppListFromGf or
 * doPair and the prepared event, then startPlay. The single curStatus field gates almost every
 * step and is written from websocket, timer, network and gsclient callbacks.
 */
package com.draletro.play.api;

import android.app.Activity;
import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.text.TextUtils;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.AnalyticsListener;
import com.androidnetworking.interfaces.StringRequestListener;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.google.protobuf.InvalidProtocolBufferException;
import com.draletro.play.R;
import com.draletro.play.log.LogFacade;
import com.draletro.play.binding.crypto.AndroidCryptoProvider;
import com.draletro.play.computers.IdentityManager;
import com.draletro.play.config.ErrorCode;
import com.draletro.play.config.EndpointConfig;
import com.draletro.play.entity.AuthenticationResponse;
import com.draletro.play.entity.DialogMessageEntity;
import com.draletro.play.entity.QueueInfoEntity;
import com.draletro.play.gsmointor.GSMonitorClient;
import com.draletro.play.gsmointor.INotificationCallback;
import com.draletro.play.manager.SignedUrlBuilder;
import com.draletro.play.manager.WebSocketManager;
import com.draletro.play.manager.network.NetWorkStateReceiver;
import com.draletro.play.manager.network.NetworkChangeListener;
import com.draletro.play.preferences.AppPreferences;
import com.draletro.play.utils.DeviceUtils;
import com.draletro.play.utils.NetworkUtils;
import com.limelight.LimeLog;
import com.limelight.OnLogBackListener;
import com.limelight.nvstream.http.NvApp;
import com.limelight.nvstream.http.NvHTTP;
import com.limelight.nvstream.http.PairingManager;
import com.limelight.nvstream.http.PairingManager.PairState;
import com.limelight.nvstream.jni.MoonBridge;
import com.pb.Cloudgame.CGMessage;
import com.pb.Cloudgame.CGNtfGameCharge;
import com.pb.Cloudgame.CGNtfGameStatus;
import com.pb.Cloudgame.CGNtfSystem;
import com.pb.Cloudgame.CGReqExitGame;
import com.pb.Cloudgame.CGReqLaunchGame;
import com.pb.Cloudgame.CGReqRelaunchGame;
import com.pb.Cloudgame.CGRspHeartbeat;
import com.pb.Cloudgame.CGRspLaunchGame;
import com.pb.Cloudgame.CGRspRelaunchGame;
import com.pb.Cloudgame.CmdType;
import com.pb.Cloudgame.CommonHeader;
import com.pb.Cloudgame.GameResource;
import com.pb.Cloudgame.GameStatus;
import com.pb.Cloudgame.SystemEvent;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.UnknownHostException;
import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.handshake.ServerHandshake;
import org.xmlpull.v1.XmlPullParserException;

public class LightPlay
        implements OnPlayErrorListener, OnPlayStatusListener, WebSocketManager.CloseListener,
        WebSocketManager.ErrorListener, WebSocketManager.MessageListener, WebSocketManager.OpenListener {
    /**
     * 用户输入报文上报
     */
    private static final int MSG_INPUT_REPORT = 4098;
    /**
     * 轮询排队信息
     */
    private static final int MSG_POLL_QUEUE_INFO = 4100;
    /**
     * 游戏超时通知
     */
    private static final int MSG_GAME_TIMEOUT = 4101;
    /**
     * 发生错误，需要ui介入
     */
    private static final int MSG_ERROR = 4102;
    /**
     * 游戏过程中的状态或提示消息
     */
    private static final int MSG_GAME_STATUS = 4103;
    /**
     * 游戏已经准备就绪
     */
    private static final int MSG_GAME_PREPARED = 4104;

    /**
     * 游戏已经释放
     */
    private static final int MSG_GAME_RELEASED = 4105;

    /**
     * 更新当前排队信息
     */
    private static final int MSG_UPDATE_QUEUE_PROGRESS = 10001;
    /**
     * 轮询排队信息时间间隔
     */
    private static final int POLL_QUEUE_INFO_INTERVERAL = 15000;

    private static LightPlay instance = null;
    private String TAG = getClass().getSimpleName();
    /**
     * Address of the allocated streaming host. It is set from cmd 17 notifications or from the
     * running-game launch reply. If it is empty, doPair reports server busy instead of connecting.
     */
    private String mHost;
    /**
     * Stream port on the host, always derived as a base port plus 5. It is passed to every
     * gsclient call and to startGame.
     */
    private int mPort;
    /**
     * Client identity sent to NvHTTP. It is refreshed from IdentityManager on each cmd 17
     * allocation notification.
     */
    private String mUuid;
    /**
     * Filled once in init and passed both to gsClientInit and to the log header map.
     */
    private String mMac = "";
    private String mLocalIP = "";
    /**
     * Stored by init. Later used for string resources, the crypto provider, the network type check
     * and unregistering the receiver in uninit.
     */
    private Context mContext;
    /**
     * Saved by startPlay so that a reallocation can restart the stream with the same activity
     * without the caller's help.
     */
    private Activity mActivity;
    /**
     * Sent in the header of every websocket request and as the token query parameter of the queue
     * poll.
     */
    private String mToken;
    private String mUserId;
    /**
     * Default log directory. init puts it back if setLogPath left it null or empty, and passes it
     * to gsClientInit with a trailing slash.
     */
    private String mLogPath = "/sdcard/lplogs";
    /**
     * The app selected from the host's list. It is cleared at the start of each fetch, and while
     * it is null startPlay does nothing.
     */
    private NvApp mAppInfo = null;
    //游戏所在的电脑上的路径
    private String mGamePath = "tmp";
    /**
     * Session state checked by nearly every method here. It is a plain field written from
     * websocket, timer, gsclient and UI callbacks alike.
     */
    private PlayStatus curStatus = PlayStatus.IDLE;
    /**
     * Handler of the activity's decor view, captured by startPlay. While it is null, launch retry
     * errors cannot schedule a reallocation.
     */
    private Handler mHandler;
    /**
     * Base port of the allocated host. The stream port is this plus 5.
     */
    private int SERVER_NUMBER = 1600;
    /**
     * The delay onError posts for a reallocation uses the same value as a literal.
     */
    private final int REALLOCATE_MATHINE_INTERFAL = 3000;
    private final int REALLOCATE_MAX_TIMES = 3;
    /**
     * Result code that the launch reply maps to ERROR_TOKEN_EXPIRED.
     */
    private final int ERR_CODE_TOEN_EXPIERD = 1002;
    /**
     * The launch reply tests the same value as the literal 2105.
     */
    private final int ERR_CODE_BALANCE_LOW = 2105;
    /**
     * Launch reply code that starts the stop, exit and relaunch sequence instead of reporting an
     * error.
     */
    private final int ERR_CODE_GAME_RUNNING = 2100;
    /**
     * The only relaunch reply code that is reported to the UI, as server busy.
     */
    private final int ERR_CODE_RELAUNCH_FAILED = 4003;
    /**
     * This code and ERR_CODE_GAME_NOT_AVAILABLE both map to ERROR_GAME_ID in the launch reply.
     */
    private final int ERR_CODE_GAME_NOT_EXSIT = 2103;
    private final int ERR_CODE_GAME_NOT_AVAILABLE = 2101;

    /**
     * 轮询排队信息定时器
     */
    private Timer pollQueueInfoTimer;
    /**
     * Reported by getVersion and written into the log header under KEY_VERSION.
     */
    private String mVersion = "0.4.6";
    /**
     * Built once in init from the endpoint, token and device type. prepare reuses it when the
     * socket must be opened again.
     */
    private String websocketUrl;
    private AppPreferences prefConfig;
    /**
     * Title text of the last queue status message, built from the queue rank in the cmd 17
     * notification.
     */
    private String currentQueue = "";
    /**
     * Game being launched. It is -1 after init and after release, and positive only after a
     * prepare with a valid id.
     */
    private int mGameId;
    /**
     * 10 * 60 * 1000 = 600000 ms.
     */
    private long LAUNCH_GAME_TIMEOUT = 10 * 60 * 1000;
    /**
     * Time of the last launch request or launch progress notification, and -1 before the first
     * one. allocateResource, queue polls and several cmd 17 statuses refresh it.
     */
    private long startLanchGame = -1;
    private Timer retriveTimer;
    /**
     * Remaining seconds shown to the caller. It is written by notifications and by the balance
     * warning, and counted down once a second by updateRetrivedTime.
     */
    private int retrivedTimeSec = -1;

    //日志打点的key
    private String KEY_UID = "UID";
    /**
     * KEY_GID is filled only in prepare, while the other keys are filled in init.
     */
    private String KEY_GID = "UGID";
    private String KEY_IP = "UIP";
    private String KEY_MAC = "UMAC";
    private String KEY_APPID = "UAPP";
    private String KEY_VERSION = "Version";
    //游戏画质
    private PlayQualityLevel mQualityLevel = PlayQualityLevel.P720;
    //游戏帧率
    private PlayFrameRate mFrameRate = PlayFrameRate.F30;
    private WebSocketClient webSocketClient = null;
    /**
     * Created on the first init and kept across uninit, so later init calls register the same
     * receiver object again.
     */
    private NetWorkStateReceiver netWorkStateReceiver;

    //SDK认证的时候需要参数
    private String mAppID = "";
    /**
     * These credentials are stored by init and used only by doAuth to sign the request URL and
     * check the reply.
     */
    private String mAccessKeyID = "";
    private String mBizID = "";
    private String mAccessKeySecret = "";
    /**
     * Makes a second init a no-op apart from the endpoint settings. prepare reports ERROR_AUTH
     * while this is false.
     */
    private boolean isInitialized = false;
    /**
     * Chooses dev_type 1 rather than 0 in the websocket URL.
     */
    private boolean isPhone = false;
    /**
     * 退出游戏
     */
    private int CMD_TYPE_QUITE_GAME = 1001;
    /**
     *  开始游戏
     */
    private int CMD_TYPE_START_GAME = 1002;
    /**
     * Passed as the last argument of every LogFacade.log call in this class.
     */
    private boolean showOnTerminal = true;
    /**
     * Keeps prepare from installing the Lime and MoonBridge log listeners more than once. uninit
     * clears it.
     */
    private boolean isSetUpLog = false;
    /**
     * Insertion order is kept, so the extras handed to LogFacade keep the order in which init and
     * prepare add them.
     */
    private LinkedHashMap<String, String> logHeadMap = new LinkedHashMap<>();
    private boolean isOpenVibrate = false;
    /**
     * Applied to the view in startPlay and whenever setVirtualControlAlpha runs with a view
     * present.
     */
    private int virtualAlpah = 70;
    /**
     * 1 for SIMPLE, 2 for STANDARD and 4 after hideVirtualControl.
     */
    private int virtualType = 1;
    /**
     * Set by startPlay. Once it is set, a reallocation restarts the stream directly instead of
     * reporting prepared.
     */
    private LightPlayView mVideoView;
    /**
     * True from prepare until release or uninit. onOpen and a successful doAuth use it to know
     * that a launch is wanted.
     */
    boolean mTryToPrepare = false;
    /**
     * Set when NvHTTP pairing returns PAIRED. It is cleared again when the prepared event is sent.
     */
    private boolean mIsParied = false;
    /**
     * DO_PAIR_RETRY_TIMES counts up per doPair call, while the other two count down per attempt.
     * prepare and release reset all three.
     */
    private int DO_PAIR_RETRY_TIMES = 0;
    private int APPLIST_RETRY_TIMES = 3;
    private int PAIR_RETRY_TIMES = 3;
    /**
     * Replaced on each pairing or allocation. startPlay hands the last one built to startGame.
     */
    private AndroidCryptoProvider mCryptoProvider;
    /**
     * Reallocation path. REALLOCATE is set first so that allocateResource keeps it and
     * getAppListFromGf then calls startPlay directly instead of reporting prepared. The gsclient
     * on the old host is stopped before the relaunch request goes out.
     */
    private Runnable mReallocateRunnable = new Runnable() {
        @Override
        public void run() {
            curStatus = PlayStatus.REALLOCATE;
            gsclientStop();
            allocateResource(true, mGameId);
        }
    };
    /**
     * Each map is keyed by the listener's class name and iterated in sendMessageToHandle. The maps
     * are plain HashMaps, so the call order is unspecified.
     */
    private Map<String, OnPlayErrorListener> errorListeners = new HashMap<>();
    private Map<String, OnPlayStatusListener> statusListeners = new HashMap<>();
    private Map<String, OnPlayPreparedListener> preparedListeners = new HashMap<>();
    private Map<String, OnPlayReleasedListener> releasedListeners = new HashMap<>();

    public LightPlay() {

    }

    //分配资源给游戏
    private void allocateResource(boolean relaunch, int game_id) {
        // A 10-character request id is placed in the header and logged, so that a request can be
        // matched to its reply in the logs.
        final String randomString = DeviceUtils.randomString(10);
        // A second request while PREPAREING is dropped. REALLOCATE is left untouched so the later
        // app list step resumes playing instead of reporting prepared.
        if (curStatus != PlayStatus.PREPAREING) {
            if (curStatus != PlayStatus.REALLOCATE) {
                curStatus = PlayStatus.PREPAREING;
            }
            CGMessage tMessage;
            CGReqRelaunchGame game;
            CGReqLaunchGame reqLaunchGame;
            // The header is the same for both request kinds: the random id, the current time and
            // the token.
            CommonHeader header = CommonHeader.newBuilder()
                    .setRequestId(randomString)
                    .setTimestamp(System.currentTimeMillis())
                    .setToken(mToken)
                    .build();
            if (relaunch) {
                // Each relaunch targets a new host, so the app list retry budget starts again at
                // 3.
                APPLIST_RETRY_TIMES = 3;
                // The old host and its port segment tell the server which resource to replace.
                // SERVER_NUMBER / 100 undoes the scaling from allocation, so 1600 gives segment
                // 16.
                GameResource gameResource = GameResource.newBuilder()
                        .setResourceIpv4Address(mHost)
                        .setResourceIpv4Portseg(SERVER_NUMBER / 100).build();
                game = CGReqRelaunchGame.newBuilder()
                        .setGameId(game_id)
                        .setHeader(header)
                        .setGameResource(gameResource)
                        .build();
                // Both kinds are wrapped in the same CGMessage envelope, which holds the command
                // number, the protocol version and the encoded request.
                tMessage = CGMessage.newBuilder()
                        .setCmdtype(CmdType.ReqRelaunchGame.getNumber())
                        .setVersion(EndpointConfig.version)
                        .setPayload(game.toByteString())
                        .build();
                // clearHeader removes the header, including the token, from the logged request
                // body.
                LogFacade.log(2, ErrorCode.OK, "REQ:start game gameID "
                        + game_id + " req id " + randomString + " cmd " + CmdType.ReqRelaunchGame.getNumber()
                        + " url " + EndpointConfig.getInstance().getWsEndpoint()
                        + " req body:" + DeviceUtils.stripWhitespace(game.toBuilder().clearHeader().build().toString())
                        + " timestamp " + System.currentTimeMillis(), showOnTerminal);
            } else {
                // A first launch carries only the game id and the header, with no resource.
                reqLaunchGame = CGReqLaunchGame.newBuilder()
                        .setGameId(game_id)
                        .setHeader(header)
                        .build();
                tMessage = CGMessage.newBuilder()
                        .setCmdtype(CmdType.ReqLaunchGame.getNumber())
                        .setVersion(EndpointConfig.version)
                        .setPayload(reqLaunchGame.toByteString())
                        .build();

                LogFacade.log(2, ErrorCode.OK, "REQ:start game gameID "
                        + game_id + " req id " + randomString + " cmd " + CmdType.ReqLaunchGame.getNumber()
                        + " url " + EndpointConfig.getInstance().getWsEndpoint()
                        + " req body:" + DeviceUtils.stripWhitespace(reqLaunchGame.toBuilder().clearHeader().build().toString())
                        + " timestamp " + System.currentTimeMillis(), showOnTerminal);
            }


            // The reply comes back asynchronously in onMessage, as cmd 8 for a launch and cmd 32
            // for a relaunch.
            WebSocketManager.getInstance().send(tMessage.toByteArray());
            // Send time of the launch request. The heartbeat reply compares it against
            // LAUNCH_GAME_TIMEOUT (600000 ms).
            startLanchGame = System.currentTimeMillis();
        }
    }

    /**
     * Only cancels the timer. The field keeps the cancelled Timer until updateRetrivedTime
     * replaces it.
     */
    private void cancelTimer() {
        if (retriveTimer != null) {
            retriveTimer.cancel();
        }
    }

    /**
     * Sends the exit request only when connected. It does not wait for the reply.
     */
    private void disConnectGameServer() {
        // Without a connection nothing is sent, and release continues its local cleanup anyway.
        if (WebSocketManager.getInstance().isConnected()) {
            String randomString = DeviceUtils.randomString(10);
            CommonHeader header = CommonHeader.newBuilder()
                    .setRequestId(randomString)
                    .setTimestamp(System.currentTimeMillis())
                    .setToken((mToken)).build();
            // The exit request carries mGameId, which is why release calls this before it resets
            // the id.
            CGReqExitGame game = CGReqExitGame.newBuilder().setGameId(mGameId)
                    .setHeader(header).build();
            CGMessage tMessage = CGMessage.newBuilder()
                    .setCmdtype(CmdType.ReqExitGame.getNumber())
                    .setVersion(EndpointConfig.version)
                    .setPayload(game.toByteString()).build();
            WebSocketManager.getInstance().send(tMessage.toByteArray());
            LogFacade.log(2, ErrorCode.OK, "REQ: cmd " + CmdType.ReqExitGame
                    + " req body :" + DeviceUtils.stripWhitespace(game.toBuilder().clearHeader().build().toString()), showOnTerminal);
        }

    }

    /**
     * The request is signed with the SDK credentials. The reply is accepted only if it echoes the
     * same nonce and its Signature equals our signature over the Gson re-serialization of
     * AuthenticationResponse. Changing that class's fields therefore changes the signed string.
     */
    private void doAuth() {
        final AnalyticsListener analyticsListener = new AnalyticsListener() {
            @Override
            public void onReceived(long timeTakenInMillis, long bytesSent, long bytesReceived, boolean isFromCache) {
            }
        };
        // The same builder signs the request URL, remembers its nonce and later signs the reply,
        // so one instance must serve the whole exchange.
        SignedUrlBuilder builder = new SignedUrlBuilder();
        builder.configure(mAppID, mAccessKeyID, mBizID, mAccessKeySecret, EndpointConfig.getInstance().getAuthUrl());
        String url = builder.buildSignedUrl();
        LogFacade.log(2, ErrorCode.OK, "REQ:doAuth url " + url, showOnTerminal);
        // The request is tagged with this instance and sent at HIGH priority. The listener below
        // handles both outcomes.
        AndroidNetworking.get(url).setTag(this).setPriority(Priority.HIGH).build().
                setAnalyticsListener(analyticsListener).getAsString(new StringRequestListener() {
            @Override
            public void onResponse(String body) {
                try {
                    // Each failure branch sends ERROR_AUTH with its own suffix, here (30), and
                    // leaves the status AUTHFAILED.
                    if (TextUtils.isEmpty(body)) {
                        LogFacade.log(8, -1, "RESP:auth back null ", showOnTerminal);
                        DialogMessageEntity entity = new DialogMessageEntity();
                        entity.message = "应用未授权使用该SDK(30)";
                        entity.code = ErrorCode.ERROR_AUTH;
                        LogFacade.log(8, ErrorCode.ERROR_AUTH, entity.message, showOnTerminal);
                        sendMessageToHandle(MSG_ERROR, entity);
                        curStatus = PlayStatus.AUTHFAILED;
                    } else {
                        Gson gson = new Gson();
                        // If the body is not a JSON object or has no Signature field, the
                        // exception ends in the catch below as failure (28).
                        JsonObject bodyObject = new JsonParser().parse(body).getAsJsonObject();
                        // toString on a JSON string element keeps its quotes, which is why the
                        // comparison below strips them.
                        String expectedSignature = bodyObject.get("Signature").toString();
                        String nonce = null;
                        AuthenticationResponse response =
                                gson.fromJson(body, new TypeToken<AuthenticationResponse>() {
                                }.getType());
                        // The reply is re-serialized with Gson defaults, so the field order and
                        // names of AuthenticationResponse decide the exact string that gets
                        // signed.
                        String jsonString = gson.toJson(response);
                        String signature = builder.sign(jsonString);
                        // The nonce is read from the field named a of AuthInfo. A missing AuthInfo
                        // throws and is caught as (28).
                        nonce = response.AuthInfo.a;
                        // Newlines are removed from our signature before comparing, since the
                        // encoded signature may be line-wrapped.
                        if (builder.getNonce().equals(nonce)
                                && signature.replaceAll("\n", "").equals(expectedSignature.replaceAll("\"", ""))) {
                            LogFacade.log(8, -1, "RESP:auth succ ", showOnTerminal);
                            //获取到授权成功之后，才继续后面的操作
                            if (getCurrentStatus() == PlayStatus.INIT
                                    && mTryToPrepare
                                    && mGameId > 0) {
                                curStatus = PlayStatus.PREPAREING;
                                prepare(String.valueOf(mGameId));
                            }

                        } else {
                            // A reply whose nonce or signature does not match is reported as (27).
                            DialogMessageEntity entity = new DialogMessageEntity();
                            entity.message = "应用未授权使用该SDK(27)";
                            entity.code = ErrorCode.ERROR_AUTH;
                            LogFacade.log(8, ErrorCode.ERROR_AUTH, entity.message, showOnTerminal);
                            sendMessageToHandle(MSG_ERROR, entity);
                            curStatus = PlayStatus.AUTHFAILED;
                        }
                    }
                } catch (Exception e) {
                    // Any parse or signing exception is reported as (28), and the exception text
                    // goes to the log.
                    DialogMessageEntity entity = new DialogMessageEntity();
                    entity.message = "应用未授权使用该SDK(28)";
                    entity.code = ErrorCode.ERROR_AUTH;
                    LogFacade.log(8, ErrorCode.ERROR_AUTH, entity.message + " Exeception " + e.toString(), showOnTerminal);
                    sendMessageToHandle(MSG_ERROR, entity);
                    curStatus = PlayStatus.AUTHFAILED;
                }
            }

            @Override
            public void onError(ANError anError) {
                // A network or HTTP failure of the auth request is reported as (29).
                DialogMessageEntity entity = new DialogMessageEntity();
                entity.message = "应用未授权使用该SDK(29)";
                entity.code = ErrorCode.ERROR_AUTH;
                LogFacade.log(8, ErrorCode.ERROR_AUTH, entity.message, showOnTerminal);
                sendMessageToHandle(MSG_ERROR, entity);
                curStatus = PlayStatus.AUTHFAILED;
            }
        });
    }

    //配对
    private synchronized void doPair() {
        // The counter grows on every call, including retries made from inside this method and from
        // getAppListFromGf.
        DO_PAIR_RETRY_TIMES++;
        if (TextUtils.isEmpty(mHost)) {
            LogFacade.log(8, ErrorCode.ERROR_SERVER_BUSY, "REQ:do pair host null!", showOnTerminal);
            DialogMessageEntity entity = new DialogMessageEntity();
            entity.message = "服务器繁忙(0)";
            entity.code = ErrorCode.ERROR_SERVER_BUSY;
            sendMessageToHandle(MSG_ERROR, entity);
        } else {
            LogFacade.log(2, ErrorCode.OK, "REQ:do pair start host " + mHost
                    + " server number " + SERVER_NUMBER + " UUID " + mUuid
                    + " timestamp " + System.currentTimeMillis(), showOnTerminal);
            // The stream port is the base port plus 5; for example, 1600 gives 1605.
            mPort = (SERVER_NUMBER + 5);
            // A fresh crypto provider is built on each attempt, without the extra flag used for
            // the cmd 17 path.
            mCryptoProvider = new AndroidCryptoProvider(mContext);
            try {
                // NvHTTP talks to the base port, while gsclient and the stream use mPort, which is
                // the base port plus 5.
                NvHTTP httpConn = new NvHTTP(mHost, SERVER_NUMBER, mUuid,
                        mCryptoProvider);
                // If already paired, pairing is skipped and the app list is fetched straight away.
                if (httpConn.getPairState() != PairingManager.PairState.PAIRED) {
                    LogFacade.log(2, ErrorCode.OK, "RESPONSE:pair start timestamp " +
                            System.currentTimeMillis(), showOnTerminal);
                    pair(httpConn);
                } else {
                    //已经配对成功
                    LogFacade.log(2, ErrorCode.OK, "RESPONSE:pair success early timestamp " +
                            System.currentTimeMillis(), showOnTerminal);
                    getAppListFromGf(httpConn);
                }
            } catch (UnknownHostException e) {
                LogFacade.log(2, ErrorCode.ERROR_SERVER_BUSY,
                        "RESPONSE:do pair get game UnknownHostException  " + e.toString() + " times " + DO_PAIR_RETRY_TIMES, showOnTerminal);
                // Starting from 0, the first and second attempts retry, and the third reports the
                // error to the UI.
                if (DO_PAIR_RETRY_TIMES > 2) {
                    DialogMessageEntity entity = new DialogMessageEntity();
                    entity.message = mContext.getString(R.string.server_error_info) + "(11)";
                    entity.code = ErrorCode.ERROR_SERVER_BUSY;
                    sendMessageToHandle(MSG_ERROR, entity);
                } else {
                    // The retry recurses on the same thread. The lock is reentrant, so the
                    // synchronized method does not block itself.
                    doPair();
                }

            } catch (FileNotFoundException e) {
                LogFacade.log(8, ErrorCode.ERROR_SERVER_BUSY,
                        "RESPONSE:do pair get game FileNotFoundException  " + e.toString() + " times " + DO_PAIR_RETRY_TIMES, showOnTerminal);
                if (DO_PAIR_RETRY_TIMES > 2) {
                    DialogMessageEntity entity = new DialogMessageEntity();
                    entity.message = mContext.getString(R.string.server_error_info) + "(12)";
                    entity.code = ErrorCode.ERROR_SERVER_BUSY;
                    sendMessageToHandle(MSG_ERROR, entity);
                } else {
                    doPair();
                }
            } catch (Exception e) {
                LogFacade.log(8, ErrorCode.ERROR_SERVER_BUSY,
                        "RESPONSE:do pair  Exception  " + e.toString() + " times " + DO_PAIR_RETRY_TIMES, showOnTerminal);
                if (DO_PAIR_RETRY_TIMES > 2) {
                    DialogMessageEntity entity = new DialogMessageEntity();
                    entity.message = mContext.getString(R.string.server_error_info) + "(13)";
                    entity.code = ErrorCode.ERROR_SERVER_BUSY;
                    sendMessageToHandle(MSG_ERROR, entity);
                } else {
                    doPair();
                }

            }
        }

    }

    /**
     * 配对成功，从GFE获取游戏列表
     *
     * @param httpConn
     */
    private void getAppListFromGf(NvHTTP httpConn) {
        // The budget is decremented before the attempt. Starting from 3, attempts leave 2, 1 and
        // 0, and a failure at 0 reports the error. That gives three fetches.
        APPLIST_RETRY_TIMES--;
        LogFacade.log(2, ErrorCode.OK, "REQ:get games times " + APPLIST_RETRY_TIMES, showOnTerminal);
        try {
            // Cleared first, so a failed fetch cannot leave the app chosen on an earlier host.
            mAppInfo = null;
            // Throws IOException or XmlPullParserException on network or parsing trouble. Both are
            // retried below through doPair.
            LinkedList<NvApp> appList = httpConn.getAppList();
            if (appList != null) {
                for (NvApp app : appList) {
                    // The first entry flagged as an app collector game is used, and the rest of
                    // the list is ignored.
                    if (app.isAppCollectorGame()) {
                        LogFacade.log(5, ErrorCode.OK, "RESP: gameId "
                                + app.getAppId() + " path " + app.getPath()
                                + " name " + app.getAppName() + " total " + appList.size(), showOnTerminal);
                        mAppInfo = app;
                        break;
                    }
                }
            }

            if (mAppInfo != null) {
                DialogMessageEntity entity = new DialogMessageEntity();
                entity.message = "资源分配成功";
                entity.code = ErrorCode.STATUS_SERVER_ALLOCATE_SUCCESS;
                LogFacade.log(2, ErrorCode.OK, entity.message +
                        " gfe list timestamp " + System.currentTimeMillis(), showOnTerminal);
                // During reallocation the stream restarts with the view and activity saved by the
                // last startPlay. Otherwise, or if startPlay has not been called yet, the caller is
                // told to call startPlay.
                if (curStatus != PlayStatus.REALLOCATE || mVideoView == null) {
                    curStatus = PlayStatus.PREPARED;
                    // The status must be PREPARED before this call, or sendMessageToHandle ignores
                    // MSG_GAME_PREPARED.
                    sendMessageToHandle(MSG_GAME_PREPARED, entity);
                    sendMessageToHandle(MSG_GAME_STATUS, entity);
                    // Cleared once the prepared event has gone out.
                    mIsParied = false;
                } else {
                    startPlay(mVideoView, mActivity);
                }
                // Starts the once-per-second countdown of retrivedTimeSec.
                updateRetrivedTime();
            } else {
                // A list with no app collector game counts as launch failure (17) and is not
                // retried.
                LogFacade.log(8, ErrorCode.ERROR_SERVER_BUSY, "RESPONSE:game list null ", showOnTerminal);
                DialogMessageEntity entity = new DialogMessageEntity();
                entity.message = mContext.getString(R.string.server_error_info) + "(17)";
                entity.code = ErrorCode.ERROR_GAME_LAUNCH_GAME_FAILED;
                LogFacade.log(2, ErrorCode.ERROR_GAME_LAUNCH_GAME_FAILED, entity.message, showOnTerminal);
                sendMessageToHandle(MSG_ERROR, entity);
            }

        } catch (IOException e) {
            LogFacade.log(8, ErrorCode.ERROR_SERVER_BUSY,
                    "RESPONSE:get games IO exception " + e.toString(), showOnTerminal);
            // The retry goes through doPair. If the host already reports PAIRED, pairing is
            // skipped and the list is fetched again.
            if (APPLIST_RETRY_TIMES > 0) {
                doPair();
            } else {
                DialogMessageEntity entity = new DialogMessageEntity();
                entity.message = mContext.getString(R.string.server_error_info) + "(9)";
                entity.code = ErrorCode.ERROR_SERVER_BUSY;
                sendMessageToHandle(MSG_ERROR, entity);
            }

        } catch (XmlPullParserException e) {
            LogFacade.log(8, ErrorCode.ERROR_SERVER_BUSY,
                    "RESPONSE:get game XmlPullParserException exception " + e.toString(), showOnTerminal);
            // XML parsing failures use the same remaining budget as IO errors.
            if (APPLIST_RETRY_TIMES > 0) {
                doPair();
            } else {
                DialogMessageEntity entity = new DialogMessageEntity();
                entity.message = mContext.getString(R.string.server_error_info) + "(17)";
                entity.code = ErrorCode.ERROR_SERVER_BUSY;
                sendMessageToHandle(MSG_ERROR, entity);
            }

        } catch (Exception e) {
            LogFacade.log(8, ErrorCode.ERROR_SERVER_BUSY,
                    "RESPONSE:get game Exception 2 " + e.toString(), showOnTerminal);
            // Any other exception, such as a null host inside NvHTTP, also uses the same budget.
            if (APPLIST_RETRY_TIMES > 0) {
                doPair();
            } else {
                DialogMessageEntity entity = new DialogMessageEntity();
                entity.message = mContext.getString(R.string.server_error_info) + "(13)";
                entity.code = ErrorCode.ERROR_SERVER_BUSY;
                sendMessageToHandle(MSG_ERROR, entity);
            }

        }
    }

    //从游戏服务器请求排队信息
    private void getGameQueueInfo() {
        // The rank URL comes from EndpointConfig. The token and game id are added below as query
        // parameters.
        String url = EndpointConfig.getInstance().getLaunchRankUrl();
        final AnalyticsListener analyticsListener = new AnalyticsListener() {
            @Override
            public void onReceived(long timeTakenInMillis, long bytesSent, long bytesReceived, boolean isFromCache) {
            }
        };

        // Each poll refreshes the launch timestamp, so time spent in the queue is not measured as
        // launch time.
        startLanchGame = System.currentTimeMillis();

        LogFacade.log(2, ErrorCode.OK, "REQ:get queue info url " + url, showOnTerminal);
        // Queue polls use LOW priority, below the HIGH priority of the auth request.
        AndroidNetworking.get(url).setTag(this)
                .addQueryParameter("token", (mToken)).addQueryParameter("game_id", mGameId + "")
                .setPriority(Priority.LOW).build().setAnalyticsListener(analyticsListener).getAsString(new StringRequestListener() {
            @Override
            public void onResponse(String body) {
                // An empty body is only logged, and polling goes on.
                if (TextUtils.isEmpty(body)) {
                    LogFacade.log(8, -1, "RESPONSE:get queue info null ", showOnTerminal);
                } else {
                    Gson gson = new Gson();
                    QueueInfoEntity queueInfoEntity = gson.fromJson(body, new TypeToken<QueueInfoEntity>() {
                    }.getType());
                    // A reply counts as success only when the result object is present and its
                    // errcode is 0.
                    if (queueInfoEntity != null && queueInfoEntity.result != null
                            && queueInfoEntity.result.errcode == 0) {
                        DialogMessageEntity entity = new DialogMessageEntity();
                        entity.message = "服务器已满，正在排队中 " + queueInfoEntity.rank;
                        entity.code = ErrorCode.STATUS_SERVER_UPEATE_QUEUE_RANK;
                        // The rank and total travel in extra and extra2, so a status listener gets
                        // them as its two integer arguments.
                        entity.extra = queueInfoEntity.rank;
                        entity.extra2 = queueInfoEntity.total;
                        sendMessageToHandle(MSG_GAME_STATUS, entity);
                        LogFacade.log(2, ErrorCode.STATUS_SERVER_UPEATE_QUEUE_RANK,
                                "RESPONSE:get queue info rank " + queueInfoEntity.rank + " total "
                                        + queueInfoEntity.total + " response " + DeviceUtils.stripWhitespace(body), showOnTerminal);
                        // Rank 0 stops polling. Later progress comes from websocket notifications.
                        if (queueInfoEntity.rank == 0) {
                            stopPollQueueInfo();
                        }
                    } else {
                        // The log names which part of the reply was missing before polling stops.
                        if (queueInfoEntity == null) {
                            LogFacade.log(8, -1, "RESPONSE:get queue error detail null", showOnTerminal);
                        } else if (queueInfoEntity.result == null) {
                            LogFacade.log(8, -1, "RESPONSE:get queue error detail.result null", showOnTerminal);
                        } else if (queueInfoEntity.result.errcode != 0) {
                            LogFacade.log(8, -1, "RESPONSE:get queue error detail.result.errorcode " + queueInfoEntity.result.errcode, showOnTerminal);
                        }
                        LogFacade.log(8, -1,
                                "RESPONSE:get queue error response " + DeviceUtils.stripWhitespace(body), showOnTerminal);
                        // Any non-success reply stops polling. Only a new queuing notification
                        // starts it again.
                        stopPollQueueInfo();
                    }
                }
            }

            @Override
            public void onError(ANError anError) {
                // A failed request also stops polling.
                stopPollQueueInfo();
                if (anError != null) {
                    LogFacade.log(8, -1, "RESPONSE:get queue info error code " +
                            anError.getErrorCode() + " msg " + anError.getErrorDetail(), showOnTerminal);
                }
            }
        });
    }

    //停止游戏
    private void gsclientStop() {
        // Asks gsclient to stop the game at mGamePath on the current host and port. The callbacks
        // ignore the result, so the caller does not wait for it.
        GSMonitorClient.getInstance().gsClentStopPlay(mHost, mPort, mGamePath, mUserId, new INotificationCallback() {
            @Override
            public void onMessage(long param, int nEventID) {

            }

            @Override
            public void onRetStatus(long param, int nEventID, int nRetCode) {
            }
        });
    }

    /**
     * Stops queue polling before reporting the timeout error.
     */
    private void handlerTimeOut() {
        stopPollQueueInfo();
        DialogMessageEntity entity = new DialogMessageEntity();
        entity.message = "加载游戏超时(23)";
        entity.code = ErrorCode.ERROR_TIMEOUT;
        LogFacade.log(2, ErrorCode.ERROR_TIMEOUT, "time out", showOnTerminal);
        // ERROR_TIMEOUT goes through the same range check in sendMessageToHandle as any other
        // error.
        sendMessageToHandle(MSG_ERROR, entity);
    }

    /**
     * One PIN is generated per attempt. gsClientPair hands it to the remote side, and once that
     * succeeds (ret code 0) the same PIN is submitted through NvHTTP.pair. All attempts share
     * PAIR_RETRY_TIMES, which is decremented first, so 3 attempts are allowed.
     */
    private void pair(final NvHTTP httpConnSudo) {
        // A new PIN for each attempt, so a retry never reuses a PIN that may already have been
        // rejected.
        final String pinStr = PairingManager.generatePinString();
        try {
            PAIR_RETRY_TIMES--;
            LogFacade.log(2, ErrorCode.OK, "REQ:pair times " + PAIR_RETRY_TIMES, showOnTerminal);
            // Server info is fetched once, before the remote pairing, and reused in the callback.
            final String serverInfo = httpConnSudo.getServerInfo();
            LogFacade.log(2, ErrorCode.OK, "pair serverInfo timestamp " + System.currentTimeMillis() + mUserId, showOnTerminal);
            // gsclient is given the stream port mPort. NvHTTP inside httpConnSudo was built on the
            // base port.
            GSMonitorClient.getInstance().gsClientPair(mUserId, mHost, mPort, pinStr, new INotificationCallback() {
                @Override
                public void onMessage(long param, int nEventID) {
                    if ((nEventID != 2 && nEventID != 3) || mIsParied) {
                    }
                }

                @Override
                public void onRetStatus(long param, int nEventID, int nRetCode) {
                    // Only ret code 0 continues to the NvHTTP pairing. Any other code ends this
                    // attempt here.
                    if (nRetCode == 0) {
                        PairState pairState = null;
                        try {
                            LogFacade.log(2, ErrorCode.OK,
                                    "REQ:do pair input pin code  timestamp " + System.currentTimeMillis() + pinStr, showOnTerminal);
                            // The server info fetched before the gsclient call is reused here, not
                            // fetched again.
                            pairState = httpConnSudo.pair(serverInfo, pinStr);
                        } catch (Exception e) {
                            LogFacade.log(8, ErrorCode.ERROR_SERVER_BUSY,
                                    "RESPONSE:do pair exception " + e.toString(), showOnTerminal);
                            if (PAIR_RETRY_TIMES > 0) {
                                pair(httpConnSudo);
                            } else {
                                DialogMessageEntity entity = new DialogMessageEntity();
                                entity.message = mContext.getString(R.string.server_error_info) + "(6)";
                                entity.code = ErrorCode.ERROR_SERVER_BUSY;
                                sendMessageToHandle(MSG_ERROR, entity);
                            }
                        }

                        // A wrong PIN retries with a fresh PIN on the same host while attempts
                        // remain. (7) is sent when none are left.
                        if (pairState == PairState.PIN_WRONG) {
                            LogFacade.log(8, ErrorCode.ERROR_SERVER_BUSY,
                                    "RESPONSE:do pair PIN_WRONG ", showOnTerminal);
                            if (PAIR_RETRY_TIMES > 0) {
                                pair(httpConnSudo);
                            } else {
                                DialogMessageEntity entity = new DialogMessageEntity();
                                entity.message = mContext.getString(R.string.server_error_info) + "(7)";
                                entity.code = ErrorCode.ERROR_SERVER_BUSY;
                                sendMessageToHandle(MSG_ERROR, entity);
                            }

                        } else if (pairState == PairState.FAILED) {
                            LogFacade.log(8, ErrorCode.ERROR_SERVER_BUSY,
                                    "RESPONSE:do pair FAILED and reallocate resource " +
                                            "gid " + mGameId + " status " + curStatus + " be left times " + PAIR_RETRY_TIMES, showOnTerminal);
                            if (PAIR_RETRY_TIMES > 0) {
                                //重新分配资源
                                curStatus = PlayStatus.REALLOCATE;
                                allocateResource(true, mGameId);
                            } else {
                                DialogMessageEntity entity = new DialogMessageEntity();
                                entity.message = mContext.getString(R.string.server_error_info) + "(8)";
                                entity.code = ErrorCode.ERROR_SERVER_BUSY;
                                sendMessageToHandle(MSG_ERROR, entity);
                            }

                        } else if (pairState == PairState.ALREADY_IN_PROGRESS) {
                            LogFacade.log(8, ErrorCode.ERROR_SERVER_BUSY,
                                    "RESPONSE:do pair ALREADY_IN_PROGRESS ", showOnTerminal);
                            DialogMessageEntity entity = new DialogMessageEntity();
                            entity.message = mContext.getString(R.string.server_error_info) + "(15)";
                            entity.code = ErrorCode.ERROR_SERVER_BUSY;
                            sendMessageToHandle(MSG_ERROR, entity);

                        } else if (pairState == PairState.PAIRED) {
                            mIsParied = true;
                            LogFacade.log(2, ErrorCode.OK,
                                    "RESPONSE:do pair success! timestamp " + System.currentTimeMillis(), showOnTerminal);
                            //配对完成，开始获取GFE游戏列表
                            getAppListFromGf(httpConnSudo);
                        }
                    }

                }
            });

        } catch (IOException e) {
            // An IOException here comes from getServerInfo, before gsclient is asked to pair.
            LogFacade.log(8, ErrorCode.ERROR_SERVER_BUSY, "RESPONSE:pair IOException " + e.toString(), showOnTerminal);
            if (PAIR_RETRY_TIMES > 0) {
                pair(httpConnSudo);
            } else {
                DialogMessageEntity entity = new DialogMessageEntity();
                entity.message = mContext.getString(R.string.server_error_info) + "(28)";
                entity.code = ErrorCode.ERROR_SERVER_BUSY;
                sendMessageToHandle(MSG_ERROR, entity);
            }

        } catch (XmlPullParserException e) {
            LogFacade.log(8, ErrorCode.ERROR_SERVER_BUSY,
                    "RESPONSE:pair XmlPullParserException " + e.toString(), showOnTerminal);
            if (PAIR_RETRY_TIMES > 0) {
                pair(httpConnSudo);
            } else {
                DialogMessageEntity entity = new DialogMessageEntity();
                entity.message = mContext.getString(R.string.server_error_info) + "(27)";
                entity.code = ErrorCode.ERROR_SERVER_BUSY;
                sendMessageToHandle(MSG_ERROR, entity);
            }

        } catch (Exception e) {
            LogFacade.log(8, ErrorCode.ERROR_SERVER_BUSY,
                    "RESPONSE:pair Exception " + e.toString(), showOnTerminal);
            if (PAIR_RETRY_TIMES > 0) {
                pair(httpConnSudo);
            } else {
                DialogMessageEntity entity = new DialogMessageEntity();
                entity.message = mContext.getString(R.string.server_error_info) + "(26)";
                entity.code = ErrorCode.ERROR_SERVER_BUSY;
                sendMessageToHandle(MSG_ERROR, entity);
            }
        }
    }


    /**
     * A new timer replaces any earlier one on each call. The first poll runs at once and then
     * every 15000 ms. stopPollQueueInfo cancels only the timer stored here.
     */
    private void pollQueueInfo() {
        stopPollQueueInfo();
        pollQueueInfoTimer = new Timer();
        // The task runs on the Timer's own background thread, so each poll starts off the UI
        // thread.
        TimerTask pollQueueInfoTask = new TimerTask() {
            @Override
            public void run() {
                getGameQueueInfo();
            }
        };

        pollQueueInfoTimer.schedule(pollQueueInfoTask, 0, POLL_QUEUE_INFO_INTERVERAL);
    }

    /**
     * Delivery is synchronous on the calling thread, which may be a network, timer or native
     * callback thread rather than the UI thread. Any exception, including one thrown by a
     * listener, is caught here, so the remaining listeners miss that message.
     */
    private void sendMessageToHandle(int msgID, DialogMessageEntity msgEntity) {
        try {
            // entity is dereferenced in the log calls before the null checks below, so a null
            // entity reaches the catch and nothing is delivered.
            DialogMessageEntity entity = msgEntity;
            switch (msgID) {

                case MSG_ERROR:
                    // Every error is logged, even one that the checks below then drop.
                    LogFacade.log(8, entity.code, "sendMessageToHandle errorCode " + entity.code
                            + " msg " + entity.message + " status " + getCurrentStatus(), showOnTerminal);
                    //发送断流的过程中会推送错误消息，此时错误消息可以忽略
                    if (getCurrentStatus() != PlayStatus.RELEASEING && entity != null
                            && entity.code > ErrorCode.ERROR_BASE
                            && entity.code < ErrorCode.STATUS_BASE
                            ) {
                        // Codes strictly between ERROR_BASE and STATUS_BASE count as errors. For
                        // example, a status code above STATUS_BASE sent as MSG_ERROR is logged and
                        // dropped. The status becomes ERROR before the listeners run.
                        curStatus = PlayStatus.ERROR;
                        if (errorListeners != null && errorListeners.keySet() != null) {
                            // A listener that throws ends the loop, and the catch at the end only
                            // prints the stack trace.
                            for (String key : errorListeners.keySet()) {
                                errorListeners.get(key).onError(entity.code, entity.message);
                            }
                        }
                    }

                    break;
                case MSG_GAME_STATUS:
                    LogFacade.log(5, entity.code, "sendMessageToHandle status " + entity.code
                            + " msg " + entity.message + " status " + getCurrentStatus()
                            + " value1 " + entity.extra + " value2 " + entity.extra2, showOnTerminal);
                    // Nothing is delivered in IDLE. Queue-rank updates are also dropped once
                    // PREPARED, because a late poll reply must not reach the UI after preparation.
                    if (getCurrentStatus() != PlayStatus.IDLE
                            && !(getCurrentStatus() == PlayStatus.PREPARED
                            && entity != null && entity.code == ErrorCode.STATUS_SERVER_UPEATE_QUEUE_RANK)
                            ) {
                        // These three codes mean the server has ended the session. stop(false)
                        // tears down the stream and also reports STATUS_GAME_KILLED.
                        if (entity.code == ErrorCode.STATUS_SERVER_GAME_KICKOFF
                                || entity.code == ErrorCode.STATUS_BALANCE_LOW_GAME_KILLED
                                || entity.code == ErrorCode.STATUS_IDLE_TIMEOUT_GAME_KILLED) {
                            //停止串流，确保gsclient也跟着停止
                            stop(false);
                        }

                        // Only codes above STATUS_BASE reach the status listeners. Lower codes are
                        // logged only.
                        if (entity != null && entity.code > ErrorCode.STATUS_BASE
                                && statusListeners != null && statusListeners.keySet() != null) {
                            // Listener order follows the HashMap and is not the order of
                            // registration.
                            for (String key : statusListeners.keySet()) {
                                statusListeners.get(key).onStatus(entity.code, entity.extra, entity.extra2, entity.message);
                            }
                        }

                    }

                    break;
                case MSG_GAME_PREPARED:
                    LogFacade.log(5, entity.code, "sendMessageToHandle prepared " + entity.code
                            + " msg " + entity.message + " status " + getCurrentStatus()
                            + " value1 " + entity.extra+ " value2 " + entity.extra2, showOnTerminal);
                    // The prepared event is only dispatched when the status is already PREPARED,
                    // so callers must set the status before sending it.
                    if (getCurrentStatus() != PlayStatus.IDLE
                            && (getCurrentStatus() == PlayStatus.PREPARED)) {
                        curStatus = PlayStatus.PREPARED;
                        // Preparation makes queue polling pointless, so it is stopped even when no
                        // poll timer exists.
                        stopPollQueueInfo();
                        if (preparedListeners != null && preparedListeners.keySet() != null) {
                            for (String key : preparedListeners.keySet()) {
                                preparedListeners.get(key).onPrepared();
                            }
                        }

                    }

                    break;
                case MSG_GAME_RELEASED:
                    // IDLE is set before the listeners run, so a listener may call prepare again
                    // right away.
                    curStatus = PlayStatus.IDLE;
                    // The log shows IDLE here, because the status was set before the log call.
                    LogFacade.log(5, entity.code, "sendMessageToHandle released " + entity.code
                            + " msg " + entity.message + " status " + getCurrentStatus()
                            + " value1 " + entity.extra+ " value2 " + entity.extra2, showOnTerminal);
                    if (releasedListeners != null && releasedListeners.keySet() != null) {
                        for (String key : releasedListeners.keySet()) {
                            releasedListeners.get(key).onReleased();
                        }
                    }

                    break;
                default:
                    break;
            }

        } catch (Exception e) {
            // Exceptions from listeners or bad entities end here, and the caller is not told.
            e.printStackTrace();
        }
    }
    /**
     * No-op while INIT or PREPAREING. The gsclient stop is sent in every other status. false means
     * the session ended from outside: the mask is shown and STATUS_GAME_KILLED is reported. The
     * status always ends as STOPED.
     */
    private void stop(boolean isStopGsclient) {
        // The flag is logged as isReleased, but it only chooses whether the killed status is
        // reported.
        LogFacade.log(5, ErrorCode.OK, "stop status " + getCurrentStatus() + " isReleased "
                + isStopGsclient + " status " + getCurrentStatus(), showOnTerminal);
        // INIT and PREPAREING return without any change, so a stop arriving during launch leaves
        // the status as it was.
        if (curStatus != PlayStatus.INIT
                && curStatus != PlayStatus.PREPAREING) {
            // The view is paused only in IDLE, PLAYING, STOPED or ERROR. In PAUSE, PREPARED,
            // REALLOCATE and the other states it is not touched.
            if ((getCurrentStatus() == PlayStatus.IDLE)
                    || curStatus == PlayStatus.PLAYING || curStatus == PlayStatus.STOPED
                    || getCurrentStatus() == PlayStatus.ERROR) {
                if (mVideoView != null) mVideoView.onStop();
            }

            // Drops any queued reallocation so it cannot restart the stream after the stop.
            if (mHandler != null && mReallocateRunnable != null) {
                mHandler.removeCallbacks(mReallocateRunnable);
            }

            // The gsclient stop is sent with the current host, port and game path, and its result
            // is ignored.
            GSMonitorClient.getInstance().gsClentStopPlay(mHost, mPort,
                    mGamePath, mUserId, new INotificationCallback() {
                        @Override
                        public void onMessage(long l, int i) {

                        }

                        @Override
                        public void onRetStatus(long l, int i, int i1) {

                        }
                    });

            if (!isStopGsclient) {
                DialogMessageEntity entity = new DialogMessageEntity();
                entity.message = "游戏被回收";
                entity.code = ErrorCode.STATUS_GAME_KILLED;
                if (mVideoView != null) {
                    mVideoView.showMask(true);
                }
                // A session already returned to IDLE gets no killed status, because
                // sendMessageToHandle would drop it in IDLE anyway.
                if (getCurrentStatus() != PlayStatus.IDLE) {
                    sendMessageToHandle(MSG_GAME_STATUS, entity);
                }

            }

            curStatus = PlayStatus.STOPED;
        }
    }

    /**
     * Timer.cancel may be called more than once, so this is harmless when nothing is polling.
     */
    private void stopPollQueueInfo() {
        if (pollQueueInfoTimer != null) {
            pollQueueInfoTimer.cancel();
        }
    }

    /**
     * Counts retrivedTimeSec down by 1 each second, starting at once. For example, from 3 it goes
     * 2, 1, 0, then -1, and the timer cancels itself.
     */
    private void updateRetrivedTime() {
        // The earlier countdown is cancelled first, so only one timer decrements the field.
        cancelTimer();
        final Timer timer = new Timer();
        retriveTimer = timer;
        TimerTask pollQueueInfoTask = new TimerTask() {
            @Override
            public void run() {
                // Other paths can overwrite retrivedTimeSec while this runs. The countdown then
                // continues from the new value.
                if (retrivedTimeSec > 0) {
                    retrivedTimeSec = retrivedTimeSec - 1;
                } else {
                    retrivedTimeSec = -1;
                    timer.cancel();
                }
            }
        };
        retriveTimer.schedule(pollQueueInfoTask, 0, 1000);
    }

    /**
     * 内部调用
     * @return
     */
    public synchronized PlayStatus getCurStatus() {
        return curStatus;
    }

    /**
     * getCurrentStatus and getCurStatus both lock this instance, as prepare, release, startPlay
     * and doPair do.
     */
    public synchronized PlayStatus getCurrentStatus() {
        if (curStatus == PlayStatus.ERROR) {
        }

        return curStatus;
    }

    /**
     * -1 means no countdown is running. Integer.MAX_VALUE is set by startPlay and release.
     */
    public int getRetrievedTime() {
        return retrivedTimeSec;
    }

    /**
     * 获取当前版本号
     *
     * @return
     */
    public String getVersion() {
        return mVersion;
    }

    /**
     * 获取虚拟按键半透明度
     *
     * @return
     */
    public int getVirtualControlAlpha() {
        return virtualAlpah;
    }

    /**
     * Returns 1, 2 or 4, depending on the last setVirtualControlType or hideVirtualControl call.
     */
    public int getVirtualType() {
        return virtualType;
    }

    public void hideVirtualControl() {
        // Type 4 is set only here. setVirtualControlType produces 1 or 2.
        virtualType = 4;
        if (mVideoView != null) {
            mVideoView.setVirtualUIType(virtualType);
        }
    }

    /**
     *  初始化
     * @param mContext 上下文
     * @param mAppID 应用ID
     * @param mAccessKeyID
     * @param mBizID
     * @param mAccessKeySecret
     * @param mUserId
     * @param mToken
     * @param isPhone
     */
    public void init(Context mContext, String mAppID, String mAccessKeyID,
                     String mBizID, String mAccessKeySecret, String mUserId,
                     String mToken, boolean isPhone) {
        // The endpoint settings are applied on every call, even when the rest of init is skipped
        // because it already ran.
        EndpointConfig.getInstance().setAppKey(mAccessKeyID);
        EndpointConfig.getInstance().setSessionId(mAppID);

        if (!isInitialized) {
            // The listener is attached only when the receiver is first created. Later init calls
            // reuse it unchanged.
            if (netWorkStateReceiver == null) {
                netWorkStateReceiver = new NetWorkStateReceiver();
                netWorkStateReceiver.setListener(new NetworkChangeListener() {
                    @Override
                    public void onNetworkChanged(int networkType) {
                        // Network types 0 and 1 trigger a websocket reconnect, except during INIT,
                        // PREPAREING and PREPARED. While playing, the stream also reconnects.
                        if (networkType == 0 || networkType == 1) {
                            if (curStatus != PlayStatus.INIT
                                    && curStatus != PlayStatus.PREPAREING
                                    && curStatus != PlayStatus.PREPARED) {
                                WebSocketManager.getInstance().reconnect();
                                if (curStatus == PlayStatus.PLAYING && mVideoView != null) {
                                    mVideoView.tryToReconnect();
                                }
                            }
                        }
                    }
                });
            }
            // Only connectivity change broadcasts reach the receiver.
            IntentFilter filter = new IntentFilter();
            filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
            // Registered on the context given here. uninit unregisters it from mContext, which is
            // the same object.
            mContext.registerReceiver(netWorkStateReceiver, filter);
            // The MAC and local IP are read once per init, then used both for gsclient and for the
            // log header.
            mMac = DeviceUtils.getMacAddress(mContext);
            mLocalIP = DeviceUtils.getLocalIpAddress();
            if (mLogPath == null || mLogPath.length() == 0) {
                mLogPath = "/sdcard/lplogs";
            }

            // gsclient is initialised before the SDK fields are stored, and its callbacks ignore
            // every event.
            GSMonitorClient.getInstance().gsClientInit(new INotificationCallback() {
                @Override
                public void onMessage(long l, int i) {

                }

                @Override
                public void onRetStatus(long l, int i, int i1) {
                }
            }, mMac, mLocalIP, mLogPath + "/");
            this.isPhone = isPhone;
            this.mAppID = mAppID;
            this.mAccessKeyID = mAccessKeyID;
            this.mBizID = mBizID;
            this.mAccessKeySecret = mAccessKeySecret;
            // No game is selected until prepare gives a positive id.
            mGameId = -1;
            this.mContext = mContext;
            this.mUserId = mUserId;
            this.mToken = mToken;
            // Preferences are tied to the context given to this init call.
            prefConfig = AppPreferences.getInstance(this.mContext);
            isInitialized = true;
            LogFacade.init(mLogPath);
            // This instance serves as all four websocket listeners, so the connection's events
            // land in onOpen, onMessage, onClose and onError(Exception).
            WebSocketManager.getInstance().setContext(mContext);
            WebSocketManager.getInstance().setCloseListener(this);
            WebSocketManager.getInstance().setErrorListener(this);
            WebSocketManager.getInstance().setMessageListener(this);
            WebSocketManager.getInstance().setOpenListener(this);
            // dev_type is 1 for phones and 0 for any other device.
            int type = isPhone ? 1 : 0;
            logHeadMap.put(KEY_UID, this.mUserId);
            logHeadMap.put(KEY_IP, mLocalIP);
            logHeadMap.put(KEY_MAC, mMac);
            logHeadMap.put(KEY_APPID, (this.mAppID));
            logHeadMap.put(KEY_VERSION, mVersion);

            // The token is appended directly to the endpoint, so the endpoint must end where the
            // token value goes. dev_type is 1 for phones and 0 otherwise. The URL is not rebuilt
            // when updateToken is called.
            websocketUrl = EndpointConfig.getInstance()
                    .getWsEndpoint() + (this.mToken) + "&dev_type=" + type;
            // The header map is pushed to LogFacade after LogFacade.init, so every later log line
            // carries it.
            LogFacade.putExtras(logHeadMap);
            // INIT is the only status in which a successful auth continues into prepare.
            curStatus = PlayStatus.INIT;
            // Connecting here lets a later prepare find the socket already open.
            if (!WebSocketManager.getInstance().isConnecting()) {
                WebSocketManager.getInstance().connect(websocketUrl, this.mToken);
            }
        }

    }

    public boolean isInfoShow() {
        // Without a view this returns false.
        return mVideoView != null ? mVideoView.isInfoShow() : false;
    }

    /**
     * 获取当前震动是否开启
     *
     * @return
     */
    public boolean isVibrateOpend() {
        return isOpenVibrate;
    }

    /**
     * 内部调用
     * @param i
     * @param s
     * @param b
     */
    @Override
    public void onClose(int i, String s, boolean b) {
        // Only logs the close. The status is not changed, and a reconnect comes from the network
        // receiver or a later prepare.
        LogFacade.log(8, ErrorCode.ERROR_SERVER_BUSY, "RESPONSE:websocket on close code "
                + i + " reason " + s + " is remote " + b, showOnTerminal);
    }


    /**
     * 内部调用
     * @param code
     * @param message
     */
    @Override
    public void onError(int code, String message) {
        // This callback comes from the view. It is logged even when the checks below drop it.
        LogFacade.log(8, ErrorCode.OK, " play error status " + curStatus, true);
        // Errors are ignored while RELEASEING and whenever NetworkUtils reports -1 for the network
        // type.
        if (curStatus != PlayStatus.RELEASEING && NetworkUtils.getNetworkType(mContext)!=-1) {
            // Launch retry errors trigger a reallocation after 3000 ms. A pending one is removed
            // first so that only one is queued. Nothing happens if startPlay has not yet captured
            // a handler.
            if (code == ErrorCode.ERROR_GAME_LAUNCH_GAME_RETRY) {
                //重新分配资源
                if (mHandler != null) {
                    mHandler.removeCallbacks(mReallocateRunnable);
                    mHandler.postDelayed(mReallocateRunnable, 3000);
                }
            } else if (errorListeners != null) {
                // Other errors go straight to the listeners without the range filter of
                // sendMessageToHandle, and only while PLAYING, PAUSE or REALLOCATE. The status is
                // not changed to ERROR here.
                if (getCurrentStatus() == PlayStatus.PLAYING
                        || getCurrentStatus() == PlayStatus.PAUSE
                        || curStatus == PlayStatus.REALLOCATE) {
                    for (String key : errorListeners.keySet()) {
                        errorListeners.get(key).onError(code, message);
                    }
                }

            }
        }

    }

    /**
     * 内部回调
     * @param e
     */
    @Override
    public void onError(Exception e) {
        // The socket error only sets ERROR. No listener is told, and since ERROR is neither
        // RELEASEING nor PREPAREING, the next prepare is accepted.
        LogFacade.log(8, ErrorCode.ERROR_SERVER_BUSY, "RESPONSE:websocket on error " + e.toString(), showOnTerminal);
        curStatus = PlayStatus.ERROR;
    }


    /**
     * 内部回调
     * @param bytes
     */
    @Override
    public void onMessage(ByteBuffer bytes) {
        CGMessage message = null;
        try {
            // Created for every message. Only the cmd 17 allocation path reads its UUID.
            IdentityManager mIdentityManager = new IdentityManager(mContext);
            // Any payload that fails to parse, here or in a branch below, ends in the
            // InvalidProtocolBufferException catch as error (3).
            message = CGMessage.parseFrom(bytes);
            LogFacade.log(2, ErrorCode.OK, "RESPONSE: cmd " +
                    message.getCmdtype(), showOnTerminal);
            if (message != null) {
                // Dispatch is by the raw command number. Numbers with no case here are ignored.
                switch (message.getCmdtype()) {
                    case 6: // 心跳回复
                        if (getCurrentStatus() != PlayStatus.PREPARED &&
                                System.currentTimeMillis() - startLanchGame
                                > LAUNCH_GAME_TIMEOUT
                                && startLanchGame > 0) {
                        }

                        // The heartbeat payload is decoded and its result logged, whatever the
                        // session status.
                        CGRspHeartbeat rspHeartbeat = CGRspHeartbeat.parseFrom(message.getPayload());
                        if (rspHeartbeat != null) {
                            LogFacade.log(2, ErrorCode.OK, "RESPONSE:pay load cmd "
                                    + message.getCmdtype() + "  beat heart code "
                                    + rspHeartbeat.getResult().getErrcode() + " msg "
                                    + rspHeartbeat.getResult().getMessage() + " resp body:" +
                                    DeviceUtils.stripWhitespace(rspHeartbeat.toString())
                                    , showOnTerminal);
                            // The server sets the heartbeat period in every reply.
                            WebSocketManager.getInstance().setHeartbeatInterval(rspHeartbeat.getPeriod());
                            if (rspHeartbeat.getResult().getErrcode() == ERR_CODE_TOEN_EXPIERD) {
                            } else if (rspHeartbeat.getResult().getErrcode() == 2105) {
                            }
                        }

                        break;
                    case 8: // 启动游戏回复
                        if (message.getPayload() != null) {
                            // The launch reply is checked against the known result codes in order.
                            // Only the first match acts.
                            CGRspLaunchGame launchGame = CGRspLaunchGame.parseFrom(message.getPayload());
                            if (launchGame.getResult().getErrcode() == ERR_CODE_TOEN_EXPIERD) {
                                DialogMessageEntity entity = new DialogMessageEntity();
                                entity.message = "token过期";
                                entity.code = ErrorCode.ERROR_TOKEN_EXPIRED;
                                LogFacade.log(8, ErrorCode.ERROR_TOKEN_EXPIRED,
                                        "RESPONSE:pay load cmd  " + message.getCmdtype() + " token expired code "
                                                + launchGame.getResult().getErrcode() + " msg "
                                                + launchGame.getResult().getMessage() + " resp body:" +
                                                DeviceUtils.stripWhitespace(launchGame.toString())
                                        , showOnTerminal);
                                sendMessageToHandle(MSG_ERROR, entity);
                            } else if (launchGame.getResult().getErrcode() == 2105) {
                                DialogMessageEntity entity = new DialogMessageEntity();
                                entity.message = "余额不足，无法拉起游戏";
                                entity.code = ErrorCode.ERROR_BALANCE_LOW;
                                sendMessageToHandle(MSG_ERROR, entity);
                                LogFacade.log(2, ErrorCode.ERROR_BALANCE_LOW,
                                        "RESPONSE:pay load cmd  " + message.getCmdtype() + " balance low code "
                                                + launchGame.getResult().getErrcode()
                                                + " resp body:" +
                                                DeviceUtils.stripWhitespace(launchGame.toString())
                                        , showOnTerminal);
                            } else if (launchGame.getResult().getErrcode() == ERR_CODE_GAME_RUNNING) {
                                LogFacade.log(8, ErrorCode.ERROR_GAME_RUNNING,
                                        "RESPONSE:pay load cmd " + message.getCmdtype() + " another game running code "
                                                + launchGame.getResult().getErrcode() + " msg "
                                                + launchGame.getResult().getMessage() + " resp body:" +
                                                DeviceUtils.stripWhitespace(launchGame.toString())
                                        , showOnTerminal);
                                // 已有游戏在运行：先停止该游戏，再退出并重新拉起
                                mHost = launchGame.getGameResource().getResourceIpv4Address();
                                // Segment 16 gives port 1605. Only mHost and mPort are updated
                                // here, and SERVER_NUMBER keeps its earlier value.
                                mPort = launchGame.getGameResource().getResourceIpv4Portseg() * 100 + 5;
                                // RELEASEING makes sendMessageToHandle ignore error messages that
                                // the stop produces.
                                curStatus = PlayStatus.RELEASEING;
                                // The stop call is given a path built from the running game's id,
                                // not from mGameId.
                                mGamePath = "D:\\gsm\\var\\gamelist\\" + launchGame.getRunningGameId() + "\\" + launchGame.getRunningGameId() + ".bat";
                                GSMonitorClient.getInstance().gsClentStopPlay(mHost, mPort,
                                        mGamePath, mUserId, new INotificationCallback() {
                                            @Override
                                            public void onMessage(long l, int i) {

                                            }

                                            @Override
                                            public void onRetStatus(long l, int i, int i1) {
                                                // Event 3 from the stop call triggers the exit
                                                // request. RESTART must be set after quiteGame,
                                                // because quiteGame sets RELEASEING and prepare
                                                // rejects that status.
                                                if (i == 3) {
                                                    quiteGame(String.valueOf(launchGame.getRunningGameId()));
                                                    curStatus = PlayStatus.RESTART;
                                                }
                                            }
                                        });
                            } else if (launchGame.getResult().getErrcode() == ERR_CODE_GAME_NOT_EXSIT
                                    || launchGame.getResult().getErrcode() == ERR_CODE_GAME_NOT_AVAILABLE) {
                                LogFacade.log(8, ErrorCode.ERROR_GAME_ID,
                                        "RESPONSE:pay load cmd " + message.getCmdtype() + " launch failed code "
                                                + launchGame.getResult().getErrcode() + " msg "
                                                + launchGame.getResult().getMessage() + " resp body:" +
                                                DeviceUtils.stripWhitespace(launchGame.toString())
                                        , showOnTerminal);
                                DialogMessageEntity entity = new DialogMessageEntity();
                                entity.message = "游戏ID不存在";
                                entity.code = ErrorCode.ERROR_GAME_ID;
                                sendMessageToHandle(MSG_ERROR, entity);
                            } else if (launchGame.getResult().getErrcode() != 0) {
                                LogFacade.log(8, ErrorCode.ERROR_GAME_LAUNCH_GAME_FAILED,
                                        "RESPONSE:pay load cmd " + message.getCmdtype() + " launch failed code "
                                                + launchGame.getResult().getErrcode() + " msg "
                                                + launchGame.getResult().getMessage() + " resp body:" +
                                                DeviceUtils.stripWhitespace(launchGame.toString())
                                        , showOnTerminal);
                                DialogMessageEntity entity = new DialogMessageEntity();
                                entity.message = mContext.getString(R.string.server_error_info) + "(14)";
                                entity.code = ErrorCode.ERROR_GAME_LAUNCH_GAME_FAILED;
                                sendMessageToHandle(MSG_ERROR, entity);
                            }
                        }

                        break;
                    case 10: // 退出游戏回复
                        // RESTART is set only by the running-game path. Here the exit reply
                        // launches mGameId again, and any other exit reply ends the session as
                        // IDLE.
                        if (curStatus == PlayStatus.RESTART) {
                            LogFacade.log(5, ErrorCode.OK,
                                    "RESPONSE:pay load cmd  " + message.getCmdtype() + " game is exited and restart game " + mGameId, showOnTerminal);
                            // prepare is called with the stored mGameId. It resets the retry
                            // budgets and sends a fresh launch request if the socket is connected.
                            prepare(String.valueOf(mGameId));
                        } else {
                            curStatus = PlayStatus.IDLE;
                            LogFacade.log(5, ErrorCode.OK,
                                    "RESPONSE:pay load cmd  " + message.getCmdtype() + " game is exited", showOnTerminal);
                            // A blank entity, with the default fields of DialogMessageEntity, goes
                            // with the released event.
                            sendMessageToHandle(MSG_GAME_RELEASED, new DialogMessageEntity());
                        }

                        break;
                    case 17:
                        //开始游戏期间的回调消息
                        CGNtfGameStatus notification = CGNtfGameStatus.parseFrom(message.getPayload());
                        LogFacade.log(4, ErrorCode.OK, "onMessage cmd " + message.getCmdtype() +
                                " req id " + notification.getHeader().getRequestId()  + "status " + notification.getGameStatus() +
                                " resp body:" + DeviceUtils.stripWhitespace(notification.toString()), true);
                        // Allocation, start-in-progress and start-success all lead to the same
                        // step: connect to the allocated host, fetch its app list, and report
                        // prepared. So repeated notifications for one launch repeat this work.
                        if (notification.getGameStatus() == GameStatus.GameStatusAllocSuccess
                                || notification.getGameStatus() == GameStatus.GameStatusStartProcing
                                || notification.getGameStatus() == GameStatus.GameStatusStartSuccess) {
                            LogFacade.log(2, ErrorCode.OK, "RESPONSE:pay load cmd " +
                                    message.getCmdtype() + " game id " + mGameId + " status " + notification.getGameStatus()
                                    + " alloc success retrived time sec "
                                    + notification.getRemainHoldDuration() + " ip "
                                    + notification.getGameResource().getResourceIpv4Address()
                                    + " serverNum "
                                    + notification.getGameResource().getResourceIpv4Portseg() * 100
                                    + " resp body:" + DeviceUtils.stripWhitespace(notification.toString())
                                            + " timestamp " + System.currentTimeMillis()
                                    , showOnTerminal);
                            // Every allocation-type notification refreshes the launch timestamp.
                            startLanchGame = System.currentTimeMillis();
                            // The remaining hold duration seeds the countdown read by
                            // getRetrievedTime.
                            retrivedTimeSec = notification.getRemainHoldDuration();
                            mHost = notification.getGameResource().getResourceIpv4Address();
                            // The port segment is scaled by 100 to get the base port, and the
                            // stream port is that plus 5. For example, segment 16 gives
                            // SERVER_NUMBER 1600 and mPort 1605. allocateResource reverses this
                            // with SERVER_NUMBER / 100.
                            SERVER_NUMBER = notification.getGameResource().
                                    getResourceIpv4Portseg() * 100;
                            // The UUID for NvHTTP is read from IdentityManager here, rather than
                            // kept from an earlier session.
                            mUuid = mIdentityManager.getUuid();
                            mPort = SERVER_NUMBER + 5;
                            // This provider is built with the extra true argument. startPlay later
                            // passes it to startGame.
                            mCryptoProvider = new AndroidCryptoProvider(mContext, true);
                            // Errors inside getAppListFromGf are caught and retried there. Only a
                            // failure to construct NvHTTP lands in this catch, and it falls back
                            // to a full pairing.
                            try {
                                final NvHTTP httpConnSudo = new NvHTTP(mHost, SERVER_NUMBER, mUuid,
                                        mCryptoProvider);
                                getAppListFromGf(httpConnSudo);

                            } catch (final Exception e) {
                                e.printStackTrace();
                                LogFacade.log(5, ErrorCode.STATUS_SERVER_GAME_INACTIVE,
                                        " start pair timestamp " + System.currentTimeMillis(), showOnTerminal);
                                doPair();
                            }

                        } else if (notification.getGameStatus() == GameStatus.GameStatusUserUnActive) {
                            // The remaining idle duration replaces the countdown while the user is
                            // inactive.
                            retrivedTimeSec = notification.getRemainIdleDuration();
                            // The entity carries no extra values. Callers read the remaining idle
                            // time through getRetrievedTime.
                            DialogMessageEntity entity = new DialogMessageEntity();
                            entity.message = "检测到您长时间未操作，游戏即将关闭";
                            LogFacade.log(5, ErrorCode.STATUS_SERVER_GAME_INACTIVE,
                                    "RESPONSE:pay load cmd " + message.getCmdtype() + " status "
                                            + notification.getGameStatus()
                                            + " inactive retrived time sec " + retrivedTimeSec+ " ip "
                                            + notification.getGameResource().getResourceIpv4Address()
                                            + " serverNum "
                                            + notification.getGameResource().getResourceIpv4Portseg() * 100
                                            + " resp body:" + DeviceUtils.stripWhitespace(notification.toString())
                                    , showOnTerminal);
                            entity.code = ErrorCode.STATUS_SERVER_GAME_INACTIVE;
                            sendMessageToHandle(MSG_GAME_STATUS, entity);

                        } else if (notification.getGameStatus() == GameStatus.GameStatusStartFailure) {
                            // ERROR is set before the message is sent, so the range check in
                            // sendMessageToHandle decides alone whether listeners hear it.
                            curStatus = PlayStatus.ERROR;
                            DialogMessageEntity entity = new DialogMessageEntity();
                            // An empty title goes with this error.
                            entity.title = "";
                            entity.message = "加载游戏失败";
                            entity.code = ErrorCode.ERROR_GAME_LAUNCH_GAME_FAILED;
                            LogFacade.log(8, ErrorCode.ERROR_GAME_LAUNCH_GAME_FAILED,
                                    "RESPONSE:pay load cmd  " + message.getCmdtype() + " status "
                                            + notification.getGameStatus()
                                            + " game start failed  ip "
                                            + notification.getGameResource().getResourceIpv4Address()
                                            + " serverNum "
                                            + notification.getGameResource().getResourceIpv4Portseg()
                                            * 100
                                            + " resp body:" + DeviceUtils.stripWhitespace(notification.toString())
                                    , showOnTerminal);
                            sendMessageToHandle(MSG_ERROR, entity);

                        } else if (notification.getGameStatus() == GameStatus.GameStatusHoldClosed) {
                            LogFacade.log(8, ErrorCode.STATUS_HOLD_TIMEOUT_GAME_KILLED,
                                    "RESPONSE:pay load cmd  " + message.getCmdtype() + " status "
                                            + notification.getGameStatus() + " game hold and closed ip "
                                            + notification.getGameResource().getResourceIpv4Address()
                                            + " serverNum "
                                            + notification.getGameResource().getResourceIpv4Portseg() * 100
                                            + " resp body:" + DeviceUtils.stripWhitespace(notification.toString())
                                    , showOnTerminal);

                            //开始游戏过程中出现异常，此处通知下client
                            DialogMessageEntity entity = new DialogMessageEntity();
                            entity.message = "开始游戏超时断开";
                            // This code is not in the kill list of sendMessageToHandle, so it
                            // reaches status listeners without stopping the stream.
                            entity.code = ErrorCode.STATUS_HOLD_TIMEOUT_GAME_KILLED;
                            sendMessageToHandle(MSG_GAME_STATUS, entity);
                        } else if (notification.getGameStatus() == GameStatus.GameStatusIdleClosed) {
                            // ERROR is set first. The idle-closed code then makes
                            // sendMessageToHandle call stop(false), which pauses the view, stops
                            // gsclient, reports STATUS_GAME_KILLED and leaves STOPED.
                            curStatus = PlayStatus.ERROR;
                            LogFacade.log(8, ErrorCode.STATUS_IDLE_TIMEOUT_GAME_KILLED,
                                    "RESPONSE:pay load cmd  " + message.getCmdtype() + " status "
                                            + notification.getGameStatus() + " game idle and closed ip "
                                            + notification.getGameResource().getResourceIpv4Address()
                                            + " serverNum "
                                            + notification.getGameResource().getResourceIpv4Portseg() * 100
                                            + " resp body:" + DeviceUtils.stripWhitespace(notification.toString())
                                    , showOnTerminal);

                            DialogMessageEntity entity = new DialogMessageEntity();
                            entity.message = "游戏空闲断开";
                            entity.code = ErrorCode.STATUS_IDLE_TIMEOUT_GAME_KILLED;
                            sendMessageToHandle(MSG_GAME_STATUS, entity);
                        } else if (notification.getGameStatus() == GameStatus.GameStatusAllocQueuing) {
                            // Queuing resets the launch timestamp so waiting in the queue does not
                            // count toward the launch timeout.
                            startLanchGame = System.currentTimeMillis();
                            LogFacade.log(5, ErrorCode.STATUS_SERVER_INQUEUE,
                                    "RESPONSE:pay load cmd  " + message.getCmdtype() + " status "
                                            + notification.getGameStatus() + " game is enqueue ip "
                                            + notification.getGameResource().getResourceIpv4Address()
                                            + " serverNum "
                                            + notification.getGameResource().getResourceIpv4Portseg() * 100
                                            + " resp body:" + DeviceUtils.stripWhitespace(notification.toString())
                                    , showOnTerminal);
                            DialogMessageEntity entity = new DialogMessageEntity();
                            // The rank comes from the notification. Later rank updates arrive
                            // through getGameQueueInfo polls.
                            currentQueue = "当前队列位置：" + notification.getQueueRank();
                            entity.title = currentQueue;
                            entity.message = "服务器已满，正在排队";
                            entity.code = ErrorCode.STATUS_SERVER_INQUEUE;
                            sendMessageToHandle(MSG_GAME_STATUS, entity);
                            // Every queuing notification starts a new poll timer.
                            pollQueueInfo();
                        } else if (notification.getGameStatus() == GameStatus.GameStatusAllocPrepare) {
                            // The pre-allocation status only refreshes the launch timestamp and
                            // logs. Nothing is sent to listeners.
                            startLanchGame = System.currentTimeMillis();
                            LogFacade.log(2, ErrorCode.STATUS_SERVER_PREALLOCATE,
                                    "RESPONSE:pay load cmd  " + message.getCmdtype() + " status "
                                            + notification.getGameStatus() + " prepare allocate ip "
                                            + notification.getGameResource().getResourceIpv4Address()
                                            + " serverNum "
                                            + notification.getGameResource().getResourceIpv4Portseg() * 100
                                            + " resp body:" + DeviceUtils.stripWhitespace(notification.toString())
                                    , showOnTerminal);

                        }
                        break;
                    case 29: { // 余额不足通知
                        CGNtfGameCharge chargeNotification = CGNtfGameCharge.parseFrom(message.getPayload());
                        // The left duration is narrowed to int before it is shown and used for the
                        // countdown.
                        int balanceLeft =  (int)chargeNotification.getLeftDuration();
                        LogFacade.log(2, ErrorCode.OK,
                                "RESPONSE:pay load cmd " + message.getCmdtype() + "  charge low "
                                        + "left " + balanceLeft + " resp body:" + DeviceUtils.stripWhitespace(
                                              chargeNotification.toString())
                                , showOnTerminal);
                        DialogMessageEntity entity = new DialogMessageEntity();
                        // A positive balance shows a warning and seeds the countdown with the
                        // seconds left. Zero or less reports the kill code, which makes
                        // sendMessageToHandle call stop(false).
                        if (balanceLeft > 0) {
                            entity.message = "余额不足";
                            entity.code = ErrorCode.STATUS_BALANCE_LOW;
                            entity.extra = balanceLeft;
                            retrivedTimeSec = balanceLeft;
                        } else {
                            entity.message = "余额不足，游戏被断开";
                            entity.code = ErrorCode.STATUS_BALANCE_LOW_GAME_KILLED;
                            entity.extra = balanceLeft;
                        }

                        // A warning with a positive balance does not touch the session status.
                        sendMessageToHandle(MSG_GAME_STATUS, entity);
                        break;
                    }
                    case 15: // 系统通知
                        // System event types other than invalid token and kick-off are parsed and
                        // then ignored.
                        DialogMessageEntity entity1 = new DialogMessageEntity();
                        CGNtfSystem notificationSystem = CGNtfSystem.parseFrom(message.getPayload());
                        if (notificationSystem.getType() == SystemEvent.SystemInvalidToken) {
                            LogFacade.log(8, ErrorCode.ERROR_TOKEN_EXPIRED,
                                    "RESPONSE:pay load cmd " + message.getCmdtype() + " value " + notificationSystem.getType()
                                            + "  token expired " + " resp body:" +
                                            DeviceUtils.stripWhitespace(notificationSystem.toString())
                                    , showOnTerminal);
                            entity1.message = "token过期";
                            entity1.code = ErrorCode.ERROR_TOKEN_EXPIRED;
                            // Token expiry from a system notification goes through the same error
                            // path as an expired launch reply.
                            sendMessageToHandle(MSG_ERROR, entity1);

                        } else if (notificationSystem.getType() == SystemEvent.SystemEventKickOff) {
                            entity1.message = "游戏被踢下线";
                            LogFacade.log(5, ErrorCode.OK,
                                    "RESPONSE:pay load cmd " + message.getCmdtype() + " value "
                                            + notificationSystem.getType() + "  kick off "
                                            + " resp body:" + DeviceUtils.stripWhitespace(notificationSystem.toString())
                                    , showOnTerminal);
                            entity1.code = ErrorCode.STATUS_SERVER_GAME_KICKOFF;
                            // Marks the websocket as reconnecting before the view is released.
                            // prepare sets this back to false.
                            WebSocketManager.getInstance().setReconnecting(true);
                            if (mVideoView != null) {
                                mVideoView.release();
                            }
                            // The kick-off code is in the kill list, so this also runs
                            // stop(false).
                            sendMessageToHandle(MSG_GAME_STATUS, entity1);
                        }

                        break;
                case 32: // 重新拉起游戏回复
                        if (message.getPayload() != null) {
                            CGRspRelaunchGame relaunchGame = CGRspRelaunchGame.parseFrom(message.getPayload());
                            // The relaunch reply is logged at error level whatever its result
                            // code. Only ERR_CODE_RELAUNCH_FAILED is reported to the UI.
                            LogFacade.log(8, ErrorCode.ERROR_GAME_LAUNCH_GAME_FAILED,
                                    "RESPONSE:pay load cmd " + message.getCmdtype() + " launch failed code "
                                            + relaunchGame.getResult().getErrcode() + " msg "
                                            + relaunchGame.getResult().getMessage() + " resp body:" +
                                            DeviceUtils.stripWhitespace(relaunchGame.toString())
                                    , showOnTerminal);
                            // A zero result sends nothing. Progress for the new host arrives as
                            // cmd 17 notifications.
                            if (relaunchGame.getResult().getErrcode() == ERR_CODE_RELAUNCH_FAILED) {
                                DialogMessageEntity entity = new DialogMessageEntity();
                                entity.message = "服务端错误";
                                entity.code = ErrorCode.ERROR_SERVER_BUSY;
                                sendMessageToHandle(MSG_ERROR, entity);

                            } else if (relaunchGame.getResult().getErrcode() != 0) {
                            }
                        }

                        break;
                default:
                        break;
                }
            }
        } catch (InvalidProtocolBufferException e) {
            // ERROR is set before the error message, which then reaches listeners if its code lies
            // in the error range.
            curStatus = PlayStatus.ERROR;
            LogFacade.log(2, ErrorCode.ERROR_PB_PROTOCOL,
                    "RESPONSE: InvalidProtocolBufferException " + e.toString(), showOnTerminal);
            DialogMessageEntity entity = new DialogMessageEntity();
            entity.message = mContext.getString(R.string.server_error_info) + "(3)";
            entity.code = ErrorCode.ERROR_PB_PROTOCOL;
            sendMessageToHandle(MSG_ERROR, entity);
            e.printStackTrace();
        }
    }


    /**
     * 内部回调
     * @param handshakedata
     */
    @Override
    public void onOpen(ServerHandshake handshakedata) {
        // onOpen also runs after every reconnect, not only after the first connect.
        LogFacade.log(8, ErrorCode.OK, " onOpen status " + curStatus + " mTryToPrepare "
                + mTryToPrepare + " mGameId " + mGameId, true);
        // The plain launch request is sent again after any reconnect unless the session is PLAYING
        // or PREPARED. allocateResource itself drops it while PREPAREING.
        if (mTryToPrepare && mGameId > 0
                && curStatus != PlayStatus.PLAYING
                && curStatus != PlayStatus.PREPARED) {

            allocateResource(false, mGameId);
        }
    }

    /**
     * 外部调用
     */
    public void onResume() {
        // The status is logged on every call, even when there is nothing to resume.
        LogFacade.log(2, ErrorCode.OK, "onResume status " + curStatus, showOnTerminal);
        // Only a session paused by onStop resumes. It then goes back to PLAYING.
        if (mVideoView != null && getCurrentStatus() == PlayStatus.PAUSE) {
            curStatus = PlayStatus.PLAYING;
            mVideoView.onResume();
        }
    }

    /**
     * SDK内部监听回调的方法，外部不需要关心
     * @param what
     * @param extra
     * @param extra2
     * @param message
     */
    @Override
    public void onStatus(int what, int extra, int extra2, String message) {
        // Events from the view are fed through MSG_GAME_STATUS, so they meet the same IDLE filter,
        // kill handling and STATUS_BASE check as server events.
        DialogMessageEntity entity = new DialogMessageEntity();
        entity.message = message;
        entity.code = what;
        sendMessageToHandle(MSG_GAME_STATUS, entity);
    }

    /**
     * 外部调用
     */
    public void onStop() {
        // The status is logged on every call, even when nothing is paused.
        LogFacade.log(2, ErrorCode.OK, "onStop status " + curStatus, showOnTerminal);
        // Only a playing session is paused, so onResume knows what to restore.
        if (mVideoView != null && curStatus == PlayStatus.PLAYING) {
            curStatus = PlayStatus.PAUSE;
            mVideoView.onStop();
        }

    }

    /**
     * 外部调用
     * @param gameId 游戏ID
     */
    public synchronized void prepare(String gameId) {
        // An unparsable id stays -1 and is then rejected by the id check below with ERROR_GAME_ID.
        int id = -1;
        // The flag is set before any check. A rejected call still makes a later onOpen or auth
        // success start a launch.
        mTryToPrepare = true;
        // Every prepare gives pairing and app list fetching a fresh budget of three attempts.
        APPLIST_RETRY_TIMES = 3;
        PAIR_RETRY_TIMES = 3;
        DO_PAIR_RETRY_TIMES = 0;
        WebSocketManager.getInstance().setReconnecting(false);
        try {
            id = Integer.parseInt(gameId);
        } catch (Exception e) {
            LogFacade.log(8, -1, "game id exception ", showOnTerminal);
        }

        // mGameId is overwritten before the busy check, so even a rejected call replaces it.
        mGameId = id;

        // While RELEASEING or PREPAREING a new prepare is rejected. The caller must wait for the
        // released or prepared callback.
        if (getCurrentStatus() == PlayStatus.RELEASEING || getCurrentStatus() == PlayStatus.PREPAREING) {
            DialogMessageEntity entity = new DialogMessageEntity();
            entity.message = "资源未释放完成，请稍候再试（22）";
            entity.code = ErrorCode.ERROR_RESOURCE_RECYLING;
            LogFacade.log(8, ErrorCode.ERROR_RESOURCE_RECYLING, entity.message, showOnTerminal);
            sendMessageToHandle(MSG_ERROR, entity);
        } else {
            // The id is logged as the caller passed it, before it is validated.
            logHeadMap.put(KEY_GID, gameId);
            LogFacade.putExtras(logHeadMap);
            // The log bridges are installed once and re-armed only after uninit.
            if (!isSetUpLog) {
                isSetUpLog = true;
                // Messages from the streaming library are forwarded into this SDK's log with a
                // Lime prefix.
                LimeLog.setLogListener(new OnLogBackListener() {
                    @Override
                    public void onLogBack(String msg) {
                        LogFacade.log(2, ErrorCode.OK, "Lime " + msg, showOnTerminal);
                    }
                });

                // Messages from the native bridge are logged with a Common-c prefix.
                MoonBridge.setLogListener(new OnLogBackListener() {
                    @Override
                    public void onLogBack(String msg) {
                        LogFacade.log(2, ErrorCode.OK, "Common-c " + msg, showOnTerminal);
                    }
                });
            }

            // Without init no websocket URL or token exists, so the request is refused as
            // ERROR_AUTH.
            if (!isInitialized) {
                DialogMessageEntity entity = new DialogMessageEntity();
                entity.message = "应用未授权使用SDK";
                entity.code = ErrorCode.ERROR_AUTH;
                LogFacade.log(8, ErrorCode.ERROR_AUTH, entity.message + " status " + getCurrentStatus(), showOnTerminal);
                sendMessageToHandle(MSG_ERROR, entity);
            } else if (id <= 0) {
                DialogMessageEntity entity = new DialogMessageEntity();
                entity.message = "请确认传入的gameId是否正确";
                LogFacade.log(8, ErrorCode.ERROR_GAME_ID, "已经有游戏正在运行 ", showOnTerminal);
                entity.code = ErrorCode.ERROR_GAME_ID;
                sendMessageToHandle(MSG_ERROR, entity);
            } else {
                LogFacade.log(2, ErrorCode.OK, "prepare() id "
                        + mUserId + " game id " + id, showOnTerminal);
                // Without a connection the request waits: onOpen calls allocateResource once the
                // socket opens.
                if (WebSocketManager.getInstance().isConnected()) {
                    allocateResource(false, id);
                } else {
                    if (!WebSocketManager.getInstance().isConnecting()) {
                        WebSocketManager.getInstance().connect(websocketUrl, mToken);
                    }
                }

            }

        }

    }

    /**
     * 外部调用
     * 用于退出游戏
     * @param gameId
     */
    public void quiteGame(String gameId) {
        // A bad id returns at once, before the request is built or the status is changed.
        int parseInt = -1;
        try {
            parseInt = Integer.parseInt(gameId);
        } catch (Exception e) {
            LogFacade.log(8, -1, "game exit exception ", showOnTerminal);
            return;
        }
        final String randomString = DeviceUtils.randomString(10);
        CommonHeader header = CommonHeader.newBuilder()
                .setRequestId(randomString)
                .setTimestamp(System.currentTimeMillis())
                .setToken((mToken))
                .build();
        // The id comes from the argument, not from mGameId. The running-game path uses this to
        // exit a different game.
        CGReqExitGame game = CGReqExitGame.newBuilder().setGameId(parseInt)
                .setHeader(header).build();
        CGMessage tMessage = CGMessage.newBuilder()
                .setCmdtype(CmdType.ReqExitGame.getNumber())
                .setVersion(EndpointConfig.version)
                .setPayload(game.toByteString())
                .build();
        // RELEASEING is set before sending. Until the exit reply (cmd 10) arrives, errors are
        // ignored and prepare is refused.
        curStatus = PlayStatus.RELEASEING;
        LogFacade.log(2, ErrorCode.OK, "REQ:quite game gameID "
                + gameId + " req id " + randomString + " cmd " + CmdType.ReqExitGame.getNumber()
                + " url " + EndpointConfig.getInstance().getWsEndpoint()
                + " req body:" + DeviceUtils.stripWhitespace(game.toBuilder().clearHeader().build().toString()), showOnTerminal);
        // The request is sent without checking the connection. The status stays RELEASEING until
        // an exit reply arrives.
        WebSocketManager.getInstance().send(tMessage.toByteArray());
    }

    /**
     * 外部调用
     * 释放游戏资源
     */
    public synchronized void release() {
        // release is synchronized, like prepare, so the two cannot run their bodies at the same
        // time.
        LogFacade.log(2, ErrorCode.OK, "release status " + curStatus, showOnTerminal);

        if (WebSocketManager.getInstance().isConnected()
                && getCurrentStatus() != PlayStatus.RELEASEING) {
            // stop(true) ends the stream without reporting STATUS_GAME_KILLED. RELEASEING is set
            // right after so that errors caused by the disconnect are ignored.
            stop(true);
            curStatus = PlayStatus.RELEASEING;
            // Must run before mGameId is reset, because the exit request carries mGameId.
            disConnectGameServer();
            // The countdown is stopped and then set to Integer.MAX_VALUE below, not to -1.
            cancelTimer();
            if (mVideoView != null)
            mVideoView.release();
            // The retry budgets are restored so the next prepare starts clean, even though prepare
            // resets them too.
            APPLIST_RETRY_TIMES = 3;
            PAIR_RETRY_TIMES = 3;
            DO_PAIR_RETRY_TIMES = 0;
            mTryToPrepare = false;
            // Integer.MAX_VALUE keeps getRetrievedTime from showing a stale countdown.
            retrivedTimeSec = Integer.MAX_VALUE;
            stopPollQueueInfo();
            if (curStatus == PlayStatus.ERROR) {
                curStatus = PlayStatus.IDLE;
            }

            // After release, no game is selected until the next prepare.
            mGameId = -1;
        } else if (!WebSocketManager.getInstance().isConnected()) {
            curStatus = PlayStatus.IDLE;
        }

    }

    /**
     * 外部调用
     * 用于设置帧率 FPS
     * @param frameLevel
     */
    public void setFrameRate(PlayFrameRate frameLevel) {
        // Takes effect at the next startPlay. A running stream keeps its rate.
        this.mFrameRate = frameLevel;
    }

    /**
     * 外部调用
     * 使用于设置gfe的ip和端口号
     * @param tempHost
     * @param tempPort
     * @param serverNum
     */
    public void setIpPort(String tempHost, String tempPort, String serverNum) {
        // The second argument joins port and server number, for example "8080" and "16" become
        // "8080:16".
        EndpointConfig.getInstance().setServer(tempHost, tempPort + ":" + serverNum);
    }

    /**
     * 外部调用
     * 用于设置日志的保存路径
     * @param path
     */
    public void setLogPath(String path) {
        // Only matters before init. init passes the path to gsclient and LogFacade and does not
        // read it again.
        this.mLogPath = path;
    }

    /**
     * 外部调用
     * 用于设置设置消息监听
     * @param listener
     */
    public void setOnErrorListener(OnPlayErrorListener listener) {
        // The map is recreated only if it is null. Registrations made earlier are kept.
        if (errorListeners == null) {
            errorListeners = new HashMap<>();
        }

        // Listeners are keyed by class name, so a second instance of the same class replaces the
        // first. A null listener throws here.
        errorListeners.put(listener.getClass().getName(), listener);
    }

    /**
     * 外部调用
     * 用于添加游戏准备就绪妆臺变化的回调
     * @param listener
     */
    public void setOnPreparedListener(OnPlayPreparedListener listener) {
        if (preparedListeners == null) {
            preparedListeners = new HashMap<>();
        }

        // The same keying by class name as the error listeners applies here.
        preparedListeners.put(listener.getClass().getName(), listener);
    }

    /**
     * 外部调用
     * 用于添加游戏已释放状态变化的回调
     * @param listener
     */
    public void setOnReleasedListener(OnPlayReleasedListener listener) {
        if (releasedListeners == null) {
            releasedListeners = new HashMap<>();
        }

        // Released listeners run after the status has become IDLE.
        releasedListeners.put(listener.getClass().getName(), listener);
    }

    /**
     * 外部调用
     * 用于添加状态变化的监听，比如状态切换、队列大小切换、余额不足等
     * @param listener
     */
    public void setOnStatusListener(OnPlayStatusListener listener) {
        if (statusListeners == null) {
            statusListeners = new HashMap<>();
        }

        // Status listeners get only codes above STATUS_BASE.
        statusListeners.put(listener.getClass().getName(), listener);
    }

    /**
     * 外部调用
     * 用于设置游戏画质
     * @param qualityLevel
     */
    public void setQuality(PlayQualityLevel qualityLevel) {
        // Takes effect at the next startPlay, where it is passed to the view.
        this.mQualityLevel = qualityLevel;
    }

    /**
     * 外部调用
     * 用于设置是否开启震动
     * @param isVibrate
     */
    public void setVibrate(boolean isVibrate) {
        // The value is stored even without a view, and startPlay applies it later.
        isOpenVibrate = isVibrate;
        if (mVideoView != null) {
            mVideoView.setVibrate(isOpenVibrate);
        }
    }

    /**
     * 外部调用
     * 用于设置虚拟按键透明度
     * @param alpha
     */
    public void setVirtualControlAlpha(int alpha) {
        // No range check is made here. The value goes to the view as given.
        virtualAlpah = alpha;
        if (mVideoView != null) {
            mVideoView.setVirtualAlpha(virtualAlpah);
        }
    }

    /**
     * 外部调用
     * 用于设置虚拟按键样式
     * @param type
     */
    public void setVirtualControlType(VirtualControlType type) {
        // Values other than SIMPLE and STANDARD leave virtualType unchanged.
        switch (type) {
            case SIMPLE:
                virtualType = 1;
                break;
            case STANDARD:
                virtualType = 2;
                break;
            default:
                break;
        }

        if (mVideoView != null) {
            mVideoView.setVirtualUIType(virtualType);
        }
    }

    /**
     * 外部调用
     * 显示和GFE通信的信息
     * @param isShown
     */
    public void showInfo(boolean isShown) {
        // Without a view the request is dropped and not stored.
        if (mVideoView != null) {
            mVideoView.showInfo(isShown);
        }
    }

    /**
     * 外部调用
     * 开始串流
     * @param videoView
     * @param activity
     */
    public synchronized void startPlay(final LightPlayView videoView, final Activity activity) {
        // Without an app from the host's list this returns silently, and no error is sent.
        if (mAppInfo != null) {
            //获得activity引用，用于接收被回收的消息
            mActivity = activity;
            if (mActivity != null && mActivity.getWindow() != null
                    && mActivity.getWindow().getDecorView() != null) {
                // The handler comes from the decor view. Without it, delayed reallocation in
                // onError is skipped.
                mHandler = mActivity.getWindow().getDecorView().getHandler();
            }

            // The view gets this instance as its error and status listener, so its events come
            // back through onError and onStatus.
            if (videoView != null) {
                mVideoView = videoView;
                mVideoView.setOnErrorListener(this);
                mVideoView.setOnStatusListener(this);
                // Integer.MAX_VALUE holds the countdown until the server sends a real duration.
                retrivedTimeSec = Integer.MAX_VALUE;
                mVideoView.setFrameRate(mFrameRate);
                mVideoView.setQuality(mQualityLevel);
                mVideoView.setVibrate(isOpenVibrate);
                mVideoView.setVirtualUIType(virtualType);
                mVideoView.setVirtualAlpha(virtualAlpah);
                LogFacade.log(2, ErrorCode.OK, "gsClientStartPlay user "
                        + mUserId + " host " + mHost + " port " + mPort + " app path "
                        + mAppInfo.getPath() + " timestamp " + System.currentTimeMillis()
                        , showOnTerminal);
                // The path is stored so that later gsclient stops name the game that was started.
                mGamePath = mAppInfo.getPath();

                // gsclient starts the game on the host. Its event 0 and event 1 below drive the
                // PLAYING and stopped states.
                GSMonitorClient.getInstance().gsClientStartPlay(mUserId, mHost, mPort,
                        mAppInfo.getPath(), new INotificationCallback() {
                            @Override
                            public void onMessage(long l, int i) {
                                switch (i) {
                                    // Event 0 means rendering has started: the status becomes
                                    // PLAYING and the mask is hidden.
                                    case 0: // 开始渲染
                                        //启动渲染之后关闭遮罩
                                        LogFacade.log(2, ErrorCode.OK,
                                                "stream cmd start render status " + getCurrentStatus()
                                                        + " timestamp " + System.currentTimeMillis()
                                                , showOnTerminal);
                                        curStatus = PlayStatus.PLAYING;
                                        DialogMessageEntity entity = new DialogMessageEntity();
                                        entity.message = "游戏开始渲染";
                                        entity.code = ErrorCode.STATUS_GAME_START_RENDER;
                                        sendMessageToHandle(MSG_GAME_STATUS, entity);
                                        // The mask is hidden on the gsclient callback thread,
                                        // after listeners have heard about the render start.
                                        mVideoView.showMask(false);
                                        break;
                                    // Event 1 means the stream has ended. stop(false) runs on the
                                    // UI thread because it touches the view.
                                    case 1: // 串流结束
                                        LogFacade.log(5, ErrorCode.OK,
                                                "stream cmd to end  stream status " + getCurrentStatus()
                                                , showOnTerminal);
                                        if (activity != null) {
                                            activity.runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    // Runs later on the UI thread, so the status may
                                                    // have changed by the time stop checks it.
                                                    stop(false);
                                                }
                                            });

                                        }

                                        break;
                                    default:
                                        break;
                                }
                            }

                            @Override
                            public void onRetStatus(long l, int i, int i1) {
                            }
                        });

                // Uses the crypto provider, ports and UUID from the last allocation or pairing.
                videoView.startGame(mCryptoProvider,
                        mAppInfo, mHost, SERVER_NUMBER, mPort, mUuid, activity);
            } else if (mAppInfo == null || mAppInfo.getAppId() == 0) {
                LogFacade.log(8, ErrorCode.ERROR_SERVER_BUSY,
                        "INVALID_APP_ID ", showOnTerminal);
                DialogMessageEntity entity = new DialogMessageEntity();
                entity.message = mContext.getString(R.string.server_error_info) + "(18)";
                entity.code = ErrorCode.ERROR_SERVER_BUSY;
                sendMessageToHandle(MSG_ERROR, entity);
            }

        }

    }

    /**
     * 外部调用
     * remove相关监听、关闭和游戏服务器的连接、重置开关和标签
     */
    public void uninit() {
        try {
            // An exception here, such as unregistering a receiver that was never registered, is
            // swallowed.
            mContext.unregisterReceiver(netWorkStateReceiver);
        } catch (Exception e) {

        }

        // The log is closed before the status change below, so that change is not logged.
        LogFacade.close();
        // These resets let the next init and prepare run their one-time setup again.
        isSetUpLog = false;
        // Clearing this allows a later init to redo the full setup.
        isInitialized = false;
        // This stops onOpen from sending a launch if the socket reopens before it is closed.
        mTryToPrepare = false;
        // An ERROR status is kept so the caller can still read it. Any other status becomes
        // ILLEGAL.
        if (getCurrentStatus() != PlayStatus.ERROR) {
            curStatus = PlayStatus.ILLEGAL;
        }

        // The websocket timers are stopped before the socket is closed.
        WebSocketManager.getInstance().stopTimers();
        WebSocketManager.getInstance().close();
    }

    /**
     * 外部调用
     * 用于上报用户的登录token，如果不上报，则默认过期的话使用同样的token连接
     * @param token
     */
    public void updateToken(String token) {
        // Only later requests use the new token. The websocket URL built in init keeps the old
        // one.
        this.mToken = token;
    }


}
