/*
 * Runs a sign-in screen that uses a phone number and an SMS code. The get-code button checks the
 * phone field and asks the auth API to send a code. The login button checks both fields and
 * requests an access token, and the reply goes to TokenCallback. handleTokenResult either posts an
 * error or starts LoginTokenThread, which parses the token through the configured TokenProcess on
 * a worker thread. Every outcome reaches LoginHandler as a Message, and its what codes 16 to 20
 * finish the screen, tick or reset the code-button countdown, or show errors. The nested classes
 * hold the activity only weakly and skip it once it is gone or finishing.
 */
package com.cmcc.migusso.sdk.homesdk;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;

import com.cmcc.migusso.sdk.activity.AbstractSsoBaseActivity;
import com.cmcc.migusso.sdk.auth.MiguAuthApi;
import com.cmcc.migusso.sdk.auth.MiguAuthFactory;
import com.cmcc.migusso.sdk.auth.TokenListener;
import com.cmcc.migusso.sdk.common.TokenProcess;
import com.cmcc.migusso.ssoutil.EncUtil;
import com.cmcc.migusso.ssoutil.UemUtils;
import com.cmcc.util.CommonUtils;
import com.cmcc.util.LogUtil;
import com.cmcc.util.ResourceUtil;
import com.zendarel.uem.statistics.other.AuthAgent;
import com.zendarel.uem.statistics.other.ULoginType;

import java.lang.ref.WeakReference;
import java.util.Timer;

import app.login.ResultFactory;
import app.login.SmsLoginTextWatcher;
import app.login.SmsLoginFieldWatcher;
import app.login.SmsLoginTokenListener;
import app.login.SmsLoginCancelListener;
import app.login.ErrorMessages;
import app.login.HomeConfig;

import org.json.JSONObject;

public class HomeSmsLoginActivity extends AbstractSsoBaseActivity {

	/**
	 * Receives the reply to getAccessTokenByCondition. If the activity has been collected or is
	 * finishing when the reply arrives, the reply is only logged.
	 */
	static final class TokenCallback implements TokenListener {
		private WeakReference<HomeSmsLoginActivity> activityRef = null;

		public TokenCallback(HomeSmsLoginActivity activity) {
			this.activityRef = new WeakReference<HomeSmsLoginActivity>(activity);
		}

		@Override
		public final void onGetTokenComplete(JSONObject json) {
			HomeSmsLoginActivity activity = this.activityRef.get();
			if (null != activity && !activity.isFinishing()) {
				// Restores the confirm button to the remember flag, which initViews copied from
				// HomeConfig.showLoading. The login click had disabled the button, so it is
				// re-enabled only when that flag is true.
				activity.setConfirmEnabled(activity.remember);
				handleTokenResult(activity, json);

				// Records the attempt with loginStartTime from the login click. This runs even
				// when handleTokenResult has just posted a failure.
				UemUtils.actionLogin(activity, activity.phoneNumber, UemUtils.LoginType.SMSLOGIN,
						UemUtils.AccountType.ACCOUNTLOGIN, activity.loginStartTime, System.currentTimeMillis(), json);
			} else {
				LogUtil.error("HomeSmsLoginActivity", "is null or finish...");
			}
		}
	}

	/**
	 * Started by handleTokenResult once a non-empty token arrives. parseToken runs on this worker
	 * thread, and the outcome is handed to LoginHandler as a Message.
	 */
	static final class LoginTokenThread extends Thread {
		private WeakReference<Context> activityRef = null;
		private String token;

		public LoginTokenThread(Context act, String token) {
			this.activityRef = new WeakReference<Context>(act);
			this.token = token;
		}

		@Override
		public final void run() {
			HomeSmsLoginActivity activity = (HomeSmsLoginActivity) this.activityRef.get();
			if (null != activity && !activity.isFinishing()) {
				// getTokenProcess returns what initViews copied from HomeConfig.tokenProcess. When
				// that is null, the thread only logs and posts nothing.
				if (null == getTokenProcess(activity)) {
					LogUtil.debug("HomeSmsLoginActivity", "mTokenProcess is null");
				} else {
					JSONObject json = getTokenProcess(activity).parseToken(token);
					// The reply is acted on only while the sign-in was not cancelled (HomeConfig.showHint).
					// Otherwise no message is posted and afterLogin is not called.
					if (null != json && !HomeConfig.getInstance().showHint) {
						LogUtil.debug("HomeSmsLoginActivity", json.toString());
						// A false or missing result counts as failure. The failure text is
						// errorString, or a fixed fallback text when errorString is empty.
						boolean result = json.optBoolean("result");
						String error = json.optString("errorString");
						Message msg = Message.obtain();
						if (result) {
							// On success, resumed is cleared and the loading dialog is dismissed
							// before what 16 is posted. LoginHandler then finishes the activity.
							clearResumed(activity);
							activity.dismissLoading();
							UemUtils.actionAuth(activity, activity.phoneNumber, activity.loginStartTime,
									System.currentTimeMillis(), UemUtils.SMSResult.SUCCESS,
									UemUtils.ResultCode.SUCCESS, "OK");
							msg.what = 16;
						} else {
							msg.what = 20;
							if (!TextUtils.isEmpty(error)) {
								msg.obj = error;
							} else {
								msg.obj = new String("服务器开小差了，请稍后再试");
							}
							UemUtils.actionAuth(activity.context, activity.phoneNumber, activity.loginStartTime,
									System.currentTimeMillis(), UemUtils.SMSResult.FAIL, UemUtils.ResultCode.FAIL,
									String.valueOf(msg.obj));
						}
						// afterLogin receives the parsed reply on both success and failure.
						// loginStartTime is reset to 0 before the message is posted.
						getTokenProcess(activity).afterLogin(json);
						resetLoginStartTime(activity);
						if (null != getHandler(activity)) {
							getHandler(activity).sendMessage(msg);
						}
					}
				}
			} else {
				LogUtil.error("HomeSmsLoginActivity", "is nul or finish");
			}
		}
	}

    /**
     * Built with the no-argument Handler constructor, so it dispatches on the Looper of the thread
     * that created it in initViews. It holds the activity weakly and logs instead of acting once
     * the activity is gone or finishing.
     */
    public static final class LoginHandler extends Handler {

		private WeakReference<Context> contextRef = null;

		public LoginHandler(Context context) {
			this.contextRef = new WeakReference<Context>(context);
		}

		@Override
		public final void handleMessage(Message msg) {
			HomeSmsLoginActivity activity = (HomeSmsLoginActivity) this.contextRef.get();
			if (activity != null && !activity.isFinishing() && !activity.isFinishing()) {
				try {

					switch (msg.what) {
					case 16:// 登录成功
						// When the 102000 reply carried both resultString and implicit data, the
						// screen is not finished here and onImplicitLogin is called instead.
						if (!TextUtils.isEmpty(activity.resultString) && !TextUtils.isEmpty(activity.implicitData)) {
							onImplicitLogin();
							break;
						}
						activity.setResult(RESULT_OK);
						activity.finish();
						break;
					case 17:// 倒计时
						// Each 17 message first shows the current countdown and then decrements
						// it. With maxCountdown at 120, successive ticks read 120, 119, 118 and so
						// on, drawn at the 21sp size.
						float dimen = ResourceUtil.getDimen(activity.context, "tv_dimen_21sp");
						LogUtil.error("tv_dimen_21sp size:" + dimen);
						getCodeButton(activity).setTextSize(TypedValue.COMPLEX_UNIT_PX, dimen);
						getCodeButton(activity).setText(String.format("%d秒后重新获取", getCountdown(activity)));
						activity.countdown--;
						getCodeButton(activity).setEnabled(false);
						break;
					case 18:// 倒计时结束，恢复获取验证码按钮
						// Cancels and drops the timer, then resets countdown to maxCountdown so
						// the next request counts down from the full value again.
						if (getTimer(activity) != null) {
							getTimer(activity).cancel();
							activity.timer = null;
						}
						dimen = ResourceUtil.getDimen(activity.context, "tv_dimen_28sp");
						getCodeButton(activity).setTextSize(TypedValue.COMPLEX_UNIT_PX, dimen);
						activity.countdown = getMaxCountdown(activity);
						getCodeButton(activity).setText(" 获取验证码");
						// Re-enables the code button only when autoFilled is set. onCreate sets
						// that flag for a valid INPUT_PHONENUMBER extra, and setAutoFilled can
						// also set it.
						if (isAutoFilled(activity)) {
							getCodeButton(activity).setEnabled(true);
						}
						break;
					case 19:// 提示错误并恢复获取验证码按钮
						if (null != msg.obj) {
							// arg1 carries the result code. It is 0 when the sender never set it,
							// so showErrorTip falls to its default case and shows the text with
							// showResult.
							showErrorTip(activity, activity, msg.arg1, msg.obj.toString());
						}
						if (isAutoFilled(activity)) {
							getCodeButton(activity).setEnabled(true);
						}
						break;

					case 20:// 提示错误并关闭加载框
						if (null != msg.obj) {
							showErrorTip(activity, activity, msg.arg1, msg.obj.toString());
						}
						activity.dismissLoading();
						break;

					default:
						break;
					}
				} catch (Exception e) {
					LogUtil.error("HomeSmsLoginActivity", e.getLocalizedMessage(), e);
				}
			} else {
				LogUtil.error("HomeSmsLoginActivity", "is null or finish");
			}
		}

	}

    /**
     * Returns fixed text for 103103 and 103106 and asks ErrorMessages for any other code. When
     * this yields an empty string, handleTokenResult shows the server's resultString instead.
     */
    private static String getErrorText(int resultCode) {

	String errorString;
	switch (resultCode) {
	case 103103:// 手机号码未注册
	    errorString = "   手机号码未注册";
	    break;
	case 103106:// 请输入正确的手机号码
	    errorString = "请输入正确的手机号码";
	    break;
	default:
	    errorString = ErrorMessages.getMessageForCode(resultCode);
	    break;
	}
	return errorString;
    }

    private boolean autoFilled = false;
    private boolean codeRequested = false;

    public static String getResultMessage(int resultCode) {
	return getErrorText(resultCode);
    }

    // 按错误码提示错误信息
    static void showErrorTip(HomeSmsLoginActivity activity, HomeSmsLoginActivity owner, int resultCode,
	    String message) {
	// Most codes show message through showResult with type 2. 103510 clears owner's resumed flag
	// and opens a two-line dialog with message formatted into the second line. 103511 shows a
	// fixed dialog, and 103517 to 103520 show message itself as a dialog. Callers here pass the
	// same activity as both activity and owner.
	switch (resultCode) {
	case 102101:
	case 102102:
	case 102220:
	case 102221:
	case 102222:
	    activity.showResult(message, 2);
	    break;

	case 103103:
	    activity.showResult(message, 2);
	    break;

	case 103106:
	    activity.showResult(message, 2);
	    break;

	case 103108:
	case 103109:
	    activity.showResult(message, 2);
	    break;

	case 103510:
	    owner.resumed = false;
	    activity.showDialog("获取验证码失败！当前号码已被限制接收示例短信。",
		    String.format("您可编辑短信\"YC\"发送至%s解除限制。", message));
	    break;

	case 103511:
	    activity.showDialog("获取验证码失败！当前号码已被限制接收示例短信。");
	    break;

	case 103517:
	case 103518:
	case 103519:
	case 103520:
	    activity.showDialog(message);
	    break;
	default:
	    activity.showResult(message, 2);
	    break;
	}
    }

    // 处理获取token的返回结果
    static void handleTokenResult(HomeSmsLoginActivity activity, JSONObject json) {
	// A null reply posts what 20 with the fixed fallback text, records a failed auth, and reports
	// code 1 under action "12".
	if (null == json) {
	    Message msg = Message.obtain();
	    msg.what = 20;
	    msg.obj = new String("服务器开小差了，请稍后再试");
	    if (null != activity.handler) {
		activity.handler.sendMessage(msg);
	    }

	    UemUtils.actionAuth(activity.context, activity.phoneNumber, activity.loginStartTime,
		    System.currentTimeMillis(), UemUtils.SMSResult.FAIL, UemUtils.ResultCode.FAIL,
		    "服务器开小差了，请稍后再试");
	    ResultFactory.report(activity.context, "12", activity.phoneNumber, 1, "服务器开小差了，请稍后再试");
	} else {

	    // A missing resultCode reads as -1 and so counts as a failure below. Every non-null reply
	    // is reported with its code before branching.
	    int resultCode = json.optInt("resultCode", -1);
	    LogUtil.debug("HomeSmsLoginActivity", "json resultCode : " + resultCode);

	    ResultFactory.report(activity.context, "12", activity.phoneNumber, resultCode,
		    json.optString("resultString"));
	    // Any code other than 102000 posts what 20 with arg1 set to that code, so showErrorTip can
	    // choose a dialog or a result. For example, 103103 shows its fixed text, while a code
	    // whose ErrorMessages entry is empty shows the server's resultString.
	    if (102000 != resultCode) {
		Message msg = Message.obtain();
		msg.what = 20;
		msg.arg1 = resultCode;
		String errorString = getErrorText(resultCode);
		if (TextUtils.isEmpty(errorString)) {
		    msg.obj = json.optString("resultString");
		} else {
		    msg.obj = errorString;
		}
		if (null != activity.handler) {
		    activity.handler.sendMessage(msg);
		}
		UemUtils.actionAuth(activity.context, activity.phoneNumber, activity.loginStartTime,
			System.currentTimeMillis(), UemUtils.SMSResult.FAIL, UemUtils.ResultCode.FAIL,
			String.valueOf(msg.obj));
	    } else {
		// Even on 102000, a non-empty token is still required. resultString and implicit are
		// stored before the worker starts, so they are already set when LoginHandler checks them
		// on what 16.
		String token = json.optString("token", null);
		if (TextUtils.isEmpty(token)) {
		    Message msg = Message.obtain();
		    msg.what = 20;
		    msg.obj = new String("token为空");
		    if (null != activity.handler) {
			activity.handler.sendMessage(msg);
		    }
		} else {
		    activity.resultString = json.optString("resultString", null);
		    activity.implicitData = json.optString("implicit", null);
		    new LoginTokenThread(activity, token).start();
		}
	    }
	}
    }

    /**
     * These static accessors let the static nested classes and static helpers read and write the
     * activity's private fields.
     */
    public static boolean isAutoFilled(HomeSmsLoginActivity activity) {
	return activity.autoFilled;
    }

    public static boolean isCodeRequested(HomeSmsLoginActivity activity) {
	return activity.codeRequested;
    }

    public static int getMaxCountdown(HomeSmsLoginActivity activity) {
	return activity.maxCountdown;
    }

    public static int getCountdown(HomeSmsLoginActivity activity) {
	return activity.countdown;
    }

    // 隐式登录结果，暂无处理
    static void onImplicitLogin() {
    }

    /**
     * Returns the value it just stored, false, so a caller can use the call inside an expression.
     */
    static boolean clearResumed(HomeSmsLoginActivity activity) {
	activity.resumed = false;
	return false;
    }

    /**
     * Returns the stored 0 for the same reason.
     */
    static long resetLoginStartTime(HomeSmsLoginActivity activity) {
	activity.loginStartTime = 0L;
	return 0L;
    }

    // 定时器
    private Timer timer;
    // 最大等待时长120S
    private int maxCountdown = 120;
    // 剩余时长
    private int countdown = maxCountdown;

    // 验证码按钮
    private Button getCodeButton;
    // 登陆按钮
    private Button loginButton;
    // 手机号码输入框
    private EditText phoneEdit;
    // 验证码输入框
    private EditText codeEdit;
    // 手机号码
    private String phoneNumber;
    // 验证码
    private String validCode;
    // 登陆处理handler
    private LoginHandler handler;

    /**
     * Set on every onResume. Cleared on success, on the first BACK or HOME press, on code 103510,
     * and on return from request 54.
     */
    private boolean resumed = true;
    /**
     * Copied from HomeConfig.showLoading in initViews. Used to re-enable the confirm button after
     * each token reply.
     */
    private boolean remember = false;
    // 返回结果
    private String implicitData = null;
    /**
     * Both this and implicitData are filled from a 102000 reply. Both must be non-empty for what
     * 16 to skip finishing the screen.
     */
    private String resultString = null;

    private MiguAuthApi authApi;
    private TokenProcess tokenProcess;
    /**
     * Stamped on each login click and reset to 0 after the token is parsed. Passed with the end
     * time to the UemUtils calls.
     */
    private long loginStartTime;

    public HomeSmsLoginActivity() {
    }

    public static Timer setTimer(HomeSmsLoginActivity activity, Timer timer) {
	activity.timer = timer;
	return activity.timer;
    }

    public static Button getCodeButton(HomeSmsLoginActivity activity) {
	return activity.getCodeButton;
    }

    public static LoginHandler getHandler(HomeSmsLoginActivity activity) {
	return activity.handler;
    }

    public static Timer getTimer(HomeSmsLoginActivity activity) {
	return activity.timer;
    }

    public static boolean setCodeRequested(HomeSmsLoginActivity activity, boolean codeRequested) {
	activity.codeRequested = codeRequested;
	return codeRequested;
    }

    public static boolean setAutoFilled(HomeSmsLoginActivity activity, boolean autoFilled) {
	activity.autoFilled = autoFilled;
	return autoFilled;
    }

    public static TokenProcess getTokenProcess(HomeSmsLoginActivity activity) {
	return activity.tokenProcess;
    }

    @Override
    public final void initViews() {
	// appId and appKey are inherited fields filled from HomeConfig. Both are sent with the code
	// request and the token request.
	appId = HomeConfig.getInstance().merchantId;
	appKey = HomeConfig.getInstance().orderNo;
	authApi = MiguAuthFactory.createMiguApi(this);
	// handler and tokenProcess are created before any request can be sent from onClick. The
	// callbacks post through handler and parse through tokenProcess, each behind a null check.
	handler = new LoginHandler(this);
	tokenProcess = HomeConfig.getInstance().tokenProcess;
	remember = HomeConfig.getInstance().showLoading;

    }

    @Override
    public final void onAsyncResult(JSONObject json) {
	if (null == json) {
	    Message msg = Message.obtain();
	    msg.what = 20;
	    msg.obj = new String("登录出错");
	    if (null != handler) {
		handler.sendMessage(msg);
	    }
	} else {
	    LogUtil.debug("HomeSmsLoginActivity handleAsyncResult", json.toString());
	    boolean result = json.optBoolean("result");
	    String error = json.optString("errorString");
	    Message msg = Message.obtain();
	    if (result) {
		resumed = false;
		dismissLoading();
		msg.what = 16;
	    } else {
		msg.what = 20;
		if (!TextUtils.isEmpty(error)) {
		    msg.obj = error;
		} else {
		    msg.obj = new String("服务器开小差了，请稍后再试");
		}
	    }
	    if (null != tokenProcess) {
		tokenProcess.afterLogin(json);
	    }
	    if (null != handler) {
		handler.sendMessage(msg);
	    }
	}
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	super.onActivityResult(requestCode, resultCode, data);
	LogUtil.debug("HomeSmsLoginActivity", "onActivityResult  requestCode : " + requestCode + " resulCode : "
		+ resultCode);
	// Request 54 ends this screen with RESULT_OK whatever the child returned. Other request codes
	// are ignored.
	switch (requestCode) {
	case 54:
	    if (resultCode == RESULT_OK) {
		LogUtil.debug("HomeSmsLoginActivity", "BACK FROM CHANGEPASSWORDACTIVITY SUCCESS.");
	    } else {
		LogUtil.debug("HomeSmsLoginActivity", "BACK FROM CHANGEPASSWORDACTIVITY CANCEL.");
	    }
	    resumed = false;
	    this.setResult(RESULT_OK);
	    this.finish();
	    break;
	default:
	    break;
	}
    }

    @Override
    public void onClick(View v) {
	if (v.getId() == ResourceUtil.getId(this, "get_validate_btn")){
		// Drops rapid repeated taps on the get-code button only. The login branch has no such
		// guard.
		if (CommonUtils.isFastClick()) {
			return;
		}
	    phoneNumber = phoneEdit.getText().toString();
	    if (EncUtil.isEmpty(phoneNumber)) {
		showResult("手机号不能为空", 2);
	    } else if (!EncUtil.isRightPhoneNum(phoneNumber)) {
		showResult("请输入正确的手机号码", 2);
	    } else if (authApi != null) {
		// The button is disabled before the request is sent, and LoginHandler cases 18 and 19 may
		// re-enable it. Focus and the soft keyboard move to the code field so the user can type
		// the code.
		getCodeButton.setEnabled(false);
		codeEdit.requestFocus();
		InputMethodManager imm = (InputMethodManager) codeEdit.getContext().getSystemService(
			Context.INPUT_METHOD_SERVICE);
		imm.showSoftInput(codeEdit, InputMethodManager.HIDE_NOT_ALWAYS);
		authApi.getSmsCode(appId, appKey, phoneNumber, "3", new SmsLoginTokenListener(this));
	    }
	} else if (v.getId() == ResourceUtil.getId(this, "home_smslogin_btn")){
	    loginStartTime = System.currentTimeMillis();
	    phoneNumber = phoneEdit.getText().toString();
	    validCode = codeEdit.getText().toString();
	    LogUtil.info("mUsername:" + phoneNumber);
	    // Checks run in this order: empty phone, malformed phone, empty code, then a code under 6
	    // characters. Only the last two also record a failed auth. A five-digit code such as 12345
	    // stops at the length check.
	    if (EncUtil.isEmpty(phoneNumber)) {
		showResult("手机号不能为空", 2);
	    } else if (!EncUtil.isRightPhoneNum(phoneNumber)) {
		showResult("请输入正确的手机号码", 2);
	    } else if (TextUtils.isEmpty(validCode)) {
		showResult("验证码不能为空", 2);
		UemUtils.actionAuth(context, phoneNumber, loginStartTime, System.currentTimeMillis(),
			UemUtils.SMSResult.FAIL, UemUtils.ResultCode.FAIL, "短信验证码输入有误");
	    } else if (!TextUtils.isEmpty(validCode) && validCode.length() < 6) {
		showResult("请输入正确的验证码", 2);
		codeEdit.requestFocus();
		UemUtils.actionAuth(context, phoneNumber, loginStartTime, System.currentTimeMillis(),
			UemUtils.SMSResult.FAIL, UemUtils.ResultCode.FAIL, "短信验证码输入有误");
	    } else if (authApi != null) {
		// Shows the loading dialog, disables confirm until TokenCallback restores it, and attaches
		// a cancel listener to the dialog. All of this happens before the token request is sent.
		showMessage("登录中");
		setConfirmEnabled(false);
		loadingDialog.setOnCancelListener(new SmsLoginCancelListener(this));
		int type = 3;
		authApi.getAccessTokenByCondition(appId, appKey, type, phoneNumber, validCode,
			new TokenCallback(this));
		// Records the phone number and SDK version with AuthAgent for each submitted attempt,
		// right after the request is issued.
		AuthAgent.authInfoChange(getApplicationContext(), phoneNumber, ULoginType.PHONE, authApi.getSDKVersion());
	    } else {
		LogUtil.error("HomeSmsLoginActivity", "authnHelper is null");
	    }
	}
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	setContentView(ResourceUtil.getLayoutId(this, "home_activity_sms_login"));
	// Shows the soft keyboard whenever this window takes input focus.
	this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
	phoneEdit = (EditText) findViewById(ResourceUtil.getId(this, "home_user_edt"));
	codeEdit = (EditText) findViewById(ResourceUtil.getId(this, "validate_code_edt"));
	getCodeButton = (Button) findViewById(ResourceUtil.getId(this, "get_validate_btn"));
	loginButton = (Button) findViewById(ResourceUtil.getId(this, "home_smslogin_btn"));
	// A valid INPUT_PHONENUMBER extra pre-fills the phone field and enables the code button at
	// once. autoFilled then lets LoginHandler cases 18 and 19 re-enable the button.
	String phone = getIntent().getStringExtra("INPUT_PHONENUMBER");
	if (phone != null && EncUtil.isRightPhoneNum(phone)) {
	    phoneEdit.setText(phone);
	    autoFilled = true;
	    getCodeButton.setEnabled(true);
	}

	phoneEdit.addTextChangedListener(new SmsLoginTextWatcher(this));
	codeEdit.addTextChangedListener(new SmsLoginFieldWatcher(this));

	getCodeButton.setOnClickListener(this);
	loginButton.setOnClickListener(this);

	// 输入手机号处于焦点的效果
	phoneEdit.setOnFocusChangeListener(this);

	// 验证码输入框处于焦点的效果
	codeEdit.setOnFocusChangeListener(this);

	// 获取验证码按钮处于焦点的效果
	getCodeButton.setOnFocusChangeListener(this);

	// 登录按钮处于焦点的效果
	loginButton.setOnFocusChangeListener(this);
	setRootBackground();
    }

    @Override
    public void onDestroy() {
	super.onDestroy();
	authApi = null;
	if (handler != null) {
	    // Drops every pending message so no countdown or result update reaches the destroyed
	    // screen. The timer is then cancelled and cleared.
	    handler.removeCallbacksAndMessages(null);
	}
	/**
	 * HomeSmsLoginActivity页面的定时器销毁
	 */
	if (timer != null) {
	    timer.cancel();
	    timer = null;
	}
	dismissMessageDialog();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
	// Only the first press of BACK or HOME (repeat count 0) clears resumed; held-key repeats are
	// ignored.
	if (((keyCode == KeyEvent.KEYCODE_BACK) || (keyCode == KeyEvent.KEYCODE_HOME)) && (event.getRepeatCount() == 0)) {
	    resumed = false;
	}
	return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onPause() {
	super.onPause();
    }

    @Override
    public void onResume() {
	// resumed is set before super.onResume, so it is already true for anything the base class runs
	// during resume.
	resumed = true;
	super.onResume();
    }

}
