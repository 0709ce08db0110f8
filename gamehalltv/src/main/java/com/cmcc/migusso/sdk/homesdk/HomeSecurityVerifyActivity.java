/*
 * Runs a second verification step for one account login, picking an SMS code form or an image code
 * form from the resultCode intent extra and hiding the other form. A confirm click checks the
 * input, shows a loading dialog and calls MiguAuthApi; VerifyTokenListener gets the JSON reply and
 * either posts an error or starts TokenParseThread to parse the returned token off the main
 * thread. Results reach the views as Messages to ResultHandler: 16 finishes with RESULT_OK, 20
 * shows an error and closes loading, 17 and 18 drive the resend countdown, and 19 reports a failed
 * SMS request. The thread, listener and handler hold the activity only through weak references and
 * drop their work once it is gone or finishing.
 */
package com.cmcc.migusso.sdk.homesdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cmcc.migusso.sdk.activity.AbstractSsoBaseActivity;
import com.cmcc.migusso.sdk.auth.MiguAuthApi;
import com.cmcc.migusso.sdk.auth.MiguAuthFactory;
import com.cmcc.migusso.sdk.auth.TokenListener;
import com.cmcc.migusso.sdk.common.TokenProcess;
import com.cmcc.migusso.sdk.homesdk.view.HomeEditText;
import com.cmcc.migusso.ssoutil.EncUtil;
import com.cmcc.migusso.ssoutil.UemUtils;
import com.cmcc.util.CommonUtils;
import com.cmcc.util.LogUtil;
import com.cmcc.util.ResourceUtil;

import java.lang.ref.WeakReference;
import java.util.Timer;

import app.login.ErrorMessages;
import app.login.EditTextClickListener;
import app.login.HomeConfig;
import app.login.ImageLoadTask;
import app.login.ResultFactory;
import app.login.VerifyCancelListener;
import app.login.VerifyDismissCancelListener;

import org.json.JSONObject;

/**
 * 安全验证界面
 *
 */
public class HomeSecurityVerifyActivity extends AbstractSsoBaseActivity {
	private TextView phoneNumberText;
	private HomeEditText smsCodeEdit;
	private HomeEditText imageCodeEdit;
	/**
	 * Holds the code typed on either path: the SMS code when resultCode is 103515, the image code
	 * when it is 103516, read again on each confirm click.
	 */
	private String smsCode;

	private TextView mainText;

	private Button getSmsButton;
	private Button okButton;
	private RelativeLayout imageLayout;
	private LinearLayout phoneLayout;
	private LinearLayout validateLayout;

	/**
	 * These static accessors give the nested static classes access to instance state; getHandler
	 * returns null until initViews has assigned the handler.
	 */
	public static ResultHandler getHandler(
			final HomeSecurityVerifyActivity instance) {
		return instance.handler;
	}

	public static String getErrorMessage(final int resultCode) {
		return resolveErrorMessage(resultCode);
	}

	/**
	 * Returns the timer it was given; handler case 18 passes null here after cancelling the old
	 * timer.
	 */
	public static Timer setTimer(final HomeSecurityVerifyActivity instance,
			final Timer timer) {
		instance.timer = timer;
		return timer;
	}

	/**
	 * Case 17 shows this value and only then decrements it, so the first tick reads 120.
	 */
	public static int getCountdown(final HomeSecurityVerifyActivity instance) {
		return instance.remainingSeconds;
	}

	private String username;
	private TokenProcess tokenProcess;

	/**
	 * 将返回码转换成字符串
	 */
	private static String resolveErrorMessage(final int errorCode) {

		// Three codes map to fixed local texts and every other code goes to ErrorMessages.
		// VerifyTokenListener falls back to the server's resultString when the text comes back
		// empty.
		switch (errorCode) {
		case 103103:
			return "   手机号码未注册";
		case 103105:
			return "帐号或密码错误";
		case 103106:
			return "请输入正确的手机号码";
		default:
			return ErrorMessages.getMessageForCode(errorCode);
		}
	}

	private Timer timer; // 计时器
	/**
	 * Counts down by one per message 17 and is put back to 120 by message 18.
	 */
	private int remainingSeconds = countdownSeconds; // 剩余时间
	private static final int countdownSeconds = 120;

	// 20:下发消息提示框
	// 23:检查是否显示键盘
	static final class TokenParseThread extends Thread {

		/**
		 * The weak reference lets the activity be collected while the thread is still running; run
		 * checks for that first.
		 */
		private WeakReference<Context> activityRef = null;

		public TokenParseThread(final Context context, final String token) {
			activityRef = new WeakReference<Context>(context);
			this.token = token;
		}

		private String token;

		@Override
		public final void run() {
			// The cast holds because the only shown creator passes the activity itself as the
			// context.
			HomeSecurityVerifyActivity activity = (HomeSecurityVerifyActivity) this.activityRef
					.get();

			if ((activity == null) || activity.isFinishing()) {
				LogUtil.error("SecVerifyActivity", "is nul or finish");
				return;
			}
			if (HomeSecurityVerifyActivity.getTokenProcess(activity) == null) {
				LogUtil.debug("SecVerifyActivity", "mTokenProcess is null");
				return;
			}
			// parseToken runs here on the worker thread rather than inside the listener callback.
			JSONObject out = HomeSecurityVerifyActivity.getTokenProcess(
					activity).parseToken(this.token);

			// When parsing returns null or HomeConfig.showHint is set, nothing is reported and no
			// message reaches the handler.
			if ((out != null) && !HomeConfig.getInstance().showHint) {
				LogUtil.debug("SecVerifyActivity", out.toString());
				boolean result = out.optBoolean("result"); // 是否登录成功
				String errorString = out.optString("errorString");
				Message msg = Message.obtain();
				if (result) {
					// On success the activity is marked inactive and loading is dismissed before
					// message 16 finishes it.
					activity.active = false;
					activity.dismissLoading();
					msg.what = 16;
					UemUtils.actionAuth(activity, activity.username, 0,
							System.currentTimeMillis(), UemUtils.SMSResult.SUCCESS,
							UemUtils.ResultCode.SUCCESS, "OK");
				} else {
					// arg1 stays 0 here, so case 20 in the handler falls to its default branch and
					// shows the text through showResult.
					msg.what = 20;
					if (!TextUtils.isEmpty(errorString)) {
						msg.obj = errorString;
					} else {
						msg.obj = new String("服务器开小差了，请稍后再试");
					}
					UemUtils.actionAuth(activity.context, activity.username, 0,
							System.currentTimeMillis(), UemUtils.SMSResult.FAIL,
							UemUtils.ResultCode.FAIL, String.valueOf(msg.obj));
				}

				// afterLogin gets the parsed JSON on both success and failure, before the message
				// is posted.
				HomeSecurityVerifyActivity.getTokenProcess(activity)
						.afterLogin(out);

				activity.requestTime = 0;
				if (HomeSecurityVerifyActivity.getHandler(activity) != null) {
					HomeSecurityVerifyActivity.getHandler(activity)
							.sendMessage(msg);
				}
			}
		}

	}

	/**
	 * Applies every login and countdown result to the views; created in initViews with the
	 * activity as context.
	 */
	public static final class ResultHandler extends Handler {
		private WeakReference<Context> contextRef = null;

		public ResultHandler(final Context context) {
			contextRef = new WeakReference<Context>(context);
		}

		@Override
		public final void handleMessage(final Message msg) {
			HomeSecurityVerifyActivity activity = (HomeSecurityVerifyActivity) this.contextRef
					.get();
			// Messages that arrive after the activity has gone or begun finishing are dropped.
			if ((activity == null) || activity.isFinishing()) {

				LogUtil.error("SecVerifyActivity", "is null or finish");
				return;
			}

			// Any exception from a view update is logged and swallowed, so one bad message does
			// not crash the screen.
			try {

				switch (msg.what) {
				case 16: {
					// The result is set before finish so the caller receives RESULT_OK.
					activity.setResult(Activity.RESULT_OK);
					activity.finish();

					return;
				}
				case 23:
					activity.smsCodeEdit.requestFocus();
					activity.showSoftKeyboard(activity.smsCodeEdit);
					break;
				case 17: {
					// The countdown text uses the tv_dimen_21sp size; case 18 puts back
					// tv_dimen_28sp.
					float size = ResourceUtil.getDimen(activity.context,
							"tv_dimen_21sp");
					activity.getSmsButton.setTextSize(TypedValue.COMPLEX_UNIT_PX,
							size);

					// For example, with 120 remaining the button reads "120秒后重新获取" and the counter
					// drops to 119, staying disabled.
					String text = String.format("%d秒后重新获取",
							getCountdown(activity));
					activity.getSmsButton.setText(text);
					activity.remainingSeconds--;
					activity.getSmsButton.setEnabled(false);
					break;
				}
				case 18: {
					// Cancelling stops further ticks before the counter is reset to the full 120
					// seconds.
					if (getTimer(activity) != null) {
						getTimer(activity).cancel();
						setTimer(activity, null);
					}
					float size = ResourceUtil.getDimen(activity.context,
							"tv_dimen_28sp");
					activity.getSmsButton.setTextSize(TypedValue.COMPLEX_UNIT_PX,
							size);
					activity.remainingSeconds = countdownSeconds;
					activity.getSmsButton.setText(" 获取验证码");
					activity.getSmsButton.setEnabled(true);
					break;
				}
				case 19:
					// Reads msg.obj as text; for 103510 that text is the number formatted into the
					// unblocking hint of the second dialog line.
					int resultCode1 = msg.arg1;
					String errorMessage1 = msg.obj.toString();
					switch (resultCode1) {
					case 103505:
						activity.showDialog(errorMessage1);
						break;
					case 102101:
					case 102102:
						activity.showDialog(errorMessage1);
						break;
					case 102220:
					case 102221:
					case 102222:
						activity.showDialog(errorMessage1);
						break;
					case 103510: {
						activity.showDialog("获取验证码失败！当前号码已被限制接收咪咕短信。",
								String.format("您可编辑短信\"YC\"发送至%s解除限制。", errorMessage1));

						break;
					}
					case 103511:
						activity.showDialog("获取验证码失败！当前号码已被限制接收咪咕短信。");
						break;
					case 103109:
						activity.showResult(errorMessage1, 2);
						break;
					case 103108:
						activity.showResult(errorMessage1, 2);
						break;
					default:
						activity.showResult(errorMessage1, 2);
						break;
					}

					// After any failed SMS request the button is enabled again so a new code can
					// be requested.
					activity.getSmsButton.setEnabled(true);

					break;
				case 20:

					// The obj check lets a message without text still dismiss the loading dialog
					// below.
					if (msg.obj != null) {
						int resultCode = msg.arg1;
						String errorMessage = msg.obj.toString();
						switch (resultCode) {
						case 103505:
							activity.showDialog(errorMessage);
							break;
						case 102101:
						case 102102:
							activity.showDialog(errorMessage);
							break;
						case 102220:
						case 102221:
						case 102222:
							activity.showDialog(errorMessage);
							break;
						case 103510: {
							activity.showDialog("获取验证码失败！当前号码已被限制接收咪咕短信。",
									String.format("您可编辑短信\"YC\"发送至%s解除限制。",
											errorMessage));

							break;
						}
						case 103511:
							activity.showDialog("获取验证码失败！当前号码已被限制接收咪咕短信。");
							break;
						case 103109:
							activity.showResult(errorMessage, 2);
							break;
						case 103108:
							activity.showResult(errorMessage, 2);
							break;
						default:
							activity.showResult(errorMessage, 2);
							break;
						}
					}

					// Runs whether or not a text was shown, then control falls into the default
					// branch, which only breaks.
					activity.dismissLoading();

				default:
					break;
				}

			} catch (Exception e) {
				LogUtil.error("SecVerifyActivity",
						e.getLocalizedMessage(), e);
			}

		}
	}

	private String image_url, password;

	/**
	 * Exits without loading when authApi is null, though the load itself does not use it.
	 */
	private void loadImageCode(String session_id, String image_url) {
		if (authApi == null) {
			LogUtil.error("SecVerifyActivity", "authnHelper is null");
			return;
		}
		// The session id is appended straight to image_url with no separator; ImageLoadTask then
		// fetches that URL into imageCodeView. Called from onCreate and on each change-image
		// click, so every click fetches a new image for the same session.
		String url = image_url + session_id;
		LogUtil.debug("getImageCode URL = " + url);
		new ImageLoadTask(this, imageCodeView, url).execute();
	}

	/**
	 * Receives replies from both securityVerifyByPhone and securityVerifyByImage and turns them
	 * into handler messages or a TokenParseThread.
	 */
	static final class VerifyTokenListener implements TokenListener {
		private WeakReference<HomeSecurityVerifyActivity> activityRef = null;

		public VerifyTokenListener(final HomeSecurityVerifyActivity activity) {
			activityRef = new WeakReference<HomeSecurityVerifyActivity>(
					activity);
		}

		@Override
		public final void onGetTokenComplete(final JSONObject json) {
			HomeSecurityVerifyActivity activity = this.activityRef.get();
			if ((activity == null) || activity.isFinishing()) {
				LogUtil.error("SecVerifyActivity",
						"is null or finish...");
				return;
			}
			// Passes showProgress, copied from HomeConfig.showLoading in initViews, as the confirm
			// button's enabled state.
			activity.setConfirmEnabled(activity.showProgress);
			// A null reply is shown as a generic server error and reported as a failure with code
			// 1.
			if (json == null) {
				Message msg = Message.obtain();
				msg.what = 20;
				msg.obj = new String("服务器开小差了，请稍后再试");

				if (activity.handler != null) {
					activity.handler.sendMessage(msg);
				}
				UemUtils.actionAuth(activity.context, activity.username, 0,
						System.currentTimeMillis(), UemUtils.SMSResult.FAIL,
						UemUtils.ResultCode.FAIL, "服务器开小差了，请稍后再试");
				ResultFactory.report(activity.context, "12", activity.username,
						1, "服务器开小差了，请稍后再试");

			} else {
				// 返回内容含 token，只记录返回码
				LogUtil.debug("SecVerifyActivity",
						"json resultCode : " + json.optInt("resultCode", -1));
				// Only 102000 counts as success; -1 stands for a reply with no resultCode.
				int resultCode = json.optInt("resultCode", -1);
				ResultFactory.report(activity.context, "12", activity.username,
						resultCode, json.optString("resultString"));
				if (resultCode != 102000) {
					Message msg = Message.obtain();
					msg.what = 20;
					msg.arg1 = resultCode;
					// The local text for the code wins; the server's resultString is used only
					// when that text is empty.
					String errorString = HomeSecurityVerifyActivity
							.resolveErrorMessage(resultCode);
					if (TextUtils.isEmpty(errorString)) {
						msg.obj = json.optString("resultString");
					} else {
						msg.obj = errorString;
					}

					if (activity.handler != null) {
						activity.handler.sendMessage(msg);
					}
					UemUtils.actionAuth(activity.context, activity.username, 0,
							System.currentTimeMillis(), UemUtils.SMSResult.FAIL,
							UemUtils.ResultCode.FAIL, String.valueOf(msg.obj));
				} else {
					// Even with code 102000, a missing or empty token is shown as an error through
					// message 20.
					String authnReqToken = json.optString("token", null);
					if (TextUtils.isEmpty(authnReqToken)) {
						Message msg = Message.obtain();
						msg.what = 20;
						msg.obj = new String("token为空");
						if (activity.handler != null) {
							activity.handler.sendMessage(msg);
						}
					} else {
						// resultString and implicit are kept on the activity before the token is
						// parsed on the worker thread.
						activity.resultString = json.optString("resultString", null);
						activity.implicitValue = json.optString("implicit", null);
						new TokenParseThread(activity, authnReqToken).start();
					}
				}

			}

			// Every reply is logged here, including a null one, whatever branch ran above.
			UemUtils.actionLogin(activity, activity.username,
					UemUtils.LoginType.SMSLOGIN, UemUtils.AccountType.ACCOUNTLOGIN, 0,
					System.currentTimeMillis(), json);
		}

	}

	/**
	 * Read from the intent in onCreate; picks the form and decides the confirm path and initial
	 * focus.
	 */
	private int resultCode;
	private String resultString;

	private ResultHandler handler;

	private boolean active = true;

	private ImageView imageCodeView;
	private TextView changeImageText;

	private String sessionId, implicitValue = null;

	private MiguAuthApi authApi;

	/**
	 * Copied from HomeConfig.showLoading and later passed to setConfirmEnabled.
	 */
	private boolean showProgress = false;

	private long requestTime;

	/**
	 * Reads merchantId, orderNo and tokenProcess from HomeConfig and creates the handler every
	 * message goes through.
	 */
	@Override
	public final void initViews() {
		appId = HomeConfig.getInstance().merchantId;
		appKey = HomeConfig.getInstance().orderNo;
		authApi = MiguAuthFactory.createMiguApi(this);
		tokenProcess = HomeConfig.getInstance().tokenProcess;

		handler = new ResultHandler(this);
		showProgress = HomeConfig.getInstance().showLoading;
	}

	/**
	 * Handles a parsed result like TokenParseThread does, without its showHint check and without
	 * the UemUtils report.
	 */
	@Override
	public final void onAsyncResult(final JSONObject result) {
		// A null result is reported as failure 20, which shows the error and dismisses the progress
		// dialog.
		if (result == null) {
			Message msg = Message.obtain();
			msg.what = 20;
			msg.obj = new String("登录出错");
			if (handler != null) {
				handler.sendMessage(msg);
			}
		} else {
			LogUtil.debug("SecVerifyActivity handleAsyncResult",
					result.toString());
			boolean resultValue = result.optBoolean("result");// 是否登录成功
			String errorString = result.optString("errorString");

			Message msg = Message.obtain();
			if (resultValue) {
				this.active = false;
				this.dismissLoading();
				msg.what = 16;
			} else {
				msg.what = 20;
				if (!TextUtils.isEmpty(errorString)) {
					msg.obj = errorString;
				} else {
					msg.obj = new String("服务器开小差了，请稍后再试");
				}
			}
			if (tokenProcess != null) {
				tokenProcess.afterLogin(result);
			}
			if (handler != null) {
				handler.sendMessage(msg);
			}

		}

	}

	/**
	 * Request code 54 always ends this screen with RESULT_OK, whether the returned activity
	 * reports OK or cancel.
	 */
	@Override
	protected void onActivityResult(final int requestCode,
			final int resulCode, final Intent intent) {
		super.onActivityResult(requestCode, resulCode, intent);
		LogUtil.debug("SecVerifyActivity",
				"onActivityResult  requestCode : " + requestCode
				+ " resulCode : " + resulCode);
		switch (requestCode) {
		case 54:
			if (resulCode == Activity.RESULT_OK) {
				LogUtil.debug("SecVerifyActivity",
						"BACK FROM CHANGEPASSWORDACTIVITY SUCCESS.");
			} else {
				LogUtil.debug("SecVerifyActivity",
						"BACK FROM CHANGEPASSWORDACTIVITY CANCEL.");
			}

			this.active = false;
			setResult(Activity.RESULT_OK);
			this.finish();
			break;
		default:
			break;
		}

	}

	@Override
	public void onClick(final View v) {
		if (v.getId() == ResourceUtil.getId(this,
				"sso_security_verify_getsms_btn")) {
			// Repeated fast clicks are ignored, so only one SMS request goes out.
			if (CommonUtils.isFastClick()) {
				return;
			}
			if (authApi == null) {
				return;
			}
			// The button stays disabled until the handler re-enables it through message 18 or 19.
			// The request uses app.login.VerifyTokenListener, not the nested class of the same
			// simple name.
			getSmsButton.setEnabled(false);
			authApi.getSmsCode(appId, appKey, username, "3",
					new app.login.VerifyTokenListener(this));

		} else if (v.getId() == ResourceUtil.getId(this,
				"sso_security_verify_ok_btn")) {
			// <editor-fold defaultstate="collapsed" desc="以短信验证方式登录">
			if (resultCode == 103515) {
				smsCode = smsCodeEdit.getText().toString();
				if (TextUtils.isEmpty(smsCode)) {
					this.showResult("验证码不能为空", 2);
					smsCodeEdit.requestFocus();
					return;
				} else {
					// The SMS code must be at least six characters, so "12345" is rejected while
					// the image code only has to be non-empty.
					if (smsCode.length() < 6) {
						this.showResult("请输入正确的验证码", 2);
						smsCodeEdit.requestFocus();
						return;
					}
				}
				if (authApi == null) {
					LogUtil.error("SecVerifyActivity",
							"authnHelper is null");
					return;
				}

				showMessage("登录中");
				setConfirmEnabled(false);
				// The SMS path uses VerifyCancelListener and the image path
				// VerifyDismissCancelListener when the loading dialog is cancelled.
				loadingDialog.setOnCancelListener(new VerifyCancelListener(this));
				authApi.securityVerifyByPhone(appId, appKey, username, smsCode,
						new VerifyTokenListener(this));
			}// </editor-fold>
			// <editor-fold defaultstate="collapsed" desc="以图形验证方式登录">
			else if (resultCode == 103516) {
				smsCode = imageCodeEdit.getText().toString();
				if (TextUtils.isEmpty(smsCode)) {
					this.showResult("验证码不能为空", 2);
					return;
				}
				if (authApi == null) {
					LogUtil.error("SecVerifyActivity",
							"authnHelper is null");
					return;
				}
				showMessage("登录中");
				setConfirmEnabled(false);
				loadingDialog
				.setOnCancelListener(new VerifyDismissCancelListener(this));
				// The image path also sends the password and session id taken from the intent in
				// onCreate.
				authApi.securityVerifyByImage(appId, appKey, username, password,
						sessionId, smsCode, new VerifyTokenListener(this));
			}// </editor-fold>
		} else if (v.getId() == ResourceUtil.getId(this,
				"sso_security_verify_change_image_tv")) {
			loadImageCode(sessionId, image_url);
		}

	}

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature must be called before setContentView or Android throws.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(ResourceUtil.getLayoutId(this, "home_activity_security_verify"));

		phoneNumberText = (TextView) findViewById(ResourceUtil.getId(this,
				"sso_security_verify_phone_number_tv"));

		smsCodeEdit = (HomeEditText) findViewById(ResourceUtil.getId(this,
				"sso_security_verify_smscode_et"));

		getSmsButton = (Button) findViewById(ResourceUtil.getId(this,
				"sso_security_verify_getsms_btn"));
		okButton = (Button) findViewById(ResourceUtil.getId(this,
				"sso_security_verify_ok_btn"));

		validateLayout = (LinearLayout) findViewById(ResourceUtil.getId(this, "get_validate_layout"));

		imageLayout = (RelativeLayout) findViewById(ResourceUtil.getId(this,
				"sso_security_verify_with_image_rl"));
		mainText = (TextView) findViewById(ResourceUtil.getId(this,
				"sso_security_verify_main_text_tv"));
		imageCodeEdit = (HomeEditText) findViewById(ResourceUtil.getId(this,
				"sso_security_verify_image_code_et"));
		imageCodeView = (ImageView) findViewById(ResourceUtil.getId(this,
				"sso_security_verify_image_iv"));
		changeImageText = (TextView) findViewById(ResourceUtil.getId(this,
				"sso_security_verify_change_image_tv"));

		phoneLayout = (LinearLayout) findViewById(ResourceUtil.getId(this,
				"sso_security_verify_with_phone_rl"));
		imageLayout = (RelativeLayout) findViewById(ResourceUtil.getId(this,
				"sso_security_verify_with_image_rl"));

		// 根据 resultCode 判断验证方式
		Intent getIntent = getIntent();
		// Any value other than 103515 or 103516, such as the default 0, hides neither form.
		resultCode = getIntent.getIntExtra("resultCode", 0);
		username = getIntent.getStringExtra("username");
		// <editor-fold defaultstate="collapsed" desc="以短信验证方式登录">
		if (resultCode == 103515) {
			imageLayout.setVisibility(View.GONE);
			String json = getIntent.getStringExtra("resultString");
			try {
				JSONObject jsonObject = new JSONObject(json);
				final String msisdn = jsonObject.optString("msisdn",
						null);
				// The msisdn from resultString replaces username only when EncUtil accepts it as a
				// phone number.
				if (!TextUtils.isEmpty(msisdn)) {

					if (EncUtil.isRightPhoneNum(msisdn)) {
						username = msisdn;
					}
				}
			} catch (Exception e) {
				LogUtil.error(e.getLocalizedMessage(), e);
			}
			// Masks each digit that has three digits before it and two after it, so "12345678901"
			// is shown as "123******01".
			String maskedName = username.replaceAll("(?<=\\d{3})\\d(?=\\d{2})", "*");
			phoneNumberText.setText(maskedName);

		}// </editor-fold>
		// <editor-fold defaultstate="collapsed" desc="以图形验证方式登录">
		else if (resultCode == 103516) {
			phoneLayout.setVisibility(View.GONE);
			mainText.setText(ResourceUtil.getStringId(this, "sso_str_verify_tip_image"));

			// The password is kept only for the image path, which sends it in onClick.
			password = getIntent.getStringExtra("password");
			String json = getIntent.getStringExtra("resultString");
			try {
				JSONObject jsonObject = new JSONObject(json);
				sessionId = jsonObject.optString("sessionid");
				image_url = jsonObject.optString("url");
				loadImageCode(sessionId, image_url);
			} catch (Exception e) {
				LogUtil.error(e.getLocalizedMessage(), e);
			}

		}// </editor-fold>
		// The activity handles clicks and focus changes for all of these views itself.
		getSmsButton.setOnClickListener(this);
		okButton.setOnClickListener(this);
		getSmsButton.setOnFocusChangeListener(this);
		smsCodeEdit.setOnFocusChangeListener(this);
		okButton.setOnFocusChangeListener(this);
		imageCodeEdit.setOnFocusChangeListener(this);
		changeImageText.setOnFocusChangeListener(this);

		// When keyboardEnabled is set, clicks on the two code fields go to keyboardHelper and the
		// system soft keyboard is disabled for them.
		if (HomeConfig.getInstance().keyboardEnabled) {
			smsCodeEdit
			.setOnClickListener(new EditTextClickListener(
					keyboardHelper));
			this.disableSoftInput(smsCodeEdit);

			imageCodeEdit
			.setOnClickListener(new EditTextClickListener(
					keyboardHelper));
			this.disableSoftInput(imageCodeEdit);
		}
		changeImageText.setOnClickListener(this);
	}

	@Override
	public void onDestroy() {

		// Dismisses the message dialog before the base class tears down the activity.
		dismissMessageDialog();
		super.onDestroy();

	}

	@Override
	public void onResume() {
		super.onResume();

		// The SMS form starts with focus on the get-code button and every other case on the image
		// code field.
		if (resultCode == 103515) {
			getSmsButton.requestFocus();
		} else {
			imageCodeEdit.requestFocus();
		}
		// A positive cursorResId from HomeConfig is used as the background; zero or less falls
		// back to the home_cursor drawable.
		int cursor = HomeConfig.getInstance().cursorResId;
		if (cursor > 0) {
			validateLayout.setBackgroundResource(cursor);
		} else {
			validateLayout.setBackgroundResource(ResourceUtil.getDrawableId(this, "home_cursor"));
		}
	}

	public static TokenProcess getTokenProcess(
			final HomeSecurityVerifyActivity instance) {
		return instance.tokenProcess;
	}

	public static Timer getTimer(final HomeSecurityVerifyActivity instance) {
		return instance.timer;
	}
}
