/*
 * Generic base for the SSO screens. Subclasses build their views in initViews, and a presenter of
 * type P is attached in onStart and detached and dropped in onDestroy. Each instance is pushed
 * onto ActivityStack in onCreate and removed in onDestroy. It holds one loading dialog, one
 * message dialog and one toast at a time. When HomeConfig enables the custom keyboard, a
 * KeyboardDialogHelper takes back and D-pad keys while it is shown, and appId and appKey survive
 * recreation through the saved-state bundle.
 */
package com.cmcc.migusso.sdk.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewParent;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.cmcc.migusso.sdk.homesdk.view.HomeEditText;
import com.cmcc.migusso.sdk.homesdk.view.HomeTitleView;
import com.cmcc.util.LogUtil;
import com.cmcc.util.ResourceUtil;

import java.lang.reflect.Method;

import app.login.ActivityStack;
import app.login.MvpPresenter;
import app.login.BlankAnimationListener;
import app.login.EditTextKeyListener;
import app.login.HomeConfig;
import app.login.HomeSimpleToast;
import app.login.KeyboardDialogHelper;
import app.login.KeyboardListener;
import app.login.LoadingDialog;
import app.login.LoginView;
import app.login.MessageDialog;

import org.json.JSONObject;

public abstract class AbstractSsoBaseActivity<P extends MvpPresenter<V>, V extends LoginView> extends Activity implements View.OnClickListener, View.OnFocusChangeListener, LoginView {
    public String appId;
    public String appKey;
    public Context context;
    public LoadingDialog loadingDialog;
    protected P presenter;
    protected KeyboardDialogHelper keyboardHelper;
    private MessageDialog messageDialog;
    private HomeSimpleToast toast;
    private FrameLayout rootLayout;

    /**
     * Static accessor that returns null when the custom keyboard was off at creation, or after
     * onDestroy.
     */
    public static KeyboardDialogHelper getKeyboardHelper(AbstractSsoBaseActivity activity) {
        return activity.keyboardHelper;
    }

    protected abstract void initViews();

    /**
     * Uses the system input method when the custom keyboard is off.
     * keyboardHelper exists only when keyboardEnabled was set at onCreate.
     */
    public final void showSoftKeyboard(HomeEditText editText) {
        if (!HomeConfig.getInstance().keyboardEnabled) {

            InputMethodManager imm = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(editText, InputMethodManager.SHOW_FORCED);
        } else {
            keyboardHelper.showKeyboard(editText);

        }
    }

    /**
     * An existing loading dialog is reused, so the text is applied only when no dialog exists yet;
     * a dialog left by showLoading keeps its own content.
     */
    public final void showMessage(String dimissVerifyText) {
        if (this.loadingDialog == null) {
            loadingDialog = new LoadingDialog(this.context, dimissVerifyText);
        }

        if (!this.loadingDialog.isShowing()) {
            this.loadingDialog.show();
        }
    }

    /**
     * A null or empty message shows nothing, and each call builds a new toast that replaces the
     * previous reference.
     */
    public final void showResult(String message, int result) {
        if (!TextUtils.isEmpty(message)) {
            toast = new HomeSimpleToast(context, message, result);
            toast.show();
        }
    }

    public final void showDialog(String title, String butten) {
        messageDialog = new MessageDialog(this, title, butten);
        messageDialog.show();
    }

    /**
     * Logs the current class and then delegates to onAsyncResult, which does nothing unless a
     * subclass overrides it.
     */
    public final void handleAsyncResult(JSONObject asyncResult) {
        LogUtil.debug("Current Top activity : " + this.getClass().getSimpleName() + ". start handle asyncResult");
        onAsyncResult(asyncResult);
    }

    /**
     * Only changes whether an existing loading dialog can be cancelled; before a dialog exists it
     * does nothing.
     */
    public final void setConfirmEnabled(boolean isenable) {
        if (loadingDialog != null) {
            loadingDialog.setCancelable(isenable);
        }
    }

    public final void showLoading() {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this.context);
        }
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    /**
     * On Xiaomi devices, or models whose name contains MiBOX, the field gets no input type and its
     * keys go to EditTextKeyListener. Elsewhere, the EditText method that stops the system
     * keyboard appearing on focus is called by reflection, with its name chosen by API level.
     * Below API 14 nothing is done, and reflection failures are only logged.
     */
    protected final void disableSoftInput(HomeEditText editText) {
        String mModel = Build.MODEL;
        if ("Xiaomi".equals(Build.MANUFACTURER) || (!TextUtils.isEmpty(mModel) && mModel.contains("MiBOX"))) {
            editText.setInputType(InputType.TYPE_NULL);
            editText.setOnKeyListener(new EditTextKeyListener(this, editText));
        } else {

            String methodName = null;
            if (Build.VERSION.SDK_INT >= 16) {
                methodName = "setShowSoftInputOnFocus";
            } else if (Build.VERSION.SDK_INT >= 14) {
                methodName = "setSoftInputShownOnFocus";
            }
            if (!TextUtils.isEmpty(methodName)) {
                try {
                    Method setShowSoftInputOnFocus = EditText.class.getMethod(methodName, boolean.class);
                    setShowSoftInputOnFocus.setAccessible(true);
                    setShowSoftInputOnFocus.invoke(editText, false);
                } catch (Exception e) {
                    LogUtil.error(e.getMessage());
                }
            }
        }
    }

    @Override
    public final void showDialog(String title) {
        messageDialog = new MessageDialog(this, title);
        messageDialog.show();
    }

    protected void onAsyncResult(JSONObject asyncResult) {
    }

    /**
     * Routes String titles to the platform CharSequence overload.
     */
    public void setTitle(String title) {
        setTitle((CharSequence) title);
    }

    /**
     * Shows or hides both the top and bottom parts of the title view, and does nothing if the
     * layout has no home_title_view.
     */
    public final void setTitleVisible(boolean visible) {
        HomeTitleView view = (HomeTitleView) findViewById(ResourceUtil.getId(this, "home_title_view"));
        if (view != null) {
            int visibility = visible ? View.VISIBLE : View.GONE;
            view.topView.setVisibility(visibility);
            view.bottomView.setVisibility(visibility);
        }
    }

    /**
     * Clearing the field makes the next showLoading or showMessage build a fresh dialog.
     */
    public final void dismissLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    /**
     * Has a side effect: appId is overwritten with HomeConfig's merchantId before it is returned.
     */
    public final String getAppId() {
        return appId = HomeConfig.getInstance().merchantId;
    }

    /**
     * On key-down of BACK or any D-pad key from UP through CENTER, while the custom keyboard is
     * enabled and showing, the keyboard helper decides the result. All other events take the
     * normal path.
     */
    public boolean dispatchKeyEvent(KeyEvent event) {

        if (HomeConfig.getInstance().keyboardEnabled && event.getAction() == KeyEvent.ACTION_DOWN
                && (event.getKeyCode() == KeyEvent.KEYCODE_BACK
                || (event.getKeyCode() >= KeyEvent.KEYCODE_DPAD_UP && event.getKeyCode() <= KeyEvent.KEYCODE_DPAD_CENTER))
                && keyboardHelper != null && keyboardHelper.isKeyboardShowing()) {
            return keyboardHelper.onKeyDown(event.getKeyCode(), event);
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * Returns HomeConfig's orderNo rather than the appKey field, and leaves that field untouched.
     */
    public final String getAppKey() {
        return HomeConfig.getInstance().orderNo;
    }

    /**
     * Keeps the enlarged end state through fill-after, and brings the view to the front so its
     * siblings do not cover it.
     */
    public void enlargeAnim(View v) {
        Animation anim = AnimationUtils.loadAnimation(v.getContext(), ResourceUtil.getAnimatorId(this, "home_anim_enlarge"));
        anim.setAnimationListener(new BlankAnimationListener(this));
        anim.setFillAfter(true);
        v.clearAnimation();
        v.setAnimation(anim);
        v.bringToFront();
        anim.start();
    }

    public final void dismissMessageDialog() {
        if (this.messageDialog != null && this.messageDialog.isShowing()) {
            this.messageDialog.dismiss();
        }
    }

    /**
     * Only a positive resource id from HomeConfig is applied; otherwise the layout's own
     * background stays. The current layout must contain root_framelayout.
     */
    public final void setRootBackground() {
        rootLayout = (FrameLayout) findViewById(ResourceUtil.getId(this, "root_framelayout"));
        int mBgResId = HomeConfig.getInstance().backgroundResId;
        LogUtil.error("AbstractSsoBaseActivity:mBgResId:" + mBgResId);
        if (mBgResId > 0) {
            rootLayout.setBackgroundResource(mBgResId);
        }
    }

    protected void onCreate(Bundle savedInstanceState) {
        // The window feature is requested before super.onCreate, since features must be requested
        // before any content is added.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        this.setTheme(android.R.style.Theme_Light);
        // API 12 to 18 set the flag on the decor view, and API 19 and up put hide-navigation into
        // the window attributes. API 11 and below get neither.
        if (Build.VERSION.SDK_INT > 11 && Build.VERSION.SDK_INT < 19) {
            getWindow().getDecorView().setSystemUiVisibility(8);
        } else if (Build.VERSION.SDK_INT >= 19) {
            Window window = getWindow();
            WindowManager.LayoutParams attrs = window.getAttributes();
            attrs.systemUiVisibility = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
            window.setAttributes(attrs);
        }
        ActivityStack.getInstance().push(this);
        // initViews runs before the context field is assigned, so code inside it must use this
        // rather than context.
        this.initViews();
        this.context = this;
        // Restores the values only when a field is still empty and both saved strings are
        // non-empty, so a partial pair is ignored.
        if (savedInstanceState != null && (TextUtils.isEmpty(this.appId) || TextUtils.isEmpty(this.appKey))) {
            String id = savedInstanceState.getString("appid");
            String key = savedInstanceState.getString("appkey");
            if (!TextUtils.isEmpty(id) && !TextUtils.isEmpty(key)) {
                this.appId = id;
                this.appKey = key;
            }
        }
        // The helper is built only here, and dispatchKeyEvent checks it for null before use.
        if (HomeConfig.getInstance().keyboardEnabled) {
            keyboardHelper = new KeyboardDialogHelper(this);
            keyboardHelper.keyboardListener = new KeyboardListener(this);
        }
    }

    /**
     * Presenter detach, dialog dismissal and stack removal all follow super.onDestroy, and the
     * keyboard helper is dropped last.
     */
    protected void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.detachView();
            presenter = null;
        }
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
        dismissMessageDialog();
        ActivityStack.getInstance().removeActivity(this);
        this.keyboardHelper = null;
    }

    /**
     * Gaining focus paints the parent LinearLayout with HomeConfig's cursor drawable, or with
     * home_cursor when that id is not positive. Losing focus clears the background with resource
     * 0. Views whose parent is not a LinearLayout are left alone.
     */
    public void onFocusChange(View view, boolean isFocus) {
        ViewParent vp = view.getParent();
        if (isFocus) {
            if (vp instanceof LinearLayout) {
                int resId = HomeConfig.getInstance().cursorResId;
                if (resId > 0) {
                    ((LinearLayout) vp).setBackgroundResource(resId);
                } else {
                    ((LinearLayout) vp).setBackgroundResource(ResourceUtil.getDrawableId(this, "home_cursor"));
                }
            }
        } else if (vp instanceof LinearLayout) {
            ((LinearLayout) vp).setBackgroundResource(0);
        }
    }

    protected void onPause() {
        super.onPause();
    }

    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        // Fills the fields only if one is still empty, using the same pair rule as onCreate.
        if (savedInstanceState != null && (TextUtils.isEmpty(this.appId) || TextUtils.isEmpty(this.appKey))) {
            String id = savedInstanceState.getString("appid");
            String key = savedInstanceState.getString("appkey");
            if (!TextUtils.isEmpty(id) && !TextUtils.isEmpty(key)) {
                this.appId = id;
                this.appKey = key;
            }
        }

        super.onRestoreInstanceState(savedInstanceState);
    }

    protected void onResume() {
        super.onResume();
    }

    /**
     * The two values are saved only as a pair; if either is empty, neither is written.
     */
    protected void onSaveInstanceState(Bundle outState) {

        if (!TextUtils.isEmpty(this.appId) && !TextUtils.isEmpty(this.appKey)) {
            outState.putString("appid", this.appId);
            outState.putString("appkey", this.appKey);
        }

        super.onSaveInstanceState(outState);
    }

    /**
     * Attaches on every start. Because detach happens only in onDestroy, the presenter stays
     * attached while the activity is stopped.
     */
    protected void onStart() {
        super.onStart();
        if (this.presenter != null) {
            this.presenter.attachView((V) this);
        }
    }

    /**
     * Unlike enlargeAnim, no listener is set and the view is not brought to the front; fill-after
     * keeps the reduced end state.
     */
    public void reduceAnim(View v) {

        Animation anim = AnimationUtils.loadAnimation(v.getContext(), ResourceUtil.getAnimatorId(this, "home_anim_reduce"));
        anim.setFillAfter(true);
        v.clearAnimation();
        v.startAnimation(anim);
        anim.start();

    }

}
