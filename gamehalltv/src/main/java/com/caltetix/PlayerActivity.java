/*
 * Runs a cloud-play session in a full-screen landscape window. onCreate checks the device with
 * DeviceVerify and sets up the CyberPlayer on the root FrameLayout, then starts a splash animation
 * while a WebView loads a login URL with the device fields appended. JavaScript bridge requests,
 * player hints and alerts, update results and background timers all end up in handleMessage on the
 * main-thread Handler. The splash is removed only once the animation has finished and the page has
 * either reported dispatch finished or play has started, which the shared volatile flags track.
 * Teardown runs in onStop, onDestroy or cloudExit depending on backrun and mPayState, and a
 * play-status callback can hand control to another app's launcher activity.
 */
package com.caltetix;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.cloud.cyber.CyberJavaScript;
import com.cloud.cyber.CyberPlayer;
import com.cloud.cyber.callback.CyberPlayerMessageCallback;
import com.cloud.cyber.ui.AnimationView;
import com.cloud.cyber.update.UpdateAPK;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Properties;
import java.util.concurrent.CountDownLatch;

/**
 * Serves as its own Handler callback, player message callback, play-status listener and dialog
 * click listener, so most events land in methods of this one instance.
 */
public class PlayerActivity extends Activity implements AnimationView.AnimationNotice,
		Handler.Callback, CyberPlayerMessageCallback,
		CyberPlayer.PlayStatusSyncInterface, DialogInterface.OnClickListener {
	private static final String UPDATE_URL_FILE = "/sdcard/cyber/update_url";
	private static final String UPDATE_URL_FILE_BACKUP = "/data/data/update_url";
	/**
	 * Relative name resolved under getFilesDir() in jsWebStart; the backup path below is read
	 * instead when external storage is unmounted or removed.
	 */
	private static final String URL_FILE = "login_url";
	private static final String URL_FILE_BACKUP = "/data/data/login_url";
	/**
	 * Public message code, also posted by installApk's worker thread to fall back to the system
	 * installer screen when pm install does not report Success.
	 */
	public static final int INSTALL_APK_FOR_INTENT = 0x00147150;
	private CyberPlayer mCyberPlayer;
	private UserInfoSetting mUserInfoSetting;
	public FrameLayout frameLayout;
	private TextView contentView = null, exceptionContentView = null;
	/**
	 * Start value of mNeededUpdate, restored after a deferred update dialog is shown;
	 * handleMessage stores 100, 101 and 200 as the other states.
	 */
	public final int UPDATE_UNCHECKED = -1;
	/**
	 * Private codes for bridge calls, routed through mHandler so the player is driven from the
	 * main looper.
	 */
	private final int TERMINAL_NOTIFY = 0x00148001;
	public final int MSG_CYBER_JSNETERROR = 0x01471002;
	public final int MSG_CYBER_CHECK_WEBVIEW = 0x01471001;
	private final int TERMINAL_SETEXITCALLBACK = 0x00148002;
	public final int MSG_ANIMATION_START = 0x00147148;
	public final int MSG_ANIMATION_FINISH = 0x00147149;
	private AnimationView mSplash = null;
	private Handler mHandler = null;
	private UpdateAPK mUpdateAPK = null;
	private ProgressDialog mDownloadPd = null;
	private int mNeededUpdate = UPDATE_UNCHECKED;
	public String apk_version = null;
	public String device = null;
	public String hardware = null;
	public String model = null;
	public String product = null;
	private DeviceVerify verify;
	private String mUpdateMessage;
	private ProgressDialog mInfoAlertDialog = null;
	/**
	 * Set by the animation notice and by the page's DispatcheFinish callback; volatile so writes
	 * made on other threads are seen by the main thread.
	 */
	private volatile boolean mAnimationIsFinish = false;
	private volatile boolean mDispatchIsFinish = false;
	/**
	 * Set by StatusSync status 1; lets the splash end without waiting for DispatcheFinish and
	 * makes MSG_ANIMATION_FINISH drop the WebView.
	 */
	private boolean mStartSuccess = false; // 判断是否连接成功
	/**
	 * When true, the next dialog click in onClick only clears the flag and finishes the activity
	 * instead of forwarding the button to the player.
	 */
	private boolean jumpFail = false;
	public WebView mWebView;
	public DisplayMetrics dm;
	/**
	 * Ten-second watchdog started after loadUrl; interruptDispatchTimer cancels it.
	 */
	private Thread timer;
	public final static String GAME_ID = "gameid";
	/**
	 * Static reference to the last instance whose player set-up completed in onCreate.
	 */
	static Activity playeractivity;
	/**
	 * Gates showNormalHint and showExceptionHint; see onWindowFocusChanged for when it changes.
	 */
	private boolean activityHasFocus;
	/**
	 * Result of the last Cyber_Control call, returned to page script by the bridge's Control
	 * callback.
	 */
	private int control_str;

	/**
	 * mPayState and backrun pick the teardown path: with both false onStop releases the player and
	 * finishes; with either true onDestroy does it. backrun also makes onRestart restart the
	 * decoder and the app-switch callback stop the decoder instead of finishing.
	 */
	public boolean mPayState = false;
	public boolean backrun =false;
	
	public boolean isBackrun() {
		return backrun;
	}

	public void setBackrun(boolean backrun) {
		this.backrun = backrun;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		// Layout and view ids are looked up by name at runtime through MResource rather than
		// through generated constants.
		setContentView(MResource.getIdByName(getApplication(), "layout", "activity_player"));
		frameLayout = (FrameLayout) findViewById(MResource.getIdByName(getApplication(), "id", "fl_rootView"));
		dm = new DisplayMetrics();
		// Display size is captured once; MSG_ANIMATION_START centres the splash at half its width
		// and height.
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		// Registered here and unregistered on each teardown path; a Home press reported through
		// this broadcast finishes the activity.
		registerReceiver(mHomeKeyEventReceiver, new IntentFilter(
				Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
		if (verify == null) {
			verify = new DeviceVerify();
		}

		// A true result shows a blocking dialog whose only button finishes the activity; the
		// player is then never set up, so mCyberPlayer and mHandler stay null.
		boolean verifyRet = verify.verify(Build.HARDWARE, Build.MODEL,
				Build.DEVICE);

		if (verifyRet) {
			new AlertDialog.Builder(PlayerActivity.this)
					.setMessage(
							"亲爱的用户，本业务内测中，您所在区域暂未列入体验范围，敬请期待。详情请咨询QQ群：100000000 ")
					.setPositiveButton("退出",
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									dialog.dismiss();
									PlayerActivity.this.finish();
								}
							}).show();
		} else {
			mUserInfoSetting = UserInfoSetting
					.getInstance(getApplicationContext());

			mCyberPlayer = CyberPlayer.Cyber_getCyberPlayerInstance(this
					.getApplicationContext());

			// Non-zero means no usable decoder; the one-button dialog uses this activity as
			// listener and jumpFail makes its click finish the activity.
			int cyber_InitPlay = mCyberPlayer.Cyber_InitPlay(this, frameLayout);
			if (cyber_InitPlay != 0) {
				showDialog(1, "提示信息", "当前设备未匹配到可用解码器", this, "确定");
				jumpFail = true;
			} else {
				mCyberPlayer.Cyber_SetPlayStatusSyncInterface(PlayerActivity.this);
				// Created on the main thread, so the Handler is bound to the main looper and every
				// message in handleMessage runs there.
				mHandler = new Handler(PlayerActivity.this);
				mSplash = new AnimationView(this);
				// Reads the version string from a classpath properties file; a missing file leaves
				// apk_version null.
				Properties config = new Properties();
				InputStream verstream = getClassLoader()
						.getResourceAsStream("cyberott_apkversion.properties");
				if (verstream != null) {
					try {
						config.load(verstream);
						apk_version = config.getProperty("CYBTEROTT_VER")
								.trim();
						Log.i("PlayerActivity", "Apk Version: " + apk_version);
						// Keeps only the text after the last dot, e.g. 1.2.35 becomes 35; with no
						// dot, lastIndexOf gives -1 and the whole string is kept.
						int pos = apk_version.lastIndexOf(".");
						apk_version = apk_version.substring(pos + 1);
					} catch (IOException e) {
						e.printStackTrace();
					} finally {
						try {
							verstream.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
				}
				try {
					PackageInfo pi = getPackageManager().getPackageInfo(
							getPackageName(), 0);
					Log.i("PlayerActivity", "android:versionCode:"
							+ pi.versionCode);
				} catch (PackageManager.NameNotFoundException e) {
					e.printStackTrace();
				}
				try {

					// Encoded once here and appended both to the login URL and to cyberGetUrl's
					// result; on an encoding failure any field not yet set stays null.
					device = URLEncoder.encode(android.os.Build.DEVICE,
							"UTF-8");
					hardware = URLEncoder.encode(android.os.Build.HARDWARE,
							"UTF-8");
					model = URLEncoder.encode(android.os.Build.MODEL, "UTF-8");
					product = URLEncoder.encode(android.os.Build.PRODUCT,
							"UTF-8");
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				mCyberPlayer.Cyber_SetMessageCallback(this);
				playeractivity=this;
				// Must come after mHandler and mSplash exist, since it configures the splash and
				// then calls startLaunch.
				ShortString();

			}
		}

	}

	/**
	 * Finds the app's generated R class by package name so the splash can resolve its frame
	 * resources from a two-digit name pattern; if the class is missing the frames are not
	 * configured, but startLaunch still runs.
	 */
	public void ShortString() {
		try {
			Class r = Class.forName(this.getApplicationContext().getPackageName() + ".R");
			Log.i("PlayerActivity", "Class: " + r);
			mSplash.setFrameNameFormat(r, "a%02d", 40);
			mSplash.setAnimationNotice(this);

		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
		startLaunch();
	}

	/**
	 * Creates the verifier lazily, like onCreate, so the list can be set before onCreate and still
	 * be used by its verify call.
	 */
	public void setDeviceBlacklist(ArrayList<DeviceParameters> blacklist) {
		if (verify == null) {
			verify = new DeviceVerify();
		}
		verify.setBlacklist(blacklist);
	}
	
	@Override
	public void notice(int currentShow, boolean finished) {
		if (finished == true) {
			mAnimationIsFinish = true;
			if (mSplash.isOnShow()) {
				if (mDispatchIsFinish || mStartSuccess)
					mHandler.sendEmptyMessage(MSG_ANIMATION_FINISH);
			}
			Log.i("PlayerActivity", "notice: " + finished);
		}

	}

	@Override
	public boolean handleMessage(Message msg) {
		if (msg == null) {
			return false;
		}

		switch (msg.what) {
		case MSG_ANIMATION_START:
			mSplash.startShow(dm.widthPixels / 2, dm.heightPixels / 2, 1, 0,
					this);
			frameLayout.addView(mSplash, new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT));
			mSplash.setZOrderOnTop(true);
			break;
		// Forced update: recorded and the dialog is shown at once with the message text.
		case 100:
			mNeededUpdate = 100;
			createUpdateDialog(true, msg.obj.toString());
			break;
		// Optional update: only stored here; MSG_ANIMATION_FINISH shows the dialog once the splash
		// is gone.
		case 101:
			mUpdateMessage = msg.obj.toString();
			mNeededUpdate = 101;
			Log.i("PlayActivity", "createUpdateDialog");
			break;
		// Download result: an existing file goes to installApk, which tries pm install in the
		// background; a null or missing file shows the failure dialog, in forced mode if the
		// pending update was 100.
		case 102:
			File apkPath = (File) msg.obj;
			if (apkPath != null && apkPath.exists()) {
				installApk(apkPath);
				mDownloadPd.dismiss();
			} else {
				mDownloadPd.dismiss();
				if (mNeededUpdate == 100) {
					createUpdateFailedDialog(true);
				} else {
					createUpdateFailedDialog(false);
				}
			}
			break;
		case 200:
			mNeededUpdate = 200;
			break;
		case TERMINAL_NOTIFY:
			// A control request shows the page is talking, so the dispatch watchdog is cancelled
			// first.
			interruptDispatchTimer();
			String json = (String) msg.obj;
			try {
				Log.i("PlayerActivity","String json::: " + json);
				String decode = URLDecoder.decode(json, "UTF-8");
				Log.i("PlayerActivity","String decode::: " + decode);
				// The decoded text is only logged; Cyber_Control gets the raw json and its result
				// is kept for the Control callback.
				control_str = mCyberPlayer.Cyber_Control(json);
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}catch (IllegalArgumentException e) {
				e.printStackTrace();
			}
			break;
		case TERMINAL_SETEXITCALLBACK:
			Log.i("PlayerActivity", "Cyber_SetStartUSBHIDACQ ");
			mCyberPlayer.Cyber_setExternalStatus("startUSBACQ", null);
			mCyberPlayer.Cyber_SetExitCallback();
			break;
		case MSG_CYBER_JSNETERROR:
			showJSNetErrorDialog();
			break;
		// pm install failed: the file is handed to the system package installer and the activity
		// finishes.
		case INSTALL_APK_FOR_INTENT:
			File apkPathIntent = (File) msg.obj;
			installAPKForIntent(apkPathIntent);
			mDownloadPd.dismiss();
			finish();
			break;
		case MSG_ANIMATION_FINISH:
			Log.i("PlayerActivity", "MSG_ANIMATION_FINISH");
			// Once play has started the login page is no longer needed, so the WebView is removed
			// and destroyed.
			if (mWebView != null && mStartSuccess) {
				Log.i("PlayerActivity", "mStartSuccess!!");
				frameLayout.removeView(mWebView);
				mWebView.destroy();
				mWebView = null;
			}
			if (mSplash.isOnShow()) {
				// Resetting all three flags lets a later splash wait for both events again.
				mAnimationIsFinish = false;
				mDispatchIsFinish = false;
				mStartSuccess = false;
				mSplash.surfaceDestroyed(null);
				frameLayout.removeView(mSplash);
			}
			
			// Shows an optional update deferred by message 101, and clears the state so it appears
			// only once.
			if(mNeededUpdate == 101)
			{
				mNeededUpdate = UPDATE_UNCHECKED;
				createUpdateDialog(false, mUpdateMessage);
			}
			break;

		// Sent by the watchdog after 10 s without interruption: the page is torn down and the
		// network error dialog shown.
		case MSG_CYBER_CHECK_WEBVIEW:
			if (mWebView != null) {
				int progress = mWebView.getProgress();
				Log.i("PlayerActivity", "WebView progress = " + progress);
				frameLayout.removeView(mWebView);
				mWebView.destroy();
				mWebView = null;
			}
			Log.i("PlayerActivity", "WebView destroy");
			showJSNetErrorDialog();
			break;
		}
		return true;
	}

	private void installAPKForIntent(File apkPath)
	{
		// Opens the file by URI with the package-archive MIME type so the system installer handles
		// it.
		Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(apkPath),
                "application/vnd.android.package-archive");
        startActivity(intent);
	}

	/**
	 * Forced-update failure finishes the activity; optional failure reports update false to the
	 * player and play continues.
	 */
	private void createUpdateFailedDialog(final boolean isForceUpdate)
	{
		AlertDialog.Builder build = new AlertDialog.Builder(
				this);
		build.setTitle("升级包下载失败");
		build.setMessage("升级包下载失败");
		build.setPositiveButton("确定",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog,
							int which) {
						dialog.dismiss();
						if (isForceUpdate) {
							finish();
						} else {
							mCyberPlayer
									.Cyber_setExternalStatus(
											"update",
											"false");
						}
					}
				});
		build.setCancelable(false);
		build.create();
		build.show();
	}
	/**
	 * Reports update true to the player while the dialog is up; both modes show the same message
	 * and differ only in button labels and in whether declining finishes.
	 */
	private void createUpdateDialog(final boolean isCoerceUpdate,final  String message) {
		mCyberPlayer
		.Cyber_setExternalStatus(
				"update",
				"true");
		String yes, no;
		AlertDialog.Builder build = new AlertDialog.Builder(
				this);
		build.setTitle("发现新版本可用");
		if(isCoerceUpdate)
		{
			yes = "更新";
			no = "退出";
			build.setMessage("更新提示\n" + message);
		}else
		{
			yes = "立即更新";
			no = "稍后更新";
			build.setMessage("更新提示\n" + message);
		}
		build.setPositiveButton(yes,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog,
							int which) {
						dialog.dismiss();
						// Non-cancellable progress dialog kept in mDownloadPd; message 102 or
						// INSTALL_APK_FOR_INTENT dismisses it.
						mDownloadPd = new ProgressDialog(
								PlayerActivity.this);
						mDownloadPd.setCancelable(false);
						mDownloadPd.setMessage("正在下载更新...");
						mDownloadPd.show();
						mUpdateAPK.downloadApk();
					}
				});
		build.setNegativeButton(no,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog,
							int which) {
						dialog.dismiss();
						// Forced mode finishes the activity; both modes then report update false.
						if (isCoerceUpdate) {
							finish();
						}
						mCyberPlayer
								.Cyber_setExternalStatus(
										"update",
										"false");
					}
				});
		build.setCancelable(false);
		build.create();
		build.show();
	}

	/* pm install -r <path to temp .apk> */
    private boolean install(String apkAbsolutePath) {

        // Runs pm install -r as a child process, reading stderr to the end, then a newline, then
        // stdout into one buffer; any exception leaves resultx empty, so the result is false.
        boolean result = false;
        String[] args = { "pm", "install", "-r", apkAbsolutePath };
        String resultx = "";
        Log.i("PlayerActivity", "install args: " + args);
        ProcessBuilder processBuilder = new ProcessBuilder(args);

        Process process = null;
        InputStream errIs = null;
        InputStream inIs = null;
        try {
            int read = -1;
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            Log.i("PlayerActivity", "install: start");
            process = processBuilder.start();
            errIs = process.getErrorStream();
            while ((read = errIs.read()) != -1) {
                baos.write(read);
            }
            baos.write('\n');
            inIs = process.getInputStream();
            while ((read = inIs.read()) != -1) {
                baos.write(read);
            }

            byte[] data = baos.toByteArray();
            resultx = new String(data);
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (errIs != null) {
                    errIs.close();
                }
                if (inIs != null) {
                    inIs.close();
                }
            } catch (IOException ex) {
                ex.printStackTrace();
            }
            if (process != null) {
                process.destroy();
            }
        }
        Log.i("PlayerActivity", "result = " + resultx);
        // The trimmed output must end with Success, e.g. a newline followed by Success and a
        // newline passes.
        result = resultx != null && resultx.trim().endsWith("Success");
        return result;
    }

    protected void installApk(final File apkPath) {

        // The blocking install runs off the main thread; only failure posts back, and success
        // sends nothing.
        Thread installThread = new Thread() {
            @Override
            public void run() {
                boolean execCmd = install(apkPath.getAbsolutePath());
                if (!execCmd) {
                    Message msg = Message.obtain();
                    msg.what = INSTALL_APK_FOR_INTENT;
                    msg.obj = apkPath;
                    mHandler.sendMessage(msg);
                }
            }
        };
        installThread.start();
    }

	/**
	 * Resolves the login URL: the first line of a file when available, else the LoginUrl intent
	 * extra, where -1 marks it absent. The four encoded device fields are then appended after ? or
	 * &, e.g. a URL already holding a=1 gets &Device=...; a null URL is still passed on so
	 * cyberJsWebStart can show the error dialog.
	 */
	private void jsWebStart() {
		String loginUrl = null;
		if (!Environment.getExternalStorageState()
				.equals(Environment.MEDIA_UNMOUNTED)
				&& !Environment.getExternalStorageState().equals(
						Environment.MEDIA_REMOVED)) {
			loginUrl = getUrlFromFile(new File(getFilesDir(), URL_FILE).getPath());
		} else {
			loginUrl = getUrlFromFile(URL_FILE_BACKUP);
		}
		if (loginUrl == null) {
			Bundle bundle = getIntent().getExtras();
			if (bundle != null) {
				Log.e("PlayerActivity",
						"LoginUrl:" + bundle.containsKey("LoginUrl"));
				String bundleUrl = bundle.getString("LoginUrl", "-1");
				Log.e("PlayerActivity", "LoginUrl:" + bundleUrl);
				if ("-1".equals(bundleUrl)) {
					Log.e("PlayerActivity", "LoginUrl is null");
				} else {
					loginUrl = bundleUrl;
					Log.e("PlayerActivity", loginUrl);
				}
			} else {
				Log.e("PlayerActivity", "getExtras return null");
			}
			Log.e("PlayerActivity", "loginUrl:" + loginUrl);
		}
		if (loginUrl != null) {
			if (loginUrl.contains("?")) {
				loginUrl = loginUrl + "&Device=" + device + "&Hardware=" + hardware
						+ "&Model=" + model + "&Product=" + product;
			} else {
				loginUrl = loginUrl + "?Device=" + device + "&Hardware=" + hardware
						+ "&Model=" + model + "&Product=" + product;
			}
		}
		Log.i("PlayerActivity", "Login_URL = " + loginUrl);
		cyberJsWebStart(loginUrl);
	}

	/**
	 * Returns only the first line, or null when the file is missing, unreadable or empty, since
	 * readLine returns null on an empty file.
	 */
	private String getUrlFromFile(String file) {
		BufferedReader reader;
		try {
			reader = new BufferedReader(new InputStreamReader(
					new FileInputStream(file)));
			if (reader != null) {
				String str = reader.readLine();
				reader.close();
				return str;
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;
	}

	public void startLaunch() {
		Log.i("PlayerActivity", "startLaunch");
		// Queued rather than run, so the splash is added after jsWebStart has put the WebView in
		// the layout and sits above it.
		mHandler.sendEmptyMessage(MSG_ANIMATION_START);
		jsWebStart();
	}

	@Override
	public void onStop() {
		Log.i("PlayerActivity", "onStop");
		super.onStop();
		// Reports state 1 on every stop, whatever the teardown flags say.
		getMessageCallback().receiveCyberState(1); 
		// Unless backrun or mPayState is set, releases the whole session: WebView, splash
		// reference, player, watchdog, Home receiver and hints.
		if(isBackrun()==false && mPayState==false){
			
			Log.i("PlayerActivity", "onStop"+frameLayout);
			if (mWebView != null && frameLayout.indexOfChild(mWebView) != -1) {
				frameLayout.removeView(mWebView);
				mWebView.destroy();
			}
			if (mSplash != null && mSplash.isOnShow()) {
				ViewGroup tmp = (ViewGroup) findViewById(MResource.getIdByName(getApplication(), "id", "content"));
			}
			mSplash = null;
			if (mCyberPlayer != null) {
				mCyberPlayer.Cyber_VirtualUSBDeviceDisConnect();
				mCyberPlayer.Cyber_StopPlay();
				mCyberPlayer.Cyber_FinalPlay();
			}
			// Below SDK 16 finish is always called; otherwise only when not already finishing or
			// destroyed.
			if (Build.VERSION.SDK_INT < 16) {
				this.finish();
			} else if (!this.isFinishing() && !this.isDestroyed()) {
				this.finish();
			}
			interruptDispatchTimer();
			unregisterReceiver(mHomeKeyEventReceiver);
			if (mInfoAlertDialog != null && mInfoAlertDialog.isShowing()) {
				mInfoAlertDialog.dismiss();
			}
			dismissExceptionHint();
			dismissNormalHint();
		}
	}

	/**
	 * Handles ACTION_CLOSE_SYSTEM_DIALOGS: reason homekey finishes the activity, recentapps is
	 * ignored.
	 */
	private BroadcastReceiver mHomeKeyEventReceiver = new BroadcastReceiver() {
		String SYSTEM_REASON = "reason";
		String SYSTEM_HOME_KEY = "homekey";
		String SYSTEM_HOME_KEY_LONG = "recentapps";
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (action.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
				String reason = intent.getStringExtra(SYSTEM_REASON);
				if (TextUtils.equals(reason, SYSTEM_HOME_KEY)) {
					Log.i("PlayerActivity", "SYSTEM_HOME_KEY:");
					abortBroadcast();
					finish();
				} else if (TextUtils.equals(reason, SYSTEM_HOME_KEY_LONG)) {
				}
			}
		}
	};

	@Override
	protected void onPause() {
		Log.i("PlayerActivity", "onPause");
		super.onPause();
	}
	
	@Override
	protected void onRestart() {
		super.onRestart();
		Log.i("PlayerActivity", "onRestart");
		// Restarts the decoder that the app-switch callback stopped in background mode.
		if(isBackrun()==true){
			mCyberPlayer.Cyber_StartDecoder();
		}
	}
	
	
	/**
	 * Same teardown as onStop without the flag check; it also removes the splash from the first
	 * child of the content view, then kills the process, so nothing after this call runs.
	 */
	public void cloudExit() {
		Log.i("PlayerActivity", "cloudExit enter");
		if (mWebView != null && frameLayout.indexOfChild(mWebView) != -1) {
			frameLayout.removeView(mWebView);
			mWebView.destroy();
		}
		if (mSplash != null && mSplash.isOnShow()) {
			ViewGroup tmp = (ViewGroup) findViewById(MResource.getIdByName(getApplication(), "id", "content"));
			((ViewGroup) tmp.getChildAt(0)).removeView(mSplash);
		}
		mSplash = null;

		mCyberPlayer.Cyber_VirtualUSBDeviceDisConnect();
		mCyberPlayer.Cyber_StopPlay();
		mCyberPlayer.Cyber_FinalPlay();
		if (Build.VERSION.SDK_INT < 16) {
			this.finish();
		} else if (!this.isFinishing() && !this.isDestroyed()) {
			this.finish();
		}
		interruptDispatchTimer();
		unregisterReceiver(mHomeKeyEventReceiver);
		if (mInfoAlertDialog != null && mInfoAlertDialog.isShowing()) {
			mInfoAlertDialog.dismiss();
		}
		dismissExceptionHint();
		dismissNormalHint();
		Log.i("PlayerActivity", "cloudExit exit");
		android.os.Process.killProcess(android.os.Process.myPid());
	}

	/**
	 * btnNum 0 shows one spinner ProgressDialog kept in mInfoAlertDialog, replacing any that is
	 * showing; other counts build a non-cancellable AlertDialog where btn[0] is positive, btn[1]
	 * negative and btn[2] neutral, so btn needs at least btnNum labels.
	 */
	private void showDialog(int btnNum, String title, String message,
			DialogInterface.OnClickListener listener, String... btn) {
		if (0 == btnNum) {
			if (mInfoAlertDialog != null && mInfoAlertDialog.isShowing()) {
				mInfoAlertDialog.dismiss();
			}
			mInfoAlertDialog = new ProgressDialog(PlayerActivity.this);
			mInfoAlertDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			mInfoAlertDialog.setTitle(title);
			mInfoAlertDialog.setMessage(message);
			mInfoAlertDialog.setIndeterminate(false);
			mInfoAlertDialog.setCancelable(false);
			mInfoAlertDialog.show();
		} else {
			AlertDialog.Builder build = new AlertDialog.Builder(
					this);
			build.setCancelable(false);
			build.setTitle(title);
			build.setMessage(message);
			// buttons fall through so that higher counts add the lower buttons too
			switch (btnNum) {
			case 3:
				build.setNeutralButton(btn[2], listener);
			case 2:
				build.setNegativeButton(btn[1], listener);
			case 1:
				build.setPositiveButton(btn[0], listener);
			case 0:
			default:
				break;
			}
			build.show();
		}
	}

	@Override
	public void normalHint(int contentCode, int action, String description,
			int progress, String errCode) {
		if (contentCode == 268435465
				|| contentCode == 268435464
				|| contentCode == 268435457
				|| contentCode == 268435463) {
		} else {
			if (action == 4097) {
				showNormalHint(description + "[" + errCode + "]");
			} else {
				dismissNormalHint();
			}
			Log.i("PlayerActivity", "normalHint  "
					+ Integer.toHexString(contentCode) + "  " + description);

		}
	}

	@Override
	public void exceptionHint(int contentCode, int action, String description,
			String errCode) {
		Log.i("PlayerActivity", "exceptionHint");
		if (action == 4097)
			showExceptionHint(description + "[" + errCode + "]");
		else
			dismissExceptionHint();

		int childCount = frameLayout.getChildCount();
		Log.i("PlayerActivity", "childCount = " + childCount);
		for (int i = 0; i < childCount; i++) {
			Log.i("PlayerActivity",
					"child = " + i + "  " + frameLayout.getChildAt(i));
		}

		Log.i("PlayerActivity", "exceptionHint  "
				+ Integer.toHexString(contentCode) + "  " + description);

	}

	@Override
	public void clearScreen() {
		Log.i("PlayerActivity", "clearScreen");
		if (mInfoAlertDialog != null && mInfoAlertDialog.isShowing()) {
			mInfoAlertDialog.dismiss();
		}

		dismissNormalHint();
		dismissExceptionHint();
	}

	@Override
	public void alertDialog(int contentCode, int buttonNum, String description,
			String errCode) {
		Log.i("PlayerActivity", "alertDialog  " + Integer.toHexString(contentCode));
		mMessageCallback.receiveCyberState(2); 
		if (buttonNum == 1) {
			if (play ) {
				getMessageCallback().receiveCyberState(1); 
			}else{
				getMessageCallback().receiveCyberState(2); 
			}
			showDialog(buttonNum, "提示信息", description + "[" + errCode + "]",this, "确定");
		} else {
			showDialog(buttonNum, "提示信息", description, this, "确定", "取消");
		}
	}

	/**
	 * Does nothing until the window has had focus. One TextView is reused and re-added after
	 * removal; the first call builds it centred, at most half the screen wide, white bold text on
	 * gray at alpha 150 of 255.
	 */
	private void showNormalHint(String msg) {
		Log.i("PlayerActivity", "showNormalHint msg = " + msg);
		if (!activityHasFocus) {
			Log.i("PlayerActivity", "showNormalHint activity is not focus");
			return;
		}
		if (contentView != null) {
			contentView.setText(msg);
			if (frameLayout.indexOfChild(contentView) == -1) {
				frameLayout.addView(contentView);
			}
			Log.i("PlayerActivity", "NormalHint if  msg " + msg);
		} else {
			Log.i("PlayerActivity", "NormalHint else msg " + msg);
			FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
					FrameLayout.LayoutParams.WRAP_CONTENT,
					FrameLayout.LayoutParams.WRAP_CONTENT);
			lp.gravity = Gravity.CENTER;
			contentView = new TextView(PlayerActivity.this);
			contentView.setMaxWidth(getWindowManager().getDefaultDisplay()
					.getWidth() / 2);
			contentView.setLayoutParams(lp);
			contentView.setPadding(15, 5, 15, 5);
			contentView.setTextSize(18);
			contentView.setTextColor(0XFFFFFFFF);
			contentView.setText(msg);
			contentView.setTypeface(Typeface.DEFAULT_BOLD);
			ColorDrawable colorDrawable = new ColorDrawable(Color.GRAY);
			colorDrawable.setAlpha(150);
			contentView.setBackgroundDrawable(colorDrawable);
			frameLayout.addView(contentView);
		}
	}

	/**
	 * Removes the view but keeps it for reuse by the next showNormalHint.
	 */
	private void dismissNormalHint() {
		Log.i("PlayerActivity", "dismissNormalHint");
		if (contentView != null && frameLayout.indexOfChild(contentView) != -1) {
			frameLayout.removeView(contentView);

		}
	}

	/**
	 * Same as showNormalHint but top-centred, 40 px below the top edge.
	 */
	private void showExceptionHint(String msg) {
		Log.i("PlayerActivity", "showExceptionHint msg = " + msg);
		if (!activityHasFocus) {
			Log.i("PlayerActivity",
					"showExceptionHint activity is not focus");
			return;
		}
		if (exceptionContentView != null) {
			exceptionContentView.setText(msg);
			if (frameLayout.indexOfChild(exceptionContentView) == -1) {
				frameLayout.addView(exceptionContentView);
			}
			Log.i("PlayerActivity", "ExceptionHint if  msg " + msg);
		} else {
			Log.i("PlayerActivity", "ExceptionHint else msg " + msg);
			FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
					FrameLayout.LayoutParams.WRAP_CONTENT,
					FrameLayout.LayoutParams.WRAP_CONTENT);
			lp.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
			lp.topMargin = 40;
			exceptionContentView = new TextView(PlayerActivity.this);
			exceptionContentView.setMaxWidth(getWindowManager()
					.getDefaultDisplay().getWidth() / 2);
			exceptionContentView.setLayoutParams(lp);
			exceptionContentView.setPadding(15, 5, 15, 5);
			exceptionContentView.setTextSize(18);
			exceptionContentView.setTextColor(0XFFFFFFFF);
			exceptionContentView.setText(msg);
			exceptionContentView.setTypeface(Typeface.DEFAULT_BOLD);
			ColorDrawable colorDrawable = new ColorDrawable(Color.GRAY);
			colorDrawable.setAlpha(150);
			exceptionContentView.setBackgroundDrawable(colorDrawable);
			frameLayout.addView(exceptionContentView);
		}
	}

	private void dismissExceptionHint() {
		Log.i("PlayerActivity", "dismissExceptionHint");
		if (exceptionContentView != null
				&& frameLayout.indexOfChild(exceptionContentView) != -1) {
			frameLayout.removeView(exceptionContentView);

		}
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		if (jumpFail) {
			jumpFail = false;
			finish();
		} else {
			switch (which) {
			case DialogInterface.BUTTON_POSITIVE:
				mCyberPlayer
						.Cyber_CloudButtonClick(1);
				break;
			case DialogInterface.BUTTON_NEGATIVE:
				mCyberPlayer
						.Cyber_CloudButtonClick(2);
				break;
			default:
				break;
			}
		}
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		if (!activityHasFocus) {
			activityHasFocus = hasFocus;
		}
		super.onWindowFocusChanged(hasFocus);
	}

	@Override
	protected void onDestroy() {
		Log.i("PlayerActivity", "onDestroy");
		super.onDestroy();
		// Runs the teardown that onStop skipped when backrun or mPayState was set.
		if(isBackrun()==true || mPayState==true){
			if (mWebView != null && frameLayout.indexOfChild(mWebView) != -1) {
				frameLayout.removeView(mWebView);
				mWebView.destroy();
			}
			if (mSplash != null && mSplash.isOnShow()) {
				ViewGroup tmp = (ViewGroup) findViewById(MResource.getIdByName(getApplication(), "id", "content"));
			}
			mSplash = null;
			mCyberPlayer.Cyber_VirtualUSBDeviceDisConnect();
			mCyberPlayer.Cyber_StopPlay();
			mCyberPlayer.Cyber_FinalPlay();
			if (Build.VERSION.SDK_INT < 16) {
				this.finish();
			} else if (!this.isFinishing() && !this.isDestroyed()) {
				this.finish();
			}
			interruptDispatchTimer();
			unregisterReceiver(mHomeKeyEventReceiver);
			if (mInfoAlertDialog != null && mInfoAlertDialog.isShowing()) {
				mInfoAlertDialog.dismiss();
			}
			dismissExceptionHint();
			dismissNormalHint();
		}
	}

	/**
	 * Static, so it outlives instances; receiveCyberState gets 0 when play starts, 1 in onStop and
	 * 1 or 2 when alerts appear.
	 */
	static MessageCallback mMessageCallback;

	/**
	 * Appends the device fields to the saved login info and, if the intent carries gameid, sets
	 * CyberAppID; a string extra wins over an int one. An existing CyberAppID in any letter case
	 * has its digits replaced, e.g. cyberappid=12 with gameid 34 becomes CyberAppID=34, otherwise
	 * the parameter is appended.
	 */
	public String cyberGetUrl() {
		String loginInfo = mUserInfoSetting.getLoginInfo();
		loginInfo = loginInfo + "&Device=" + device + "&Hardware=" + hardware
				+ "&Model=" + model + "&Product=" + product;
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			int intGameID = bundle.getInt(GAME_ID, -1);
			String strGameID = bundle.getString(GAME_ID, null);
			if (strGameID != null) {
				if (loginInfo.toLowerCase().contains("cyberappid=")) {
					loginInfo = loginInfo.replaceAll(
							"[Cc][Yy][Bb][Ee][Rr][Aa][Pp][Pp][Ii][Dd]=([0-9]*)",
							"CyberAppID=" + strGameID);
				} else {
					loginInfo = loginInfo + "&CyberAppID=" + strGameID;
				}

			} else if (intGameID != -1) {
				if (loginInfo.toLowerCase().contains("cyberappid=")) {
					loginInfo = loginInfo.replaceAll(
							"[Cc][Yy][Bb][Ee][Rr][Aa][Pp][Pp][Ii][Dd]=([0-9]*)",
							"CyberAppID=" + intGameID);
				} else {
					loginInfo = loginInfo + "&CyberAppID=" + intGameID;
				}
			}
		}
		return loginInfo;
	}

	/**
	 * Set by StatusSync status 1 and never cleared here; alertDialog reads it.
	 */
	boolean play = false;
	@Override
	public void StatusSync(int status, String backUrl) {
		switch (status) {
		case 1:
			play = true;
			getMessageCallback().receiveCyberState(0);
			mStartSuccess = true;
			Log.i("PlayerActivity", "startSuccess");
			mCyberPlayer.Cyber_VirtualSetAcitonCallbackforswitch(new CyberPlayer.VirtualAcitonCallback(){

				@Override
				public void CallbackAction(int channelID,String jsonDate) {
					Log.i("PlayerActivity", "jsonDataforswitch:"+jsonDate);
					// Data containing apkname is parsed by checkStr, then the decoder stops in
					// background mode or the activity finishes, and startOtherApp launches the
					// target.
					if(jsonDate!=null && jsonDate.contains("apkname")){
						checkStr(jsonDate);
						if(isBackrun()==true){
							mCyberPlayer.Cyber_StopDecoder();
						}else{
							PlayerActivity.this.finish();
						}
						startOtherApp();
					}
				}
			});
			break;
		case 2:
			Log.i("PlayerActivity", "exitNotify");
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	public boolean dispatchGenericMotionEvent(MotionEvent ev) {
		// The player may consume each event first; only unconsumed events reach the default
		// dispatch.
		if (mCyberPlayer.Cyber_dispatchGenericMotionEvent(ev)) {
			return true;
		}
		return super.dispatchGenericMotionEvent(ev);
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		if (mCyberPlayer.Cyber_dispatchKeyEvent(event)) {
			return true;
		}
		// An unconsumed Home key finishes the activity.
		if (event.getKeyCode() == KeyEvent.KEYCODE_HOME) {
			finish();
			return true;
		}
		return super.dispatchKeyEvent(event);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (mCyberPlayer.Cyber_dispatchTouchEvent(ev)) {
			return true;
		}
		return super.dispatchTouchEvent(ev);
	}

	@SuppressLint({ "JavascriptInterface", "SetJavaScriptEnabled" })
	public void cyberJsWebStart(String loginUrl) {
		mWebView = new WebView(this);
		mWebView.clearHistory();
		mWebView.clearCache(true);
		mWebView.clearFormData();
		mWebView.clearView();
		mWebView.getSettings().setJavaScriptEnabled(true);
		mWebView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				Log.i("PlayerActivity", "onProgressChanged:  newProgress"
						+ newProgress);
				super.onProgressChanged(view, newProgress);
			}
		});
		mWebView.getSettings().setSupportZoom(true);
		mWebView.getSettings().setBuiltInZoomControls(true);
		mWebView.getSettings().setLoadWithOverviewMode(true);
		// Colour value 1 has alpha 0, so the background is transparent.
		mWebView.setBackgroundColor(1);
		ViewGroup.LayoutParams tmpParams = new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		frameLayout.addView(mWebView, tmpParams);
		CyberJavaScript jsObj = new CyberJavaScript(this
				.getApplicationContext());
		String javaScriptInterfaceName = "Cyber";
		mWebView.addJavascriptInterface(jsObj, javaScriptInterfaceName);
		jsObj.setCallback(new CyberJavaScript.ScriptCallback() {
			@Override
			public int Control(String json) {
				Log.v("PlayerActivity", "test control java start");
				final Message msg = Message.obtain();
				msg.what = TERMINAL_NOTIFY;
				msg.obj = json;
				if (Looper.myLooper() == mHandler.getLooper()) {
					handleMessage(msg);
					return control_str;
				}
				final CountDownLatch done = new CountDownLatch(1);
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						handleMessage(msg);
						done.countDown();
					}
				});
				try {
					done.await();
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				return control_str;
			}

			@Override
			public void SetExitCallback() {
				Message msg = Message.obtain();
				msg.what = TERMINAL_SETEXITCALLBACK;
				mHandler.sendMessage(msg);
			}

			@Override
			public void DispatcheFinish(boolean resulte) {
				interruptDispatchTimer();
				mDispatchIsFinish = true;
				if (mSplash.isOnShow()) {
					if (mAnimationIsFinish) {
						mHandler.sendEmptyMessage(MSG_ANIMATION_FINISH);
					}
				}
				Log.i("PlayerActivity", "DispatcheFinish = " + resulte);
			}
		});

		if (loginUrl == null) {
			new Throwable("LoginUrl is null");
			mHandler.sendEmptyMessage(MSG_CYBER_JSNETERROR);
		} else {
			Log.i("PlayerActivity", "LoginUrl = " + loginUrl);
			mWebView.getSettings().setCacheMode(
					WebSettings.LOAD_NO_CACHE);
			mWebView.setWebViewClient(new WebViewClient() {
				@Override
				public boolean shouldOverrideUrlLoading(WebView view, String url) {
					return false;
				}

				@Override
				public void onReceivedError(WebView view, int errorCode,
						String description, String failingUrl) {
					Log.i("PlayerActivity", "onReceivedError:" + description
							+ "failngUrl:" + failingUrl + "errorCode:"
							+ errorCode);
					// Cancelling the watchdog stops a later MSG_CYBER_CHECK_WEBVIEW from showing
					// the error dialog a second time.
					mHandler.sendEmptyMessage(MSG_CYBER_JSNETERROR);
					interruptDispatchTimer();
					super.onReceivedError(view, errorCode, description,
							failingUrl);
				}
			});
			mWebView.loadUrl(loginUrl);
			// fails the page load if the dispatch does not finish within 10 seconds
			timer = new Thread(new Runnable() {
				@Override
				public void run() {
					try {
						// An interrupt during this 10 000 ms sleep skips the message; only an
						// uninterrupted wait sends it.
						Thread.sleep(10000);
						mHandler.sendEmptyMessage(MSG_CYBER_CHECK_WEBVIEW);
					} catch (InterruptedException e) {
						Log.i("PlayerActivity", "InterruptedException:");
						e.printStackTrace();
					}
				}
			});

			timer.start();
		}
	}

	/**
	 * Interrupting only matters before the sleep ends; afterwards the message is already queued
	 * and further calls change nothing.
	 */
	private void interruptDispatchTimer() {
		if (timer != null) {
			if (!timer.isInterrupted()) {
				timer.interrupt();
			}
		}
	}

	protected void showJSNetErrorDialog() {
		// jumpFail makes the OK click finish the activity; the shown error code is the content
		// code in hex.
		jumpFail = true;
		alertDialog(
				0x20000001,
				1,
				"无法连接到服务器",
				"0x"
						+ Integer
								.toHexString(0x20000001));
	}
	
	public static void setMessageCallback(MessageCallback messageCallback){

		mMessageCallback = messageCallback;
	}
	public static MessageCallback getMessageCallback(){
		return mMessageCallback;
	}
	
	/**
	 * Clearing the state starts a thread that reports decoderStatus 1 to the player five times,
	 * one second apart; setting it only flips the flag, which moves teardown from onStop to
	 * onDestroy.
	 */
	public void setPayState(boolean state) {
		this.mPayState = state;
		if(!mPayState){
			new Thread(){
				int i = 0;
				@Override
				public void run() {
					try {
						while(i<5){
							mCyberPlayer.Cyber_setExternalStatus("decoderStatus", "1");
							Log.i("dev", "dev==================");
								Thread.sleep(1000);
								i++;
						}
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					
				};
			}.start();
		}
	}
	
	/**
	 * Filled by checkStr and read by startOtherApp.
	 */
	String appParam;
	String apkname;
	String apkclass;
	String[] key, value;
	String CyberValue;
	String Cyberurl;

	/**
	 * Expects three '#' parts: apkname:pkg, apkclass:cls, and a third whose second '&' part is
	 * CyberURL=value and which holds one {k:v,...} block. E.g.
	 * apkname:a.b#apkclass:a.b.C#x&CyberURL=u&{k1:v1,k2:v2} gives apkname a.b, apkclass a.b.C,
	 * Cyberurl u, keys k1,k2 and values v1,v2. Fewer parts or no brace throws
	 * ArrayIndexOutOfBoundsException.
	 */
	public void checkStr(String string) {
		appParam = string;
		String[] apkstr = appParam.split("#");
		Log.i("PlayerActivity", "checkStr apkstr:" + apkstr.toString());
		if ("apkname".equalsIgnoreCase(apkstr[0].split(":")[0])) {
		    apkname = apkstr[0].split(":")[1];
		}
		if ("apkclass".equalsIgnoreCase(apkstr[1].split(":")[0])) {
		    apkclass = apkstr[1].split(":")[1];
		}
		
		if ("CyberURL".equalsIgnoreCase(apkstr[2].split("&")[1].split("=")[0])) {
		    Cyberurl = apkstr[2].split("&")[1].split("=")[1];
		}

		CyberValue = apkstr[2].split("\\{")[1].split("\\}")[0];
		String keyvalue[] = CyberValue.split(",");
		key = new String[keyvalue.length];
		value = new String[keyvalue.length];

		for (int i = 0; i < keyvalue.length; i++) {
		    // Only the text between the first and second colon is kept, so a pair k:a:b yields
		    // value a.
		    key[i] = keyvalue[i].split(":")[0];
		    value[i] = keyvalue[i].split(":")[1];
		}

	}

	public void startOtherApp() {
		Log.i("MainActivity", "startOtherApp");
		// Launches nothing unless checkStr has set both apkname and apkclass.
		if (apkname == null || apkclass == null)
		    return;
		Intent lan = new Intent(Intent.ACTION_MAIN);
		lan.addCategory(Intent.CATEGORY_LAUNCHER);
		ComponentName cn = new ComponentName(apkname, apkclass);
		lan.setComponent(cn);
		// Started as a new task, since the target belongs to another app's package.
		lan.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
				| Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);

		// Each parsed pair becomes an extra, followed by CyberURL and fixed apkname and apkclass
		// extras.
		for (int i = 0; i < key.length; i++) {
			lan.putExtra(key[i], value[i]);
		}
		lan.putExtra("CyberURL",Cyberurl);
		lan.putExtra("apkname", "com.cloud.cyber");
		lan.putExtra("apkclass", "com.caltetix.MainActivity");

		startActivity(lan);

	}
	
}
