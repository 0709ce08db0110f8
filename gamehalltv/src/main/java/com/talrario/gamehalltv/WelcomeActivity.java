/*
 * Runs the TV app's startup screen: it normalises launch extras, starts startup logging and a
 * signature check, then asks the server for a client version and either goes straight to the ad
 * fragment or shows a full-screen update dialog. From the dialog the user can install a previously
 * downloaded APK, download a new one on a background task with progress shown in the dialog and in
 * a top bar, or skip unless the update is forced. Download, cancel and install state is shared
 * through fields such as isCancelled, downLoadFile and requestToInstallBySystem. onResume reopens
 * the dialog after a hand-off to the system installer.
 */
package com.talrario.gamehalltv;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.emagsoftware.net.http.HttpResponseResultStream;
import cn.emagsoftware.ui.dialog.DialogManager;
import cn.emagsoftware.util.AsyncWeakTask;

import com.talrario.gamehalltv.fragment.AdFragment;
import com.talrario.gamehalltv.manager.ActionTask;
import com.talrario.gamehalltv.manager.NetManager;
import com.talrario.gamehalltv.manager.SPManager;
import com.talrario.gamehalltv.manager.entity.ClientVersionInfo;
import com.talrario.gamehalltv.task.AppSilentUpdate;
import com.talrario.gamehalltv.task.AppUpdateTask;
import com.talrario.gamehalltv.task.MonitorLogUpload;
import com.talrario.gamehalltv.task.WorkStation;
import com.talrario.gamehalltv.util.AESSecretUtil;
import com.talrario.gamehalltv.util.AppUpdateUtil;
import com.talrario.gamehalltv.util.AppUtils;
import com.talrario.gamehalltv.util.FileUtils;
import com.talrario.gamehalltv.util.GsonUtilities;
import com.talrario.gamehalltv.util.LayoutParamsUtils;
import com.talrario.gamehalltv.util.LogPrint;
import com.talrario.gamehalltv.util.MiShiTongLoginUtil;
import com.talrario.gamehalltv.util.PermissionUtils;
import com.talrario.gamehalltv.util.SharedPreferencesUtils;
import com.talrario.gamehalltv.util.gameDownload.exception.DownloadException;
import com.talrario.gamehalltv.view.TextProgress;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class WelcomeActivity extends BaseActivity implements
		ActivityCompat.OnRequestPermissionsResultCallback,
		PermissionUtils.PermissionGrant {
	/**
	 * Gates the signature check in init; it starts true and nothing shown here changes it, so init
	 * calls Utilities.JavaValidateSign each time it runs.
	 */
	private boolean ischeck = true;

	/**
	 * Holds the result of Utilities.JavaValidateSign; toAd shows the ad only while this is true,
	 * and otherwise shows the modified-app toast and finishes. It defaults to true, so toAd
	 * proceeds if the check is skipped.
	 */
	private boolean beModified = true;
	/**
	 * Lets toAd skip adding AdFragment when the activity is being recreated, because the fragment
	 * manager then restores fragments from the saved state itself.
	 */
	private Bundle mSavedInstanceState;
	/**
	 * Target APK path in the files dir, set by showTaskDialog; the install button and the download
	 * task's completion both read it.
	 */
	private File downLoadFile;

	/**
	 * Administrator-install hint in the update dialog, rebound on each showTaskDialog call and
	 * made visible once an install or download begins.
	 */
	private TextView tv_tip;
	/**
	 * Sizes the top download bar, its progress strip and its label through Utilities scaling
	 * before init, so the bar is already laid out when versionInfo later reveals it.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mSavedInstanceState = savedInstanceState;
		setContentView(R.layout.main);
		LogPrint.e("welcomeActivity","oncreate");
		rLTopUpdate = (RelativeLayout) findViewById(R.id.rlTopUpdate);
		LinearLayout.LayoutParams rlUpdateLayoutParams = (LinearLayout.LayoutParams) rLTopUpdate
				.getLayoutParams();
		rlUpdateLayoutParams.height = Utilities.getCurrentHeight(80);
		viewTopUpdate = (TextProgress) findViewById(R.id.view_topUpdate);
		RelativeLayout.LayoutParams viewUpdateLayoutParams = (RelativeLayout.LayoutParams) viewTopUpdate
				.getLayoutParams();
		viewUpdateLayoutParams.height = Utilities.getCurrentHeight(8);
		tvTopUpdate = (TextView) findViewById(R.id.tv_topUpdate);
		tvTopUpdate.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				Utilities.getFontSize(34));
		init();
		Utilities.sendMiShiTongMessage(this);
	}

	/**
	 * Fetches the log upload address on a background task and stores it through SPManager only
	 * when it is non-empty, so an empty response keeps the previously saved address.
	 */
	private void saveLogUploadAddr() {
		new AsyncWeakTask<Object, Object, Object>() {

			@Override
			protected Object doInBackgroundImpl(Object... objects)
					throws Exception {
				String logUploadAddr = NetManager.getLogUploadAddr();
				if (!TextUtils.isEmpty(logUploadAddr)) {
					SPManager.setLogUploadAddr(NetManager.getAPP_CONTEXT(),
							logUploadAddr);
				}
				return null;
			}
		}.execute("");
	}

	/**
	 * Rewrites launch-intent extras in place before anything reads them: serviceId is copied to
	 * contentId, and a MiShiTong launch records serviceId statically and replaces the token extra
	 * with its decrypted form. A param extra is copied to shortEpg. A cmgamehalltv data URI is
	 * handled last, so its trimmed shortEpg query value overrides one taken from param.
	 */
	private void getShortEpg() {
		getIntent().getStringExtra("type");
		String serviceId = getIntent().getStringExtra("serviceId");
		boolean isFromMiShiTong = getIntent().getBooleanExtra("isFromMiShiTong", false);

		if (!TextUtils.isEmpty(serviceId)){
			getIntent().putExtra("contentId", serviceId);
		}
		if (isFromMiShiTong){
			String token = getIntent().getStringExtra("token");
			MiShiTongLoginUtil.serviceId = serviceId;
			LogPrint.d("MiShiTong", ">>>" + serviceId);
			if (token!=null){
				getIntent().putExtra("token", AESSecretUtil.decryptionMiShiTong(token));
			}
		}
		String shortEpgParam = getIntent().getStringExtra("param");
		if(!TextUtils.isEmpty(shortEpgParam)){
			getIntent().putExtra("shortEpg",shortEpgParam);
			LogPrint.e("welcomeActivity","shortEpg+"+shortEpgParam);
		}
		Uri uri = getIntent().getData();
		if (uri != null && "cmgamehalltv".equals(uri.getScheme())) {
			String shortEpg = uri.getQueryParameter("shortEpg");
			if (!TextUtils.isEmpty(shortEpg)) {
				getIntent().putExtra("shortEpg",shortEpg.trim());
				LogPrint.e("welcomeActivity","schshortEpg+"+shortEpgParam);

			}
		}

	}

	/**
	 * Runs the startup sequence and is re-entered from onPermissionGranted. Extras are normalised
	 * first, and startup logging and token clearing go to WorkStation off the UI thread. The
	 * signature check sets beModified before toAd can read it, and the version request then
	 * decides between the ad and the update dialog.
	 */
	private void init() {
		this.getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getShortEpg();
		WorkStation.get().dispatch(new Runnable() {
			@Override
			public void run() {
				ActionTask.getInstance(NetManager.getAPP_CONTEXT())
						.checkSpMove();
				ActionTask.getInstance(NetManager.getAPP_CONTEXT())
						.saveUserStartLog();
				ActionTask.getInstance(NetManager.getAPP_CONTEXT())
						.uploadStayTimeData();
				saveLogUploadAddr();
				// Clears the saved token to an empty string each time init runs.
				SharedPreferencesUtils.setToken(NetManager.getAPP_CONTEXT(),
						"");
			}
		});
		if (ischeck) {
			beModified = Utilities.JavaValidateSign(this);
		}
		// get the apk version
		new AsyncWeakTask<Object, Object, Object>() {
			@Override
			protected Object doInBackgroundImpl(Object... objects) {
				ClientVersionInfo client = null;
				try {
					// Any failure of the version request is swallowed, which leaves client null so
					// onPostExecute falls through to toAd.
					client = NetManager.getVersionUp();
				} catch (Exception e) {
				}
				return client;
			}

			@Override
			protected void onPostExecute(Object[] objs, Object o) {
				clientInfo = (ClientVersionInfo) o;
				if (clientInfo != null) {
					checkClientUpdate(WelcomeActivity.this, clientInfo, 3);
				} else {
					toAd();
				}
				super.onPostExecute(objs, o);
			}
			
			@Override
			protected void onCancelled(Object[] objs) {
				// A cancelled version check still moves on to toAd, so startup does not stop on
				// the welcome layout.
				toAd();
				super.onCancelled(objs);
			}
		}.execute("");
	}


	/**
	 * With beModified true, adds AdFragment over android.R.id.content, but only on a fresh start
	 * and while the activity is not finishing. With beModified false, shows the modified-app toast
	 * and finishes.
	 */
	private void toAd() {
		if (beModified) {
			if (mSavedInstanceState == null && this != null && !isFinishing()) {
				getSupportFragmentManager()
						.beginTransaction()
						.add(android.R.id.content, new AdFragment())
						.commit();
			}
		} else {
			Toast.makeText(WelcomeActivity.this, getString(R.string.app_modify_tips),Toast.LENGTH_LONG).show();
			finish();
		}
	}



	/**
	 * 全部的权限申请成功后的回调
	 *
	 * @param requestCode
	 */
	@Override
	public void onPermissionGranted(int requestCode) {
		// Re-runs the whole startup sequence, including the version request, once PermissionUtils
		// reports that all requested permissions were granted.
		init();
	}

	@Override
	public void onRequestPermissionsResult(int requestCode,
			@NonNull String[] permissions,
			@NonNull int[] grantResults) {
		// Forwards the result to PermissionUtils, with this activity passed as the PermissionGrant
		// that receives onPermissionGranted.
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		PermissionUtils.requestPermissionsResult(this, requestCode, permissions,
				grantResults, WelcomeActivity.this);
	}

	/**
	 * Server response from the startup version check, set in onPostExecute before
	 * checkClientUpdate runs.
	 */
	ClientVersionInfo clientInfo;
	/**
	 * Top progress bar views sized in onCreate; the download task shows rLTopUpdate on its first
	 * progress update and updates the other two.
	 */
	private TextView tvTopUpdate;
	private RelativeLayout rLTopUpdate;
	private TextProgress viewTopUpdate;

	/**
	 * 检查客户端版本更新
	 * 
	 * @param context
	 * @param client
	 * @param checkType
	 */
	private void checkClientUpdate(Context context,
			ClientVersionInfo client, int checkType) {
		// The checks run in order and the first match wins. A missing version or empty
		// versionCodeTwo goes to the ad, as does a server version that compareVersion does not
		// report as greater than NetManager.getVersionShow, or a missing download URL.
		if (client == null || TextUtils.isEmpty(client.getVersionCodeTwo())) {
			toAd();
		} else if (!(AppUpdateUtil.compareVersion(client.getVersionCodeTwo(), NetManager.getVersionShow()) > 0)) {
			toAd();
		} else if (client.getVersionUpUrl() == null) {
			toAd();
		} else if ("4".equals(client.getVersionType())) {
			AppSilentUpdate.addTask(new AppUpdateTask(client), "WelcomeActivity");
			toAd();
		} else {
			showTaskDialog(context, client);
		}
	}

	/**
	 * True when the APK for this client is already on disk, matches the saved update message and
	 * is installable. It is recomputed on each showTaskDialog call and read by the install button.
	 */
	private boolean isDownLoadFileExist = false;
	/**
	 * Current update dialog; the skip button, the key handler and the download task dismiss it.
	 */
	Dialog taskDialog;
	/**
	 * Builds and shows the full-screen update dialog for client. Because setCancelable(false)
	 * stops the default back dismissal, Back is handled by the dialog's own key listener further
	 * down.
	 */
	private void showTaskDialog(Context context, final ClientVersionInfo client) {

		taskDialog = new Dialog(context, R.style.common_dialog_new);
		taskDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
			}
		});
		View view = LayoutInflater.from(context).inflate(
				R.layout.client_update_dialog, null);
		taskDialog.setContentView(view);
		// 大小为全屏
		WindowManager.LayoutParams lp = taskDialog.getWindow().getAttributes();
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		lp.height = WindowManager.LayoutParams.MATCH_PARENT;
		taskDialog.getWindow().setAttributes(lp);
		taskDialog.setCancelable(false);

		TextView tvDialogTitle = (TextView) view
				.findViewById(R.id.tvDialogRecTitle);
		RelativeLayout.LayoutParams tvDialogTitleLayoutParams = (RelativeLayout.LayoutParams) tvDialogTitle
				.getLayoutParams();
		tvDialogTitleLayoutParams.topMargin = Utilities.getCurrentHeight(170);
		tvDialogTitleLayoutParams.bottomMargin = Utilities
				.getCurrentHeight(50);
		// A null title hides the title with INVISIBLE rather than GONE, so it keeps its space and
		// the layout below does not shift.
		if (client.getVersionTitle() != null) {
			tvDialogTitle.setText(client.getVersionTitle());
			tvDialogTitle.setVisibility(View.VISIBLE);
		} else {
			tvDialogTitle.setVisibility(View.INVISIBLE);
		}
		tvDialogTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				Utilities.getFontSize(48));

		View vWhiteLine = view.findViewById(R.id.vWhiteLine);
		RelativeLayout.LayoutParams vWhiteLineLayoutParams = (RelativeLayout.LayoutParams) vWhiteLine
				.getLayoutParams();
		vWhiteLineLayoutParams.width = Utilities.getCurrentWidth(1620);

		final TextProgress pb = (TextProgress) view
				.findViewById(R.id.pbClientInfo);
		pb.setTextColor(Color.WHITE);
		pb.setTextSize(20);
		RelativeLayout.LayoutParams pbLayoutParams = (RelativeLayout.LayoutParams) pb
				.getLayoutParams();
		pbLayoutParams.height = Utilities.getCurrentWidth(90);
		pbLayoutParams.width = Utilities.getCurrentWidth(600);
		tv_tip = (TextView) view.findViewById(R.id.tv_tip);
		RelativeLayout.LayoutParams tv_tipLayoutParams = (RelativeLayout.LayoutParams) tv_tip
				.getLayoutParams();
		tv_tip.setTextSize(TypedValue.COMPLEX_UNIT_PX ,
				Utilities.getFontSize(34));
		tv_tipLayoutParams.topMargin=Utilities.getCurrentHeight(40);

		final View rlProgress = view.findViewById(R.id.rlProgress);

		TextView tvDialogRecContent = (TextView) view
				.findViewById(R.id.tvDialogRecContent);
		LayoutParamsUtils.setViewLayoutParams(tvDialogRecContent, -1, -2,
				544, 30, 300, 60);
		tvDialogRecContent.setText(client.getBriefing());
		tvDialogRecContent.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				Utilities.getFontSize(38));
		tvDialogRecContent.setMovementMethod(ScrollingMovementMethod
				.getInstance());

		final LinearLayout btnDialogRecs = (LinearLayout) view
				.findViewById(R.id.btnDialogRecs);
		Button btnsecond = (Button) view
				.findViewById(R.id.btnDialogRecSecond);
		LayoutParamsUtils.setViewLayoutParams(btnsecond, 600, 90, -1, 40,
				-1, -1);
		btnsecond.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				Utilities.getFontSize(38));

		// 版本类型为1时强制升级，否则可暂不更新
		if (!client.getVersionType().equals("1")) {
			btnsecond.setText("暂不更新");
		} else {
			btnsecond.setText("狠心退出");
		}
		btnsecond.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Type "1" dismisses the dialog and exits the app. Any other type goes to the ad
				// and dismisses it, without queueing a silent update, unlike the back key handler.
				if (client.getVersionType().equals("1")) {// 退出应用
					if (taskDialog != null)
						taskDialog.dismiss();
					Utilities.exitApp(WelcomeActivity.this, true, true);
				} else {// 不做升级
					toAd();
					if (taskDialog != null)
						taskDialog.dismiss();
				}
			}
		});
		final Button btnfirst = (Button) view
				.findViewById(R.id.btnDialogRecFirst);
		LinearLayout.LayoutParams btnFirstLayoutParams = (LinearLayout.LayoutParams) btnfirst
				.getLayoutParams();
		btnFirstLayoutParams.height = Utilities.getCurrentWidth(90);
		btnFirstLayoutParams.width = Utilities.getCurrentWidth(600);

		btnfirst.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utilities.getFontSize(38));

		// Reset before the check so that a dialog reopened from onResume does not inherit a stale
		// result.
		isDownLoadFileExist = false;
		try {
			File fileDir = NetManager.getAPP_CONTEXT()
					.getFilesDir();
			if (!fileDir.exists()) {
				fileDir.mkdirs();
			}
			// The name is the fixed prefix plus versionCodeTwo plus .apk, the same name
			// versionInfo writes to, so a finished download for this version is found here.
			String apkName = "migugame" + client.getVersionCodeTwo() + ".apk";
			downLoadFile = new File(fileDir, apkName);
			// A file on disk is reused only when the saved update message, written by versionInfo
			// on success, deserialises to a ClientVersionInfo equal to client and AppUtils reports
			// the APK installable. Otherwise the button offers a fresh download.
			if (downLoadFile.exists()
					&& !TextUtils.isEmpty(SPManager
							.getAppUpdateMsg(context))) {
				ClientVersionInfo saveClientInfo = GsonUtilities
						.toObject(SPManager.getAppUpdateMsg(context), ClientVersionInfo.class);
				if (saveClientInfo != null && saveClientInfo.equals(client)) {
					if (AppUtils.isApkCanInstall(context,
							downLoadFile.getAbsolutePath())) {
						isDownLoadFileExist = true;
					}
				}
			}
			if (isDownLoadFileExist) {
				btnfirst.setText(R.string.gamedetail_install);
				rlProgress.setVisibility(View.VISIBLE);
				pb.setVisibility(View.GONE);
				tv_tip.setVisibility(View.VISIBLE);  //管理员安装提示
			} else {
				btnfirst.setText(R.string.update_now);
			}
		} catch (Exception e1) {
			toAd();
			return;
		}

		// There are three cases. A reusable file that cannot be installed silently goes to the
		// system installer. A reusable file that can be installed silently first shows the
		// installing label and background. Otherwise the buttons are hidden, progress is shown and
		// the download starts.
		btnfirst.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// 检查是否可以静默安装应用，如果可以则不跳转安装界面
				if (isDownLoadFileExist && downLoadFile != null && downLoadFile.exists()
						&& !AppUtils.judgeIsSilentInstall(WelcomeActivity.this,
								downLoadFile.getAbsolutePath(), true, getPackageName(), "")) {
					AppUtils.installApk(WelcomeActivity.this,
							downLoadFile.getAbsolutePath(), true, getPackageName(), "");
				} else if (isDownLoadFileExist && downLoadFile != null
						&& downLoadFile.exists()
						&& AppUtils
								.judgeIsSilentInstall(
										WelcomeActivity.this,
										downLoadFile.getAbsolutePath(),
										true ,getPackageName(),""
										)
						) {
					btnfirst.setText(R.string.gamedetail_installing);
					btnfirst.setBackgroundResource(R.drawable.bg_version_up_installing);
					AppUtils.installApk(WelcomeActivity.this,
							downLoadFile.getAbsolutePath(),
							true, getPackageName(),"");
				} else {
					btnDialogRecs.setVisibility(View.GONE);
					rlProgress.setVisibility(View.VISIBLE);
					pb.setVisibility(View.VISIBLE);
					tv_tip.setVisibility(View.VISIBLE);
					versionInfo(client,pb,viewTopUpdate, tvTopUpdate,taskDialog);
				}
			}
		});

		btnfirst.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// Consumes DPAD_UP presses so focus cannot move up off the primary button.
				return event.getAction() == MotionEvent.ACTION_DOWN
						&& event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP;
			}
		});

		// Focus is requested after the view is attached and laid out, so the primary button is
		// selected when the dialog appears.
		btnfirst.post(new Runnable() {
			@Override
			public void run() {
				btnfirst.requestFocus();
			}
		});

		taskDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode,
					KeyEvent event) {
				// Back and gamepad B are treated alike. Forced updates exit the app. Otherwise the
				// dialog closes, the ad opens, isCancelled is set so the download loop and task
				// callbacks stop acting, the running task is cancelled, and the update is queued
				// for silent installation.
				boolean isPressed = keyCode == KeyEvent.KEYCODE_BACK
						|| event.getKeyCode() == KeyEvent.KEYCODE_BUTTON_B;
				if (isPressed) {
					if (client.getVersionType().equals("1")) {// 退出应用
						taskDialog.dismiss();
						Utilities.exitApp(WelcomeActivity.this, true, true);
					} else {// 不做升级
						taskDialog.dismiss();
						toAd();
						isCancelled = true;
						if (mVersionTask != null)
							mVersionTask.cancel(true);
					/* 加入到静默升级队列 */
						AppSilentUpdate.addTask(new AppUpdateTask(client), "WelcomeActivity");

						return isPressed;
					}
				}
				return isPressed;
			}
		});
		taskDialog.show();
	}


	/**
	 * Running download task, kept so the back key handler can cancel it; it is replaced on each
	 * versionInfo call.
	 */
	private AsyncWeakTask<Object, Integer, Object> mVersionTask;
	/**
	 * Downloads the APK in the background, reporting percent progress to the dialog and the top
	 * bar. On success it saves client as the update message and starts installation. The task is
	 * built with this activity, which the callbacks read back as objs[0].
	 */
	private void versionInfo(final ClientVersionInfo client,final TextProgress pb,final TextProgress viewTopUpdate,final TextView tvTopUpdate,final Dialog dialog) {
		mVersionTask = new AsyncWeakTask<Object, Integer, Object>(
				this) {
			@Override
			protected void onPreExecute(Object[] objs) {
				super.onPreExecute(objs);
			}

			@Override
			protected Object doInBackgroundImpl(Object... params)
					throws Exception {
				long curAllSize = 0;
				long mAllSize = 0;
				File fileDir = NetManager.getAPP_CONTEXT()
						.getFilesDir();
				if (!fileDir.exists()) {
					fileDir.mkdirs();
				}
				String apkName = "migugame" + client.getVersionCodeTwo() + ".apk";
				File file = new File(fileDir, apkName);
				/** 下载前清除所有旧版本文件 */
				File[] fileList = fileDir.listFiles();
				// The prefix match also removes the target file itself, so each download starts
				// from an empty file.
				for (File oldFile : fileList) {
					if (oldFile.getName().startsWith("migugame")
							|| oldFile.getName().startsWith("miguGame"))
						oldFile.delete();
				}
				// 80 * 1024 * 1024L is 83,886,080 bytes. Below that, a DownloadException with code
				// 11 is thrown, and onException shows its message instead of the generic failure
				// text.
				if (FileUtils.getAvailableInternalMemorySize() < 80 * 1024 * 1024L) {// 内存小于80M
					throw new DownloadException(11,
							"内部存储空间不足，请清理后重试！");
				}

				HttpResponseResultStream inputResult = null;
				FileOutputStream output = null;
				try {
					inputResult = NetManager.requestUpdate(client.getVersionUpUrl(), true);// 会抛异常


					InputStream input = inputResult.getResultStream();

					// From API 24, MODE_WORLD_READABLE throws SecurityException, so newer devices
					// open the same files-dir path directly. Older ones make the file readable by
					// other apps through openFileOutput.
					if (Build.VERSION.SDK_INT >= 24) {
						output = new FileOutputStream(file);
					} else {
						output = NetManager.getAPP_CONTEXT().openFileOutput(apkName,
								Context.MODE_WORLD_READABLE);
					}


					byte[] cache = new byte[2048];
					// A missing content-length makes mAllSize -1, so the percent stays 0 until the
					// final 100 and the truncation check below never fires.
					mAllSize = inputResult.getResponseHeaders().get("content-length") == null ? -1
							: Long.parseLong(inputResult.getResponseHeaders()
							.get("content-length").get(0));
					publishProgress(0);
					// Each outer pass fills the 2048-byte buffer until it is full or the stream
					// ends, then writes it. isCancelled is read between passes, so a cancel stops
					// within one buffer and returns the partial file, which onPostExecute then
					// ignores.
					while (!isCancelled) {
						int cacheIndex = 0;
						while (true) {
							int stepSize = input.read(cache, cacheIndex,
									cache.length - cacheIndex);
							if (stepSize == -1) {
								break;
							}
							cacheIndex = cacheIndex + stepSize;
							if (cacheIndex == cache.length) {
								break;
							}
						}
						if (cacheIndex > 0) {
							output.write(cache, 0, cacheIndex);
							curAllSize += cacheIndex;
							// Integer percent: with 5000 bytes expected, the first buffer gives
							// 2048*100/5000 = 40.
							int percent = mAllSize > 0 ? (int) (curAllSize * 100 / mAllSize) : 0;// 下载进度百分比
							publishProgress(percent);
						}
						// A partly filled buffer means the stream has ended. For 5000 bytes the
						// passes hold 2048, 2048 and 904, and the 904 pass finishes the download.
						// If the stream ends on a buffer boundary, the next pass reads nothing,
						// writes nothing and finishes here. Fewer bytes than content-length count
						// as an interrupted stream.
						if (cacheIndex < cache.length) {
							if (curAllSize < mAllSize) {
								throw new IOException("the input read stream has been interrupted");
							}
							output.flush();
							publishProgress(100);
							return file;
						}
					}
					return file;
				} finally {
					// Closes the HTTP stream first; if that throws, the file stream is still
					// closed before the error propagates.
					try {
						if (inputResult != null) {
							inputResult.close();
						}
					} catch (Throwable e) {
						if (output != null) {
							output.close();
						}
						throw e;
					}
					if (output != null) {
						output.close();
					}
				}
			}

			@Override
			protected void onProgressUpdate(Object[] objs, Integer... values) {
				super.onProgressUpdate(objs, values);
				// The top bar is revealed on the first progress update, which is the 0 published
				// before reading starts.
				rLTopUpdate.setVisibility(View.VISIBLE);
				if(pb!=null){
					pb.setProgress(values[0]);
					pb.setText(values[0]+"%");
				}
				if (viewTopUpdate != null) {
					viewTopUpdate.setProgress(values[0]);
				}
				if (tvTopUpdate != null) {
					tvTopUpdate.setText("更新安装包下载进度：" + values[0] + "%");
				}
			}

			@Override
			protected void onPostExecute(Object[] objs, Object result) {
				super.onPostExecute(objs, result);
				final BaseActivity activity = (BaseActivity) objs[0];
				// Skipped when Back has cancelled the download, because the user has already moved
				// on to the ad.
				if (isCancelled == false) {
					if (dialog != null)
						dialog.dismiss();

					tv_tip.setVisibility(View.VISIBLE);  //管理员安装提示

						// When silent install is not possible, the system installer takes over:
						// the top bar is hidden, and requestToInstallBySystem plus
						// clientVersionInfo let onResume reopen the dialog on return. Otherwise
						// the top label switches to an installing message.
						if (!AppUtils.judgeIsSilentInstall(WelcomeActivity.this,downLoadFile.getAbsolutePath(),true,getPackageName(),"")) {
							rLTopUpdate.setVisibility(View.GONE);
							requestToInstallBySystem = true;
							clientVersionInfo = client;
						} else {
							// 设置后台更新个人提示语
							if (viewTopUpdate != null) {
								viewTopUpdate.setVisibility(View.GONE);
							}
							if (tvTopUpdate != null) {
								tvTopUpdate.setText("【安装中...】" + getResources().getString(R.string.version_update_tip));
								SpannableStringBuilder style = new SpannableStringBuilder(tvTopUpdate.getText().toString());
								ForegroundColorSpan redSpan = new ForegroundColorSpan(getResources().getColor(R.color.color_exit_dialog_intro));
								// Offset 8 is the length of the 【安装中...】 prefix, so only the tip
								// text after it is coloured.
								style.setSpan(redSpan, 8, tvTopUpdate.getText().toString().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
								tvTopUpdate.setText(style);
							}
						}

					File file = (File) result;
					if (file.getAbsolutePath() != null) {
						// Saving client as JSON lets a later showTaskDialog recognise this file as
						// reusable and offer install instead of another download.
						SPManager.setAppUpdateMsg(WelcomeActivity.this, GsonUtilities.toString(client));
						AppUtils.installApk(activity, file.getAbsolutePath(),true,activity.getPackageName(),"");
					}
				}
			}

			@Override
			protected void onException(Object[] objs, Exception e) {
				final BaseActivity activity = (BaseActivity) objs[0];
				if (isCancelled == false) {
					if (dialog != null)
						dialog.dismiss();
					final AlertDialog alerDialog = DialogManager.showAlertDialog(
							activity, "提示", e instanceof DownloadException ? e.getMessage() : "下载失败，请稍后再试！",
							new String[]{"确定"}, null, true, false);
					MonitorLogUpload.getSingleTon().addMonitorLog(MonitorLogUpload.TYPE_APP_DOWN + "^errorMsg:" + e.toString() + "^;");
					alerDialog
							.setOnDismissListener(new DialogInterface.OnDismissListener() {
								@Override
								public void onDismiss(
										DialogInterface dialog) {
									if (Utilities.isEmpty(client)) {
										toAd();
									} else {
										if ("1".equals(client.getVersionType())) {
											Utilities.exitApp(WelcomeActivity.this, true, true);
										} else {
											toAd();
										}
									}
								}
							});
				}
			}
		};

		// The thread pool is passed explicitly, so the download runs in parallel rather than
		// queueing on AsyncTask's serial default executor.
		mVersionTask.execute(AsyncTask.THREAD_POOL_EXECUTOR, "");

	}
	/**
	 * Volatile because the download loop reads it on a worker thread while the key handler sets it
	 * on the UI thread; once set, it stays true for this activity.
	 */
	private volatile boolean isCancelled = false;

	private int updateTryTime = 0;
	/**
	 * Set when a download finished but needs the system installer; onResume clears it and reopens
	 * the dialog for clientVersionInfo.
	 */
	private boolean requestToInstallBySystem = false;
	private ClientVersionInfo clientVersionInfo = null;

	@Override
	protected void onResume() {
		super.onResume();
		// The flag is cleared before reopening, so the dialog is shown once per hand-off.
		// showTaskDialog can then find the saved file and offer install rather than a new
		// download.
		if (requestToInstallBySystem && !Utilities.isEmpty(clientVersionInfo)) {
			// 交由系统安装后返回时重新显示更新对话框
			requestToInstallBySystem = false;
			showTaskDialog(this, clientVersionInfo);
		}
	}

}
