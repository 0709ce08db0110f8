/*
 * Shows a game's detail page on a TV layout and keeps its download button in step with the
 * download status. onCreateLoader registers a broadcast receiver and builds a GameDetailsLoader
 * from the serialized Action. onCreateResult takes the loaded detail, builds the views in resetUI,
 * then passes the result of DownloadTask.checkStatus to refreshState. refreshState rebinds the
 * button's label and click listener, and it runs again after broadcasts, after download callbacks
 * and on resume. A Timer posts to the handler every two seconds to rotate the peripheral ad
 * images, and the ad click reads the same currentItem; onDestroyView stops the timer, drops
 * pending messages and unregisters the receiver.
 */
package com.talrario.gamehalltv.fragment;

import static com.talrario.gamehalltv.manager.DownloadTask.checkStatus;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.emagsoftware.ui.BaseTaskLoader;

import com.bumptech.glide.Glide;
import com.talrario.gamehalltv.MyApplication;
import com.talrario.gamehalltv.R;
import com.talrario.gamehalltv.ShowImageBigActivity;
import com.talrario.gamehalltv.Utilities;
import com.talrario.gamehalltv.adapter.GamePreviewAdapter;
import com.talrario.gamehalltv.loader.GameDetailsLoader;
import com.talrario.gamehalltv.manager.DownloadTask;
import com.talrario.gamehalltv.manager.DownloadTask.DownloadCallBack;
import com.talrario.gamehalltv.manager.Downloadedable;
import com.talrario.gamehalltv.manager.NetManager;
import com.talrario.gamehalltv.manager.entity.Action;
import com.talrario.gamehalltv.manager.entity.GameInfosDetail;
import com.talrario.gamehalltv.manager.entity.HighGameTip;
import com.talrario.gamehalltv.manager.entity.LoginUserDetail;
import com.talrario.gamehalltv.manager.entity.PerList;
import com.talrario.gamehalltv.manager.entity.PeripheralAdv;
import com.talrario.gamehalltv.manager.entity.ResultData;
import com.talrario.gamehalltv.task.EventUploadTask;
import com.talrario.gamehalltv.util.LogUtils;
import com.talrario.gamehalltv.util.ViewUtils;
import com.talrario.gamehalltv.view.ChooseDialog;
import com.talrario.gamehalltv.view.TextProgress;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Focus changes of the download button, ad slot, guess row, guess icons and preview list all
 * arrive at this fragment's onFocusChange, which switches on view id; this class's onClick is
 * registered only on the ad slot.
 */
public class GameDetailFragmentNew extends LoaderFragment<GameInfosDetail> implements OnFocusChangeListener,
		OnClickListener {
	/**
	 * Holds at most three guess icons, because resetUI stops its loop after index 2; setFocus
	 * reads only the first mGuessAmount slots.
	 */
	private ImageView[] guessIVs = new ImageView[3];
	private ListView previewLV;
	private TextProgress mDownloadProgress;
	private TextView mDownloadBtn;
	private TextView mDownloadCover;
	/**
	 * Request read through getSerializable: its ids feed the loader and its theme type decides the
	 * auto-click. The ad click changes this same object and reuses it to start the peripheral
	 * fragment.
	 */
	private Action action;

	/**
	 * Number of guess icons actually built, from 0 to 3; with zero, focus goes from the button and
	 * the ad slot straight to the preview list.
	 */
	private int mGuessAmount;
	/**
	 * Only ever holds the key "current_item", the preview image that last got the focused look, so
	 * it can be reset when the selection moves or the list loses focus.
	 */
	private Map<String, View> mPreviewMap = new HashMap<String, View>();
	/**
	 * Gates the preview highlight in onItemSelected. It is false while a guess icon has focus and
	 * turns true when one loses it; with no guess icons it is the inverse of the download button's
	 * focus.
	 */
	private boolean isListviewFocusable = false;

	/**
	 * Loaded detail, null until onCreateResult runs or when the load returned nothing; the
	 * receiver and onResume check it before touching any view.
	 */
	private GameInfosDetail mDetail;

	private RelativeLayout advLayout;

	private RelativeLayout advRelativeLayout;

	/**
	 * One ImageView per ad picture, stacked in advLayout; the handler leaves only the one at
	 * currentItem visible.
	 */
	private ImageView[] imageViews;

	private LinearLayout guessLayout;

	private List<PeripheralAdv> peripheralAdvs;
	private List<String> picUrls;
	/**
	 * Parallel to peripheralAdvs, so index j holds the getWsType value of ad j and the ad click
	 * can look it up with currentItem.
	 */
	private String[] peripheralTypes;

	/**
	 * Created only when there are two or more ad pictures; it is cancelled both before a new one
	 * is made in resetUI and in onDestroyView.
	 */
	private Timer mAdvTimer;

	/**
	 * Registers the receiver before loading so broadcasts that arrive later can refresh the
	 * button; onReceive ignores them until mDetail is set. The loader gets the service id, package
	 * id and package monthly type of the Action passed to the fragment.
	 */
	@Override
	protected BaseTaskLoader<GameInfosDetail> onCreateLoader() {

		final IntentFilter filter = new IntentFilter();
		filter.addAction("android.intent.action.STATE_CHANGED");
		filter.addAction("android.intent.action.PROGRESS_CHANGED");
		filter.addAction("android.intent.action.DOWNLOADED_CHANGED");
		getActivity().registerReceiver(mDownloadReceiver, filter);

		// Cast with no type check, so the serialized argument must be an Action or this throws
		// ClassCastException.
		action = (Action) getSerializable();
		LogUtils.printLn("----->mDetailUrl:" + action.getPackageId() + "---->" + action.getServiceId() + ":"
				+ action.getPackageMonthlyType());
		return new GameDetailsLoader(getActivity(), action.getServiceId(), action.getPackageId(),
				action.getPackageMonthlyType());
	}

	/**
	 * Builds the page for the loaded data: a plain empty view when the load gave null, otherwise
	 * the detail layout with every view set up by resetUI and the button bound to the current
	 * download status.
	 */
	@Override
	protected View onCreateResult(BaseTaskLoader<GameInfosDetail> loader, GameInfosDetail data) {
		mDetail = data;
		if (mDetail == null) {
			return LayoutInflater.from(getActivity()).inflate(R.layout.view_empty, null);
		} else {
			RelativeLayout layout = (RelativeLayout) LayoutInflater.from(getActivity()).inflate(R.layout.game_detail_new,
					null);
			// resetUI has to run first because it assigns mDownloadBtn, mDownloadProgress and
			// mDownloadCover, which refreshState dereferences.
			resetUI(layout);
			refreshState(checkStatus(getActivity(), mDetail.getId(), mDetail.getPackageName(),
					mDetail.getVersionCode()));
			// For theme type "5" the button is clicked in code, which runs the listener
			// refreshState has just attached. A game with no download yet therefore goes straight
			// through the same login, subscribe or download checks a real press would.
			if ("5".equals(action.getThemeType())) {
				mDownloadBtn.performClick();
			}
			return layout;
		}

	}

	/**
	 * Tears down everything tied to the views. Cancelling the ad timer stops new ticks,
	 * removeCallbacksAndMessages(null) drops ticks already queued so handleMessage cannot reach
	 * views that are gone, and the receiver is unregistered and nulled so a second call skips the
	 * unregister.
	 */
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		if (mAdvTimer != null) {
			mAdvTimer.cancel();
			mAdvTimer = null;
		}
		handler.removeCallbacksAndMessages(null);
		// 注意反注册
		if (mDownloadReceiver != null) {
			getActivity().unregisterReceiver(mDownloadReceiver);
			mDownloadReceiver = null;
		}
	}

	/**
	 * Refreshes the button from download broadcasts. STATE_CHANGED is matched on the detail's
	 * service id, while PROGRESS_CHANGED and DOWNLOADED_CHANGED are matched on its id; a
	 * DOWNLOADED_CHANGED triggers a refresh only when marked "ADD".
	 */
	private BroadcastReceiver mDownloadReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			final String action = intent.getAction();
			// Broadcasts that arrive before the detail loads, or after an empty load, are ignored
			// because every branch reads mDetail.
			if (mDetail == null || TextUtils.isEmpty(action))
				return;
			if (intent.getAction().equals("android.intent.action.STATE_CHANGED")) {
				String id = intent.getStringExtra("android.intent.extra.STATE_ID");
				if (mDetail.getServiceId().equals(id)) {
					refreshState(checkStatus(getActivity(), mDetail.getId(), mDetail.getPackageName(),
							mDetail.getVersionCode()));
				}
			} else if (intent.getAction().equals("android.intent.action.PROGRESS_CHANGED")) {
				String id = intent.getStringExtra("android.intent.extra.PROGRESS_ID");
				if (mDetail.getId().equals(id)) {
					// Progress ticks update only the bar and its text instead of calling
					// refreshState, so the button listener is not rebuilt on every tick. The
					// progress is still re-read through checkStatus rather than taken from the
					// intent.
					Object temTask = checkStatus(getActivity(), id, mDetail.getPackageName(), mDetail.getVersionCode());
					if (temTask instanceof DownloadTask) {
						DownloadTask downloadTask = (DownloadTask) temTask;
						int progress = downloadTask.getProgress();
						// A negative progress leaves the bar at its last value.
						if (progress >= 0) {
							mDownloadProgress.setProgress(progress);
							mDownloadProgress.setText(progress + "%");
						}
					}
				}
			} else if (intent.getAction().equals("android.intent.action.DOWNLOADED_CHANGED")) {
				String addOrDelete = intent.getStringExtra("android.intent.extra.DOWNLOADED_ADD_OR_DELETE");
				Downloadedable downloadedable = (Downloadedable) intent
						.getSerializableExtra("android.intent.extra.DOWNLOADED_DOWNLOADEDABLE");
				if ("ADD".equals(addOrDelete) && mDetail.getId().equals(downloadedable.getId())) {
					refreshState(checkStatus(getActivity(), mDetail.getId(), mDetail.getPackageName(),
							mDetail.getVersionCode()));
				}
			}
		}
	};

	/**
	 * Binds the progress bar, cover and download button to one status object from checkStatus.
	 * Null means nothing is downloaded yet, and a DownloadTask means a download exists whose state
	 * picks pause, continue or restart. A Downloadedable is a finished file waiting to install; an
	 * empty String gets the update label, and any other String gets the start label and goes to
	 * DownloadTask.open. After a successful action, each listener re-reads the status so the
	 * button moves to its next state.
	 */
	private void refreshState(Object state) {
		if (state == null) {
			mDownloadProgress.setVisibility(View.GONE);
			mDownloadCover.setVisibility(View.GONE);
			// Press with no local download, guarded first by checkGameAbb. A game without a
			// package id downloads directly. With a package id the user must be logged in; package
			// monthly type "4" then downloads directly, and any other type depends on the order
			// value.
			mDownloadBtn.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if(!checkGameAbb()){
						if (!TextUtils.isEmpty(mDetail.getPackageId())) {
							// Logged in means a non-empty identity id, so a missing user and
							// missing result data both count as not logged in.
							LoginUserDetail loginUserDetail = (LoginUserDetail) NetManager.getLoginUser();
							ResultData data = null;
							if (loginUserDetail != null) {
								data = loginUserDetail.getResultData();
							}
							String identityID = "";
							if (data != null) {
								identityID = data.getIdentityID();
							}
							if (TextUtils.isEmpty(identityID)){ // 未登录的话，弹出登录引导提示
								final Dialog taskDialog = new Dialog(getActivity(), R.style.task_dialog);
								View.OnClickListener firstListener = new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										taskDialog.dismiss();
										// The login screen opens on a fresh Action with finish
										// flag 1, leaving the fragment's own action untouched.
										Action newAction = new Action();
										newAction.setType("userLogin");
										newAction.setFinishFlag(1);
										startPersonalFragment(newAction, "登录注册");
									}
								};
								View.OnClickListener secondListener = new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										taskDialog.dismiss();
									}
								};
								ChooseDialog.showDialog(GameDetailFragmentNew.this.getActivity(), taskDialog, "",
										getString(R.string.gameDetail_download_login_dialog_content),
										firstListener,
										secondListener);
								
							} else {
								// Trace: monthly type "2" with order "201016" shows the subscribe
								// dialog, with order "201017" it starts the download, and with any
								// other order the press does nothing. Type "4" skips the order
								// check entirely.
								if (!"4".equals(mDetail.getPackageMonthlyType())) {
									if ("201016".equals(mDetail.getOrder())) { // 需要订阅的组合包，弹出订阅引导提示
										final Dialog taskDialog = new Dialog(GameDetailFragmentNew.this.getActivity(),R.style.task_dialog);
										View.OnClickListener firstListener = new View.OnClickListener() {
											@Override
											public void onClick(View v) {
												taskDialog.dismiss();
												// This local shadows the field action; the new
												// Action carries the service id to the package list
												// screen.
												Action action = new Action();
												action.setType("orderPackageList");
												action.setServiceId(mDetail.getServiceId());
												action.setFinishFlag(1);
												startFragment(action, R.string.package_can_subscribe_title);
											}
										};
										View.OnClickListener secondListener = new View.OnClickListener() {
											@Override
											public void onClick(View v) {
												taskDialog.dismiss();
											}
										};
										ChooseDialog.showDialog(GameDetailFragmentNew.this.getActivity(),taskDialog, "",getString(R.string.gameDetail_download_suscribe_dialog_content),firstListener,secondListener);
									} else if ("201017".equals(mDetail.getOrder())) { // 包月
										// onSuccess re-reads the status so the button switches to
										// the in-progress state; onCancel leaves the button as it
										// was.
										DownloadTask.download(getActivity(), mDetail, new DownloadCallBack() {
											@Override
											public void onSuccess() {
												refreshState(checkStatus(getActivity(), mDetail.getId(), mDetail
														.getPackageName(), mDetail.getVersionCode()));
											}

											@Override
											public void onCancel() {
											}
										});
									}
								}else{
									DownloadTask.download(getActivity(), mDetail, new DownloadCallBack() {
										@Override
										public void onSuccess() {
											refreshState(checkStatus(getActivity(), mDetail.getId(), mDetail
													.getPackageName(), mDetail.getVersionCode()));
										}

										@Override
										public void onCancel() {
										}
									});
								}
							}
						} else {
							DownloadTask.download(getActivity(), mDetail, new DownloadCallBack() {
								@Override
								public void onSuccess() {
									refreshState(checkStatus(getActivity(), mDetail.getId(), mDetail.getPackageName(),
											mDetail.getVersionCode()));
								}

								@Override
								public void onCancel() {
								}
							});
						}
					}
				}
			});
		} else if (state instanceof DownloadTask) {
			LogUtils.printLn("----->state == DownloadTask");
			mDownloadProgress.setVisibility(View.VISIBLE);
			mDownloadCover.setVisibility(View.VISIBLE);
			final DownloadTask downloadTask = (DownloadTask) state;
			int progress = downloadTask.getProgress();
			mDownloadProgress.setProgress(progress);
			mDownloadProgress.setText(progress + "%");
			// State 1 offers pause, state 2 continue and state 5 restart. Any other state keeps
			// the bar and cover visible but leaves the text and listener set by the previous call.
			final int downloadState = downloadTask.getState();
			if (downloadState == 1) {
				mDownloadBtn.setText(getString(R.string.download_pause));
				mDownloadBtn.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						if(!checkGameAbb()){
							// Pausing skips the login and order checks, and the status is
							// refreshed only when pause() reports success.
							if (downloadTask.pause()) {
								refreshState(checkStatus(
										getActivity(),mDetail.getId(), mDetail.getPackageName(),mDetail.getVersionCode()));
							}
						}
					}
				});
			} else if (downloadState == 2) {
				mDownloadProgress.setVisibility(View.VISIBLE);
				mDownloadCover.setVisibility(View.VISIBLE);
				mDownloadBtn.setText(getString(R.string.download_continue));
				// Continue runs the same login and order checks as a fresh download, but resumes
				// the existing task instead of starting a new one.
				mDownloadBtn.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						if(!checkGameAbb()){
							if (!TextUtils.isEmpty(mDetail.getPackageId())) {
								LoginUserDetail loginUserDetail = (LoginUserDetail) NetManager.getLoginUser();
								ResultData data = null;
								if (loginUserDetail != null) {
									data = loginUserDetail.getResultData();
								}
								String identityID = "";
								if (data != null) {
									identityID = data.getIdentityID();
								}
								if (TextUtils.isEmpty(identityID)){ // 未登录的话，弹出登录引导提示
									final Dialog taskDialog = new Dialog(getActivity(), R.style.task_dialog);
									View.OnClickListener firstListener = new View.OnClickListener() {
										@Override
										public void onClick(View v) {
											taskDialog.dismiss();
											Action newAction = new Action();
											newAction.setType("userLogin");
											newAction.setFinishFlag(1);
											startPersonalFragment(newAction, "登录注册");
										}
									};
									View.OnClickListener secondListener = new View.OnClickListener() {
										@Override
										public void onClick(View v) {
											taskDialog.dismiss();
										}
									};
									ChooseDialog.showDialog(GameDetailFragmentNew.this.getActivity(), taskDialog, "",
											getString(R.string.gameDetail_download_login_dialog_content),
											firstListener,
											secondListener);
									
								} else {
									if (!"4".equals(mDetail.getPackageMonthlyType())) {
										if ("201016".equals(mDetail.getOrder())) { // 需要订阅的组合包，弹出订阅引导提示
											final Dialog taskDialog = new Dialog(GameDetailFragmentNew.this.getActivity(),R.style.task_dialog);
											View.OnClickListener firstListener = new View.OnClickListener() {
												@Override
												public void onClick(View v) {
													taskDialog.dismiss();
													Action action = new Action();
													action.setType("orderPackageList");
													action.setServiceId(mDetail.getServiceId());
													action.setFinishFlag(1);
													startFragment(action, R.string.package_can_subscribe_title);
												}
											};
											View.OnClickListener secondListener = new View.OnClickListener() {
												@Override
												public void onClick(View v) {
													taskDialog.dismiss();
												}
											};
											ChooseDialog.showDialog(GameDetailFragmentNew.this.getActivity(),taskDialog, "",getString(R.string.gameDetail_download_suscribe_dialog_content),firstListener,secondListener);
										} else if ("201017".equals(mDetail.getOrder())) { // 包月
											if (downloadTask.resume()) {
												refreshState(checkStatus(
														getActivity(),mDetail.getId(), mDetail.getPackageName(),mDetail.getVersionCode()));
											}
										}
									}else{
										if (downloadTask.resume()) {
											refreshState(checkStatus(getActivity(), mDetail.getId(), mDetail
													.getPackageName(), mDetail.getVersionCode()));
										}
									}
								}
							} else {
								if (downloadTask.resume()) {
									refreshState(checkStatus(getActivity(),
											mDetail.getId(), mDetail.getPackageName(), mDetail.getVersionCode()));
								}
							}
							
						}
						
					}
				});
			} else if (downloadState == 5) {
				mDownloadBtn.setText(getString(R.string.download_restart));
				// Restart runs the same checks again and calls retry() on the existing task,
				// refreshing only when it returns true.
				mDownloadBtn.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						if(!checkGameAbb()){
							if (!TextUtils.isEmpty(mDetail.getPackageId())) {
								LoginUserDetail loginUserDetail = (LoginUserDetail) NetManager.getLoginUser();
								ResultData data = null;
								if (loginUserDetail != null) {
									data = loginUserDetail.getResultData();
								}
								String identityID = "";
								if (data != null) {
									identityID = data.getIdentityID();
								}
								if (TextUtils.isEmpty(identityID)) { // 未登录的话，弹出登录引导提示
									final Dialog taskDialog = new Dialog(GameDetailFragmentNew.this.getActivity(),
											R.style.task_dialog);
									View.OnClickListener firstListener = new View.OnClickListener() {
										@Override
										public void onClick(View v) {
											taskDialog.dismiss();
											Action newAction = new Action();
											newAction.setType("userLogin");
											newAction.setFinishFlag(1);
											startPersonalFragment(newAction, "登录注册");
										}
									};
									View.OnClickListener secondListener = new View.OnClickListener() {
										@Override
										public void onClick(View v) {
											taskDialog.dismiss();
										}
									};
									ChooseDialog
											.showDialog(
													GameDetailFragmentNew.this.getActivity(),
													taskDialog,
													"",
													getString(R.string.gameDetail_download_login_dialog_content),
													firstListener, secondListener);

								} else {
									if (!"4".equals(mDetail.getPackageMonthlyType())) {
										if ("201016".equals(mDetail.getOrder())) { // 需要订阅的组合包，弹出订阅引导提示
											final Dialog taskDialog = new Dialog(GameDetailFragmentNew.this
													.getActivity(), R.style.task_dialog);
											View.OnClickListener firstListener = new View.OnClickListener() {
												@Override
												public void onClick(View v) {
													taskDialog.dismiss();
													Action action = new Action();
													action.setType("orderPackageList");
													action.setServiceId(mDetail.getServiceId());
													action.setFinishFlag(1);
													startFragment(action, R.string.package_can_subscribe_title);
												}
											};
											View.OnClickListener secondListener = new View.OnClickListener() {
												@Override
												public void onClick(View v) {
													taskDialog.dismiss();
												}
											};
											ChooseDialog
													.showDialog(
															GameDetailFragmentNew.this.getActivity(),
															taskDialog,
															"",
															getString(R.string.gameDetail_download_suscribe_dialog_content),
															firstListener, secondListener);

										} else if ("201017".equals(mDetail.getOrder())) { // 包月
											if (downloadTask.retry()) {
												refreshState(checkStatus(getActivity(), mDetail.getId(), mDetail
														.getPackageName(), mDetail.getVersionCode()));
											}
										}
									}else{
										if (downloadTask.retry()) {
											refreshState(checkStatus(getActivity(), mDetail.getId(), mDetail
													.getPackageName(), mDetail.getVersionCode()));
										}
									}
								}
							} else {
								if (downloadTask.retry()) {
									refreshState(checkStatus(getActivity(), mDetail.getId(), mDetail.getPackageName(),
											mDetail.getVersionCode()));
								}
							}
							
						}
						
					}
				});
			}
		} else if (state instanceof Downloadedable) {
			// Install skips both the login check and checkGameAbb; the stored path, package name
			// and id go straight to installApk.
			final Downloadedable downloaded = (Downloadedable) state;
			mDownloadProgress.setVisibility(View.GONE);
			mDownloadCover.setVisibility(View.GONE);
			mDownloadBtn.setText(getString(R.string.download_install));
			mDownloadBtn.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					DownloadTask.installApk(getActivity(), downloaded.getPath(), true, downloaded.getPackageName(),
							downloaded.getId());
				}
			});
		} else if (state instanceof String) {
			LogUtils.printLn("----->state == String");
			final String str = (String) state;
			mDownloadProgress.setVisibility(View.GONE);
			mDownloadCover.setVisibility(View.GONE);
			// An empty status string gets the update label and downloads again after only the
			// checkGameAbb gate, with no login or order checks.
			if (TextUtils.isEmpty(str)) {
				mDownloadBtn.setText(getString(R.string.download_updata));
				mDownloadBtn.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						if(!checkGameAbb()){
							DownloadTask.download(getActivity(), mDetail, new DownloadCallBack() {
								@Override
								public void onSuccess() {
									refreshState(checkStatus(getActivity(), mDetail.getId(), mDetail.getPackageName(),
											mDetail.getVersionCode()));
								}

								@Override
								public void onCancel() {
								}
							});
						}
					}
				});
			} else {
				// A non-empty status string gets the start label and a different background. After
				// the same login and order checks as a download, the string is passed to
				// DownloadTask.open.
				mDownloadBtn.setText(getString(R.string.download_start));
				mDownloadBtn.setBackgroundResource(R.drawable.selector_detail);
				mDownloadBtn.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						if(!checkGameAbb()){
							if (!TextUtils.isEmpty(mDetail.getPackageId())) {
								LoginUserDetail loginUserDetail = (LoginUserDetail) NetManager.getLoginUser();
								ResultData data = null;
								if (loginUserDetail != null) {
									data = loginUserDetail.getResultData();
								}
								String identityID = "";
								if (data != null) {
									identityID = data.getIdentityID();
								}
								if (TextUtils.isEmpty(identityID)){ // 未登录的话，弹出登录引导提示
									final Dialog taskDialog = new Dialog(GameDetailFragmentNew.this.getActivity(), R.style.task_dialog);
									View.OnClickListener firstListener = new View.OnClickListener() {
										@Override
										public void onClick(View v) {
											taskDialog.dismiss();
											Action newAction = new Action();
											newAction.setType("userLogin");
											newAction.setFinishFlag(1);
											startPersonalFragment(newAction, "登录注册");
										}
									};
									View.OnClickListener secondListener = new View.OnClickListener() {
										@Override
										public void onClick(View v) {
											taskDialog.dismiss();
										}
									};
									ChooseDialog.showDialog(GameDetailFragmentNew.this.getActivity(), taskDialog, "",
											getString(R.string.gameDetail_download_login_dialog_content),
											firstListener,
											secondListener);
									
								} else {
									if (!"4".equals(mDetail.getPackageMonthlyType())) {
										if ("201016".equals(mDetail.getOrder())) { // 需要订阅的组合包，弹出订阅引导提示
											final Dialog taskDialog = new Dialog(GameDetailFragmentNew.this.getActivity(),R.style.task_dialog);
											View.OnClickListener firstListener = new View.OnClickListener() {
												@Override
												public void onClick(View v) {
													taskDialog.dismiss();
													Action action = new Action();
													action.setType("orderPackageList");
													action.setServiceId(mDetail.getServiceId());
													action.setFinishFlag(1);
													startFragment(action, R.string.package_can_subscribe_title);
												}
											};
											View.OnClickListener secondListener = new View.OnClickListener() {
												@Override
												public void onClick(View v) {
													taskDialog.dismiss();
												}
											};
											ChooseDialog.showDialog(GameDetailFragmentNew.this.getActivity(),taskDialog, "",getString(R.string.gameDetail_download_suscribe_dialog_content),firstListener,secondListener);
										} else if ("201017".equals(mDetail.getOrder())) { // 包月
											DownloadTask.open(getActivity(), str);
										}
									}else{
										DownloadTask.open(getActivity(), str);
									}
								}
							} else {
								DownloadTask.open(getActivity(), str);
							}
							
						}
						
					}
				});
			}
		}
	}

	/**
	 * Sizes and fills every view of the detail layout from mDetail, in order: logo and badge,
	 * progress bar and cover, button, ad slot with its images and timer, name, tags, info,
	 * introduction, guess icons, screenshot list, monthly-type badge, and finally focus wiring.
	 * Most sizes go through Utilities scaling calls that take design pixel values. It assigns the
	 * fields refreshState and the handler use, so it must run before either.
	 */
	@SuppressLint("NewApi")
	private void resetUI(View v) {
		RelativeLayout main = (RelativeLayout) v.findViewById(R.id.main);
		main.setPadding(Utilities.getCurrentWidth(100), Utilities.getCurrentHeight(140), 0,
				Utilities.getCurrentHeight(40));

		// 游戏详情竖logo
		ImageView logo = (ImageView) v.findViewById(R.id.game_logo);
		FrameLayout.LayoutParams lp2 = (FrameLayout.LayoutParams) logo.getLayoutParams();
		lp2.width = Utilities.getCurrentWidth(390);
		lp2.height = Utilities.getCurrentHeight(520);
        //游戏详情角标
		ImageView ivGameDetailSmallLogo = (ImageView) v.findViewById(R.id.ivGameDetailSmallLogo);
		FrameLayout.LayoutParams lpSmlogo = (FrameLayout.LayoutParams) ivGameDetailSmallLogo.getLayoutParams();
		lpSmlogo.width = Utilities.getCurrentWidth(100);
		lpSmlogo.height = Utilities.getCurrentHeight(60);

		Glide.with(this).load(mDetail.getGameVerticalLogo()).placeholder(R.drawable.default_icon).into(logo);
		// 进度条
		mDownloadProgress = (TextProgress) v.findViewById(R.id.download_progress);
		mDownloadProgress.setTextColor(getResources().getColor(R.color.white));
		FrameLayout.LayoutParams lp3 = (FrameLayout.LayoutParams) mDownloadProgress.getLayoutParams();
		lp3.width = Utilities.getCurrentWidth(378);
		lp3.height = Utilities.getCurrentHeight(28);
		lp3.setMargins(0, 0, 0, Utilities.getCurrentHeight(20));
		Bitmap b3 = BitmapFactory.decodeResource(getActivity().getResources(), R.drawable.progress_gray);
		// setBackground exists only from API 16, so older versions fall back to
		// setBackgroundDrawable with the same rounded drawable.
		if (Build.VERSION.SDK_INT >= 16) {
			mDownloadProgress.setBackground(Utilities.getRoundDrawable(b3, 10));
		} else {
			mDownloadProgress.setBackgroundDrawable(Utilities.getRoundDrawable(b3, 10));
		}
		mDownloadProgress.setTextSize(20);
		// 进度条覆盖层
		mDownloadCover = (TextView) v.findViewById(R.id.cover_download);
		FrameLayout.LayoutParams lp4 = (FrameLayout.LayoutParams) mDownloadCover.getLayoutParams();
		lp4.width = Utilities.getCurrentWidth(390);
		lp4.height = Utilities.getCurrentHeight(520);
		// The cover sits over the logo at the same 390 by 520 design size, partly transparent, and
		// refreshState shows it only while a download task exists.
		mDownloadCover.setAlpha(0.7f);
		// 按钮
		mDownloadBtn = (TextView) v.findViewById(R.id.btn_download);
		LinearLayout.LayoutParams lp5 = (LinearLayout.LayoutParams) mDownloadBtn.getLayoutParams();
		lp5.width = Utilities.getCurrentWidth(210);
		lp5.height = Utilities.getCurrentHeight(88);
		lp5.setMargins(0, Utilities.getCurrentHeight(20), 0, Utilities.getCurrentHeight(20));
		mDownloadBtn.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utilities.getFontSize(36));

		// 广告位最外层

		advRelativeLayout = (RelativeLayout) v.findViewById(R.id.relativeLayout_adv);
		LinearLayout.LayoutParams advRelativeLayoutParams = (LinearLayout.LayoutParams) advRelativeLayout.getLayoutParams();
		advRelativeLayoutParams.width = Utilities.getCurrentWidth(400);
		advRelativeLayoutParams.height = Utilities.getCurrentHeight(240);

		// 广告位
		advLayout = (RelativeLayout) v.findViewById(R.id.layout_adv);
		RelativeLayout.LayoutParams advLayoutParams = (RelativeLayout.LayoutParams) advLayout.getLayoutParams();
		advLayoutParams.width = Utilities.getCurrentWidth(388);
		advLayoutParams.height = Utilities.getCurrentHeight(160);
		// The ad slot sends its own clicks and focus changes to this fragment.
		advLayout.setOnClickListener(this);
		advLayout.setOnFocusChangeListener(this);

		// 外设广告话单数据，以及外设广告位信息初始化
		peripheralAdvs = mDetail.getTvAdvList();
		picUrls = new ArrayList<String>();

		if (peripheralAdvs != null && peripheralAdvs.size() > 0) {
			peripheralTypes = new String[peripheralAdvs.size()];
			for (int j = 0; j < peripheralAdvs.size(); j++) {
				String picUrl = peripheralAdvs.get(j).getPosterPicUrl();
				picUrls.add(picUrl);
				peripheralTypes[j] = peripheralAdvs.get(j).getWsType();
			}

		} 
		
		// With no pictures the slot is made invisible rather than gone, so it keeps its space;
		// setFocus then leaves its focus links unset.
		if(picUrls == null || picUrls.size() == 0){
			advLayout.setVisibility(View.INVISIBLE);
		} else {
			imageViews = new ImageView[picUrls.size()];
			for (int i = 0; i < picUrls.size(); i++) {
				ImageView imageView = new ImageView(getActivity());

				// Computed as current screen size times design size over 1920 by 1080, using
				// integer division. At 1280 by 720 that is 1280*388/1920 = 258 wide and
				// 720*160/1080 = 106 high.
				RelativeLayout.LayoutParams rl = new RelativeLayout.LayoutParams(
						MyApplication.getInstance().CURRENT_WIDTH * 388 / 1920,
						MyApplication.getInstance().CURRENT_HEIGHT * 160 / 1080);
				rl.addRule(RelativeLayout.CENTER_IN_PARENT);
				imageView.setLayoutParams(rl);
				imageView.setScaleType(ImageView.ScaleType.FIT_XY);

				// All images start visible and stacked at the centre; the first handler tick hides
				// every one except the current item.
				imageViews[i] = imageView;
				
				Glide.with(getActivity()).load(picUrls.get(i))
                		.error(R.drawable.default_icon)
                		.placeholder(R.drawable.default_icon).into(imageView);

				advLayout.addView(imageView);
			}

		 }

		// Any earlier timer is cancelled first so a repeated resetUI does not leave two timers
		// posting ticks.
		if (mAdvTimer != null) {
			mAdvTimer.cancel();
			mAdvTimer = null;
		}
		// Rotation needs at least two pictures. The timer thread does not touch views; it only
		// posts an empty message to the handler, first at once and then every 2000 ms.
		if (picUrls.size() > 1) {
			mAdvTimer = new Timer();
			mAdvTimer.schedule(new TimerTask() {
				@Override
				public void run() {
					handler.obtainMessage().sendToTarget();
				}
			}, 0, 2000);
		}
		// 中间部分layout
		LinearLayout middle = (LinearLayout) v.findViewById(R.id.layout_middle);
		RelativeLayout.LayoutParams lp7 = (RelativeLayout.LayoutParams) middle.getLayoutParams();
		lp7.leftMargin = Utilities.getCurrentWidth(68);
		// 游戏名称
		TextView name = (TextView) v.findViewById(R.id.game_name);
		LinearLayout.LayoutParams lp8 = (LinearLayout.LayoutParams) name.getLayoutParams();
		lp8.bottomMargin = Utilities.getCurrentHeight(25);
		name.setText(mDetail.getGameName());
		name.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utilities.getFontSize(52));
		// tag
		LinearLayout taglayout = (LinearLayout) v.findViewById(R.id.tag_layout);
		List<GameInfosDetail.GameTagLink> tags = mDetail.getGameTagList();
		if (tags != null && tags.size() != 0) {
			for (int i = 0; i < tags.size(); i++) {
				String tagStr = tags.get(i).getTagName();
				if (!TextUtils.isEmpty(tagStr)) {
					TextView tagView = new TextView(getActivity());
					// Tag width in design pixels is 35 per character up to four characters and a
					// flat 120 beyond that, ellipsized at the end. A 3-character tag gets 105 and
					// a 6-character tag gets 120.
					LinearLayout.LayoutParams lp9 = new LinearLayout.LayoutParams(Utilities.getCurrentWidth(
							tagStr.length() <= 4 ? tagStr.length() * 35 : 120), Utilities.getCurrentHeight(44));
					if (i > 0) {
						lp9.leftMargin = Utilities.getCurrentWidth(20);
					}
					tagView.setLayoutParams(lp9);
					tagView.setGravity(Gravity.CENTER);
					tagView.setSingleLine(true);
					tagView.setEllipsize(TextUtils.TruncateAt.END);
					tagView.setText(tagStr);
					tagView.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utilities.getFontSize(22));
					tagView.setBackgroundResource(R.drawable.btn_normal);
					taglayout.addView(tagView);
				}
				// The break comes after the add, so at most four tags (indices 0 to 3) are
				// considered; empty names are skipped but still count toward that limit.
				if (i >= 3)
					break;
			}
		} else {
			taglayout.setVisibility(View.GONE);
		}
		// game info
		TextView info = (TextView) v.findViewById(R.id.game_info);
		LinearLayout.LayoutParams lp10 = (LinearLayout.LayoutParams) info.getLayoutParams();
		lp10.width = Utilities.getCurrentWidth(600);
		lp10.setMargins(0, Utilities.getCurrentHeight(25), 0, Utilities.getCurrentHeight(35));
		// The format gets download count, file size, version and the getCp value in that order, so
		// the string resource's placeholders must follow the same order.
		info.setText(String.format(getString(R.string.gamedetail_text_info), mDetail.getDownNum(),
				mDetail.getFileSize(), mDetail.getVersion(), mDetail.getCp()));
		info.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utilities.getFontSize(28));
		// game introduce
		TextView itrT = (TextView) v.findViewById(R.id.introduce_title);
		LinearLayout.LayoutParams itrParams = (LinearLayout.LayoutParams) itrT.getLayoutParams();
		itrT.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utilities.getFontSize(40));
		TextView itr = (TextView) v.findViewById(R.id.game_introduce);
		LinearLayout.LayoutParams lp11 = (LinearLayout.LayoutParams) itr.getLayoutParams();
		lp11.width = Utilities.getCurrentWidth(600);
		lp11.height = Utilities.getCurrentHeight(190);
		lp11.setMargins(0, Utilities.getCurrentHeight(40), 0, 0);
		itr.setText(mDetail.getGamebrief());
		itr.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utilities.getFontSize(30));
		itr.setEllipsize(TextUtils.TruncateAt.END);
		// game guess
		TextView guess = (TextView) v.findViewById(R.id.game_guess);
		LinearLayout.LayoutParams lp12 = (LinearLayout.LayoutParams) guess.getLayoutParams();
		lp12.setMargins(0, Utilities.getCurrentHeight(70), 0, 0);
		guess.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utilities.getFontSize(40));
		guessLayout = (LinearLayout) v.findViewById(R.id.guess_layout);
		List<GameInfosDetail.GuessYouLikeList> guesss = mDetail.getGuessYouLikeList();
		if (guesss != null && guesss.size() != 0) {
			// At most three guess icons are built because the loop stops after index 2, matching
			// the size of guessIVs. Each icon is focusable, and its parent layout is what receives
			// the focus look.
			for (int i = 0; i < guesss.size(); i++) {
				final GameInfosDetail.GuessYouLikeList guessYouLikeList = guesss.get(i);
				RelativeLayout smallLayout = new RelativeLayout(getActivity());
				LinearLayout.LayoutParams lp9 = new LinearLayout.LayoutParams(Utilities.getCurrentWidth(200),
						Utilities.getCurrentHeight(200));

				if (i > 0) {
					lp9.leftMargin = Utilities.getCurrentWidth(10);
				}
				smallLayout.setLayoutParams(lp9);
				smallLayout.setBackgroundResource(R.drawable.transparent);
				ImageView icon = new ImageView(getActivity());
				RelativeLayout.LayoutParams iconLP = new RelativeLayout.LayoutParams(Utilities.getCurrentWidth(160),
						Utilities.getCurrentHeight(160));
				iconLP.addRule(RelativeLayout.CENTER_IN_PARENT);
				icon.setLayoutParams(iconLP);
				icon.setFocusable(true);
				icon.setFocusableInTouchMode(true);
				Glide.with(this).load(guessYouLikeList.getGameLogoUrl()).placeholder(R.drawable.default_icon).into(icon);

				icon.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						// A guess with an empty service id does nothing on click. Otherwise a new
						// gameDetail Action opens with that service id, titled with the game name.
						String sid = guessYouLikeList.getServiceId();
						if (!TextUtils.isEmpty(sid)) {
							Action action = new Action();
							action.setType("gameDetail");
							action.setServiceId(sid);
							startFragment(action, guessYouLikeList.getGameName());
						}

					}
				});
				// Ids 10000, 10001 and 10002 let onFocusChange recognise guess icons and let
				// setFocus chain them left to right.
				icon.setId(10000 + i);
				icon.setOnFocusChangeListener(this);
				smallLayout.addView(icon);
				guessLayout.addView(smallLayout);
				guessIVs[i] = icon;
				mGuessAmount = i + 1;
				if (i >= 2)
					break;
			}
		} else {
			guessLayout.setVisibility(View.GONE);
		}
		// 右边screenshot list
		FrameLayout right = (FrameLayout) v.findViewById(R.id.layout_right);
		RelativeLayout.LayoutParams lp13 = (RelativeLayout.LayoutParams) right.getLayoutParams();
		lp13.leftMargin = Utilities.getCurrentWidth(70);
		lp13.bottomMargin = Utilities.getCurrentHeight(20);
		final ImageView coverIV = (ImageView) v.findViewById(R.id.img_cover);
		FrameLayout.LayoutParams lp14 = (FrameLayout.LayoutParams) coverIV.getLayoutParams();
		lp14.width = Utilities.getCurrentWidth(515);
		lp14.height = Utilities.getCurrentHeight(150);
		lp14.leftMargin = Utilities.getCurrentWidth(18);

		// Only the non-empty URLs among the five screenshots are kept, in order, so list positions
		// match the indexes sent to ShowImageBigActivity.
		final ArrayList<String> urls = new ArrayList<String>();
		final String pic1 = mDetail.getScreenShotPic1();
		final String pic2 = mDetail.getScreenShotPic2();
		final String pic3 = mDetail.getScreenShotPic3();
		final String pic4 = mDetail.getScreenShotPic4();
		final String pic5 = mDetail.getScreenShotPic5();

		if (!TextUtils.isEmpty(pic1)) {
			urls.add(mDetail.getScreenShotPic1());
		}
		if (!TextUtils.isEmpty(pic2)) {
			urls.add(mDetail.getScreenShotPic2());
		}
		if (!TextUtils.isEmpty(pic3)) {
			urls.add(mDetail.getScreenShotPic3());
		}
		if (!TextUtils.isEmpty(pic4)) {
			urls.add(mDetail.getScreenShotPic4());
		}
		if (!TextUtils.isEmpty(pic5)) {
			urls.add(mDetail.getScreenShotPic5());
		}
		// The cover image over the bottom of the list is switched on only when there are three or
		// more screenshots; with fewer it keeps the layout's own visibility.
		int imgViewVisibility = urls.size() >= 3 ? View.VISIBLE : View.GONE;
		if (urls.size() >= 3) {
			coverIV.setVisibility(imgViewVisibility);
		}

		previewLV = (ListView) v.findViewById(R.id.preview_list);
		GamePreviewAdapter adapter = new GamePreviewAdapter(getActivity(), urls, null);
		previewLV.setAdapter(adapter);
		previewLV.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(getActivity(), ShowImageBigActivity.class);
				intent.putExtra("position", position);
				intent.putExtra("imageUrls", urls);
				startActivity(intent);
			}
		});
		// The selection highlight follows the D-pad only while isListviewFocusable is true. The
		// image last highlighted, kept in mPreviewMap, is reset before the new one gets the focus
		// look.
		previewLV.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				if (isListviewFocusable) {
					View preView = mPreviewMap.get("current_item");
					if (preView != null) {
						ViewUtils.setFocusUI(preView, false);
					}
					ImageView img = (ImageView) view.findViewById(R.id.iv_item);
					ViewUtils.setFocusUI(img, true);
					mPreviewMap.put("current_item", img);
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});
		previewLV.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			// Hides the cover once the last visible row's bottom meets the list's bottom edge,
			// meaning the list is scrolled to its end, and shows it otherwise. getChildAt takes an
			// index relative to the first visible row, hence the subtraction.
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				View lastView = view.getChildAt(previewLV.getLastVisiblePosition() - firstVisibleItem);
				coverIV.setVisibility(lastView != null && lastView.getBottom() == view.getHeight() ? View.GONE
						: View.VISIBLE);
			}
		});

		
		// An empty monthly type hides the corner badge. Types "1" to "4" each pick an icon, and
		// any other non-empty value shows the badge with the layout's own image.
		if(TextUtils.isEmpty(mDetail.getPackageMonthlyType())){
			ivGameDetailSmallLogo.setVisibility(View.GONE);
		}else{
			ivGameDetailSmallLogo.setVisibility(View.VISIBLE);
			if("1".equals(mDetail.getPackageMonthlyType())){
				ivGameDetailSmallLogo.setImageResource(R.drawable.icon_anytime_play);
			}else if("2".equals(mDetail.getPackageMonthlyType())){
				ivGameDetailSmallLogo.setImageResource(R.drawable.icon_rights);
			}else if("3".equals(mDetail.getPackageMonthlyType())){
				ivGameDetailSmallLogo.setImageResource(R.drawable.icon_gold);
			}else if("4".equals(mDetail.getPackageMonthlyType())){
				ivGameDetailSmallLogo.setImageResource(R.drawable.icon_timeplay);
			}
		}
		setFocus();
	}

	/**
	 * Wires D-pad focus. The button takes focus once attached; right goes to the guess row or
	 * straight to the preview list, and down goes to the ad slot when it is visible. Guess icons
	 * chain 10000 to 10001 to 10002 to the list. requestFocus is posted so it runs once the view
	 * is attached and laid out.
	 */
	private void setFocus() {
		mDownloadBtn.setOnFocusChangeListener(this);
		mDownloadBtn.post(new Runnable() {
			@Override
			public void run() {
				mDownloadBtn.requestFocus();
			}
		});
		// Right from the button goes to guess_layout, whose focus handler passes focus on to the
		// first icon.
		mDownloadBtn.setNextFocusRightId(mGuessAmount > 0 ? R.id.guess_layout : R.id.preview_list);
		if (advLayout.getVisibility() == View.VISIBLE) {
			mDownloadBtn.setNextFocusDownId(R.id.layout_adv);
			advLayout.setNextFocusRightId(mGuessAmount > 0 ? R.id.guess_layout : R.id.preview_list);
		}
		guessLayout.setOnFocusChangeListener(this);
		if (mGuessAmount > 0) {
			guessIVs[0].setNextFocusRightId(10001);
		}
		if (mGuessAmount > 1) {
			guessIVs[1].setNextFocusRightId(10002);
		}
		if (mGuessAmount > 2) {
			guessIVs[2].setNextFocusRightId(R.id.preview_list);
		}
		previewLV.setOnFocusChangeListener(this);
	}

	@Override
	protected String getRefreshType() {
		return null;
	}

	@Override
	public void onResume() {
		super.onResume();
		// 重新获取下载状态，离开页面期间下载情况可能发生变化
		if (mDetail != null) {
			refreshState(checkStatus(getActivity(), mDetail.getId(), mDetail.getPackageName(), mDetail.getVersionCode()));
		}
	}

	/**
	 * Handles focus for every view that registered this fragment. The button enlarges its text
	 * from 36 to 37 and recolours it, guess_layout forwards focus to its first icon, and the ad
	 * slot scales by 1.1. Guess icons highlight their parent and block the list highlight, and the
	 * preview list clears its highlight and map when it loses focus. Any other view gets the
	 * standard focus look.
	 */
	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		switch (v.getId()) {
		case R.id.btn_download:
			if (hasFocus) {
				mDownloadBtn.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utilities.getFontSize(37));
				mDownloadBtn.setTextColor(getResources().getColor(R.color.text_focus));
			} else {
				mDownloadBtn.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utilities.getFontSize(36));
				mDownloadBtn.setTextColor(getResources().getColor(R.color.white));
			}
			// Without guess icons, leaving the button (moving right to the list) is what turns on
			// the list's selection highlight.
			if (mGuessAmount == 0) {
				isListviewFocusable = !hasFocus;
			}
			break;
		case R.id.guess_layout:
			if (mGuessAmount > 0) {
				guessIVs[0].requestFocus();
			}
			break;
		case R.id.layout_adv:
			focusChange(advLayout, hasFocus, (float) 1.1, (float) 1.1);
			break;
		case 10000:
		case 10001:
		case 10002:
			View bg = (View) v.getParent();
			ViewUtils.setFocusUI(bg, hasFocus);
			// Leaving a guess icon, usually toward the list, turns the list highlight on; entering
			// one turns it off.
			isListviewFocusable = hasFocus ? false : true;
			break;
		case R.id.preview_list:
			if (!hasFocus) {
				View preView = mPreviewMap.get("current_item");
				if (preView != null) {
					ViewUtils.setFocusUI(preView, false);
				}
				mPreviewMap.clear();
			}
			break;
		default:
			ViewUtils.setFocusUI(v, hasFocus);
		}
	}

	/**
	 * Only the ad slot is handled here. The current rotation index picks the peripheral type, and
	 * the shared action is changed to type peripheral and opened. A click event is then uploaded
	 * with a 1-based zone, so currentItem 2 gives "8-3".
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.layout_adv:
			action.setPeripheralType(peripheralTypes[currentItem]);
			action.setType("peripheral");
			startFragment(action, "外设");
			String zonetype = "8-" + (currentItem + 1);
			new EventUploadTask(EventUploadTask.EVENT_TYPE_CLICK, zonetype, "6", "", "", "").start();
			break;
		default:
			break;
		}
	}

	/**
	 * Scales the view about its centre from 1.0 to toX and toY over 200 ms, and setFillAfter keeps
	 * the end size. On focus the parent is relaid out and redrawn and the view brought to front,
	 * so the enlarged view draws above its siblings. On loss, padding is zeroed, the background
	 * made transparent, and clearAnimation returns the view to normal size.
	 */
	private void focusChange(View v, boolean hasFocus, float toX, float toY) {
		final ScaleAnimation mFocusAni = new ScaleAnimation(1.0f, toX, 1.0f, toY, Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5f);
		mFocusAni.setFillAfter(true);
		mFocusAni.setDuration(200);
		if (hasFocus) {
			View parent = (View) v.getParent();
			if (parent != null) {
				parent.requestLayout();
				parent.invalidate();
			}
			v.bringToFront();
			v.setBackgroundResource(R.drawable.bg_flash);
			v.startAnimation(mFocusAni);
		} else {
			v.setPadding(0, 0, 0, 0);
			v.setBackgroundResource(R.drawable.transparent);
			v.clearAnimation();
		}
	}
	
	/**
	 * 游戏不可下载时弹出提示
	 * @return 是否不可下载
	 */
	private boolean checkGameAbb() {
		boolean isHigh = false;
		HighGameTip highGameTip = mDetail.getHgResult();
		// Only an hgResult whose isDownLoad is exactly "0" blocks the caller; a missing result or
		// any other value lets it proceed. The dialog's single button only dismisses it.
		if(highGameTip != null){
			if("0".equals(highGameTip.getIsDownLoad())){
				final Dialog taskDialog = new Dialog(getActivity(), R.style.task_dialog);
				View.OnClickListener firstListener = new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						taskDialog.dismiss();
					}
				};
				ChooseDialog.showHighGameTipDialog(getActivity(), taskDialog, "",
						highGameTip.getMarkedWord(),
						firstListener);
				isHigh = true;
			}
		}
		return isHigh;
	}

	/**
	 * Index of the ad image shown now; the handler advances it and the ad click reads it. It
	 * starts at 0.
	 */
	private int currentItem;

	private List<PerList> perLists;

	/****
	 * 广告定时处理器
	 */
	private Handler handler = new Handler() {
		// Each tick advances currentItem by one and wraps to 0 at the end, so with three images
		// the order is 1, 2, 0, 1; the first tick at delay 0 already moves off image 0. The
		// current image is made visible and the others invisible. The scale sits on advLayout, so
		// while the slot is focused it is reapplied with zero duration to keep the enlarged look
		// across the switch; otherwise it is cleared.
		@Override
		public void handleMessage(Message msg) {
			currentItem++;
			if (currentItem >= imageViews.length) {
				currentItem = 0;
			}
			for (int i = 0; i < imageViews.length; i++) {
				if (i == currentItem) {
					imageViews[i].setVisibility(View.VISIBLE);
					final ScaleAnimation mFocusAni = new ScaleAnimation(1.0f, 1.1f, 1.0f, 1.1f, Animation.RELATIVE_TO_SELF, 0.5f,
							Animation.RELATIVE_TO_SELF, 0.5f);
					mFocusAni.setFillAfter(true);
					mFocusAni.setDuration(0);
					if (advLayout.isFocused()) {
						View parent = (View) imageViews[i].getParent();
						if (parent != null) {
							parent.requestLayout();
							parent.invalidate();
						}
						advLayout.bringToFront();
						advLayout.setBackgroundResource(R.drawable.bg_flash);
						advLayout.startAnimation(mFocusAni);
					} else {
						advLayout.setPadding(0, 0, 0, 0);
						advLayout.setBackgroundResource(R.drawable.transparent);
						advLayout.clearAnimation();
					}
				} else {
					imageViews[i].setVisibility(View.INVISIBLE);
				}
			}
		}

	};
}
