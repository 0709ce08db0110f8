/*
 * Abstract base activity for SSO screens that acts as the view for its own presenter. onStart
 * points presenter.view at this activity, and onDestroy clears that link and drops the presenter.
 * The activity adds itself to ActivityStack when created and removes itself when destroyed. appId
 * and appKey survive recreation through the saved-state bundle under the keys "appid" and
 * "appkey". It also offers loading, progress and toast helpers, plus focus borders and scale
 * animations whose resources come from SsoConfig.
 */
package com.cmcc.migusso.sdk.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewParent;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.cmcc.migusso.ssoutil.ResUtil;
import com.cmcc.util.LogUtil;
import com.cmcc.util.ResourceUtil;

import ssocore.ActivityStack;
import ssocore.AnimationCallback;
import ssocore.BasePresenter;
import ssocore.BaseView;
import ssocore.CustomToast;
import ssocore.LoadingDialog;
import ssocore.SsoConfig;
import ssocore.SsoProgressDialog;

import org.json.JSONObject;

/**
 * P is a presenter bound to view type V, and this activity serves as that view; onCreate calls the
 * subclass's initView.
 */
public abstract class SsoBaseActivity<P extends BasePresenter<V>, V extends BaseView> extends Activity
		implements View.OnClickListener, View.OnFocusChangeListener, BaseView {

	/**
	 * Assigned by subclasses. onStart points its view at this activity, and onDestroy clears the
	 * view before dropping the presenter.
	 */
	public P presenter;
	// 根界面背景图
	private FrameLayout rootLayout;
	// 自定义loading
	public LoadingDialog loadingDialog;
	private CustomToast customToast;
	private SsoProgressDialog progressDialog;
	/**
	 * Written to the saved-state bundle and read back from it. getAppId may overwrite appId from
	 * SsoConfig, while getAppKey never reads appKey.
	 */
	public String appId;
	public String appKey;
	/**
	 * Set in onCreate only after initView has run, so it is still null while initView runs; the
	 * dialogs and toasts below are built from it.
	 */
	public Context context;

	/**
	 * 初始化数据/数据回显
	 */
	public abstract void loadData();

	/**
	 * 初始化控件
	 */
	public abstract void initView();

	public abstract void initListeners();

	// 根界面统一设置背景
	public final void setRootBackground() {
		// Looks the view up by resource name, so the subclass's content view must already be set
		// and must contain root_framelayout.
		rootLayout = (FrameLayout) findViewById(ResourceUtil.getId(this, "root_framelayout"));
		int bgResId = SsoConfig.getInstance().rootBgResId;
		LogUtil.error("SsoBaseActivity:mBgResId:" + bgResId);
		// An id of 0 or less means no background is configured, and the layout keeps its own
		// background.
		if (bgResId > 0) {
			rootLayout.setBackgroundResource(bgResId);
		}
	}

	public void handleJsonResponse(JSONObject json) {

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// 只加载android原生主题
		setTheme(android.R.style.Theme_Light);
		// 去除标题栏
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		ActivityStack.getInstance().addActivity(this);
		// 初始化界面
		initView();
		context = this;
		// 从保存的状态恢复AppID与AppKey
		if (savedInstanceState != null && (TextUtils.isEmpty(this.appId)
				|| TextUtils.isEmpty(this.appKey))) {
			String appId = savedInstanceState.getString("appid");
			String appKey = savedInstanceState.getString("appkey");
			if (!TextUtils.isEmpty(appId) && !TextUtils.isEmpty(appKey)) {
				this.appId = appId;
				this.appKey = appKey;
			}
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Clears the presenter's reference back to this activity before dropping the presenter.
		if (presenter != null) {
			presenter.view = null;
			presenter = null;
		}
		if (loadingDialog != null && loadingDialog.isShowing()) {
			loadingDialog.dismiss();
			loadingDialog = null;
		}
		dismissProgress();
		ActivityStack.getInstance().removeActivity(this);
	}

	@Override
	public void onFocusChange(View view, boolean hasfcos) {
		// Only a LinearLayout parent gets a border; focus changes under any other parent change
		// nothing.
		ViewParent parent = view.getParent();
		if (hasfcos) {
			// 获焦点
			if (parent instanceof LinearLayout) {
				// 设置了全局焦点边框则统一使用；否则使用默认边框
				int focusBgResId = SsoConfig.getInstance().focusBgResId;
				// A configured border id above 0 wins; otherwise the drawable named home_cursor is
				// used. Losing focus sets resource 0, which removes the background.
				if (focusBgResId > 0) {
					((LinearLayout) parent).setBackgroundResource(focusBgResId);
				} else {
					((LinearLayout) parent).setBackgroundResource(
							ResourceUtil.getDrawableId(this, "home_cursor"));
				}

			}
		} else {
			// 失焦
			if (parent instanceof LinearLayout) {
				((LinearLayout) parent).setBackgroundResource(0);
			}
		}
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) { // 从销毁重建
		// Uses the same rule as onCreate. On recreation this runs after onStart, and only if
		// onCreate left a field empty.
		if (savedInstanceState != null && (TextUtils.isEmpty(this.appId)
				|| TextUtils.isEmpty(this.appKey))) {
			String appId = savedInstanceState.getString("appid");
			String appKey = savedInstanceState.getString("appkey");
			if (!TextUtils.isEmpty(appId) && !TextUtils.isEmpty(appKey)) {
				this.appId = appId;
				this.appKey = appKey;
			}
		}
		super.onRestoreInstanceState(savedInstanceState);
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// 保存可能传递过来的AppID与AppKey
		if ((!TextUtils.isEmpty(appId))
				&& (!TextUtils.isEmpty(appKey))) {
			// Stored only when both values are non-empty, which matches the checks used when they
			// are restored.
			outState.putString("appid", appId);
			outState.putString("appkey", appKey);
		}
		super.onSaveInstanceState(outState);
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Runs on every start, so the link is back in place after a stop; only onDestroy clears
		// it.
		if (presenter != null) {
			presenter.view = this;
		}
	}

	/**
	 * Fill-after keeps the view at its enlarged size when the animation ends, and bringToFront
	 * draws it over its siblings.
	 */
	public void enlargeAnim(View view) {
		final Animation animGrow = AnimationUtils.loadAnimation(view.getContext(),
				ResourceUtil.getAnimatorId(this, "home_anim_enlarge"));
		animGrow.setAnimationListener(new AnimationCallback());
		animGrow.setFillAfter(true);
		view.clearAnimation();
		view.setAnimation(animGrow);
		view.bringToFront();
		animGrow.start();
	}

	/**
	 * Mirrors enlargeAnim, keeping the reduced end state, but sets no listener and does not bring
	 * the view to the front.
	 */
	public void reduceAnim(View view) {
		final Animation animShow = AnimationUtils.loadAnimation(view.getContext(),
				ResourceUtil.getAnimatorId(this, "home_anim_reduce"));
		animShow.setFillAfter(true);
		view.clearAnimation();
		view.startAnimation(animShow);
		animShow.start();
	}

	/**
	 * 显示Loading对话框
	 */
	public final void showLoadingDialog() {
		// Created lazily and then reused; the isShowing check stops repeated calls from showing it
		// twice.
		if (loadingDialog == null) {
			loadingDialog = new LoadingDialog(context);
		}
		if (!loadingDialog.isShowing()) {
			loadingDialog.show();
		}
	}

	/**
	 * 显示Loading对话框
	 */
	@Override
	public final void showLoadingDialogAlt() {
		// An existing dialog, even one made by showLoadingDialog, is reused, so this constructor
		// applies only when no dialog exists.
		if (loadingDialog == null) {
			loadingDialog = new LoadingDialog(context, (byte) 0);
		}
		if (!loadingDialog.isShowing()) {
			loadingDialog.show();
		}
	}

	/**
	 * 返回键是否能取消loading
	 */
	@Override
	public final void setProgressCancelable(boolean cancelable) {
		// Acts only on an existing dialog; a value set before the dialog exists is not kept.
		if (loadingDialog != null) {
			loadingDialog.setCancelable(cancelable);
		}
	}

	/**
	 * 取消loading对话框
	 */
	@Override
	public final void dismissLoadingDialog() {
		// Clears the field after dismissing, so the next show call builds a new dialog.
		if (loadingDialog != null && loadingDialog.isShowing()) {
			loadingDialog.dismiss();
			loadingDialog = null;
		}
	}

	@Override
	public final String getAppId() {
		// Re-reads the config and overwrites the field only when the config holds an id, so a value
		// restored from saved state is kept otherwise.
		if (!TextUtils.isEmpty(SsoConfig.getInstance().appId)) {
			appId = SsoConfig.getInstance().appId;
		}
		return appId;
	}

	@Override
	public final String getAppKey() {
		// Reads only the config, so an appKey restored from saved state is never returned here.
		return SsoConfig.getInstance().appKey;
	}

	/**
	 * 展示toast
	 */
	@Override
	public final void showToast(String content, int length) {
		// Null or empty content shows nothing. Otherwise a new CustomToast replaces the field on
		// every call.
		if (!TextUtils.isEmpty(content)) {
			customToast = new CustomToast(context, content, length);
			CustomToast shown = this.customToast;
			// 首次展示时创建底部居中的Toast
			if (shown.toast == null) {
				shown.toast = new Toast(shown.context);
				// 81 is Gravity.BOTTOM | CENTER_HORIZONTAL, placed 48dp above the bottom edge.
				// Duration is the caller's requested length.
				shown.toast.setGravity(81, 0, ResUtil.dp2px(shown.context, 48.0F));
				shown.toast.setDuration(length);
				shown.toast.setView(shown.toastView);
			}
			shown.toast.show();
		}
	}

	@Override
	public final void showProgress(String message) {
		// Each call closes the previous dialog and makes a new one.
		dismissProgress();
		progressDialog = new SsoProgressDialog(this, message);
		progressDialog.show();
	}

	/**
	 * Works like showProgress, with a title added.
	 */
	public final void showProgressWithTitle(String title, String message) {
		dismissProgress();
		progressDialog = new SsoProgressDialog(this, title, message);
		progressDialog.show();
	}

	/**
	 * Dismisses only a dialog that is showing and keeps the reference; the next showProgress
	 * replaces it.
	 */
	public final void dismissProgress() {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}
}
