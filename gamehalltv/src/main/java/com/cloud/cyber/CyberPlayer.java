/*
 * Bridges an Android activity to a native cloud-game streaming engine reached through CyberNative,
 * as one process-wide instance. Initialisation picks and loads a native decoder library, falling
 * back to ffmpeg if loading fails. It then puts a full-size render surface into the caller's root
 * view: a GLSurfaceView for ffmpeg, a plain SurfaceView otherwise. Surface, GL, handler and
 * MediaPlayer callbacks all funnel into cyberNativeMainThreadCalled. A session starts either in
 * direct mode (Cyber_Start, or Cyber_StartPlay without login) or in portal mode (Cyber_Login, then
 * Cyber_StartPlay); isDprotalMode selects the path for both start and stop. Key, touch and generic
 * motion input is gated by mPlaying and three collect flags, converted, and forwarded, while
 * native messages come back through the CyberPlayerMessageCallback methods, which drive popups and
 * dialogs.
 */
package com.cloud.cyber;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.opengl.GLSurfaceView;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.InputDevice;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.cloud.cyber.callback.CyberPlayerMessageCallback;
import com.cloud.cyber.decoder.DecoderInterface;
import com.cloud.cyber.input.Hid;
import com.cloud.cyber.jni.CyberNative;
import com.cloud.cyber.utils.DeviceListen;
import com.cloud.cyber.utils.JoyMapping2;
import com.cloud.cyber.utils.KeyConvert;
import com.cloud.cyber.utils.VirtualUSBDevice;
import com.google.gson.JsonSyntaxException;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Properties;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * The same instance registers itself as GL renderer, surface holder callback, Handler callback,
 * dialog click listener and native message callback, so every native-facing event passes through
 * this object.
 */
public class CyberPlayer implements Handler.Callback, MediaPlayer.OnErrorListener, GLSurfaceView.Renderer,
		SurfaceHolder.Callback, DialogInterface.OnClickListener, CyberPlayerMessageCallback {
	/**
	 * EQM码流类型
	 *
	 */
	public static final int VideoType_MPEG2 = 1;
	/**
	 * Stream, audio and modulation codes are public integers for callers; none of the methods
	 * below branch on them.
	 */
	public static final int VideoType_H264 = 2;

	/**
	 * EQM音频频编码方式,包含要求伴音
	 *
	 */
	public static final int AudioType_MPEG2 = 1;
	public static final int AudioType_MP3 = 2;
	public static final int AudioType_MPEG2_AAC = 3;

	/**
	 * EQM调制方式
	 *
	 */
	public static final int ModType_QAM16 = 1;
	public static final int ModType_QAM32 = 2;
	public static final int ModType_QAM64 = 3;
	public static final int ModType_QAM128 = 4;
	public static final int ModType_QAM256 = 5;

	/**
	 * 提示信息的内容代码
	 */
	public static final int CONTENT_CODE_EXIT_CLOUD = 0x10000005;
	/**
	 * Content codes arrive as the first argument of normalHint and exceptionHint; only PORTAL2GAME
	 * and GAME2PORTAL are compared, all others are only logged in hex.
	 */
	public static final int CONTENT_CODE_EXIT_GAME = 0x10000004;
	public static final int CONTENT_CODE_START_CLOUD = 0x10000001;
	public static final int CONTENT_CODE_START_GAME = 0x10000003;
	public static final int CONTENT_CODE_SPEED_DETECTION = 0x10000002;
	public static final int CONTENT_CODE_RECEIVE_DATA = 0x10000006;
	public static final int CONTENT_CODE_CHECK_CENTER = 0x10000017;
	public static final int CONTENT_CODE_KICK_OUT = 0x10000018;
	public static final int CONTENT_CODE_USERINFO_ERROR = 0x10000014;
	public static final int CONTENT_CODE_SERVICE_BREAK = 0x10000019;
	public static final int CONTENT_CODE_PASSWORD_ERROR = 0x10000016;
	public static final int CONTENT_CODE_UPLOAD_FILE = 0x10000010;
	public static final int CONTENT_CODE_ACCOUNT_CONFLICT = 0x10000020;
	public static final int CONTENT_CODE_BUSINESS_CLOSE = 0x10000024;
	public static final int CONTENT_CODE_NETWORK_ABORT = 0x10702001;
	public static final int CONTENT_CODE_RECHARGE = 0x10000015;
	public static final int CONTENT_CODE_USERNAME_NONENTITY = 0x10000013;
	public static final int CONTENT_CODE_NETWORK_BAD = 0x10000011;
	public static final int CONTENT_CODE_SYSTEM_UPDTAE = 0x10000012;
	public static final int CONTENT_CODE_UPDATE_KICK_OUT = 0x10000021;
	public static final int CONTENT_CODE_RES_LACK = 0x10000022;
	public static final int CONTENT_CODE_RES_FILL = 0x10000023;
	public static final int CONTENT_CODE_OTHER = 0x10000025;
	public static final int CONTENT_CODE_EXITING = 0x10000007;
	public static final int CONTENT_CODE_PORTAL2GAME = 0x10000009;
	public static final int CONTENT_CODE_GAME2PORTAL = 0x10000008;
	/**
	 * normalHint and exceptionHint show a popup for ACTION_SHOW and hide it for any other action
	 * value, not only ACTION_HIDE.
	 */
	public static final int ACTION_SHOW = 0x1001;
	public static final int ACTION_HIDE = 0x1002;

	/**
	 * Codes passed as the first argument of cyberNativeMainThreadCalled from the GL renderer
	 * callbacks; the same native entry also receives surface codes, handler message codes and
	 * MediaPlayer error codes.
	 */
	public final int CYBER_GLRENDER_CREATE = 0x1001;
	public final int CYBER_GLRENDER_RENDER = 0x1002;
	public final int CYBER_GLRENDER_CHANGE = 0x1003;
	/**
	 * Sent by surfaceCreated and surfaceDestroyed, which fire only on the non-GL SurfaceView path.
	 */
	public final int CYBER_SURFACE_CREATE = 0;
	public final int CYBER_SURFACE_DESTROY = 1;
	/**
	 * Exit flag, set to true when the player is stopped or finalized and
	 * reset to false on init.
	 */
	public static boolean sExit = false;
	/**
	 * 屏幕宽
	 */
	private int screenWidth = 1280;
	/**
	 * 屏幕高
	 */
	private int screenHeight= 720;
	/**
	 * whether collect joystick event
	 */
	private boolean IsJoyEventCollect = true;
	/**
	 * whether collect keyboard event
	 */
	private boolean IsKeyboardEventCollect = true;
	/**
	 * whether collect mouse event
	 */
	private boolean IsMouseEventCollect = true;
	/**
	 * 是否正在播放
	 */
	private boolean mPlaying = false;

	/**
	 * Filled from the default display in init and cleared again in Cyber_Stop and Cyber_FinalPlay.
	 */
	private DisplayMetrics dm;
	/**
	 * 视频显示ID
	 */
	private SurfaceView mSurfaceView;
	/**
	 * Created at the end of init, so cyberCallMainThread is usable only after init has run.
	 */
	private Handler mHandler;
	private Context mContext;
	/**
	 * Taken from CyberNative.getExistInstance in the constructor and never reassigned here.
	 */
	public CyberNative mCyberNative;
	/**
	 * 解码器文件地址
	 */
	private String mLibPath;
	/**
	 * Singleton slot; Cyber_Stop clears it always, Cyber_FinalPlay only in direct mode, so the
	 * next Cyber_getCyberPlayerInstance builds a fresh player.
	 */
	private static CyberPlayer mCyberPlayer;
	/**
	 * Spinner dialog for zero-button messages; it is reused in place while showing and dismissed
	 * by clearScreen, Cyber_Stop and direct-mode Cyber_FinalPlay.
	 */
	private ProgressDialog mInfoAlertDialog = null;
	private Setting mSetting;
	/**
	 * Created by the start paths and stopped by the stop paths; it is null until a session starts.
	 */
	private DeviceListen mDeviceListen;
	/**
	 * True from Cyber_Login until Cyber_Logout; chooses cyberStartApp over cyberStart in
	 * Cyber_StartPlay and cyberStopApp over calteTixStop in Cyber_StopPlay.
	 */
	private boolean isDprotalMode = false;// 是否是门户模式
	/**
	 * While true, showDialog stores its request in btnNum, title, message and btnText instead of
	 * showing it; Cyber_setExternalStatus("update", anything but "true") replays it.
	 */
	protected boolean isUpdateDialogShow;// 如果升级框弹出屏蔽error弹出框

	public Activity mPlayAcitivity;
	/**
	 * Rebuilt on every init and nulled on teardown; the virtual USB methods do nothing but log
	 * while it is null.
	 */
	private VirtualUSBDevice mVirtualUSBDevice;

	private ViewGroup mRootView;
	public static int virvuralUSBDeviceId = 0;
	/**
	 * Centred hint popup, reused while showing so consecutive normal hints only replace the text.
	 */
	private PopupWindow window;// 正常错误框
	private TextView contentView; // 提示框中显示文字的TextView
	/**
	 * Top-anchored popup for exception hints, kept separate so both kinds can be visible at once.
	 */
	private PopupWindow exceptionWindow;// 异常错误框
	private TextView exceptionContentView; // 提示框中显示文字的TextView
	/**
	 * -1 means no deferred dialog; any other value is the button count of a request held back
	 * while an update dialog was showing.
	 */
	private int btnNum = -1;// alertDialog弹出框按钮个数
	private String title; // alertDialog弹出框title内容
	private String message;// alertDialog弹出框内容内容
	private String[] btnText; // alertDialog弹出框按钮内容

	/**
	 * Combined with FrameType in Cyber_SetTerminalParam to pick the terminal type code stored in
	 * Setting.
	 */
	public enum SignalType {
		TERMINAL_CABLE, TERMINAL_IP,
	}

	/**
	 * Each constant carries the suffix of its native library; init loads "libCyberPlayer_" +
	 * suffix + ".so", so MEDIACODEC_LOWDELAY loads libCyberPlayer_mediacodec_lowdelay.so.
	 */
	public enum Decoder {
		MEDIACODEC("mediacodec"),
		OMXAL("omxal"),
		FFMPEG("ffmpeg"),
		HI3719("hi3719"),
		HI3716_4_0("hi3716_4.0"),
		HI3716_4_2("hi3716_4.2"),
		HI3716_4_2V200("hi3716_4.2V200"), MTK8658("mtk_8658"), MTK8685("mtk_8685"),
		AMLOGIC_DM("amlogic_dm1002"),MSTAR6A801("mstar"),
		HI3751_V800("hi3751_V800"),
		HI3796_MV100("hi3796_MV100"),
		MEDIACODEC_LOWDELAY("mediacodec_lowdelay");

		private String mDecoder;

		Decoder(String decoder) {
			mDecoder = decoder;
		}

		/**
		 * Returns the suffix rather than the constant name, which Cyber_SetDecoder relies on when
		 * storing it into mDecoder.
		 */
		@Override
		public String toString() {
			return mDecoder;
		}
	}

	public enum FrameType {
		IFRAME, PFRAME, IFRAME_NO_FRAMEEND, PFRAME_NO_FRAMEEND,
	}

	/**
	 * "auto" (compared case-insensitively) makes init ask Setting.autoDecoder; Cyber_Stop and
	 * Cyber_FinalPlay reset it to "auto", so Cyber_SetDecoder must be repeated before each init.
	 */
	private String mDecoder = "auto";
	/**
	 * Makes init run its setup once; repeat calls skip all setup and return 0 until a stop or
	 * final call clears it.
	 */
	private boolean isInit = false;

	/**
	 * 设置门户地址，开始登陆。登陆结果通过setLoginStatusListener获的，结果可能为：
	 * LoginStatus.LOGIN_SUCCEED, LoginStatus.LOGIN_FAIL,
	 * LoginStatus.LOGIN_DISCONNECT,不调用该API则为电导模式
	 * <p>
	 * 和Cyber_Start() 接口互斥。
	 * 如果login成功，则调用cyberStartApp进入游戏。
	 *
	 * @param loginUrl 门户地址
	 */
	public void Cyber_Login(String loginUrl) {
		// The flag is set before connecting so that a later Cyber_StartPlay takes the portal
		// branch; the login outcome arrives through the listener given to
		// Cyber_SetLoginStatusListener.
		Log.i("CyberPlayer", "Cyber_Login");
		isDprotalMode = true;
		int terminaltype = mSetting.getTerminalType();
		mCyberNative.connectCloud(loginUrl, terminaltype);
	}

	/**
	 * 退出当前门户账号退出, 再次登录请重新执行Cyber_Login
	 * <p>
	 * 请先调用Cyber_Stop释放资源，之后在调用该API
	 * <p>
	 * 该API仅在门户模式下调用。
	 */
	public void Cyber_Logout() {
		// Leaves portal mode first, so later start and stop calls use the direct path, then ends
		// the native session.
		isDprotalMode = false;
		mCyberNative.cyberExit();
		Log.i("CyberPlayer", "Cyber_Logout");
	}

	public void Cyber_SetLoginStatusListener(LoginStatusListener listener) {
		mCyberNative.setLoginStatusListener(listener);
	}

	/**
	 * Returns the singleton instance of this class.
	 */
	public static synchronized CyberPlayer Cyber_getCyberPlayerInstance(Context context) {
		// Lazy creation under the class lock; only the context of the first call is kept and later
		// contexts are ignored until the slot is cleared.
		if (mCyberPlayer == null) {
			mCyberPlayer = new CyberPlayer(context);
		}
		return mCyberPlayer;
	}


	/**
	 * 已经加入设备信息列表
	 */
	public ArrayList<CyberNative.AddDeviceInfo> Cyber_GetAddDeviceInfo() {
		return mCyberNative.cyberGetAddDeviceInfo();
	}

	/**
	 * Registers itself as the native message callback, so hints and dialogs are handled here
	 * unless a caller replaces it via Cyber_SetMessageCallback.
	 */
	private CyberPlayer(Context context) {
		mContext = context;
		mCyberNative = CyberNative.getExistInstance();
		mSetting = Setting.getSetting(mContext);
		Cyber_SetMessageCallback(CyberPlayer.this);
	}

	public int Cyber_InitPlay(Activity activity, ViewGroup rootView) {
		Log.i("CyberPlayer", "Cyber_Init");
		return init(activity, rootView);
	}


	/**
	 * Sets up views and native state in a fixed order: screen size, native setup, decoder load,
	 * surface creation, surface attach, native init, stream type, handler. Returns 1 only when
	 * both the chosen decoder and the ffmpeg fallback fail to load; setup still runs in that case.
	 */
	private int init(Activity activity, ViewGroup rootView) {
		Log.i("CyberPlayer", "init");
		int ret = 0;
		if (isInit == false) {
			// Clears the exit flag that Cyber_Stop and Cyber_FinalPlay set, so a restarted session
			// is not seen as exiting.
			sExit = false;
			mPlayAcitivity = activity;
			mRootView = rootView;
			Log.i("CyberPlayer", mRootView + "");
			mLibPath = "/data/data/" + activity.getPackageName();
			dm = new DisplayMetrics();
			activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
			screenWidth = dm.widthPixels;
			screenHeight = dm.heightPixels;

			// Snaps common sizes: a 1280x800 display matches on width and becomes 1280x720, and a
			// 1920x1200 display becomes 1920x1080. Any other size is kept as reported.
			if (screenWidth == 1280 || screenHeight == 720) {
				screenWidth = 1280;
				screenHeight = 720;
			}

			if (screenWidth == 1920 || screenHeight == 1080) {
				screenWidth = 1920;
				screenHeight = 1080;
			}

			mVirtualUSBDevice = new VirtualUSBDevice();

			Log.i("CloudLibVersion", "Cloud Lib Version : " + CyberNative.getCloudLibVersion());
			// Native setup and the mouse conversion both receive the snapped size, so they agree
			// on the coordinate space used by the dispatch methods.
			mCyberNative.cyberSetup(mContext, screenWidth, screenHeight);
			KeyConvert.initMouse(screenWidth, screenHeight);
			// isOutDecoder is set by Cyber_setOutDecoder; both branches perform the same steps and
			// differ only in their log line.
			if (isOutDecoder == false) {
				Log.i("CyberPlayer", "decoder from setting=" + mDecoder);
				// Resolves "auto" to a concrete name from Setting before loading, so the library
				// name built below is never libCyberPlayer_auto.so.
				if (mDecoder.compareToIgnoreCase("auto") == 0) {
					mDecoder = mSetting.autoDecoder();
					Log.i("CyberPlayer", "AutoDecoder=" + mDecoder);
				}
				// Dependent libraries are loaded before the decoder library that needs them.
				mSetting.loadDependLibs(mDecoder);
				int ok = mCyberNative.cyberNativeLoadDecoder("libCyberPlayer_" + mDecoder + ".so", mLibPath,
						screenWidth, screenHeight);
				// A return of 0 means the load failed; the player retries with ffmpeg and, if that
				// also returns 0, reports 1 to the caller.
				if (ok == 0) {
					Log.i("CyberPlayer", "LoadDecoder -> " + mDecoder + " error, mDecoder = ffmpeg");
					mDecoder = "ffmpeg";
					ok = mCyberNative.cyberNativeLoadDecoder("libCyberPlayer_" + mDecoder + ".so", mLibPath,
							screenWidth, screenHeight);
					if (ok == 0) {
						ret = 1;
					}
				}
				// The ffmpeg path renders through OpenGL ES 2 with this object as renderer.
				// RENDERMODE_WHEN_DIRTY makes onDrawFrame run only when a render is requested, not
				// continuously.
				if (mDecoder.equals("ffmpeg")) {
					// -1 means no terminal type was set, so a default is filled in only then.
					// Values set earlier through Cyber_SetTerminalParam or Cyber_setExternalStatus
					// survive init.
					if (mSetting.getTerminalType() == -1) {
						mSetting.setTerminalType(0x21011005);
					}
					mSurfaceView = new GLSurfaceView(activity);
					((GLSurfaceView) mSurfaceView).setEGLContextClientVersion(2);
					((GLSurfaceView) mSurfaceView).setRenderer((GLSurfaceView.Renderer) CyberPlayer.this);
					((GLSurfaceView) mSurfaceView).setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);

				} else {
					if (mSetting.getTerminalType() == -1) {
						if (mDecoder.equals("amlogic_dm1002")) {
							mSetting.setTerminalType(0x21011003);
						}
						else {
							mSetting.setTerminalType(0x21011001);
						}
					}
					// Other decoders draw into a plain SurfaceView whose holder callbacks come
					// back to surfaceCreated and surfaceDestroyed.
					mSurfaceView = new SurfaceView(activity);
					mSurfaceView.getHolder().addCallback((SurfaceHolder.Callback) CyberPlayer.this);
					mSurfaceView.setBackgroundColor(0x0000);
				}
				// The surface fills the root view and is removed again by Cyber_Stop and
				// Cyber_FinalPlay.
				mRootView.addView(mSurfaceView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
				// Native init runs only after the surface exists and is attached, since it
				// receives the surface view itself.
				mCyberNative.cyberNativeInit(CyberPlayer.this.mPlayAcitivity,
						CyberPlayer.this.mSurfaceView);
				// The stream type is derived from the final decoder name, which is ffmpeg after a
				// fallback, and handed to native.
				mSetting.setDecodeStreamType(mDecoder);
				mCyberNative.setDecoderStreamType(mSetting.getDecoderStreamType());
			} else {
				Log.e("CyberPlayer", "is out Decoder");
				if (mDecoder.compareToIgnoreCase("auto") == 0) {
					mDecoder = mSetting.autoDecoder();
					Log.i("CyberPlayer", "AutoDecoder=" + mDecoder);
				}
				mSetting.loadDependLibs(mDecoder);
				int ok = mCyberNative.cyberNativeLoadDecoder("libCyberPlayer_" + mDecoder + ".so", mLibPath,
						screenWidth, screenHeight);
				if (ok == 0) {
					Log.i("CyberPlayer", "LoadDecoder -> " + mDecoder + " error, mDecoder = ffmpeg");
					mDecoder = "ffmpeg";
					ok = mCyberNative.cyberNativeLoadDecoder("libCyberPlayer_" + mDecoder + ".so", mLibPath,
							screenWidth, screenHeight);
					if (ok == 0) {
						ret = 1;
					}
				}
				if (mDecoder.equals("ffmpeg")) {
					if (mSetting.getTerminalType() == -1) {
						mSetting.setTerminalType(0x21011005);
					}
					mSurfaceView = new GLSurfaceView(activity);
					((GLSurfaceView) mSurfaceView).setEGLContextClientVersion(2);
					((GLSurfaceView) mSurfaceView).setRenderer((GLSurfaceView.Renderer) CyberPlayer.this);
					((GLSurfaceView) mSurfaceView).setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);

				} else {
					if (mSetting.getTerminalType() == -1) {
						if (mDecoder.equals("amlogic_dm1002")) {
							mSetting.setTerminalType(0x21011003);
						}
						else {
							mSetting.setTerminalType(0x21011001);
						}
					}
					mSurfaceView = new SurfaceView(activity);
					mSurfaceView.getHolder().addCallback((SurfaceHolder.Callback) CyberPlayer.this);
					mSurfaceView.setBackgroundColor(0x0000);
				}
				mRootView.addView(mSurfaceView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
				mCyberNative.cyberNativeInit(CyberPlayer.this.mPlayAcitivity,
						CyberPlayer.this.mSurfaceView);
				mSetting.setDecodeStreamType(mDecoder);
				mCyberNative.setDecoderStreamType(mSetting.getDecoderStreamType());
			}
			// Handler(Callback) binds to the Looper of the calling thread, so init must run on a
			// thread with a Looper for cyberCallMainThread to reach handleMessage.
			mHandler = new Handler(this);
			Properties config = new Properties();
			// Reads an optional properties resource from the classpath only to log the SDK
			// version; a missing resource is skipped.
			InputStream verstream = mContext.getClassLoader().getResourceAsStream("cyberott_version.properties");
			if (verstream != null) {
				try {
					config.load(verstream);
					String sdk_version = config.getProperty("CYBTEROTT_VER").trim();
					Log.i("SDK Version", "SDK Version : " + sdk_version);
					verstream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		// Set even when the decoder failed to load (ret 1), so a second init does not retry.
		isInit = true;
		return ret;
	}


	/**
	 * 获取云库版本号
	 */
	public String Cyber_GetCloudLibVersion() {
		// Static native call, usable before init.
		return CyberNative.getCloudLibVersion();
	}

	/**
	 * 开始解码。调用时机为当你确定屏幕UI已经显示的时候调用。
	 * <p>
	 * 和Cyber_StopDecoder()成对调用：在切换activity时调用Stop，再次显示时调用start。
	 */
	public void Cyber_StartDecoder() {
		// Setting mPlaying lets Cyber_dispatchKeyEvent forward keys again after Cyber_StopDecoder.
		Log.i("CyberPlayer", "Cyber_StartDecoder");
		mCyberNative.cyberStartDecoder();
		mPlaying = true;
	}

	/**
	 * 启动游戏。
	 * <p>
	 * String format:[user=...&passwd=...&privategameid=privategameid
	 * &LoadType=A&PlayStyle=2&OTHER=third info...]
	 *
	 * @param loginInfo
	 *            本地服务地址，用户名等信息。
	 * @return 启动结果，0为成功。
	 */
	public int Cyber_StartPlay(String loginInfo) {
		// Portal mode takes the value of the first &-separated field as game id, whatever its key.
		// For "privategameid=42&LoadType=A" the value "42" gives cyberStartApp(loginInfo, 42). For
		// "user=x&..." the value "x" is not a number, so the method logs and returns 1. Direct
		// mode repeats the start sequence of Cyber_Start without calling init.
		Log.i("CyberPlayer", "Cyber_StartPlay");
		int ret = 1;
		if (isDprotalMode) {
			if (!TextUtils.isEmpty(loginInfo)) {
				String[] partgameids = loginInfo.split("&");
				if (partgameids.length >= 1) {
					String gameid[] = partgameids[0].split("=");
					if (gameid.length > 1) {
						String privateGameId = gameid[1];
						try {
							// The first valueOf only checks that the id is numeric, so a
							// NumberFormatException is caught before cyberStartApp is called.
							Integer.valueOf(privateGameId);
							return cyberStartApp(loginInfo, Integer.valueOf(privateGameId));
						} catch (NumberFormatException e) {
							// 当privategameid出现字母
							Log.e("CyberPlayer", "privateGameId not number. error");
							e.printStackTrace();
						}
					}
				}
				Log.e("CyberPlayer", "loginInfo format error. error");
			} else {
				Log.e("CyberPlayer", "loginInfo is null. error");
			}
		} else {
			// Ordering matches Cyber_Start: native reset, encrypt mode, then cyberStart with the
			// stored terminal type.
			mCyberNative.calteTixInit();
			int terminaltype = mSetting.getTerminalType();
			int encryptmode = getEncryptMode();
			Log.i("CyberPlayer","encryptMode="+encryptmode);
			mCyberNative.setEncryptMode(encryptmode);
			Log.i("CyberPlayer","terminalType="+terminaltype);
			ret = mCyberNative.cyberStart(terminaltype, loginInfo);
			// Tells native which device kinds the SDK handles before the plug listener starts.
			mCyberNative.setIsListenDeviceType(IsJoyEventCollect, IsKeyboardEventCollect, IsMouseEventCollect);
			// The device listener runs only while at least one kind of event is still collected.
			if (IsJoyEventCollect || IsMouseEventCollect || IsKeyboardEventCollect) {
				mDeviceListen = new DeviceListen();
				mDeviceListen.setListener(mCyberNative);
				mDeviceListen.startListen();
			}
			Log.e("CyberPlayer", "VirtualUSBDevice handle=" + VirtualUSBDevice.virvuralUSBDeviceHandle);
		}
		return ret;
	}

	/**
	 * 该接口仅在门户模式下调用，启动游戏
	 * <p>
	 * app信息为JSON数据格式
	 * <p>
	 * {"code":0,"message":"abc","data":{"memberserver":"ip","port":"","privategameid":
	 * "","info":"info for StartApp"}}
	 *
	 * @param appInfo
	 *            登录信息
	 */
	private int cyberStartApp(String appInfo, int gameID) {
		// Reuses an existing listener; it is started before the native start and stopped again if
		// cyberStartApp returns non-zero. mPlaying becomes true only on a 0 result.
		if (mDeviceListen == null) {
			mDeviceListen = new DeviceListen();
		}
		mDeviceListen.setListener(mCyberNative);
		mDeviceListen.startListen();
		int ret = mCyberNative.cyberStartApp(gameID, appInfo);
		if (ret != 0) {
			Log.i("CyberPlayer", "Start App Failure");
			mDeviceListen.stop();
		} else {
			mPlaying = true;
		}
		return ret;
	}

	/**
	 * CyberPlayer分发按键事件
	 *
	 * @param event
	 *            按键事件
	 * @return whether intercept the key event
	 */
	public boolean Cyber_dispatchKeyEvent(KeyEvent event) {
		// Returns true when the event is consumed; hasSend starts true, so paths that forward
		// nothing still count as consumed. HOME, volume and mute keys, and every key while not
		// playing, return false so the system handles them.
		boolean hasSend = true;
		Log.i("CyberPlayer", "Dispatchkeycode:" + event.getKeyCode() + " state:" + event.getAction() + " source:"
				+ event.getSource() + " id:" + event.getDeviceId());

		if (event.getKeyCode() == KeyEvent.KEYCODE_HOME) {
			hasSend = false;
		} else if (mPlaying == false) {
			Log.i("CyberPlayer", "mPlaying:" + mPlaying);
			hasSend = false;
		} else if (event.getKeyCode() == KeyEvent.KEYCODE_VOLUME_DOWN || event.getKeyCode() == KeyEvent.KEYCODE_MUTE
				|| event.getKeyCode() == KeyEvent.KEYCODE_VOLUME_UP
				|| event.getKeyCode() == KeyEvent.KEYCODE_VOLUME_MUTE) {
			hasSend = false;
		} else {
			int keycode;
			InputDevice input = event.getDevice();
			if (input != null) {
				// Keys from this named keypad are always treated as remote-control keys, whatever
				// the API level.
				if (input.getName().equals("Hi3716_keypad")) {
					keycode = KeyConvert.remoteConvert(event.getKeyCode());
					mCyberNative.onRCToCloud(keycode, event.getAction() == KeyEvent.ACTION_DOWN ? 1 : 0);// 遥控器
				} else {
					// From API 16 on, CyberNative.isExternal splits external input devices from
					// the built-in remote.
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
						if (CyberNative.isExternal(input)) {
							// A source overlapping the mask turns BACK into button 2 and MENU into
							// button 4, with coordinates -1,-1. Other keys from such a source are
							// consumed without being sent.
							if (IsMouseEventCollect && (event.getSource() & 0x00002002) != 0) {
								if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
									// 点击了鼠标右键
									mCyberNative.cloudMouseClick(input.getId(), -1, -1, 2,
											event.getAction() == KeyEvent.ACTION_DOWN ? 1 : 0);
								} else if (event.getKeyCode() == KeyEvent.KEYCODE_MENU) {
									// 点击了鼠标中建
									mCyberNative.cloudMouseClick(input.getId(), -1, -1, 4,
											event.getAction() == KeyEvent.ACTION_DOWN ? 1 : 0);
								}
							} else if (IsJoyEventCollect && KeyEvent.isGamepadButton(event.getKeyCode())) {
								// Gamepad buttons go through JoyMapping2, which sends them itself.
								JoyMapping2.getInstance().keyMapping(event);
							} else if (IsKeyboardEventCollect) {
								// convert returns 0 for an unmapped key; remoteConvert then
								// supplies the code, which is still sent as a keyboard key, not as
								// a remote key.
								int result = KeyConvert.convert(event.getKeyCode());
								if (result == 0) {
									result = KeyConvert.remoteConvert(event.getKeyCode());
								}
								mCyberNative.onKeyToCloud(event.getDeviceId(), result,
										event.getAction() == KeyEvent.ACTION_DOWN ? 1 : 0);
							} else {
								hasSend = false;
							}
						} else {
							// Non-external keys are sent as remote keys, and a 0 conversion result
							// is dropped without sending.
							keycode = KeyConvert.remoteConvert(event.getKeyCode());
							if (keycode != 0) {
								mCyberNative.onRCToCloud(keycode, event.getAction() == KeyEvent.ACTION_DOWN ? 1 : 0);// 遥控器
							}
						}
					} else {
						// Below API 16 there is no external-device check, so every device follows
						// the mouse, gamepad and keyboard order here.
						if (IsMouseEventCollect && (event.getSource() & 0x00002002) != 0) {
							Log.e("CyberPlayer", "state = " + event.getAction());
							if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
								// 点击了鼠标右键
								mCyberNative.cloudMouseClick(input.getId(), -1, -1, 2,
										event.getAction() == KeyEvent.ACTION_DOWN ? 1 : 0);
							} else if (event.getKeyCode() == KeyEvent.KEYCODE_MENU) {
								// 点击了鼠标中建
								mCyberNative.cloudMouseClick(input.getId(), -1, -1, 4,
										event.getAction() == KeyEvent.ACTION_DOWN ? 1 : 0);
							}
						} else if (IsJoyEventCollect && KeyEvent.isGamepadButton(event.getKeyCode())) {
							JoyMapping2.getInstance().keyMapping(event);
						} else if (IsKeyboardEventCollect) {
							// In this branch MENU, and any key convert cannot map, go out as
							// remote keys rather than keyboard keys, unlike the API 16+ branch.
							if (event.getKeyCode() == KeyEvent.KEYCODE_MENU) {
								keycode = KeyConvert.remoteConvert(event.getKeyCode());
								mCyberNative.onRCToCloud(keycode, event.getAction() == KeyEvent.ACTION_DOWN ? 1 : 0);// 遥控器
							} else {
								int result = KeyConvert.convert(event.getKeyCode());
								if (result == 0) {
									result = KeyConvert.remoteConvert(event.getKeyCode());
									mCyberNative.onRCToCloud(result, event.getAction() == KeyEvent.ACTION_DOWN ? 1 : 0);// 遥控器
								} else {
									mCyberNative.onKeyToCloud(event.getDeviceId(), result,
											event.getAction() == KeyEvent.ACTION_DOWN ? 1 : 0);
								}
							}
						} else {
							hasSend = false;
						}
					}
				}
			}
		}
		return hasSend;
	}

	/**
	 * 触屏设备走的流程
	 *
	 * @param motionevent
	 *            界面上点击一个位置的事件状态顺序为先0后1。
	 *            0后具体跟上多少个2是不定的。
	 */
	public boolean Cyber_dispatchTouchEvent(MotionEvent motionevent) {
		// Touchscreen events return false and are left to the system. Other sources, with mouse
		// collection on, become primary-button clicks at converted coordinates. The single-element
		// array is only the return holder.
		boolean intercept[] = { false };
		if (motionevent.getSource() == InputDevice.SOURCE_TOUCHSCREEN) {
			// 给系统解析
			Log.i("CyberPlayer", "TouchEvent is delivered to system:source = " + motionevent.getSource());
		} else {
			if (IsMouseEventCollect) {
				// 自己分发给云端
				int x, y, mousebutton;
				x = KeyConvert.mouseX(motionevent.getX());
				y = KeyConvert.mouseY(motionevent.getY());
				mousebutton = KeyConvert.mouseBtn(MotionEvent.BUTTON_PRIMARY);
				Log.i("CyberPlayer",
						"DispatchTouchEvent:id=" + motionevent.getDeviceId() + "x=" + x + " y=" + y + " state="
								+ motionevent.getAction() + " buttonstate:" + motionevent.getButtonState());
				switch (motionevent.getAction()) {
				case MotionEvent.ACTION_DOWN: {
					mCyberNative.cloudMouseClick(motionevent.getDeviceId(), x, y, mousebutton, 1);
					intercept[0] = true;
					break;
				}
				case MotionEvent.ACTION_MOVE: {
					// An even button state means the primary bit is clear. A move with state 0
					// sends a release at the new position, while a move with the primary button
					// held (state 1) sends nothing but is still consumed.
					if (motionevent.getButtonState() % 2 == 0) { // 不按也是move
						mCyberNative.cloudMouseClick(motionevent.getDeviceId(), x, y, mousebutton, 0);
					}
					intercept[0] = true;
					break;
				}
				case MotionEvent.ACTION_UP: {
					mCyberNative.cloudMouseClick(motionevent.getDeviceId(), x, y, mousebutton, 0);
					intercept[0] = true;
					break;
				}
				default:
					break;
				}
			}
		}
		return intercept[0];
	}

	/**
	 * called by motionevent interface,to deliver to cloud
	 *
	 * @param ev
	 *            motionevent
	 */
	public boolean Cyber_dispatchGenericMotionEvent(MotionEvent ev) {
		// Mouse hover moves and scroll return true at once. Other mouse actions fall through to
		// the joystick check, and anything not matched returns false.
		boolean intercept = false;

		if (ev.getSource() != InputDevice.SOURCE_TOUCHSCREEN) {
			// Mouse handling is skipped when mouse collection is off, so the event can still reach
			// the joystick check.
			if (IsMouseEventCollect && (ev.getSource() & InputDevice.SOURCE_MOUSE) != 0) {
				int x = 0, y = 0;
				int action = ev.getAction();
				switch (action) {
				case MotionEvent.ACTION_HOVER_MOVE:
					x = KeyConvert.mouseX(ev.getX());
					y = KeyConvert.mouseY(ev.getY());
					Log.i("CyberPlayer", "DispatchGenericMotionEvent:id=" + ev.getDeviceId() + " x=" + x + " y=" + y);
					mCyberNative.cloudMouseMove(ev.getDeviceId(), x, y);
					return true;

				case MotionEvent.ACTION_SCROLL:
					Log.i("CyberPlayer", "DispatchGenericMotionEvent:ACTION_SCROLL=" + ev.getAxisValue(MotionEvent.AXIS_VSCROLL));
					// Only the vertical scroll axis is used; KeyConvert.mouseWheel turns it into
					// the wheel value sent to native.
					int wheel = KeyConvert.mouseWheel(ev.getAxisValue(MotionEvent.AXIS_VSCROLL));
					mCyberNative.cloudMouseWheel(ev.getDeviceId(), wheel);
					return true;
				default:
					break;
				}
			}
			// Any source carrying the joystick class bit is consumed and passed whole to
			// JoyMapping2.mapping.
			if (IsJoyEventCollect
					&& (ev.getSource() & InputDevice.SOURCE_CLASS_JOYSTICK) != 0) {
				// 游戏手柄
				Log.i("CyberPlayer", "DispatchGenericMotionEvent:JOYSTICK=" + ev.getAxisValue(MotionEvent.AXIS_VSCROLL));
				JoyMapping2.getInstance().mapping(ev);
				intercept = true;
			}
		}
		return intercept;
	}


	/**
	 * set playing status listener
	 *
	 * @param listener
	 */
	public void Cyber_SetPlayStatusSyncInterface(PlayStatusSyncInterface listener) {
		// The listener is registered only when a native instance exists.
		if (mCyberNative != null) {
			mCyberNative.setPlayStatusListener(listener);
		} else {
			new Throwable("Please call after 'Cyber_Init'");
		}
	}


	/**
	 * Any status code marks the player as playing, which enables key forwarding.
	 */
	public void cyberStatus(int statuscode) {
		mPlaying = true;
		Log.i("CyberPlayer", "Cyber Status : " + statuscode);
	}


	/**
	 * Status codes delivered to StatusSync: 1 for start success and 2 for exit notice.
	 */
	public interface PlayStatusSyncInterface {
        int START_SUCCESS = 1;
        int EXIT_NOTIFY = 2;

		/**
		 * status change interface
		 * 
		 * @param statusCode
		 *            {@link #START_SUCCESS}
		 *            {@link #EXIT_NOTIFY}
		 * @param statusMsg
		 *            status message
		 */
		void StatusSync(int statusCode, String statusMsg);
	}


	/**
	 * Posts the given code to the main thread handler.
	 *
	 * @param code
	 */
	public void cyberCallMainThread(int code) {
		// Posts an empty message whose what is the code; handleMessage then runs on the Looper
		// thread chosen in init. Calling this before init fails because mHandler is still null.
		mHandler.sendEmptyMessage(code);
	}

	/**
	 * Forwards handler messages to native on the main thread.
	 */
	public boolean handleMessage(Message msg) {
		// Passes the code on with extra 0. Returning false lets the Handler's own handleMessage
		// run too, and for a plain Handler that does nothing.
		if (msg != null) {
			int statusCode = msg.what;
			if (mCyberNative != null) {
				mCyberNative.cyberNativeMainThreadCalled(statusCode, 0);
			}
		}
		return false;
	}

	/**
	 * MediaPlayer.OnErrorListener: forwards the error to native
	 */
	public boolean onError(MediaPlayer mp, int what, int extra) {
		// Returning true marks the error as handled, so MediaPlayer does not go on to call its
		// completion listener.
		if (mCyberNative != null) {
			mCyberNative.cyberNativeMainThreadCalled(what, extra);
		}
		return true;
	}

	/**
	 * SurfaceView is implementing the Renderer interface function //创建时初始化
	 */
	public void onSurfaceCreated(GL10 gl, EGLConfig config) {
		// GLSurfaceView calls the renderer on its own GL thread, not the main thread, even though
		// the native entry is named for the main thread.
		Log.i("CyberPlayer", "onSurfaceCreate");
		if (mCyberNative != null) {
			mCyberNative.cyberNativeMainThreadCalled(CYBER_GLRENDER_CREATE, 0);
		}
	}

	/**
	 * SurfaceView is implementing the Renderer interface function //改变位置时调用
	 */
	public void onSurfaceChanged(GL10 gl, int width, int height) {
		// width in the high 16 bits, height in the low 16 bits
		int formathigh = (width << 16) | height;
		// Example: 1280x720 packs to (1280 << 16) | 720 = 83886800, so native can split width and
		// height from one int.
		if (mCyberNative != null) {
			mCyberNative.cyberNativeMainThreadCalled(CYBER_GLRENDER_CHANGE, formathigh);
		}
	}

	/**
	 * SurfaceView is implementing the Renderer interface function //数据绘制
	 */
	public void onDrawFrame(GL10 gl) {
		// In RENDERMODE_WHEN_DIRTY this runs only after a render request, once per requested
		// frame.
		if (mCyberNative != null) {
			mCyberNative.cyberNativeMainThreadCalled(CYBER_GLRENDER_RENDER, 0);
		}
	}

	// The following function is used to operate the Surface

	/**
	 * SurfaceView is implementing the interface function surfaceCreated
	 */
	public void surfaceCreated(SurfaceHolder holder) {
		// Only the SurfaceView path registers this callback; the GL path reports creation through
		// onSurfaceCreated instead.
		Log.i("CyberPlayer", "SurfaceCreated");
		if (mCyberNative != null) {
			mCyberNative.cyberNativeMainThreadCalled(CYBER_SURFACE_CREATE, 0);
		}
	}

	/**
	 * SurfaceView is implementing the interface function SurfaceChanged
	 */
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
		// Size changes are only logged on this path; native is not told.
		Log.i("CyberPlayer", "SurfaceChanged");
	}

	/**
	 * SurfaceView is implementing the interface function surfaceDestroyed
	 */
	public void surfaceDestroyed(SurfaceHolder holder) {
		// Tells native the surface is going away so it can stop drawing into it.
		Log.i("CyberPlayer", "SurfaceDestroyed");
		if (mCyberNative != null) {
			mCyberNative.cyberNativeMainThreadCalled(CYBER_SURFACE_DESTROY, 0);
		}
	}

	/**
	 * Stores a terminal type for later start calls; Cyber_StartPlay, Cyber_Start and
	 * Cyber_SetExitCallback read it. For example TERMINAL_IP with IFRAME stores 0x21011003.
	 * Because init only fills an unset (-1) value, calling this before init keeps the choice.
	 */
	public void Cyber_SetTerminalParam(SignalType signal, FrameType frametype) {
		switch (signal) {
		case TERMINAL_CABLE:
			if (frametype == FrameType.IFRAME) {
				mSetting.setTerminalType(0x11011003);
			} else if (frametype == FrameType.PFRAME) {
				mSetting.setTerminalType(0x11011001);
			}else if(frametype == FrameType.IFRAME_NO_FRAMEEND){
				mSetting.setTerminalType(0x11011004);
			}else if(frametype == FrameType.PFRAME_NO_FRAMEEND){
				mSetting.setTerminalType(0x11011002);
			}
			break;
		case TERMINAL_IP:
			if (frametype == FrameType.IFRAME) {
				mSetting.setTerminalType(0x21011003);
			} else if (frametype == FrameType.PFRAME) {
				mSetting.setTerminalType(0x21011001);
			}else if(frametype == FrameType.IFRAME_NO_FRAMEEND){
				mSetting.setTerminalType(0x21011004);
			}else if(frametype == FrameType.PFRAME_NO_FRAMEEND){
				mSetting.setTerminalType(0x21011002);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Only changes the name init will load, so it must come before Cyber_InitPlay or Cyber_Start.
	 */
	public void Cyber_SetDecoder(Decoder decoder) {
        Log.i("CyberPlayer", "Cyber_SetDecoder  " + decoder.toString());
		mDecoder = decoder.toString();
	}
	
	/**
	 * Status values passed to loginStatus after Cyber_Login; LOGIN_RECOVER is the fourth state
	 * beside the three named in the Cyber_Login doc.
	 */
	public interface LoginStatusListener {
		int LOGIN_FAIL = 0;
		int LOGIN_SUCCEED = 1;
		int LOGIN_DISCONNECT = 2;
		int LOGIN_RECOVER = 3;

		void loginStatus(int iStatus);
	}

	/**
	 * Reads the encryption key of an optional classpath properties file; a missing file, read
	 * error or non-numeric value yields 0. Example: "encryption= 2 " is trimmed to "2" and gives
	 * 2. The stream is closed in finally on every path where it was opened.
	 */
	private int getEncryptMode() {
		int encryptmode = 0;
		Properties config = new Properties();
		InputStream verstream = mContext.getClassLoader().getResourceAsStream("encryption.properties");
		if (verstream != null) {
			try {
				config.load(verstream);
				String encryption = config.getProperty("encryption").trim();
				encryptmode = Integer.valueOf(encryption);
				Log.i("CyberPlayer", "encryption : " + encryption);
			} catch (IOException e) {
				e.printStackTrace();
			} catch (NumberFormatException e) {
				//当配置文件中存在不是数字的字符
				Log.i("CyberPlaer", "encryption NumberFormatException, encryption = 0");
				e.printStackTrace();
			} finally {
				try {
					verstream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return encryptmode;
	}

	/**
	 * 停止解码
	 */
	public void Cyber_StopDecoder() {
		// Clearing mPlaying makes key dispatch stop consuming keys until Cyber_StartDecoder runs
		// again.
		Log.i("CyberPlayer", "Cyber_StopDecoder");
		mCyberNative.calteTixStopDecoder();
		mPlaying = false;
	}
	/**
	 * Stops input listening and the native session for the current mode, but keeps the surface,
	 * views and isInit, so a later Cyber_StartPlay reuses them without init.
	 */
	public void Cyber_StopPlay(){
		Log.i("CyberPlayer", "Cyber_Stop");
		if(mCyberNative != null){
			if(mDeviceListen != null){
				mDeviceListen.stop();
			}
		    if(isDprotalMode){
		    	mCyberNative.cyberStopApp();
			}else{
			    mCyberNative.calteTixStop();
			}
			mPlaying = false;
		}
	}
	/**
	 * Tears down views and references. The native session and singleton are released only in
	 * direct mode, so a portal login survives until Cyber_Logout. isInit is cleared even when init
	 * never ran.
	 */
	public void Cyber_FinalPlay(){
		Log.i("CyberPlayer", "Cyber_Final");
		if(isInit){
			sExit = true;
			dismissExceptionHint();
			dismissNormalHint();
			// The surface is detached from the root view before both references are dropped.
			mRootView.removeView(mSurfaceView);
			mSurfaceView = null;
			mRootView = null;
			mPlayAcitivity = null;
			mLibPath = null;
			dm = null;
			mVirtualUSBDevice = null;
			mDecoder = "auto";
			if(!isDprotalMode){
		        if (mInfoAlertDialog != null && mInfoAlertDialog.isShowing()) {
			        mInfoAlertDialog.dismiss();
		        }
		        mCyberNative.cyberExit();
		        mCyberPlayer = null;
		    }
		}else {
			Log.e("CyberPlayer", "not call Cyber_Init");
		}
		isInit = false;
	}

	/**
	 * set which device events the sdk no longer collects
	 * 
	 * @param type
	 *            {@link DeviceType} the listed types are no longer collected
	 *            by the sdk; by default all types are collected.
	 */
	public void Cyber_SetEventCollectBySDK(DeviceType... type) {
		// Only ever turns flags off, so collection once disabled stays off for the life of this
		// instance. Passing JOYSTICK and MOUSE leaves only keyboard events collected. The flags
		// are read when a session starts and on every dispatch.
		for (int i = 0; i < type.length; i++) {
			if (type[i] == DeviceType.CYBER_DEVICE_TYPE_JOYSTICK) {
				IsJoyEventCollect = false;
			}else if(type[i] == DeviceType.CYBER_DEVICE_TYPE_KEYBOARD){
				IsKeyboardEventCollect = false;
			}else if(type[i] == DeviceType.CYBER_DEVICE_TYPE_MOUSE){
				IsMouseEventCollect = false;
			}
		}
	}

	/**
	 * 发送遥控器命令到云端
	 * 
	 * @param key
	 *            遥控器键值,如 KeyEvent.KEYCODE_VOLUME_UP
	 * @param action
	 *            动作，如 KeyEvent.ACTION_DOWN or KeyEvent.ACTION_UP
	 */
	public void Cyber_RCtoCloud(int key, int action) {
		// Any action other than ACTION_DOWN is sent as release (0).
		mCyberNative.onRCToCloud(key, action == KeyEvent.ACTION_DOWN ? 1 : 0);
	}

	/**
	 * @param deviceId
	 *            KeyEvent 设备id
	 * @param keyCode
	 *            CyberKeyCode
	 * @param action
	 *            KeyEvent.ACTION_DOWN
	 */
	public void Cyber_KeytoCloud(int deviceId, int keyCode, int action) {
		// keyCode is sent as given, without KeyConvert, and ACTION_DOWN maps to 1, anything else
		// to 0.
		mCyberNative.onKeyToCloud(deviceId, keyCode, action == KeyEvent.ACTION_DOWN ? 1 : 0);
	}

	/**
	 * @param deviceId
	 *            KeyEvent 设备id
	 * @param joyKeyCode
	 *            CyberJoystick Button
	 * @param action
	 *            KeyEvent.ACTION_DOWN
	 */
	public void Cyber_JoystickKeyToCloud(int deviceId, int joyKeyCode, int action) {
		// Same down/up mapping as the key methods, for a joystick button code.
		mCyberNative.cloudJoystickKey(deviceId, joyKeyCode, action == KeyEvent.ACTION_DOWN ? 1 : 0);
	}

	/**
	 * @param deviceID
	 *            MotionEvent 设备id
	 * @param x
	 *            MotionEvent.AXIS_X 0-100
	 * @param y
	 *            MotionEvent.AXIS_Y 0-100
	 * @param z
	 *            MotionEvent.AXIS_Z 0-100
	 * @param rx
	 *            MotionEvent.AXIS_RX 0-100
	 * @param ry
	 *            MotionEvent.AXIS_RY 0-100
	 * @param rz
	 *            MotionEvent.AXIS_RZ 0-100
	 * @param hat
	 *            MotionEvent.AXIS_HAT_Y 1|0|-1 MotionEvent.AXIS_HAT_X 1|0|-1
	 */
	public void Cyber_JoystickMotionToCloud(int deviceID, int x, int y, int z, int rx, int ry, int rz, int hat) {
		// Axis values are forwarded unchanged; the caller must already have scaled them to the
		// ranges in the doc.
		mCyberNative.cloudJoystickMotion(deviceID, x, y, z, rx, ry, rz, hat);
	}

	/**
	 * MotionEvent.ACTION_MOVE,MotionEvent.ACTION_HOVER_MOVE
	 * 
	 * @param deviceId
	 *            MotionEvent 设备id
	 * @param x
	 * @param y
	 */
	public void Cyber_MouseMoveToCloud(int deviceId, int x, int y) {
		// Coordinates are sent as given, without KeyConvert scaling.
		mCyberNative.cloudMouseMove(deviceId, x, y);
	}

	/**
	 * @param deviceId
	 *            MotionEvent设备id
	 * @param x
	 * @param y
	 * @param buttonMp
	 *            鼠标按键
	 * 
	 * @param action
	 *            KeyEvent.ACTION_DOWN 为按下，其它为抬起
	 */
	public void Cyber_MouseClickToCloud(int deviceId, int x, int y, int buttonMp, int action) {
		// Unlike the dispatch path, the caller chooses both the button code and the coordinates.
		mCyberNative.cloudMouseClick(deviceId, x, y, buttonMp, action == KeyEvent.ACTION_DOWN ? 1 : 0);
	}

	/**
	 * @param deviceId
	 *            MotionEvent.AXIS_VSCROLL>0 || <0
	 */
	public void Cyber_MouseWheelToCloud(int deviceId, int wheel) {
		// The wheel value is forwarded unchanged, so its sign gives the direction.
		mCyberNative.cloudMouseWheel(deviceId, wheel);
	}

	/**
	 * Each constant carries the numeric device kind passed to deviceConnect.
	 */
	public enum DeviceType {
		CYBER_DEVICE_TYPE_KEYBOARD((byte) 0x02), CYBER_DEVICE_TYPE_MOUSE((byte) 0x04), CYBER_DEVICE_TYPE_JOYSTICK(
				(byte) 0x05),;
		/**
		 * Holds the byte code widened to int; toString prints it in decimal, so JOYSTICK prints
		 * "5".
		 */
		public int type;

		DeviceType(int b) {
			type = b;
		}

		@Override
		public String toString() {
			return String.valueOf(type);
		}
	}

	/**
	 * Inform the device to standby
	 * 
	 * @param id
	 */
	public void Cyber_DeviceConnect(int id, DeviceType type) {
		// Sends the numeric code of the type, not the enum itself.
		mCyberNative.deviceConnect(id, type.type);
	}

	/**
	 * Inform the device to be disabled
	 * 
	 * @param id
	 */
	public void Cyber_DeviceDisconnect(int id) {
		// Only the id is needed to disconnect.
		mCyberNative.deviceDisConnect(id);
	}

	/**
	 * Send user data,it's for apk to implement other function that sdk don't
	 * mentioned,such as sending other information to cloud.
	 * 
	 * @param data
	 */
	public void Cyber_UploadCustomData(String data) {
		// The string is passed to native unchanged.
		mCyberNative.uploadCustomData(data);
	}

	/**
	 * 连接HID设备
	 * 
	 * @param hid 设备信息
	 */
	public void Cyber_HidConnect(Hid hid){
		// The Hid object is handed to native as is; the call is logged after it returns.
		mCyberNative.cloudHidConnect(hid);
		Log.i("CyberPlayer", "Cyber_HidConnect");
	}
	/**
	 * 断开HID设备连接
	 * 
	 * @param devInfo 设备信息
	 */
	public void Cyber_HidDisconnect(Hid devInfo){
		mCyberNative.cloudHidDisconnect(devInfo);
		Log.i("CyberPlayer", "Cyber_HidDisconnect");
	}
	
	
	/**
	 * 上报HID数据
	 * @param devReport 上报数据
	 */
	public void Cyber_HidReport(Hid devReport){
		mCyberNative.cloudHidReport(devReport);
		Log.i("CyberPlayer", "Cyber_HidReport");
	}
	
	/**
	 * Only forwards the flag to native.
	 */
	public void Cyber_SetIsWinsend(boolean useWinsend){
		mCyberNative.setIsWinsend(useWinsend);
		Log.i("CyberPlayer", "Cyber_SetIsWinsend");
	}

    /**
     * Set by Cyber_setOutDecoder; init reads it to choose its branch.
     */
    private boolean isOutDecoder = false;

    /**
     * 设置消息回调
     *
     */
    public void Cyber_SetMessageCallback(CyberPlayerMessageCallback cyberPlayerMessageCallback) {
        // Does nothing before a native instance exists.
        if (mCyberNative != null) {
            mCyberNative.setMessageCallback(cyberPlayerMessageCallback);
        }
    }

    /**
     * 对话框按钮点击后通知云端，1为确定，其它为取消
     */
    public void Cyber_CloudButtonClick(int buttonProgress) {
        // Builds a fixed JSON command with scene 0x6001: 1 sends Confirm, and any other value
        // (onClick passes 2) sends Cancel.
        String string;
        if(1 == buttonProgress){
            string = "{\"scene_code\":\"0x6001\",\"content_code\":\"Confirm\",\"prompt_code\":\"\",\"action\":\"Press\",\"ext_info\":\"确定\"}";
        }else {
            string = "{\"scene_code\":\"0x6001\",\"content_code\":\"Cancel\",\"prompt_code\":\"\",\"action\":\"Press\",\"ext_info\":\"取消\"}";
        }
        Cyber_Control(string);
    }

    /**
     * 调用native的control函数
     */
	public int Cyber_Control(String string) {
        // Returns 0 only when native Control returns 0. A missing native instance, any other
        // native result or a JsonSyntaxException yields 1.
        int result = 1;
        if (mCyberNative != null) {
            try {
                Log.i("CyberPlayer","test control native.control start  :" + string);
                int i = mCyberNative.Control(string);
                Log.i("CyberPlayer","test control native.control end :" + i);
                if(i == 0){//返回值为0表示解析json成功
                    result = 0;
                }
            } catch (JsonSyntaxException exception) {
                result = 1;
                Log.i("CyberPlayer","JsonSyntaxException");
                exception.printStackTrace();
            }
        }
        return result;
    }

    /**
     * 重新设置退出回调，并重新设置终端类型、加密模式和设备监听。
     */
    public void Cyber_SetExitCallback(){
        // Repeats the start-time setup (terminal type, encrypt mode, device kinds, device
        // listener) without starting a session; each call creates a new listener.
        mCyberNative.SetExitCallback();
        // terminalType为设置终端类型参数,值为常量或者通过接口设置的值。
        int terminaltype = mSetting.getTerminalType();
        mCyberNative.setTerminalType(terminaltype);
        mCyberNative.setEncryptMode(getEncryptMode());
        // 是否将设备插拔信息交由SDK处理
        mCyberNative.setIsListenDeviceType(IsJoyEventCollect, IsKeyboardEventCollect, IsMouseEventCollect);
        if (IsJoyEventCollect || IsMouseEventCollect || IsKeyboardEventCollect) {
            mDeviceListen = new DeviceListen();
            mDeviceListen.setListener(mCyberNative);
            mDeviceListen.startListen();
        }
        Log.e("CyberPlayer", "VirtualUSBDevice handle=" + VirtualUSBDevice.virvuralUSBDeviceHandle);

    }

    /**
     * Hex-encodes the connect bytes as two lowercase digits each with no prefix and sends them
     * inside a Cloud_DeviceConnect command. Bytes {0x0A, 0xFF} become "0aff".
     */
    public void Cyber_VirtualUSBDeviceConnect(){
        if(mCyberNative != null && mVirtualUSBDevice != null) {
            final byte[] virtualUSBDeviceConnectData = mVirtualUSBDevice.getVirtualUSBDeviceConnectData();
            StringBuffer stringBuffer = new StringBuffer();
            for (int i = 0; i < virtualUSBDeviceConnectData.length; i++) {
                // Masking with 0xFF avoids sign extension: byte -1 becomes 255 and prints "ff"
                // rather than "ffffffff".
                String result = Integer.toHexString(virtualUSBDeviceConnectData[i] & 0xFF);
                if (result.length() < 2) {
                    result = '0' + result;
                }
                stringBuffer.append(result);
            }
            String string = "{\"scene_code\":\"0x6001\",\"content_code\":\"Cloud_DeviceConnect\",\"prompt_code\":\"\",\"action\":\"\",\"ext_info\":\"" + stringBuffer.toString() + "\"}";
            mCyberNative.Control(string);
            Log.e("CyberPlayer", "VirtualUSBDevice handle=" + VirtualUSBDevice.virvuralUSBDeviceHandle);

            Log.e("CyberPlayer","VirtualUSBDevice handle=" + Arrays.toString(virtualUSBDeviceConnectData));
        }else {
            Log.e("CyberPlayer", "VirtualUSBDevice is null");
        }
    }

    public void Cyber_VirtualUSBDeviceDisConnect(){
        if(mCyberNative != null && mVirtualUSBDevice != null) {
            final byte[] virtualUSBDeviceDisconnect = mVirtualUSBDevice.getVirtualUSBDeviceDisconnect();
            // Unlike the connect command, this payload starts with "0x", so {0x0A, 0xFF} becomes
            // "0x0aff".
            StringBuffer stringBuffer = new StringBuffer("0x");
            for (int i = 0; i < virtualUSBDeviceDisconnect.length; i++) {
                String result = Integer.toHexString(virtualUSBDeviceDisconnect[i] & 0xFF);
                if (result.length() < 2) {
                    result = '0' + result;
                }
                stringBuffer.append(result);
            }
            String string = "{\"scene_code\":\"0x6001\",\"content_code\":\"Cloud_DeviceDisconnect\",\"prompt_code\":\"\",\"action\":\"\",\"ext_info\":\"" + stringBuffer.toString() + "\"}";
            mCyberNative.Control(string);
        }else {
            Log.e("CyberPlayer", "VirtualUSBDevice is null");
        }
    }

    public void Cyber_VirtualUSBDeviceReport(byte[] buffer) {
        if (mCyberNative != null && mVirtualUSBDevice != null) {
            // The caller's buffer is wrapped by VirtualUSBDevice first, and the wrapped bytes are
            // encoded with the same "0x"-prefixed, two-digit hex as disconnect.
            final byte[] hidReportData = mVirtualUSBDevice.getHidReportData(buffer);
            StringBuffer stringBuffer = new StringBuffer("0x");
            for(int i = 0;i < hidReportData.length;i++) {
                String result = Integer.toHexString(hidReportData[i] & 0xFF);
                if(result.length() < 2) {
                    result = '0' + result;
                }
                stringBuffer.append(result);
            }

            String string = "{\"scene_code\":\"0x6001\",\"content_code\":\"Cloud_DeviceInput\",\"prompt_code\":\"\",\"action\":\"\",\"ext_info\":\""+stringBuffer.toString()+"\"}";
            mCyberNative.Control(string);
        }else {
            Log.e("CyberPlayer", "VirtualUSBDevice is null");
        }
    }

    /**
     * The callback is kept by native for a separate switch action path; the log text is shared
     * with the USB methods.
     */
    public void Cyber_VirtualSetAcitonCallbackforswitch(VirtualAcitonCallback acitonCallback) {
        if(mCyberNative != null) {
            mCyberNative.setVirtualAcitonCallbackforswitch(acitonCallback);
        }else {
            Log.e("CyberPlayer", "VirtualUSBDevice is null");
        }
    }

    /**
     * Registers the general virtual action callback with native.
     */
    public void Cyber_VirtualSetAcitonCallback(VirtualAcitonCallback acitonCallback) {
        if(mCyberNative != null) {
            mCyberNative.setVirtualAcitonCallback(acitonCallback);
        }else {
            Log.e("CyberPlayer", "VirtualUSBDevice is null");
        }
    }


    /**
     * Receives an action type and its info string from native.
     */
    public interface VirtualAcitonCallback {
        void CallbackAction(int type,String callbackInfo);
    }

    /**
     * 云端设备忽略插拔信息，含有此变迁的设备信息则不上报云端。
     */
    public void Cyber_SetIgnoreDeviceDescriptor(String... deviceDescriptor) {
        // Descriptors are passed to native as one array; devices matching them are not reported to
        // the cloud on plug events.
        mCyberNative.setIgnoreDeviceDescriptors(deviceDescriptor);
    }

    /**
     * 云端设备忽略插拔信息，含有此设备id则不上报云端。
     */
    public void Cyber_SetIgnoreDeviceID(int... deviceIds) {
        // Device ids are passed to native as one array, with the same effect on plug reporting as
        // descriptors.
        mCyberNative.setIgnoreDeviceIDs(deviceIds);
    }

    /**
     * 替换传入的设备名称上报云端的设备类型。
     * srcDeviceType:为系统设备类型{@link InputDevice static field SOURCE_*}。
     */
    public void Cyber_SetDeviceTypeByName(String deviceName, int srcDeviceType, int dstDeviceType) {
        // srcDeviceType is an InputDevice SOURCE_* value; dstDeviceType is the type reported
        // instead for that device name.
        mCyberNative.setDeviceTypeByName(deviceName, srcDeviceType, dstDeviceType);
    }

	/**
	 * Needs mRootView from init. A visible popup only gets its text replaced; otherwise a new
	 * popup is built and centred over the root view. Exceptions are caught because showing can
	 * fail when the activity window is not ready.
	 */
	private void showNormalHint(String msg) {
		if (mRootView == null) {
			Log.e("CyberPlayer", "mRootView is null");
		} else {
			try {
				if (window != null && window.isShowing() && contentView != null) {
					contentView.setText(msg);
					Log.i("CyberPlayer", "NormalHint if  msg " + msg);
				} else {
					Log.i("CyberPlayer", "NormalHint else msg " + msg);
					ViewGroup.LayoutParams wMatch = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
							ViewGroup.LayoutParams.WRAP_CONTENT);
					contentView = new TextView(mPlayAcitivity);
					// Capping width at half the display width makes long messages wrap instead of
					// spanning the screen.
					contentView.setMaxWidth(mPlayAcitivity.getWindowManager().getDefaultDisplay().getWidth() / 2);
					contentView.setLayoutParams(wMatch);
					contentView.setPadding(15, 5, 15, 5);
					contentView.setTextSize(18);
					contentView.setTextColor(Color.WHITE);
					contentView.setText(msg);
					contentView.setTypeface(Typeface.DEFAULT_BOLD);
					window = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT,
							ViewGroup.LayoutParams.WRAP_CONTENT);
					ColorDrawable cb = new ColorDrawable(Color.GRAY);
					cb.setAlpha(150);
					window.setBackgroundDrawable(cb);
					// A non-focusable popup leaves key focus with the activity, so game input
					// keeps flowing while the hint is shown.
					window.setFocusable(false);
					window.showAtLocation(mRootView, Gravity.CENTER, 0, 0);
				}
			} catch (Exception e) {
				Log.i("CyberPlayer", "showNormalHint activity is not focus");
				e.printStackTrace();
			}
		}
	}

	/**
	 * Exceptions are swallowed so teardown can continue when the window is already gone.
	 */
	private void dismissNormalHint() {
		try {
			if (window != null && window.isShowing()) {
				window.dismiss();
			}
		} catch (Exception e) {
			Log.i("CyberPlayer", "dismissNormalHint activity is not focus");
			e.printStackTrace();
		}
	}

	/**
	 * Same build-or-update logic as the normal hint, but anchored at the top with a 40-pixel
	 * offset so both popups can show together.
	 */
	private void showExceptionHint(String msg) {
		if (mRootView == null) {
			Log.e("CyberPlayer", "mRootView is null");
		} else {
			try {
				if (exceptionWindow != null && exceptionWindow.isShowing() && exceptionContentView != null) {
					exceptionContentView.setText(msg);
					Log.i("CyberPlayer", "ExceptionHint if msg " + msg);
				} else {
					Log.i("CyberPlayer", "ExceptionHint else msg " + msg);
					ViewGroup.LayoutParams wMatch = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
							ViewGroup.LayoutParams.WRAP_CONTENT);
					exceptionContentView = new TextView(mPlayAcitivity);
					exceptionContentView.setMaxWidth(mPlayAcitivity.getWindowManager().getDefaultDisplay().getWidth() / 2);
					exceptionContentView.setLayoutParams(wMatch);
					exceptionContentView.setPadding(15, 5, 15, 5);
					exceptionContentView.setTextSize(18);
					exceptionContentView.setText(msg);
					exceptionContentView.setTextColor(Color.WHITE);
					exceptionContentView.setTypeface(Typeface.DEFAULT_BOLD);
					exceptionWindow = new PopupWindow(exceptionContentView, ViewGroup.LayoutParams.WRAP_CONTENT,
							ViewGroup.LayoutParams.WRAP_CONTENT);
					ColorDrawable cb = new ColorDrawable(Color.GRAY);
					cb.setAlpha(150);
					exceptionWindow.setBackgroundDrawable(cb);
					exceptionWindow.setFocusable(false);
					// Gravity.TOP with y 40 places the popup just below the top edge of the root
					// view's window.
					exceptionWindow.showAtLocation(mRootView, Gravity.TOP, 0, 40);
				}
			} catch (Exception e) {
				Log.i("CyberPlayer", "showExceptionHint activity is not focus");
				e.printStackTrace();
			}
		}
	}

	/**
	 * Exceptions are swallowed like dismissNormalHint so teardown can continue.
	 */
	private void dismissExceptionHint() {
		try {
			if (exceptionWindow != null && exceptionWindow.isShowing()) {
				exceptionWindow.dismiss();
			}
		} catch (Exception e) {
			Log.i("CyberPlayer", "dismissExceptionHint activity is not focus");
			e.printStackTrace();
		}
	}

	/**
	 * Replays a dialog held back during an update dialog. btnNum is reset first so the request
	 * runs once; if the update dialog is still up, showDialog stores it again.
	 */
	public void showDialog() {
		if (mRootView == null) {
			Log.e("CyberPlayer", "mRootView is null");
		} else {
			if (btnNum != -1) {
				int heldBtnNum = btnNum;
				btnNum = -1;
				showDialog(heldBtnNum, title, message, this, btnText);
			}
		}
	}

	/**
	 * Does nothing when there is no activity or it is finishing. A count of 0 shows a
	 * non-cancelable spinner, updated in place if one is visible. Other counts build a
	 * non-cancelable AlertDialog, and btn must hold at least btnNum labels.
	 */
	private void showDialog(int btnNum, String title, String msg, DialogInterface.OnClickListener listener,
			String... btn) {
		Log.i("CyberPlayer", "showDialog");
		if (mPlayAcitivity != null && !mPlayAcitivity.isFinishing()) {
			// The request is parked in fields instead of shown, so an update dialog is never
			// covered by an error dialog.
			if (isUpdateDialogShow) {
				this.btnNum = btnNum;
				this.title = title;
				this.message = msg;
				btnText = btn;
				return;
			}
			if (btnNum == 0) {
				if (mInfoAlertDialog == null || !mInfoAlertDialog.isShowing()) {
					mInfoAlertDialog = new ProgressDialog(mPlayAcitivity);
					mInfoAlertDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
					mInfoAlertDialog.setTitle(title);
					mInfoAlertDialog.setMessage(msg);
					mInfoAlertDialog.setIndeterminate(false);
					mInfoAlertDialog.setCancelable(false);
					mInfoAlertDialog.show();
				} else {
					mInfoAlertDialog.setTitle(title);
					mInfoAlertDialog.setMessage(msg);
				}
			} else {
				AlertDialog.Builder build = new AlertDialog.Builder(mPlayAcitivity);
				build.setCancelable(false);
				build.setTitle(title);
				build.setMessage(msg);
				// Cases fall through on purpose: 3 adds neutral, negative and positive buttons, 2
				// adds negative and positive, 1 only positive, with labels taken from btn[2],
				// btn[1] and btn[0].
				switch (btnNum) {
				case 3: {
					build.setNeutralButton(btn[2], listener);
				}
				case 2: {
					build.setNegativeButton(btn[1], listener);
				}
				case 1: {
					build.setPositiveButton(btn[0], listener);
				}
					break;
				// Counts above 3 or below 0 still show the dialog, but with no buttons.
				default:
					break;
				}
				build.show();

			}

		}
	}

	/**
	 * Dismisses first, then reports positive as Confirm (1) and negative as Cancel (2); the
	 * neutral button sends nothing.
	 */
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		switch (which) {
		case DialogInterface.BUTTON_NEGATIVE:
			Cyber_CloudButtonClick(2);
			break;
		case DialogInterface.BUTTON_POSITIVE:
			Cyber_CloudButtonClick(1);
			break;
		default:
			break;
		}
	}
	
	/**
	 * Only marks that an external decoder is used and hands it to native; it must precede init to
	 * affect that branch.
	 */
	public void Cyber_setOutDecoder(DecoderInterface decoderInterface) {
		isOutDecoder = true;
		if (mCyberNative != null) {
			mCyberNative.setDecoderInterface(decoderInterface);
		}
	}

	/**
	 * Known keys: "update" gates dialogs, "startUSBACQ" starts HID capture, "decoderStatus" sends
	 * 0 for "0" and 1 for anything else, and "terminalType" stores an integer. A non-numeric
	 * terminal type is logged and ignored, and unknown keys do nothing.
	 */
	public void Cyber_setExternalStatus(String key, String value) {
		if (key.equals("update")) {
			if (value.equals("true")) {
				isUpdateDialogShow = true;
			} else {
				isUpdateDialogShow = false;
				showDialog();
			}
		} else if (key.equals("startUSBACQ")) {
			mCyberNative.setStartUSBHIDACQ();
		} else if (key.equals("decoderStatus")) {
			if (value.equals("0")) {
				mCyberNative.setDecoderStatus(0);
			} else {
				mCyberNative.setDecoderStatus(1);
			}
		} else if (key.equals("terminalType")) {
			try {
				mSetting.setTerminalType(Integer.valueOf(value));
			} catch (NumberFormatException e){
				Log.e("CyberPlayer", "Cyber_setExternalStatus,setTerminalType value NumberFormatException");
				e.printStackTrace();
			}
		}
	}

	/**
	 * Portal/game switch codes are ignored. Other codes show or hide the centred hint, and an
	 * errCode of "0" means no suffix, so "Loading" with "E1" shows "Loading[E1]".
	 */
	@Override
	public void normalHint(int contentCode, int action, String description, int progress, String errCode) {
		Log.i("CyberPlayer", "normalHint  " + Integer.toHexString(contentCode) + "  " + description);
		if (contentCode == CONTENT_CODE_PORTAL2GAME || contentCode == CONTENT_CODE_GAME2PORTAL) {

		} else {
			if (action == ACTION_SHOW) {
				if(errCode.equals("0")) {
					showNormalHint(description);
				} else {
					showNormalHint(description + "[" + errCode + "]");
				}
			} else {
				dismissNormalHint();
			}
		}
	}

	/**
	 * Unlike normalHint, the error code is always appended, even when it is "0".
	 */
	@Override
	public void exceptionHint(int contentCode, int action, String description, String errCode) {
		Log.i("CyberPlayer", "exceptionHint");
		if (action == ACTION_SHOW) {
			showExceptionHint(description + "[" + errCode + "]");
		} else {
			dismissExceptionHint();
		}
		Log.i("CyberPlayer", "exceptionHint  " + Integer.toHexString(contentCode) + "  " + description);
	}

	/**
	 * Closes the spinner dialog and both popups; AlertDialogs already shown are not tracked and
	 * stay open.
	 */
	@Override
	public void clearScreen() {
		Log.i("CyberPlayer", "clearScreen");
		if (mInfoAlertDialog != null && mInfoAlertDialog.isShowing()) {
			mInfoAlertDialog.dismiss();
		}
		dismissNormalHint();
		dismissExceptionHint();
	}

	/**
	 * One button gets the error code appended and a single confirm label. Every other count gets
	 * the plain description with confirm and cancel labels, and a count of 0 becomes the spinner.
	 */
	@Override
	public void alertDialog(int contentCode, int buttonNum, String description, String errCode) {
		Log.i("CyberPlayer", "alertDialog  " + Integer.toHexString(contentCode));
		if (buttonNum == 1) {
			showDialog(buttonNum, "提示信息", description + "[" + errCode + "]", this, "确定");
		} else {
			showDialog(buttonNum, "提示信息", description, this, "确定", "取消");
		}
	}

	/**
	 * Returns the context captured by the first singleton call.
	 */
	public Context getContext() {
		return mContext;
	}
	/**
	 * 开始游戏
	 * <p>
	 * 与Cyber_Login 互斥
	 * <p>
	 * String format:[user,passwd,privategameid, LoadType=A,playstyle=2,
	 * OTHER=....]
	 *
	 * @param loginInfo
	 *            本地服务地址，用户名等信息。
	 * @return 初始化失败时返回1（解码器库加载失败），否则返回启动结果。
	 */
	public int Cyber_Start(Activity playActivity, ViewGroup rootView, String loginInfo) {
		// Runs init and starts only when it returns 0; a failed decoder load returns 1 without
		// contacting the server. It always uses the direct start path, whatever isDprotalMode
		// holds.
		Log.i("CyberPlayer", "Cyber_Start");
		int ret = init(playActivity, rootView);
		if (ret == 0) {
			mCyberNative.calteTixInit();
			int terminaltype = mSetting.getTerminalType();
			int encryptmode = getEncryptMode();
			Log.i("CyberPlayer","encryptMode="+encryptmode);
			mCyberNative.setEncryptMode(encryptmode);
			Log.i("CyberPlayer","terminalType="+terminaltype);
			ret = mCyberNative.cyberStart(terminaltype, loginInfo);
			mCyberNative.setIsListenDeviceType(IsJoyEventCollect, IsKeyboardEventCollect, IsMouseEventCollect);
			if (IsJoyEventCollect || IsMouseEventCollect || IsKeyboardEventCollect) {
				mDeviceListen = new DeviceListen();
				mDeviceListen.setListener(mCyberNative);
				mDeviceListen.startListen();
			}
			Log.e("CyberPlayer", "VirtualUSBDevice handle=" + VirtualUSBDevice.virvuralUSBDeviceHandle);
		}
		return ret;
	}

	/**
	 * Full teardown whatever the mode: stops listening and native play, removes views, exits
	 * native and clears the singleton. Unlike Cyber_FinalPlay, it also ends a portal session.
	 */
	public void Cyber_Stop() {
		Log.i("CyberPlayer", "Cyber_Stop");
		if (isInit) {
			if (mCyberNative != null) {
				if (mDeviceListen != null) {
					mDeviceListen.stop();
				}
				mCyberNative.calteTixStop();
				mPlaying = false;
			}
			sExit = true;
			dismissExceptionHint();
			dismissNormalHint();
			mRootView.removeView(mSurfaceView);
			mSurfaceView = null;
			mRootView = null;
			mPlayAcitivity = null;
			mLibPath = null;
			dm = null;
			mVirtualUSBDevice = null;
			mDecoder = "auto";
			if (mInfoAlertDialog != null && mInfoAlertDialog.isShowing()) {
				mInfoAlertDialog.dismiss();
			}
			mCyberNative.cyberExit();
			mCyberPlayer = null;
		} else {
			Log.e("CyberPlayer", "not call Cyber_Init");
		}
		isInit = false;
	}
}
