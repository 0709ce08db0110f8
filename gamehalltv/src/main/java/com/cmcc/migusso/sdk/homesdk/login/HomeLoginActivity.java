/*
 * Runs a TV login screen that offers QR code login next to phone number plus SMS code login, and
 * opens the SMS login, password recovery and registration screens. It implements HomeView so that
 * the LoginPresenter built in onCreate can drive it. The presenter reads input back through
 * getPhone and getSmsCode, and updates the screen through calls such as showCountdown,
 * resetCodeButton and showQrCode. onClick validates input using the presenter's fields and then
 * calls authApi with listeners that hold the presenter. onResume fills in the last logged-in phone
 * and requests a fresh QR code. handleQrStatus reacts to status JSON strings. All view fields are
 * bound in onCreate, so no view method may run before it.
 */
package com.cmcc.migusso.sdk.homesdk.login;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cmcc.migusso.auth.common.LoginInfo;
import com.cmcc.migusso.sdk.activity.AbstractSsoBaseActivity;
import com.cmcc.migusso.sdk.auth.TokenListener;
import com.cmcc.migusso.sdk.homesdk.HomeFindPasswordActivity;
import com.cmcc.migusso.sdk.homesdk.HomeRegisterActivity;
import com.cmcc.migusso.sdk.homesdk.view.HomeEditText;
import com.cmcc.migusso.ssoutil.EncUtil;
import com.cmcc.migusso.ssoutil.UemUtils;
import com.cmcc.util.LogUtil;
import com.cmcc.util.ResourceUtil;
import com.zendarel.uem.statistics.other.AuthAgent;
import com.zendarel.uem.statistics.other.ULoginType;

import app.login.EditTextClickListener;
import app.login.HomeConfig;
import app.login.HomeView;
import app.login.LoginPresenter;
import app.login.SecurityVerifyLauncher;
import app.login.SmsTokenListener;

import org.json.JSONException;
import org.json.JSONObject;

public class HomeLoginActivity extends AbstractSsoBaseActivity<LoginPresenter, HomeView> implements HomeView {

	private TextView			qrTitleText;
	private ImageView			qrImage;
	private HomeEditText		userNameEdit;
	private Button				   loginButton;
	private TextView			registerText;
	private TextView			smsLoginText;
	private TextView			forgetPwdText;
	// 用户名
	private String				userName;
	//短信登陆
	private LinearLayout 		rightLayout;
	private HomeEditText		validateCodeEdit;
	private Button				getValidateButton;

    
	/**
	 * Shows the countdown on the send button, for example 45 becomes "45秒后重新获取". It uses the
	 * smaller 21sp dimension, and resetCodeButton restores 28sp.
	 */
	@Override
	public final void showCountdown(int remainSecond) {
		// The size is passed as pixels, so the dimension looked up by name is applied without
		// further sp scaling.
		float dimen = ResourceUtil.getDimen(context, "tv_dimen_21sp");
		getValidateButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, dimen);
		getValidateButton.setText(String.format("%d秒后重新获取", remainSecond));
		// Stays disabled for the whole countdown; only enableCodeButton or resetCodeButton turn it
		// back on.
		getValidateButton.setEnabled(false);
	}
	
	@Override
	public final void showQrCode(Bitmap bitmap){
		qrImage.setImageBitmap(bitmap);
	}

	public final void registerTokenListener(TokenListener listener) {
		presenter.notifyApp(listener);
	}
	@Override
	public final void onAsyncResult(JSONObject resultJson) {
		presenter.handleAsyncResult(resultJson);
	}
	@Override
	public final void setPhone(String message) {
		if (userNameEdit != null) {
			userNameEdit.setText(message);
			// Needs a non-null message, because its length is used to place the cursor after the
			// inserted number.
			userNameEdit.setSelection(message.length()); 
		}
	}
	@Override
	public final void disableCodeButton() {
		getValidateButton.setEnabled(false);
	}

	@Override
	public final void enableCodeButton() {
		getValidateButton.setEnabled(true);		
	}
	
	@Override
	public final void resetCodeButton() {
		float dimen = ResourceUtil.getDimen(context, "tv_dimen_28sp");
		getValidateButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, dimen);
		getValidateButton.setText(" 获取验证码");
		getValidateButton.setEnabled(true);
	}

	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Results from all three screens started in onClick (request codes 55, 51 and 52) go to
		// the presenter.
		presenter.handleActivityResult(requestCode, resultCode, data);
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		LoginPresenter loginPresenter = presenter;
		// When this activity is the presenter's view, leaving tells the auth API that the
		// presenter's current QR session id is invalid.
		if (loginPresenter.homeView instanceof HomeLoginActivity) {
			loginPresenter.authApi.setQrcSessionidInvalid(loginPresenter.homeView.getAppId(),
					loginPresenter.homeView.getAppKey(), loginPresenter.session);
		}
	}
	@Override
	public void onClick(View view) {
		// Each branch compares the clicked id with an id looked up by name at click time. The
		// login branch checks, in order: empty phone, phone format, empty code, code shorter than
		// 6 characters, then a missing authApi. Only the first failing check is reported.
		if (view.getId() == ResourceUtil.getId(this, "home_login_btn")) {
			LogUtil.error("home home_login_btn clicked");
			LoginPresenter loginPresenter = presenter;
			loginPresenter.checkAttached();
			loginPresenter.userName = loginPresenter.homeView.getPhone();
			loginPresenter.password = loginPresenter.homeView.getSmsCode();
			// The start time is taken before validation, so that failed code checks below are also
			// reported to UemUtils with a duration.
			loginPresenter.loginStartTime = System.currentTimeMillis();
			if (EncUtil.isEmpty(loginPresenter.userName)) {
				loginPresenter.homeView.showResult("手机号不能为空", 2);
			} else if (!EncUtil.isRightPhoneNum(loginPresenter.userName)) {
				loginPresenter.homeView.showResult("请输入正确的手机号码", 2);
			} else if (TextUtils.isEmpty(loginPresenter.password)) {
				loginPresenter.homeView.showResult("验证码不能为空", 2);
				UemUtils.actionAuth(loginPresenter.context, loginPresenter.userName, loginPresenter.loginStartTime,
						System.currentTimeMillis(), UemUtils.SMSResult.FAIL, UemUtils.ResultCode.FAIL, "短信验证码输入有误");
			} else if (!TextUtils.isEmpty(loginPresenter.password) && loginPresenter.password.length() < 6) {
				// For example, the code "1234" (4 characters) ends here, while "123456" goes on to
				// the request.
				loginPresenter.homeView.showResult("请输入正确的验证码", 2);
				loginPresenter.homeView.focusCodeInput();
				UemUtils.actionAuth(loginPresenter.context, loginPresenter.userName, loginPresenter.loginStartTime,
						System.currentTimeMillis(), UemUtils.SMSResult.FAIL, UemUtils.ResultCode.FAIL, "短信验证码输入有误");
			} else if (loginPresenter.authApi == null) {
				// With no authApi the user sees no message; the failure is only logged.
				LogUtil.error(loginPresenter.tag, "authnHelper is null");
			} else {
				loginPresenter.homeView.showMessage("登录中");
				// Confirm stays disabled while the request runs; the ManualTokenListener gets the
				// outcome.
				loginPresenter.homeView.setConfirmEnabled(false);
				loginPresenter.authApi.getAccessTokenByCondition(loginPresenter.homeView.getAppId(),
						loginPresenter.homeView.getAppKey(), 3, loginPresenter.userName, loginPresenter.password,
						new LoginPresenter.ManualTokenListener(loginPresenter));
				// The login statistics are sent right after the request is fired, before its
				// result is known.
				AuthAgent.authInfoChange(loginPresenter.context, loginPresenter.userName, ULoginType.PHONE,
						loginPresenter.authApi.getSDKVersion());
			}
		} 
		else if (view.getId() == ResourceUtil.getId(this, "home_smslogin_tv")) {
			LoginPresenter loginPresenter = presenter;
			// The launcher supplies the user's phone, which is passed on only if it is a
			// well-formed number.
			SecurityVerifyLauncher launcher = new SecurityVerifyLauncher(loginPresenter.context, loginPresenter.homeView);
			// The screen starts only when the context is an Activity, because the next lines cast
			// it to one.
			if (SecurityVerifyLauncher.isActivity(launcher.context)) {
				Intent intent = new Intent(launcher.context, HomeAPLoginActivity.class);
				if (EncUtil.isRightPhoneNum(launcher.userInfo.getPhone())) {
					intent.putExtra("INPUT_PHONENUMBER", launcher.userInfo.getPhone());
				}
				// Request code 55 below lets handleActivityResult tell this screen's result apart
				// from 51 (password) and 52 (register).
				intent.putExtra("FROM_DEFAULT_LOGINACTIVITY", true);
				((Activity) launcher.context).startActivityForResult(intent, 55);
			}
		} 
		else if (view.getId() == ResourceUtil.getId(this, "home_forgetpwd_tv")) {
			LoginPresenter loginPresenter = presenter;
			SecurityVerifyLauncher launcher = new SecurityVerifyLauncher(loginPresenter.context, loginPresenter.homeView);
			if (SecurityVerifyLauncher.isActivity(launcher.context)) {
				Intent intent = new Intent(launcher.context, HomeFindPasswordActivity.class);
				if (EncUtil.isRightPhoneNum(launcher.userInfo.getPhone())) {
					intent.putExtra("INPUT_PHONENUMBER", launcher.userInfo.getPhone());
				}
				intent.putExtra("FROM_DEFAULT_LOGINACTIVITY", true);
				((Activity) launcher.context).startActivityForResult(intent, 51);
			}
		} 
		else if (view.getId() == ResourceUtil.getId(this, "home_register_tv")) {
			LoginPresenter loginPresenter = presenter;
			// Registration passes no view, so no phone is carried over.
			SecurityVerifyLauncher launcher = new SecurityVerifyLauncher(loginPresenter.context, null);
			if (SecurityVerifyLauncher.isActivity(launcher.context)) {
				Intent intent = new Intent(launcher.context, HomeRegisterActivity.class);
				((Activity) launcher.context).startActivityForResult(intent, 52);
			}
		}  
		else if (view.getId() == ResourceUtil.getId(this, "get_validate_btn")) {
			LoginPresenter loginPresenter = presenter;
			// Only the phone is checked here. If authApi is null, nothing happens and the button
			// stays enabled.
			loginPresenter.checkAttached();
			loginPresenter.userName = loginPresenter.homeView.getPhone();
			if (EncUtil.isEmpty(loginPresenter.userName)) {
				loginPresenter.homeView.showResult("手机号不能为空", 2);
			} else if (!EncUtil.isRightPhoneNum(loginPresenter.userName)) {
				loginPresenter.homeView.showResult("请输入正确的手机号码", 2);
			} else if (loginPresenter.authApi != null) {
				// The button is disabled before the request, so a second tap cannot send another
				// code while this one is pending.
				loginPresenter.homeView.disableCodeButton();
				loginPresenter.authApi.getSmsCode(loginPresenter.homeView.getAppId(), loginPresenter.homeView.getAppKey(),
						loginPresenter.userName, "3", new SmsTokenListener(loginPresenter));
			}
		}
	}

    @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // The presenter is created before the views are bound, with this activity as both
            // context and view.
            presenter = new LoginPresenter(this, this);
    	setContentView(ResourceUtil.getLayoutId(this, "home_activity_login"));
    	setRootBackground();
    	//初始化二维码相关视图
        qrTitleText = (TextView) findViewById(ResourceUtil.getId(this, "home_qrcode_title_tv"));
    	qrImage = (ImageView) findViewById(ResourceUtil.getId(this, "qr_img"));
    	//初始化账号登陆相关视图
    	userNameEdit = (HomeEditText) findViewById(ResourceUtil.getId(this, "home_user_edt"));
    	loginButton = (Button) findViewById(ResourceUtil.getId(this, "home_login_btn"));
    	registerText = (TextView) findViewById(ResourceUtil.getId(this, "home_register_tv"));
    	smsLoginText = (TextView) findViewById(ResourceUtil.getId(this, "home_smslogin_tv"));
    	forgetPwdText = (TextView) findViewById(ResourceUtil.getId(this, "home_forgetpwd_tv"));
    	//初始化获取验证码相关视图 
    	rightLayout = (LinearLayout) findViewById(ResourceUtil.getId(this, "right_layout"));
    	validateCodeEdit = (HomeEditText) findViewById(ResourceUtil.getId(this, "validate_code_edt"));
    	getValidateButton = (Button) findViewById(ResourceUtil.getId(this, "get_validate_btn"));
    	//初始化焦点监听事件
    	userNameEdit.setOnFocusChangeListener(this);	
    	loginButton.setOnFocusChangeListener(this);	
    	registerText.setOnFocusChangeListener(this);	
    	smsLoginText.setOnFocusChangeListener(this);	
    	forgetPwdText.setOnFocusChangeListener(this);		
    	validateCodeEdit.setOnFocusChangeListener(this);
    	//初始化点击事件
    	loginButton.setOnClickListener(this);
    	registerText.setOnClickListener(this);
    	smsLoginText.setOnClickListener(this);
    	forgetPwdText.setOnClickListener(this);		
    	getValidateButton.setOnFocusChangeListener(this);
    	getValidateButton.setOnClickListener(this);	
    	
    	// When the in-app keyboard is on, taps on either input field go to keyboardHelper, and the
    	// system soft input is disabled for both fields.
    	if(HomeConfig.getInstance().keyboardEnabled){
    		userNameEdit.setOnClickListener(new EditTextClickListener(keyboardHelper));
    		disableSoftInput(userNameEdit);
    		validateCodeEdit.setOnClickListener(new EditTextClickListener(keyboardHelper));
    		disableSoftInput(validateCodeEdit);
    	}
    }

	@Override
	public void onDestroy() {
		// The presenter is released before the dialog is dismissed and before super.onDestroy.
		presenter.release();
		dismissMessageDialog();
		super.onDestroy();
	}

	@Override
	public void onResume() {

		super.onResume();
		LoginPresenter loginPresenter = presenter;
		// 获取缓存的用户信息
		String validPhone = LoginInfo.getLastLoginUser(loginPresenter.context);
		if (!TextUtils.isEmpty(validPhone)) {
			loginPresenter.homeView.setPhone(validPhone);
		}
		// A new QR code is requested on every resume, including the return from a child screen.
		loginPresenter.requestQrCode();
	}
	
	@Override
	public final String getSmsCode() {
		return validateCodeEdit.getText().toString().trim();
	}
	
	@Override
	public final void focusCodeInput() {
		validateCodeEdit.requestFocus();
	}
	
	@Override
	public final String getPhone() {
		// Also stores the trimmed value in the userName field.
		userName = userNameEdit.getText().toString().trim();
		LogUtil.error("home mUserNameStr:" + userName);
		return userName;
	}
	
	@Override
	public final String getCode() {
		// Always null; phone login reads getSmsCode instead.
		return null;
	}

	
	@Override
	public final void showCodeInput() {
		validateCodeEdit.requestFocus();
		showSoftKeyboard(validateCodeEdit);
	}

	@Override
	public final void finishLogin() {
		finish();
	}

	@Override
	public final boolean isViewFinishing() {
		return isFinishing();
	}

	@Override
	public final void clearInput() {
		// Only dismisses the message dialog; the input fields are left unchanged.
		dismissMessageDialog();	
	}
	
	@Override
	public final void initViews() {
	}

	@Override
	public final void showResult(JSONObject resultJson) {
		// A new SecurityVerifyLauncher handles each result.
		SecurityVerifyLauncher verifyLauncher = new SecurityVerifyLauncher(this, this);
		verifyLauncher.handleResult(resultJson);
	}

	/**
	 * Reads "status" case-insensitively. An empty string, a missing status or an unknown value
	 * does nothing, and malformed JSON is printed and ignored. On "login_success" it fetches the
	 * token for the presenter's session through a listener tagged "qrc". On "login_fail" or
	 * "timeout" it requests a new QR code, closes the loading view and shows a failure message.
	 */
	public final void handleQrStatus(String qrStatusJsonStr){
		LoginPresenter loginPresenter = presenter;
		if (!TextUtils.isEmpty(qrStatusJsonStr)) {
			try {
				String status = new JSONObject(qrStatusJsonStr).optString("status");
				if (!TextUtils.isEmpty(status)) {
					if (status.equalsIgnoreCase("qr_scanned")) {
						loginPresenter.homeView.showResult(loginPresenter.context.getString(
								ResourceUtil.getStringId(loginPresenter.context, "home_str_qrimg_scanned_tips")), 1);
					} else if (status.equalsIgnoreCase("login_process")) {
						loginPresenter.homeView.showMessage(loginPresenter.context.getString(
								ResourceUtil.getStringId(loginPresenter.context, "home_str_logining")));
					} else if (status.equalsIgnoreCase("login_success")) {
						loginPresenter.homeView.showMessage(loginPresenter.context.getString(
								ResourceUtil.getStringId(loginPresenter.context, "home_str_logining")));
						loginPresenter.authApi.getAccessTokenByQRC(loginPresenter.homeView.getAppId(),
								loginPresenter.homeView.getAppKey(), loginPresenter.session,
								new LoginPresenter.LoginCompleteListener(loginPresenter, "qrc"));
					} else if (status.equalsIgnoreCase("login_fail")) {
						loginPresenter.requestQrCode();
						loginPresenter.homeView.dismissLoading();
						loginPresenter.homeView.showResult(loginPresenter.context.getString(
								ResourceUtil.getStringId(loginPresenter.context, "home_str_qr_login_failed_tips")), 2);
					} else if (status.equalsIgnoreCase("timeout")) {
						loginPresenter.requestQrCode();
						loginPresenter.homeView.dismissLoading();
						loginPresenter.homeView.showResult(loginPresenter.context.getString(
								ResourceUtil.getStringId(loginPresenter.context, "home_str_qr_login_timeout_tips")), 2);
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
}
