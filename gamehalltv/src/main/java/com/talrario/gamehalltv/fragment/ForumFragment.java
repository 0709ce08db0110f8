/*
 * Shows a web page named by the fragment's Action in an AdvancedWebView and links that page to the
 * app through a JavaScriptObject registered as "TvJsInterface". The same bridge object holds the
 * page's pending login and order requests and its VIP flag. onRefresh, onResume and PayEvent
 * answer those requests by running callLoginState or callOrderState in the page. A chrome client
 * moves fullscreen video into a separate container, and a view client decides which links load
 * here and which go to other apps. onCreateView registers with EventBus and onDestroyView
 * unregisters, then sends a single visit event.
 */
package com.talrario.gamehalltv.fragment;

import android.annotation.SuppressLint;
import android.app.DownloadManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import cn.emagsoftware.ui.ToastManager;

import com.talrario.gamehalltv.MainActivity;
import com.talrario.gamehalltv.MyApplication;
import com.talrario.gamehalltv.R;
import com.talrario.gamehalltv.Utilities;
import com.talrario.gamehalltv.cashier.event.PayEvent;
import com.talrario.gamehalltv.manager.NetManager;
import com.talrario.gamehalltv.manager.entity.Action;
import com.talrario.gamehalltv.task.EventUploadTask;
import com.talrario.gamehalltv.task.WorkStation;
import com.talrario.gamehalltv.util.Constant;
import com.talrario.gamehalltv.util.JavaScriptObject;
import com.talrario.gamehalltv.util.LogPrint;
import com.talrario.gamehalltv.view.AccountManageDialog;
import com.talrario.gamehalltv.view.AdvancedWebView;

import java.io.File;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@SuppressLint("SetJavaScriptEnabled")
public class ForumFragment extends BaseFragment implements AdvancedWebView.Listener {
	/**
	 * The one refresh type this fragment asks for; onRefresh compares against the same string, so
	 * the two must stay equal.
	 */
	@Override
	protected String[] getRefreshTypes() {
		return new String[] {

		"EXTRA_USER_INFO_LOGINUSER" };

	}

	private AdvancedWebView mWebView;
	private FrameLayout video_fullView;// 视频全屏参数
	/**
	 * The fullscreen video view being shown; non-null means fullscreen is active and further show
	 * requests are refused.
	 */
	private View xCustomView;
	/**
	 * Saved so onHideCustomView can tell the WebView its fullscreen view has been removed.
	 */
	private WebChromeClient.CustomViewCallback xCustomViewCallback;
	private DownloadManager mDownloadManager;
	private Action action;
	private JavaScriptObject javaScriptObject;
	/**
	 * Set on the first uploadActivity call so the visit event goes out at most once per instance.
	 */
	private boolean isUploadLog;
	private boolean isfirst = true;
	private String isSign = null;
	private Boolean feedGoBack = false;
	private Boolean payJump = false;
	private static final File PHOTO_DIR = new File(
			Environment.getExternalStorageDirectory() + "/DCIM/Camera");

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Needed for onPayEvent; the matching unregister is in onDestroyView.
		EventBus.getDefault().register(this);
		// The action, its URL and its type are dereferenced with no null checks below, so an
		// Action must be set before the view is created.
		action = (Action) this.getSerializable();

		final String url = action.getUrl();
		RelativeLayout rlTotal = (RelativeLayout) inflater.inflate(
				R.layout.forum_index, null);
		final RelativeLayout rlForum = (RelativeLayout) rlTotal
				.findViewById(R.id.rlForumBottom);
		// The bar holding the back, forward and refresh buttons starts hidden, and no code in this
		// class shows it again.
		rlForum.setVisibility(View.GONE);

		// video_fullView
		video_fullView = (FrameLayout) rlTotal.findViewById(R.id.video_fullView);
		final ProgressBar pb = (ProgressBar) rlTotal.findViewById(R.id.pbForum);
		mWebView = (AdvancedWebView) rlTotal.findViewById(R.id.wvForum);
		// API 14 and later pin text zoom at 100 percent; older levels fall back to the NORMAL text
		// size.
		if (Build.VERSION.SDK_INT >= 14) {
			mWebView.getSettings().setTextZoom(100);
		} else {
			mWebView.getSettings().setTextSize(WebSettings.TextSize.NORMAL);
		}

		mWebView.setListener(this, this);
		mWebView.setMixedContentAllowed(true);
		mWebView.setCookiesEnabled(true);
		mWebView.setThirdPartyCookiesEnabled(true);
		mWebView.addHttpHeader("X-Requested-With", "");
		mWebView.getSettings().setDomStorageEnabled(true);
		// Application cache is capped at 1024 * 1024 * 8 = 8,388,608 bytes and stored in the app's
		// cache directory.
		mWebView.getSettings().setAppCacheMaxSize(1024 * 1024 * 8);
		String appCachePath = getActivity().getApplicationContext()
				.getCacheDir().getAbsolutePath();
		mWebView.getSettings().setAppCachePath(appCachePath);
		mWebView.getSettings().setAppCacheEnabled(true);
		mWebView.getSettings().setJavaScriptEnabled(true);
		mWebView.getSettings().setUseWideViewPort(true);
		mWebView.getSettings().setDatabaseEnabled(true);
		mWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		mWebView.getSettings().setUseWideViewPort(true);
		mWebView.getSettings().setDomStorageEnabled(true);
		mWebView.getSettings().setLoadWithOverviewMode(true);
		mWebView.getSettings().setSaveFormData(true);
		mWebView.getSettings().setAllowFileAccess(false);
		mWebView.getSettings().setGeolocationEnabled(true);
		// Network images stay blocked while the page loads and are unblocked in onPageFinished, so
		// text appears first.
		mWebView.getSettings().setBlockNetworkImage(true);
		mWebView.getSettings().setSavePassword(false);

		// The page reaches this object as TvJsInterface; the flags it keeps (login and order
		// requests, VIP, back handler) are read throughout this class.
		javaScriptObject = new JavaScriptObject(this, mWebView);
		mWebView.addJavascriptInterface(javaScriptObject, "TvJsInterface");

		if (action.getType().equals("gameForum")
				|| action.getType().equals("giftGameForum")
				|| action.getType().equals("commuityGameForum")
				|| action.getType().equals("feedback")
				|| action.getType().equals("local:help")
				|| action.getType().equals("newmeberType")
				|| action.getType().equals("local:voiceService")
				|| action.getType().equals("newsForum")
				|| action.getType().equals("payForum")
				|| action.getType().equals("membersForum")) {
			rlForum.setVisibility(View.GONE);
		}

		// Pages whose URL contains tp=h5 load with no progress bar; the others show it until
		// onProgressChanged reports 100.
		if (url.contains("tp=h5")) {
			pb.setVisibility(View.GONE);
		} else {
			pb.setVisibility(View.VISIBLE);
		}

		mWebView.setWebChromeClient(new WebChromeClient() {

			@Override
			public void onShowCustomView(View view, CustomViewCallback callback) {
				// Orientation and page visibility change before the check, and a second fullscreen
				// request is refused at once through its own callback.
				getActivity().setRequestedOrientation(
						ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);// 设置画面为横屏
				mWebView.setVisibility(View.INVISIBLE);
				// 如果一个视图已经存在，那么立刻终止并新建一个
				if (xCustomView != null) {
					callback.onCustomViewHidden();
					return;
				}
				video_fullView.addView(view);
				xCustomView = view;
				xCustomViewCallback = callback;
				video_fullView.setVisibility(View.VISIBLE);
			}

			@Override
			public void onHideCustomView() {

				// Removing the view and nulling xCustomView lets the next onShowCustomView be
				// accepted; the saved callback then tells the WebView, and portrait mode and the
				// page come back.
				if (xCustomView == null)// 不是全屏播放状态
					return;
				getActivity().setRequestedOrientation(
						ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);// 设置画面为竖屏
				xCustomView.setVisibility(View.GONE);
				video_fullView.removeView(xCustomView);
				xCustomView = null;
				video_fullView.setVisibility(View.GONE);
				xCustomViewCallback.onCustomViewHidden();
				mWebView.setVisibility(View.VISIBLE);
			}

			@Override
			public View getVideoLoadingProgressView() {// 视频加载时进程loading
				// Inflated on first use and reused for every later video.
				if (xprogressvideo == null) {
					LayoutInflater inflater = LayoutInflater
							.from(getActivity());
					xprogressvideo = inflater.inflate(
							R.layout.video_loading_progress, null);
				}
				return xprogressvideo;
			}

			private View xprogressvideo;

			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				// At 100 the bar hides; any lower value only moves it, so 45 shows 45 of the bar's
				// maximum.
				if (newProgress == 100) {
					pb.setVisibility(View.GONE);
				} else {
					pb.setProgress(newProgress);
				}
			}
		});

        mWebView.setWebViewClient(new WebViewClient(){

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {

				// Returning true means this client took the URL and the WebView won't load it;
				// false lets the WebView load it itself.
				boolean onDetail = true;

				// mailto and tel links go to another app and return true; when no app can take
				// them, the failure is only logged.
				if (url != null
						&& (url.startsWith("mailto:") || url.startsWith("tel:"))) {
					Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
					try {
						startActivity(intent);
					} catch (ActivityNotFoundException e) {
						LogPrint.d(ForumFragment.class.getSimpleName(), "no activity for " + url);
					}
				} else if (url.endsWith(".apk")) {

					Uri uri = Uri.parse(url);
					Intent intent = new Intent(Intent.ACTION_VIEW, uri);
					startActivity(intent);
				} else if (url != null && url.startsWith("http")) {
					// URLs with this prefix return false, so the WebView loads them itself.
					if (url.startsWith("http://wap.10086.cn/")) {
						onDetail = false;
					} else if (TextUtils.equals(Uri.parse(url).getHost(), Uri.parse(action.getUrl()).getHost())) {
						view.loadUrl(url);
					} else {
						// A page of another site opens outside this view, which holds the app's TvJsInterface.
						try {
							startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
						} catch (ActivityNotFoundException e) {
							LogPrint.d(ForumFragment.class.getSimpleName(), "no activity for " + url);
						}
					}
				} else {
					onDetail = false;
				}
				return onDetail;
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				// The page can finish after onDestroyView has nulled mWebView or the fragment has
				// been detached, so both are checked first.
				if (isAdded() && mWebView != null && mWebView.getSettings() != null) {
					mWebView.getSettings().setBlockNetworkImage(false);
				}
			}

		});

		// For H5 activity pages with a logged-in user, VIP status is fetched on a background
		// thread before the first load, so the bridge already holds it when the page starts;
		// otherwise the page loads at once.
		if (isH5Activity()) {

			if (Utilities.isLogged()) {
				new Thread(new Runnable(){

					@Override
					public void run() {

						// VIP is set only when vipName is present and non-empty; this path never
						// sets it to false.
						Map userService = NetManager.getTvVipInfo();
						if (userService.get("vipName") != null
								&& !TextUtils.isEmpty(userService.get("vipName").toString())) {
							javaScriptObject.setVip(true);
						}

						// The view may have been destroyed during the network call, so both the
						// attach state and mWebView are checked before loading.
						if (isAdded()) {
							getActivity().runOnUiThread(new Runnable() {
								@Override
								public void run() {
									if (mWebView != null) {
										mWebView.loadUrl(url);
									}
								}
							});
						}
					}
				}).start();
			} else {
				mWebView.loadUrl(url);
			}

		} else {
			mWebView.loadUrl(url);
		}

		Button btnBack = (Button) rlTotal.findViewById(R.id.btnForumBack);
		btnBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mWebView.goBack();
			}
		});

		Button btnAdvance = (Button) rlTotal.findViewById(R.id.btnForumAdvance);
		btnAdvance.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mWebView.goForward();
			}
		});

		Button btnRefresh = (Button) rlTotal.findViewById(R.id.btnForumRefresh);
		btnRefresh.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mWebView.reload();
			}
		});

		mDownloadManager = (DownloadManager) getActivity()
				.getSystemService(Context.DOWNLOAD_SERVICE);

		return rlTotal;
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();

		// mWebView is nulled so that later callbacks, which check it, do nothing.
		if (mWebView != null) {
			mWebView.onDestroy();
			mWebView = null;
		}
		EventBus.getDefault().unregister(this);

		// Runs after the view is gone; it reads only javaScriptObject and action, which are still
		// set.
		uploadActivity();
	}

	/**
	 * Back key handling: an H5 page that has set up its back handler on the bridge gets
	 * callOnBackKey and decides for itself; otherwise history goes back one step, and with no
	 * history the activity finishes.
	 */
	public void onBack() {
		
		if (mWebView != null) {
			if (isH5Activity() && javaScriptObject != null && javaScriptObject.isCalled()) {
				mWebView.loadUrl("javascript:callOnBackKey()");
			} else {
				if (mWebView.canGoBack()) {
					mWebView.goBack();
				} else {
					getActivity().finish();
				}
			}
		} else {
			getActivity().finish();
		}
	}

	@Override
	protected void onRefresh(String refreshType, Bundle bundle) {
		super.onRefresh(refreshType, bundle);
		if (getActivity() != null) {

			if (refreshType.equals("EXTRA_USER_INFO_LOGINUSER")) {

				// Acts only when the page asked for a login through the bridge.
				if (mWebView != null && javaScriptObject.isRequestLogin()) {

					if (Utilities.isLogged()) {
						// VIP is set to true or false from the server, then the page gets
						// callLoginState(true) on the UI thread and the request flag is cleared
						// there.
						new Thread(new Runnable() {

							@Override
							public void run() {
								Map userService = NetManager.getTvVipInfo();
								if (userService.get("vipName") != null
										&& !TextUtils.isEmpty(userService.get("vipName")
												.toString())) {
									javaScriptObject.setVip(true);
								} else {
									javaScriptObject.setVip(false);
								}

								if (isAdded()) {
									getActivity().runOnUiThread(new Runnable() {
										@Override
										public void run() {
											if (mWebView != null) {
												mWebView.loadUrl("javascript:callLoginState(true)");
											}
											javaScriptObject.setRequestLogin(false);
										}
									});
								}
							}
						}).start();

						// Cleared at once, before the background thread finishes.
						javaScriptObject.setRetryMiguLogin(false);
					} else {

						// One more login prompt is offered only when the retry flag is set.
						// Confirm opens login unless a login is already running, in which case a
						// toast shows; cancel reports false to the page.
						if (javaScriptObject.isRetryMiguLogin()) {
							startLoginFragment(new AccountManageDialog.onClickListener() {

								@Override
								public void onConfirm() {
									if (!Utilities.isLogged()) {
										if (MyApplication.isLogining) {
											ToastManager.showShort(getActivity(),
													getActivity().getResources().getString(
															R.string.login_ing));
										} else {
											startLoginFragment();
											MainActivity.activityTime++;
										}
									}

								}

								@Override
								public void onCancel() {
									mWebView.loadUrl("javascript:callLoginState(false)");
									javaScriptObject.setRequestLogin(false);
								}
							});

							// Cleared once the dialog is shown, so a later refresh with no login
							// reports false straight away.
							javaScriptObject.setRetryMiguLogin(false);
						} else {
							mWebView.loadUrl("javascript:callLoginState(false)");
							javaScriptObject.setRequestLogin(false);
						}
					}
				}

			}
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		mWebView.onResume();

		if (javaScriptObject != null) {
			// Returning here with the login still not done answers the page's pending login
			// request with false.
			if (javaScriptObject.isRequestLogin() && mWebView != null && !Utilities.isLogged()) {
				javaScriptObject.setRequestLogin(false);
				mWebView.loadUrl("javascript:callLoginState(false)");
			}

			// A pending order still unanswered on resume is reported as failed. When a PayEvent
			// arrived first, handlePayEvent has already cleared the flag, so this branch does not
			// run.
			if (javaScriptObject.isRequestOrder() && mWebView != null) {
				javaScriptObject.setRequestOrder(false);
				mWebView.loadUrl("javascript:callOrderState(false)");
			}
		}

	}

	@Override
	public void onPause() {
		mWebView.onPause();
		super.onPause();
	}

	@Override
	public void onDownloadRequested(String url, String userAgent,
			String contentDisposition, String mimetype, long contentLength) {
		// Only shows the download details in a long toast; no download is started.
		Toast.makeText(
				getActivity(),
				"onDownloadRequested(url = " + url + ",  userAgent = "
						+ userAgent + ",  contentDisposition = "
						+ contentDisposition + ",  mimetype = " + mimetype
						+ ",  contentLength = " + contentLength + ")",
				Toast.LENGTH_LONG).show();
	}

	@Override
	protected String getRefreshType() {
		return null;
	}

	/**
	 * EventBus delivers this on the main thread, so the WebView calls in handlePayEvent run on the
	 * UI thread.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onPayEvent(PayEvent event) {
		handlePayEvent(event.isSuccess());
	}

	private void handlePayEvent(boolean isSuccess) {
		LogPrint.d(ForumFragment.class.getSimpleName(), "mPayReceiver_" + isSuccess);

		// The VIP flag follows the payment result in every case; the page is told only if it had
		// an order pending, and clearing that flag keeps onResume from answering a second time.
		if (isSuccess) {
			javaScriptObject.setVip(true);
			if (mWebView != null && javaScriptObject.isRequestOrder()) {
				javaScriptObject.setRequestOrder(false);
				mWebView.loadUrl("javascript:callOrderState(true)");
			}
		} else {
			javaScriptObject.setVip(false);
			if (mWebView != null && javaScriptObject.isRequestOrder()) {
				javaScriptObject.setRequestOrder(false);
				mWebView.loadUrl("javascript:callOrderState(false)");
			}
		}
	}

	private boolean isH5Activity() {
		String url = action.getUrl();
		// A null URL counts as not an H5 activity.
		return url != null && url.startsWith(Constant.H5_STR_START);
	}

	/**
	 * Sends the visit event through WorkStation. The content name is the activity name reported by
	 * the page, or the action URL when that name is empty; the EPG string and page type come from
	 * the action.
	 */
	public void uploadActivity() {
		if (!isUploadLog) {
			isUploadLog = true;
			if (javaScriptObject != null) {
				String contentName = javaScriptObject.getActivityName();
				if (TextUtils.isEmpty(contentName)) {
					contentName = action.getUrl();
				}

				WorkStation
						.get()
						.dispatch(
								new EventUploadTask(EventUploadTask.EVENT_TYPE_VISIT, "30", "3",
										"", contentName, "", action.getEpgStr(), "")
										.setEpgPageType(action.getFromType()));

			}
		}
	}
}
