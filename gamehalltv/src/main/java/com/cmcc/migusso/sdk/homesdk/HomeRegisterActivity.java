/*
 * Runs the phone registration screen, where the user enters a phone number, requests an SMS code,
 * then submits number, code and password to register and log in. Clicks check the input and call
 * the auth API with listener objects. Results come back through onAsyncResult, handleTokenResult
 * and handleErrorCode, which post numbered messages to ResultHandler; the handler updates the code
 * button, removes the loading view and finishes the activity. Token parsing runs on a
 * TokenLoginThread, and a TimerTask drives the code-button countdown; both hold the activity
 * weakly and stop if it is gone or finishing. Clicks and results depend on authApi, handler and
 * tokenProcess being set in initViews; where one of them is null, the code that needs it skips its
 * work.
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
import android.widget.Button;
import android.widget.TextView;

import com.cmcc.migusso.sdk.activity.AbstractSsoBaseActivity;
import com.cmcc.migusso.sdk.auth.MiguAuthApi;
import com.cmcc.migusso.sdk.auth.MiguAuthFactory;
import com.cmcc.migusso.sdk.common.TokenProcess;
import com.cmcc.migusso.sdk.homesdk.view.HomeEditText;
import com.cmcc.migusso.ssoutil.EncUtil;
import com.cmcc.migusso.ssoutil.UemUtils;
import com.cmcc.util.CommonUtils;
import com.cmcc.util.LogUtil;
import com.cmcc.util.ResourceUtil;

import java.lang.ref.WeakReference;
import java.util.Timer;
import java.util.TimerTask;

import app.login.SmsCodeTokenListener;
import app.login.RegisterResultListener;
import app.login.RegisterCancelListener;
import app.login.RegisterLoginListener;
import app.login.ErrorMessages;
import app.login.EditTextClickListener;
import app.login.HomeConfig;

import org.json.JSONObject;

/**
 * Input values are copied into phoneNumber, validateCode and password only when a button is
 * clicked, so the handler's MSG_LOGIN case reads the values from the last click, not the live text
 * fields.
 */
public class HomeRegisterActivity extends AbstractSsoBaseActivity {

    private MiguAuthApi authApi;
    private HomeEditText phoneEdt, validateCodeEdt, pwdEdt;
    private Button getValidateBtn, loginBtn;

    private String phoneNumber, validateCode, password;

    /**
     * Timer tick for the get-code button. It never changes the count itself; it posts UPDATE_BTN
     * while remainingSeconds is above 0 and CANCEL_COUNTDOWN otherwise, and the handler does the
     * decrement and the reset on the main thread. Starting at 120, the ticks post 120 updates
     * showing 120 down to 1, and the next tick sees 0 and cancels.
     */
    public static final class CountdownTask extends TimerTask {
        /**
         * Weak, so a pending timer does not keep a destroyed activity alive; run casts it to
         * HomeRegisterActivity, so the task must be built with that activity.
         */
        private WeakReference<Context> activityRef;

        public CountdownTask(Context activity) {
            activityRef = new WeakReference<Context>(activity);
        }

        @Override
        public final void run() {
            HomeRegisterActivity activity = (HomeRegisterActivity) activityRef.get();
            if (activity == null || activity.isFinishing()) {
                LogUtil.error("HomeRegisterActivity", "is null or finsih");
                return;
            }
            if (activity.remainingSeconds > 0) {
                if (getHandler(activity) != null) {
                    getHandler(activity).sendEmptyMessage(UPDATE_BTN);
                }
            } else {
                if (getHandler(activity) != null) {
                    getHandler(activity).sendEmptyMessage(CANCEL_COUNTDOWN);
                }
            }
        }
    }

    /**
     * Runs parseToken on its own thread and reports back only through the activity's handler, so
     * views are touched only from handler code.
     */
    static final class TokenLoginThread extends Thread {

        private String token;
        private WeakReference<Context> contextRef;

        public TokenLoginThread(Context activity, String token) {
            contextRef = new WeakReference<Context>(activity);
            this.token = token;
        }

        @Override
        public final void run() {
            HomeRegisterActivity activity = (HomeRegisterActivity) contextRef.get();
            if (activity == null || activity.isFinishing()) {
                LogUtil.error("HomeRegisterActivity", "is null or finish");
                return;
            }
            // Without a tokenProcess the thread posts LOGIN_ERROR_MESSAGE, which closes the
            // screen.
            if (getTokenProcess(activity) == null) {
                LogUtil.debug("HomeRegisterActivity", "mTokenProcess is null");
                if (getHandler(activity) != null) {
                    getHandler(activity).sendEmptyMessage(LOGIN_ERROR_MESSAGE);
                }
                return;
            }
            JSONObject resultJson = getTokenProcess(activity).parseToken(token);
            // When parsing returns null or the config's showHint flag is set, nothing is posted,
            // so this thread neither closes the screen nor sets a result.
            if (resultJson == null || HomeConfig.getInstance().showHint) {
                LogUtil.error("HomeRegisterActivity", "resultJson   is null  or loginCancel is false");
                return;
            }

            LogUtil.debug("HomeRegisterActivity", resultJson.toString());

            boolean b = resultJson.optBoolean("result");
            String errorString = resultJson.optString("errorString");

            // On success afterLogin runs before MSG_LOGIN_OK is posted, so the login is handed
            // over before the activity sets RESULT_OK and finishes; on failure the error is posted
            // first and afterLogin still receives the failing JSON.
            if (b) {
                getTokenProcess(activity).afterLogin(resultJson);
                if (getHandler(activity) != null) {
                    getHandler(activity).sendEmptyMessage(MSG_LOGIN_OK);
                }

            } else {
                Message msg = Message.obtain();
                msg.what = LOGIN_ERROR_MESSAGE;
                if (!TextUtils.isEmpty(errorString)) {
                    msg.obj = errorString;
                } else {
                    // Fallback text for a failure that carries no errorString.
                    msg.obj = new String("服务器开小差了，请稍后再试");
                }
                if (getHandler(activity) != null) {
                    getHandler(activity).sendMessage(msg);
                }
                getTokenProcess(activity).afterLogin(resultJson);
            }
        }

    }

    private Timer countdownTimer;
    /**
     * 是否在前台显示
     */
    private boolean isActive = true;
    /**
     * 消息处理句柄
     */
    private ResultHandler handler;

    /**
     * Message codes for ResultHandler; the timer task, the token thread and the result callbacks
     * post these rather than changing views themselves.
     */
    private static final int UPDATE_BTN = 17;
    private static final int CANCEL_COUNTDOWN = 18;
    private static final int MSG_ERROR_ALERT = 19;
    private static final int MSG_LOGIN_ERROR_ALERT = 20;
    private static final int MSG_LOGIN = 21;
    private static final int LOGIN_ERROR_MESSAGE = 22;
    private static final int MSG_LOGIN_OK = 23;
    private static final int MSG_SHOW_SOFT = 24;

    /**
     * Activity result code used when the server reports the phone as already registered; the
     * number is sent with it under ALREADY_REGISTER_USER.
     */
    private static final int PHONE_ALREADY_REGISTER = 37;

    /**
     * Start value of the countdown; CANCEL_COUNTDOWN resets remainingSeconds to this, so every new
     * code request counts from the same number.
     */
    private int totalCountdown = 120;
    /**
     * 剩余秒数
     */
    private int remainingSeconds = totalCountdown;

    private TokenProcess tokenProcess;

    private TextView protocolTv;

    /**
     * Four codes get fixed local texts; every other code, including unknown ones, is passed to
     * ErrorMessages.getMessageForCode.
     */
    public static String getErrorMessage(int errorCode) {
        String message;
        switch (errorCode) {

            case 103106:
                message = "请输入正确的手机号码";
                break;
            case 103265:
                message = "该手机号码已注册，请更换号码重试或立即登录。";
                break;
            case 103131:
                message = " 您的密码过于简单，请重新输入";
                break;
            case 103266:
                message = "密码格式有误，请输入6至16位数字、字母或字符";
                break;


            default:
                message = ErrorMessages.getMessageForCode(errorCode);
                break;

        }

        return message;
    }

    /**
     * Static setter that the handler uses to clear the timer reference after cancelling it; it
     * returns the timer passed in, which may be null.
     */
    public static Timer setCountdownTimer(HomeRegisterActivity activity, Timer timer) {
        activity.countdownTimer = timer;
        return timer;
    }

    /**
     * Checks a token response in three steps: a null object, a resultCode other than 102000, or an
     * empty token each post LOGIN_ERROR_MESSAGE and stop; only a success code with a non-empty
     * token starts a TokenLoginThread. Every message is dropped if the activity's handler is null.
     */
    public static void handleTokenResult(HomeRegisterActivity activity, final JSONObject jsonObject) {
        if (jsonObject == null) {
            Message msg = Message.obtain();
            msg.what = LOGIN_ERROR_MESSAGE;
            msg.obj = new String("服务器开小差了，请稍后再试");
            if (activity.handler != null) {
                activity.handler.sendMessage(msg);
            }
            return;
        }
        LogUtil.debug("HomeRegisterActivity", "json : " + jsonObject.toString());
        // A missing resultCode reads as -1 and is treated as a failure, like any value other than
        // 102000.
        int resultCode = jsonObject.optInt("resultCode", -1);
        if (resultCode != 102000) {
            Message msg = Message.obtain();
            msg.what = LOGIN_ERROR_MESSAGE;
            msg.obj = jsonObject.optString("resultString");
            if (activity.handler != null) {
                activity.handler.sendMessage(msg);
            }
        } else {

            // With a null default a missing key gives null, and TextUtils.isEmpty rejects both
            // null and an empty token.
            String token = jsonObject.optString("token", null);

            if (TextUtils.isEmpty(token)) {

                Message msg = Message.obtain();
                msg.what = LOGIN_ERROR_MESSAGE;
                msg.obj = new String("token为空");
                if (activity.handler != null) {
                    activity.handler.sendMessage(msg);
                }
                return;
            }
            // Parsing and afterLogin continue on the new thread; this method returns at once.
            TokenLoginThread loginThread = new TokenLoginThread(activity, token);
            loginThread.start();
        }
    }

    /**
     * 初始化相关变量
     */
    @Override
    public final void initViews() {
        // appId and appKey come from the config's merchantId and orderNo and are passed to every
        // auth call in this class.
        appId = HomeConfig.getInstance().merchantId;
        appKey = HomeConfig.getInstance().orderNo;

        authApi = MiguAuthFactory.createMiguApi(this);

        // The handler keeps only a weak reference to this activity, so messages still queued
        // cannot hold it after it is gone.
        handler = new ResultHandler(this);

        tokenProcess = HomeConfig.getInstance().tokenProcess;

    }

    /**
     * Maps an error code to UI: most codes, including the default, show desc through showResult
     * with mode 2; five codes open a dialog with desc; 103510 inserts desc as the number in a
     * second dialog line; 103511 shows a fixed dialog and ignores desc.
     */
    public final void handleErrorCode(final int errorCode, final String desc) {

        switch (errorCode) {

            case 102101:
            case 102102:
            case 102220:
            case 102221:
            case 102222:
                showResult(desc, 2);
                break;
            case 103106:
                showResult(desc, 2);
                break;
            case 103108:
                showResult(desc, 2);
                break;
            case 103109:
                showResult(desc, 2);
                break;
            case 103266:
                showResult(desc, 2);
                break;
            case 103265:
                showResult(desc, 2);
                // For the already-registered code, a well-formed number is handed back as result
                // 37 under ALREADY_REGISTER_USER; setResult only reaches the caller once the
                // activity finishes.
                if (phoneNumber != null && EncUtil.isRightPhoneNum(phoneNumber)) {
                    Intent data = new Intent();
                    data.putExtra("ALREADY_REGISTER_USER", phoneNumber);
                    setResult(PHONE_ALREADY_REGISTER, data);
                }
                break;
            case 103131:
                showResult(desc, 2);
                break;
            case 103505:
            case 103517:
            case 103518:
            case 103519:
            case 103520:
                showDialog(desc);
                break;
            case 103510:
                showDialog("获取验证码失败！当前号码已被限制接收咪咕短信。",
                        String.format("您可编辑短信\"YC\"发送至%s解除限制。", desc));
                break;
            case 103511:
                showDialog("获取验证码失败！当前号码已被限制接收咪咕短信。");
                break;
            default:
                showResult(desc, 2);
                break;

        }

    }

    /**
     * Main-thread dispatcher for the message codes above. It holds the activity weakly, drops
     * every message once the activity is gone or finishing, and catches and logs any exception
     * from a case, so one failing message does not end the app.
     */
    public static final class ResultHandler extends Handler {
        private WeakReference<Context> activityRef = null;

        public ResultHandler(Context activity) {
            activityRef = new WeakReference<Context>(activity);
        }

        @Override
        public final void handleMessage(Message msg) {
            HomeRegisterActivity activity = (HomeRegisterActivity) activityRef.get();
            if (activity == null || activity.isFinishing()) {
                LogUtil.error("HomeRegisterActivity", "is null or finish");
                return;
            }
            try {
                switch (msg.what) {
                    case UPDATE_BTN:
                        // While counting, the button uses the smaller 21sp dimension to fit the
                        // seconds text; CANCEL_COUNTDOWN sets it back to 28sp.
                        float dimen = ResourceUtil.getDimen(activity.context,
                                "tv_dimen_21sp");
                        activity.getValidateBtn.setTextSize(TypedValue.COMPLEX_UNIT_PX, dimen);
                        activity.getValidateBtn.setText(String.format("%d秒后重新获取", activity.remainingSeconds));
                        // The count drops after the label is set, so the label shows the value the
                        // tick started with.
                        activity.remainingSeconds--;
                        activity.getValidateBtn.setEnabled(false);
                        break;
                    case CANCEL_COUNTDOWN:
                        // 倒计时结束
                        if (getCountdownTimer(activity) != null) {
                            getCountdownTimer(activity).cancel();
                            setCountdownTimer(activity, null);
                        }
                        // Resetting the count and re-enabling the button let the user ask for a
                        // new code from the full count.
                        activity.remainingSeconds = activity.totalCountdown;
                        float size = ResourceUtil.getDimen(activity.context,
                                "tv_dimen_28sp");
                        activity.getValidateBtn.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
                        activity.getValidateBtn.setText(" 获取验证码");
                        activity.getValidateBtn.setEnabled(true);
                        break;
                    case MSG_ERROR_ALERT:
                        // arg1 carries the error code and obj the text; with no obj nothing is
                        // shown, but the button is re-enabled either way.
                        if (msg.obj != null) {
                            activity.handleErrorCode(msg.arg1, msg.obj.toString());
                        }
                        activity.getValidateBtn.setEnabled(true);
                        break;
                    case MSG_LOGIN_ERROR_ALERT:
                        // Loading is removed and the code button re-enabled before the error is
                        // shown, so the user can retry at once.
                        activity.dismissLoading();
                        activity.getValidateBtn.setEnabled(true);
                        if (msg.obj != null) {
                            activity.handleErrorCode(msg.arg1, msg.obj.toString());
                        }
                        break;
                    case MSG_LOGIN:
                        // Checks the stored phoneNumber and password again before calling
                        // getAccessTokenByCondition; a failed check only shows a message. The
                        // cancel listener is attached to the loading dialog before the request is
                        // sent.
                        if (TextUtils.isEmpty(activity.phoneNumber)) {
                            activity.showResult("手机号不能为空", 2);
                        } else if (!EncUtil.isRightPhoneNum(activity.phoneNumber)) {
                            activity.showResult("请输入正确的手机号码", 2);
                        } else if (TextUtils.isEmpty(activity.password)) {
                            activity.showResult("密码不能为空", 2);
                        } else {
                            if (activity.authApi != null) {
                                activity.showLoading();
                                activity.setConfirmEnabled(false);
                                activity.loadingDialog.setOnCancelListener(new RegisterCancelListener(activity));
                                activity.authApi.getAccessTokenByCondition(
                                        activity.appId, activity.appKey, 4,
                                        activity.phoneNumber, activity.password,
                                        new RegisterLoginListener(activity));
                            }
                        }
                        // The get-code button is re-enabled whatever the checks decided.
                        activity.getValidateBtn.setEnabled(true);
                        break;
                    case LOGIN_ERROR_MESSAGE:
                        // This case reads neither arg1 nor obj; it clears isActive, removes the
                        // loading view and finishes without setting a result here.
                        activity.isActive = false;
                        activity.dismissLoading();
                        activity.finish();
                        break;
                    case MSG_LOGIN_OK:
                        activity.isActive = false;
                        activity.dismissLoading();
                        // RESULT_OK is set before finish so the caller receives success.
                        activity.setResult(RESULT_OK);
                        activity.finish();
                        break;
                    case MSG_SHOW_SOFT:
                        // Focus moves to the code field and the keyboard opens for it, so the user
                        // can type the received code straight away.
                        activity.validateCodeEdt.requestFocus();
                        activity.showSoftKeyboard(activity.validateCodeEdt);
                        break;
                    default:
                        break;
                }
            } catch (Exception e) {
                LogUtil.error("HomeRegisterActivity", e.getLocalizedMessage(), e);
            }
        }

    }

    /**
     * Handles the register-and-login result. A null object posts LOGIN_ERROR_MESSAGE; otherwise
     * the result flag decides between MSG_LOGIN_OK and an error message, with afterLogin given the
     * JSON in both cases.
     */
    @Override
    public final void onAsyncResult(final JSONObject jsonObject) {

        // This call runs before the null check, so it happens for every result, including a null
        // one, while authApi is set.
        if (authApi != null) {
            authApi.requestServiceToSaveRespDate();
        }

        if (jsonObject == null) {
            Message msg = Message.obtain();
            msg.what = LOGIN_ERROR_MESSAGE;
            msg.obj = new String("登录出错");
            if (handler != null) {
                handler.sendMessage(msg);
            }

            return;
        }
        // Without tokenProcess the method only logs and returns, so no message is posted and the
        // screen stays open.
        if (tokenProcess == null) {
            LogUtil.error("HomeRegisterActivity", "tokenProcess is null");
            return;
        }

        LogUtil.debug("HomeRegisterActivity handleAsyncResult",
                jsonObject.toString());

        boolean result = jsonObject.optBoolean("result");
        String errorString = jsonObject.optString("errorString");
        // afterLogin runs before MSG_LOGIN_OK is posted, so the login is stored before the handler
        // finishes the activity.
        if (result) {
            tokenProcess.afterLogin(jsonObject);

            if (handler != null) {
                handler.sendEmptyMessage(MSG_LOGIN_OK);
            }
        } else {
            Message msg = Message.obtain();
            msg.what = LOGIN_ERROR_MESSAGE;
            if (!TextUtils.isEmpty(errorString)) {
                msg.obj = errorString;
            } else {
                msg.obj = new String("服务器开小差了，请稍后再试");
            }

            if (handler != null) {
                handler.sendMessage(msg);
            }
            tokenProcess.afterLogin(jsonObject);
        }
    }

    @Override
    public void onClick(View view) {
        // Views are matched by ids looked up by name on each click, one lookup per branch tried,
        // so up to three per click.
        if (view.getId() == ResourceUtil.getId(this, "get_validate_btn")) {
            // 获取验证码
            if (CommonUtils.isFastClick()) {
                return;
            }
            // Rapid repeat taps are dropped first; the number is kept in the field so
            // handleErrorCode can return it if the server says it is already registered.
            phoneNumber = phoneEdt.getText().toString();
            if (EncUtil.isEmpty(phoneNumber)) {
                showResult("手机号不能为空", 2);
                phoneEdt.requestFocus();
                return;
            }
            if (!EncUtil.isRightPhoneNum(phoneNumber)) {
                showResult("请输入正确的手机号码", 2);
                phoneEdt.requestFocus();
                return;
            }
            if (authApi == null) {
                LogUtil.error("HomeRegisterActivity", "authnHelper is null.");
                return;
            }
            // Disabled before the request so it cannot be sent twice; the handler's error cases
            // re-enable it.
            getValidateBtn.setEnabled(false);
            authApi.getSmsCode(
                    appId, appKey, phoneNumber,
                    "1",
                    new SmsCodeTokenListener(this));

        } else if (view.getId() == ResourceUtil.getId(this, "home_registerlogin_btn")) {
            // 注册并登录
            long startClickTime = System.currentTimeMillis();
            // startClickTime is passed to UemUtils on each code check failure and to
            // RegisterResultListener, so the recorded time covers the whole attempt. Checks run in
            // order: phone, code, password, and the first failure focuses its field and returns.
            phoneNumber = phoneEdt.getText().toString();
            validateCode = validateCodeEdt.getText().toString();
            password = pwdEdt.getText().toString();
            if (TextUtils.isEmpty(phoneNumber)) {
                showResult("手机号不能为空", 2);
                phoneEdt.requestFocus();
                return;
            }

            if (!EncUtil.isRightPhoneNum(phoneNumber)) {
                showResult("请输入正确的手机号码", 2);
                phoneEdt.requestFocus();
                return;
            }

            if (TextUtils.isEmpty(validateCode)) {
                showResult("验证码不能为空", 2);
                validateCodeEdt.requestFocus();
                UemUtils.actionAuth(context, phoneNumber, startClickTime, System.currentTimeMillis(),
                        UemUtils.SMSResult.FAIL, UemUtils.ResultCode.FAIL, "短信验证码输入有误");
                return;
            }

            // Codes shorter than 6 characters are rejected; the empty case has already returned
            // above, and longer codes pass to the server.
            if (!TextUtils.isEmpty(validateCode) && validateCode.length() < 6) {
                showResult("请输入正确的验证码", 2);
                validateCodeEdt.requestFocus();
                UemUtils.actionAuth(context, phoneNumber, startClickTime, System.currentTimeMillis(),
                        UemUtils.SMSResult.FAIL, UemUtils.ResultCode.FAIL, "短信验证码输入有误");
                return;
            }

            if (TextUtils.isEmpty(password)) {
                showResult("密码不能为空", 2);
                pwdEdt.requestFocus();
                return;
            }

            // Password format is judged by EncUtil.isRightPwd; any failure shows the length
            // message.
            if (!EncUtil.isRightPwd(password)) {
                showResult("密码长度不能小于6个字符", 2);
                pwdEdt.requestFocus();
                return;
            }

            if (authApi == null) {
                LogUtil.error("HomeRegisterActivity", "authnHelper is null");
                return;
            }
            // Loading is shown and the confirm button disabled before the call; the outcome
            // arrives through RegisterResultListener.
            showLoading();
            setConfirmEnabled(false);
            authApi.registerUser(appId, appKey, phoneNumber, password,
                    validateCode, new RegisterResultListener(this, startClickTime));

        } else if (view.getId() == ResourceUtil.getId(this, "home_register_protocol_tv")) {
            // isActive is cleared before opening the protocol screen; onResume sets it again on
            // return.
            isActive = false;
            startActivity(new Intent(HomeRegisterActivity.this, HomeUserProtocolActivity.class));
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout and every view are looked up by resource name rather than by generated ids.
        setContentView(ResourceUtil.getLayoutId(this, "home_activity_register"));

        phoneEdt = (HomeEditText) findViewById(ResourceUtil.getId(this, "home_user_edt"));
        validateCodeEdt = (HomeEditText) findViewById(ResourceUtil.getId(this, "validate_code_edt"));
        getValidateBtn = (Button) findViewById(ResourceUtil.getId(this, "get_validate_btn"));
        pwdEdt = (HomeEditText) findViewById(ResourceUtil.getId(this, "home_register_pwd_edt"));
        loginBtn = (Button) findViewById(ResourceUtil.getId(this, "home_registerlogin_btn"));

        View view = findViewById(ResourceUtil.getId(this, "home_register_protocol"));
        // The protocol row is shown only when the config's animated flag is true.
        int visibility = HomeConfig.getInstance().animated ? View.VISIBLE : View.GONE;
        // HomeConfig 控制是否显示协议
        view.setVisibility(visibility);
        protocolTv = (TextView) findViewById(ResourceUtil.getId(this, "home_register_protocol_tv"));

        getValidateBtn.setOnClickListener(this);
        loginBtn.setOnClickListener(this);
        protocolTv.setOnClickListener(this);

        // All six views share this activity's focus handler.
        phoneEdt.setOnFocusChangeListener(this);
        validateCodeEdt.setOnFocusChangeListener(this);
        getValidateBtn.setOnFocusChangeListener(this);
        pwdEdt.setOnFocusChangeListener(this);
        loginBtn.setOnFocusChangeListener(this);
        protocolTv.setOnFocusChangeListener(this);

        // When the config enables the built-in keyboard, each text field opens it through
        // EditTextClickListener and system soft input is disabled; the password field is also
        // capped at 128 characters.
        if (HomeConfig.getInstance().keyboardEnabled) {
            phoneEdt.setOnClickListener(new EditTextClickListener(this.keyboardHelper));
            disableSoftInput(phoneEdt);

            validateCodeEdt.setOnClickListener(new EditTextClickListener(this.keyboardHelper));
            disableSoftInput(validateCodeEdt);

            pwdEdt.setOnClickListener(new EditTextClickListener(this.keyboardHelper));
            pwdEdt.maxLength = 128;
            disableSoftInput(pwdEdt);
        }

        setRootBackground();
    }

    @Override
    public void onDestroy() {
        // authApi is cleared first, so callbacks that check it, such as onAsyncResult and
        // MSG_LOGIN, skip the API afterwards.
        authApi = null;
        if (handler != null) {
            // Passing null removes every pending message and callback, so no queued result runs
            // against the destroyed screen.
            handler.removeCallbacksAndMessages(null);
        }
        super.onDestroy();
        // Cancelling the timer stops further ticks; any that still fire find the handler empty or
        // the activity finishing and exit.
        if (countdownTimer != null) {
            countdownTimer.cancel();
            countdownTimer = null;
        }
        dismissMessageDialog();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Only the first press of back or home clears isActive; repeat events from a held key are
        // ignored.
        if ((keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME)
                && event.getRepeatCount() == 0) {
            isActive = false;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onPause() {

        super.onPause();
    }

    @Override
    public void onResume() {
        // Set before super.onResume, so the flag is already true while the base class resumes.
        isActive = true;

        super.onResume();
    }

    /**
     * All six context getters in this class return the same inherited context field.
     */
    public static Context getAppContext(HomeRegisterActivity activity) {

        return activity.context;
    }

    /**
     * Returns the number stored at the last click, which is null before any click.
     */
    public static String getPhoneNumber(HomeRegisterActivity activity) {
        return activity.phoneNumber;
    }

    public static Context getHostContext(HomeRegisterActivity activity) {
        return activity.context;
    }


    public static Context getSsoContext(HomeRegisterActivity activity) {
        return activity.context;
    }

    public static Context getLoginContext(HomeRegisterActivity activity) {
        return activity.context;
    }

    public static Context getSdkContext(HomeRegisterActivity activity) {
        return activity.context;
    }

    public static Context getRegisterContext(HomeRegisterActivity activity) {
        return activity.context;
    }

    /**
     * Static accessors that give the nested classes access to private state; each may return null,
     * and the nested classes check before use.
     */
    public static Timer getCountdownTimer(HomeRegisterActivity activity) {
        return activity.countdownTimer;
    }

    public static ResultHandler getHandler(HomeRegisterActivity activity) {
        return activity.handler;
    }


    public static TokenProcess getTokenProcess(HomeRegisterActivity activity) {
        return activity.tokenProcess;
    }

}
