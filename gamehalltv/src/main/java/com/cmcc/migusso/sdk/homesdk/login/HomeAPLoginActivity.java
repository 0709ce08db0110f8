/*
 * Shows a phone-number and password login screen. onCreate builds the views and pre-fills a valid
 * phone number passed in the intent. When HomeConfig enables the on-screen keyboard, clicks on the
 * edit texts go to the keyboard helper instead of the soft input. The login button validates the
 * input and asks the presenter's authApi for an access token; results come back through HomeView
 * callbacks such as showResult, onAsyncResult and finishLogin, while the code, QR and countdown
 * callbacks do nothing here.
 */
package com.cmcc.migusso.sdk.homesdk.login;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import app.login.EditTextClickListener;
import app.login.HomeConfig;
import app.login.HomeView;
import app.login.LoginPresenter;
import app.login.LoginPresenter.LoginCompleteListener;
import app.login.SecurityVerifyLauncher;

import com.cmcc.migusso.sdk.activity.AbstractSsoBaseActivity;
import com.cmcc.migusso.sdk.homesdk.view.HomeEditText;
import com.cmcc.migusso.ssoutil.EncUtil;
import com.cmcc.util.LogUtil;
import com.cmcc.util.ResourceUtil;

import org.json.JSONObject;

public class HomeAPLoginActivity
        extends
        AbstractSsoBaseActivity<LoginPresenter, HomeView>
        implements
        HomeView {
    private HomeEditText usernameEdit;
    private HomeEditText passwordEdit;
    private Button loginButton;

    private String userNameStr;
    private String passwordStr;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The presenter is created before the views exist and is released in onDestroy.
        presenter = new LoginPresenter(this, this);

        // Android requires window features to be requested before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(ResourceUtil.getLayoutId(this, "home_activity_ap_login"));

        setRootBackground();

        usernameEdit = (HomeEditText) findViewById(ResourceUtil.getId(this, "home_user_edt"));
        passwordEdit = (HomeEditText) findViewById(ResourceUtil.getId(this, "home_paswd_edt"));
        loginButton = (Button) findViewById(ResourceUtil.getId(this, "home_login_btn"));

        Intent intent = getIntent();
        String phoneNum = intent.getStringExtra("INPUT_PHONENUMBER");

        // Only a non-empty number that EncUtil accepts is filled in, with the cursor placed at its
        // end.
        if (!TextUtils.isEmpty(phoneNum) && EncUtil.isRightPhoneNum(phoneNum)) {
            usernameEdit.setText(phoneNum);
            usernameEdit.setSelection(usernameEdit.getText().length());
        }

        usernameEdit.setOnFocusChangeListener(this);
        passwordEdit.setOnFocusChangeListener(this);
        loginButton.setOnFocusChangeListener(this);

        loginButton.setOnClickListener(this);
        if (HomeConfig.getInstance().keyboardEnabled) {
            usernameEdit.setOnClickListener(new EditTextClickListener(keyboardHelper));
            disableSoftInput(usernameEdit);
            passwordEdit.setOnClickListener(new EditTextClickListener(keyboardHelper));
            // Any value other than TYPE_CLASS_NUMBER makes HomeKeyboardView.bindEditText load the
            // qwerty layout for this field.
            passwordEdit.inputType = InputType.TYPE_TEXT_VARIATION_PASSWORD;
            disableSoftInput(passwordEdit);
        }
    }

    @Override
    public void onDestroy() {
        // Releases the presenter and closes any open dialog before the activity is torn down.
        presenter.release();
        dismissMessageDialog();

        super.onDestroy();
    }

    @Override
    public final void showResult(JSONObject obj) {
        new SecurityVerifyLauncher(this, this).handleResult(obj);
    }

    @Override
    public final void initViews() {
        //  No-op
    }

    @Override
    public final void focusCodeInput() {
        //  No-op
    }

    @Override
    public final void disableCodeButton() {
        //  No-op
    }

    @Override
    public final void enableCodeButton() {
        //  No-op
    }

    @Override
    public final void resetCodeButton() {
        //  No-op
    }

    @Override
    public final void showQrCode(Bitmap bitmap) {
        //  No-op
    }

    @Override
    public final void showCountdown(int remainSecond) {
        //  No-op
    }

    @Override
    public final void onAsyncResult(JSONObject obj) {
        presenter.handleAsyncResult(obj);
    }

    @Override
    public final void showCodeInput() {
        //  No-op
    }

    @Override
    public final void setPhone(String message) {
        if (usernameEdit != null) {
            usernameEdit.setText(message);
            usernameEdit.setSelection(message.length() - 1);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        presenter.handleActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        // Only the login button is handled, and its id is looked up by name on every click.
        if (i == ResourceUtil.getId(this, "home_login_btn")) {
            LogUtil.error("home home_login_btn clicked");
            LoginPresenter loginPresenter = presenter;
            loginPresenter.loginStartTime = System.currentTimeMillis();
            loginPresenter.checkAttached();
            // getPhone and getCode re-read the fields and trim them, so spaces at either end are
            // dropped before validation.
            loginPresenter.userName = loginPresenter.homeView.getPhone();
            loginPresenter.password = loginPresenter.homeView.getCode();
            // The checks run in order: empty phone, empty password, then phone format. Each
            // failure reports a message through showResult with 2 and stops. A null authApi is
            // only logged.
            if (TextUtils.isEmpty(loginPresenter.userName)) {
                loginPresenter.homeView.showResult("\u624b\u673a\u53f7\u4e0d\u80fd\u4e3a\u7a7a", 2);
            } else if (TextUtils.isEmpty(loginPresenter.password)) {
                loginPresenter.homeView.showResult("\u5bc6\u7801\u4e0d\u80fd\u4e3a\u7a7a", 2);
            } else if (!EncUtil.isRightPhoneNum(loginPresenter.userName)) {
                loginPresenter.homeView.showResult("\u8bf7\u8f93\u5165\u6b63\u786e\u7684\u624b\u673a\u53f7\u7801", 2);
            } else if (loginPresenter.authApi == null) {
                LogUtil.error(loginPresenter.tag, "authnHelper is null");
            } else {
                loginPresenter.homeView.showMessage("\u767b\u5f55\u4e2d");
                loginPresenter.homeView.setConfirmEnabled(false);
                // After the busy message is shown and confirm is disabled, the token request is
                // sent with the app id, the app key, the value 2 and the credentials; the listener
                // receives the outcome.
                LoginCompleteListener listener = new LoginCompleteListener(loginPresenter, "mannal");
                loginPresenter.authApi.getAccessTokenByCondition(loginPresenter.homeView.getAppId(),
                        loginPresenter.homeView.getAppKey(), 2, loginPresenter.userName, loginPresenter.password, listener);
            }
        }
    }

    @Override
    public final String getPhone() {
        // Stores the trimmed value in userNameStr and logs it before returning it.
        userNameStr = usernameEdit.getText().toString().trim();
        LogUtil.error("home mUserNameStr:" + userNameStr);
        return userNameStr;
    }

    @Override
    public final String getCode() {
        passwordStr = passwordEdit.getText().toString().trim();
        return passwordStr;
    }

    @Override
    public final String getSmsCode() {
        return null;
    }

    @Override
    public final void finishLogin() {
        // Returns RESULT_OK to the calling activity.
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public final boolean isViewFinishing() {
        return isFinishing();
    }

    @Override
    public final void clearInput() {
        // Only closes the message dialog; the text in the fields is left unchanged.
        dismissMessageDialog();
    }
}
