/*
 * Shows one game's detail page on a TV screen and keeps its single download button in step with
 * that game's download and install state. onCreateLoader registers a broadcast receiver and builds
 * a GameDetailsLoader from the ids carried by the fragment's Action. onCreateResult stores the
 * loaded detail, builds every view in createUIView, and then calls refreshState with the object
 * returned by DownloadTask.checkStatus. refreshState picks the button's text, progress bar and
 * click action from that object's type, and for a DownloadTask also from its state code. The
 * receiver and onResume call the same status check again, and onDestroyView unregisters the
 * receiver.
 */
package com.talrario.gamehalltv.fragment;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.emagsoftware.ui.BaseTaskLoader;
import cn.emagsoftware.ui.adapterview.DataHolder;
import cn.emagsoftware.ui.adapterview.GenericAdapter;

import com.talrario.gamehalltv.R;
import com.talrario.gamehalltv.Utilities;
import com.talrario.gamehalltv.loader.GameDetailsLoader;
import com.talrario.gamehalltv.manager.DownloadTask;
import com.talrario.gamehalltv.manager.Downloadedable;
import com.talrario.gamehalltv.manager.NetManager;
import com.talrario.gamehalltv.manager.entity.Action;
import com.talrario.gamehalltv.manager.entity.GameInfosDetail;
import com.talrario.gamehalltv.manager.entity.LoginUserDetail;
import com.talrario.gamehalltv.manager.entity.ResultData;
import com.talrario.gamehalltv.manager.entity.VideoItem;
import com.talrario.gamehalltv.util.LogUtils;
import com.talrario.gamehalltv.view.ChooseDialog;
import com.talrario.gamehalltv.view.GameDetailsScreenDataHolder;
import com.talrario.gamehalltv.view.GameLikeDataHolder;
import com.talrario.gamehalltv.view.TextProgress;
import com.talrario.gamehalltv.view.VideoNewDataHolder;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class GameNewDetailsFragment extends LoaderFragment<GameInfosDetail>
		implements View.OnFocusChangeListener{
	/**
	 * Loaded detail, assigned in onCreateResult and null until then; the receiver and onResume
	 * test it for null before they use it.
	 */
	private GameInfosDetail mDetail;
	/**
	 * Progress bar that is visible only while refreshState is handling a DownloadTask; every other
	 * state hides it.
	 */
	private TextProgress mPbDownload;
	private Button mBtnDownload;
	/**
	 * Text and background the layout gives the download button, saved in createUIView before
	 * refreshState changes them, so a null state can put them back.
	 */
	private CharSequence mDownloadText;
	private Drawable mDownloadBackground;

	private GridView gvScreen;

	/**
	 * Reused for two grids: createUIView first sets it to the scaled 503 for the screenshot cells,
	 * then to the scaled 230 for the guess-you-like cells.
	 */
	private int mGalleryItemWidth;
	/**
	 * Indicator image whose drawable pageCL swaps on each page selection.
	 */
	private ImageView ivGameDetailfouse;
	/**
	 * Copied from the incoming Action and passed on to every login or order Action this page
	 * starts, and to each GameLikeDataHolder.
	 */
	private boolean isOdinSuccess;// 标记为订购结果
	/**
	 * Source marker, passed both to the loader and to setEverything on the loaded detail.
	 */
	private String mSearchgameFrom;
	private ViewPager vPager;
	/**
	 * The three pager pages in fixed order: 0 screenshots and video, 1 description, 2
	 * guess-you-like. The tab focus listeners and pageCL both depend on this order.
	 */
	private List<View> listViews;

	/**
	 * Registers the download receiver before it creates the loader, so broadcasts can arrive
	 * before any data exists; onReceive drops them while mDetail is still null.
	 */
	@Override
	protected BaseTaskLoader<GameInfosDetail> onCreateLoader() {
		IntentFilter filter = new IntentFilter();
		filter.addAction("android.intent.action.STATE_CHANGED");
		filter.addAction("android.intent.action.PROGRESS_CHANGED");
		// All provinces listen for state and progress changes. Only the JiangSu and AnHui settings
		// also listen for downloaded-list changes.
		switch (Utilities.PROVINCE_SETTING) {
		// 江苏、安徽地区额外注册已下载变化的广播
		case JiangSu:
		case AnHui:
			filter.addAction("android.intent.action.DOWNLOADED_CHANGED");
			break;
		default:
			break;
		}
		getActivity().registerReceiver(mDownloadReceiver, filter);

		// The fragment argument must be an Action, or this cast throws; it supplies the order
		// flag, the source and the ids for the loader.
		Action action = (Action) getSerializable();
		// 标记为订购结果
		isOdinSuccess = action.isInitOdinSuccess();
		mSearchgameFrom = action.getSearchgameFrom();
		LogUtils.printLn("----->mDetailUrl:" + action.getPackageId() + "---->"
				+ action.getServiceId() + ":" + action.getPackageMonthlyType());
		return new GameDetailsLoader(getActivity(), action.getServiceId(),
				action.getPackageId(), action.getPackageMonthlyType(),
				mSearchgameFrom);
	}

	/**
	 * Unregisters the receiver that onCreateLoader registered.
	 */
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Nulling the field after unregistering makes a repeated call skip this block;
		// unregisterReceiver throws IllegalArgumentException for a receiver that is not
		// registered.
		if (mDownloadReceiver != null) {
			getActivity().unregisterReceiver(mDownloadReceiver);
			mDownloadReceiver = null;
		}
	}

	@Override
	protected View onCreateResult(BaseTaskLoader<GameInfosDetail> loader,
			GameInfosDetail data) {
		// mDetail must be set before createUIView, which reads it throughout; setEverything
		// receives the source marker saved in onCreateLoader.
		mDetail = data;
		mDetail.setEverything(mSearchgameFrom);
		RelativeLayout llTotal = (RelativeLayout) LayoutInflater.from(
				getActivity()).inflate(R.layout.game_details_new, null);
		// createUIView assigns mBtnDownload and mPbDownload, so it has to run before the post call
		// and before refreshState below.
		createUIView(llTotal);

		// The focus request is posted rather than made directly, so it runs after the view
		// returned by this method has been handed back.
		mBtnDownload.post(new Runnable() {
			@Override
			public void run() {
				// 把Focus给到下载按钮
				mBtnDownload.requestFocus();
			}
		});
		// 根据当前下载状态刷新按钮
		refreshState(DownloadTask.checkStatus(getActivity(), mDetail.getId(),
				mDetail.getPackageName(), mDetail.getVersionCode()));
		return llTotal;
	}

	/**
	 * Sets up the download button from the object DownloadTask.checkStatus returns. Null means the
	 * original download button. A DownloadTask means pause, continue or restart, chosen by its
	 * state code. A Downloadedable means install. A String means update when empty and launch
	 * otherwise. Every click path that succeeds calls checkStatus again and passes the result back
	 * here, so the button moves from one state to the next.
	 */
	private void refreshState(final Object state) {
		// Restores the saved text and background, because an earlier pass may have changed them,
		// for example to the red pause look.
		if (state == null) {
			LogUtils.printLn("----->state == null");
			mPbDownload.setVisibility(View.GONE);
			mBtnDownload.setText(mDownloadText);
			mBtnDownload.setBackgroundDrawable(mDownloadBackground);
			mBtnDownload.setOnClickListener(new View.OnClickListener() {
				public void onClick(View view) {
					// A non-empty package id marks a package game. Package games must pass a login
					// check and an order check before downloading; other games download at once.
					if (!TextUtils.isEmpty(mDetail.getPackageId())) {// 套餐游戏
						// cmUserId stays empty unless a login user exists, it has result data, and
						// that data carries an identity id; any missing link sends the user to the
						// login dialog.
						Object obj = NetManager.getLoginUser();
						ResultData resultData = null;
						if (obj != null) {
							LoginUserDetail loginUserInfo = (LoginUserDetail) obj;
							resultData = loginUserInfo.getResultData();
						}
						String cmUserId = "";
						if (resultData != null) {
							cmUserId = resultData.getIdentityID();
						}
						if (TextUtils.isEmpty(cmUserId)) {
							// 弹出提示登录信息
							final Dialog taskDialog = new Dialog(
									getActivity(), R.style.task_dialog);
							// The confirm button closes the dialog and opens the login page with
							// finish flag 1, passing the order flag along; the second button only
							// closes the dialog.
							View.OnClickListener firstListener = new View.OnClickListener() {
								@Override
								public void onClick(View arg0) {
									taskDialog.dismiss();
									Action action = new Action();
									action.setType("userLogin");
									// 标记为订购结果
									action.setInitOdinSuccess(isOdinSuccess);
									action.setFinishFlag(1);
									startPersonalFragment(action, "登录注册");
								}
							};
							View.OnClickListener secondListener = new View.OnClickListener() {
								@Override
								public void onClick(View arg0) {
									taskDialog.dismiss();
								}
							};
							ChooseDialog.showDialog(getActivity(), taskDialog,
									"", getString(R.string.gameDetail_download_login_dialog_content),
									firstListener, secondListener);
						} else {
							// Package type "4" skips the order check and downloads directly. Any
							// other type needs order code "201016", which shows the subscribe
							// dialog, or "201017", which downloads. Any other order code makes the
							// click do nothing.
							if (!"4".equals(mDetail.getPackageMonthlyType())) {// 非限免套餐
								if ("201016".equals(mDetail.getOrder())) {// 去订购套餐
									final Dialog taskDialog = new Dialog(
											getActivity(), R.style.task_dialog);
									// Opens the subscribable package list for this game's service
									// id, with the same finish flag and order flag as the login
									// route.
									View.OnClickListener firstListener = new View.OnClickListener() {
										@Override
										public void onClick(View arg0) {
											taskDialog.dismiss();
											Action action = new Action();
											action.setType("orderPackageList");
											action.setServiceId(mDetail
													.getServiceId());
											// 标记为订购结果
											action.setInitOdinSuccess(isOdinSuccess);
											action.setFinishFlag(1);
											startFragment(
													action,
													R.string.package_can_subscribe_title);
										}
									};
									View.OnClickListener secondListener = new View.OnClickListener() {
										@Override
										public void onClick(View arg0) {
											taskDialog.dismiss();
										}
									};
									ChooseDialog.showDialog(getActivity(),
											taskDialog,"",
											getString(R.string.gameDetail_download_suscribe_dialog_content),
											firstListener, secondListener);
								} else if ("201017".equals(mDetail.getOrder())) {// 可以直接下载
									// Once the download has started, onSuccess queries the status
									// again so the button switches to the pause state; onCancel
									// leaves the button as it is.
									DownloadTask.download(getActivity(),
											mDetail,
											new DownloadTask.DownloadCallBack() {
												public void onSuccess() {
													refreshState(DownloadTask
															.checkStatus(
																	getActivity(),
																	mDetail.getId(),
																	mDetail.getPackageName(),
																	mDetail.getVersionCode()));
												}

												public void onCancel() {
												}
											});
								}
							} else {// 限免套餐
								DownloadTask.download(getActivity(), mDetail,
										new DownloadTask.DownloadCallBack() {
											public void onSuccess() {
												refreshState(DownloadTask
														.checkStatus(
																getActivity(),
																mDetail.getId(),
																mDetail.getPackageName(),
																mDetail.getVersionCode()));
											}

											public void onCancel() {
											}
										});
							}
						}

					} else {// 非套餐游戏
						DownloadTask.download(getActivity(), mDetail,
								new DownloadTask.DownloadCallBack() {
									public void onSuccess() {
										refreshState(DownloadTask.checkStatus(
												getActivity(), mDetail.getId(),
												mDetail.getPackageName(),
												mDetail.getVersionCode()));
									}

									public void onCancel() {
									}
								});
					}

				}
			});
		} else if (state instanceof DownloadTask) {
			LogUtils.printLn("----->state == DownloadTask");
			mPbDownload.setVisibility(View.VISIBLE);
			final DownloadTask downloadTask = (DownloadTask) state;
			int progress = downloadTask.getProgress();
			mPbDownload.setProgress(progress);
			mPbDownload.setText(progress + "%");

			// Only codes 1, 2 and 5 get their own button. For any other code the progress is
			// updated, but the text and click action stay as an earlier pass left them.
			int downloadtaskState = downloadTask.getState();
			// 正在下载状态为暂停按钮
			if (downloadtaskState == 1) {
				// Only state 1 sets a background; states 2 and 5 keep whatever background the
				// button already has.
				mBtnDownload.setText(getString(R.string.download_pause));
				mBtnDownload
						.setBackgroundResource(R.drawable.btn_details_red_selector);
				mBtnDownload.setOnClickListener(new View.OnClickListener() {
					public void onClick(View view) {
						// The status is queried again only when pause reports success; if pause
						// fails, the button stays as pause.
						if (downloadTask.pause()) {
							refreshState(DownloadTask.checkStatus(
									getActivity(), mDetail.getId(),
									mDetail.getPackageName(),
									mDetail.getVersionCode()));
						}
					}
				});
			} else if (downloadtaskState == 2) {// 暂停状态为恢复下载按钮
				mPbDownload.setVisibility(View.VISIBLE);
				mBtnDownload.setText(getString(R.string.download_continue));
				// Continue goes through the same package login and order checks as a fresh
				// download, but it resumes this existing task instead of starting a new one.
				mBtnDownload.setOnClickListener(new View.OnClickListener() {
					public void onClick(View view) {
						if (!TextUtils.isEmpty(mDetail.getPackageId())) {// 套餐游戏
							Object obj = NetManager.getLoginUser();
							ResultData resultData = null;
							if (obj != null) {
								LoginUserDetail loginUserInfo = (LoginUserDetail) obj;
								resultData = loginUserInfo.getResultData();
							}
							String cmUserId = "";
							if (resultData != null) {
								cmUserId = resultData.getIdentityID();
							}
							if (TextUtils.isEmpty(cmUserId)) {
								// 弹出提示登录信息
								final Dialog taskDialog = new Dialog(
										getActivity(), R.style.task_dialog);
								View.OnClickListener firstListener = new View.OnClickListener() {
									@Override
									public void onClick(View arg0) {
										taskDialog.dismiss();
										Action action = new Action();
										action
												.setType("userLogin");
										// 标记为订购结果
										action.setInitOdinSuccess(isOdinSuccess);
										action.setFinishFlag(1);
										startPersonalFragment(action, "登录注册");
									}
								};
								View.OnClickListener secondListener = new View.OnClickListener() {
									@Override
									public void onClick(View arg0) {
										taskDialog.dismiss();
									}
								};
								ChooseDialog.showDialog(getActivity(),
										taskDialog,"", getString(R.string.gameDetail_download_login_dialog_content),
										firstListener, secondListener);
							} else {
								if (!"4".equals(mDetail.getPackageMonthlyType())) {// 非限免套餐
									if ("201016".equals(mDetail.getOrder())) {// 去订购套餐
										final Dialog taskDialog = new Dialog(
												getActivity(),
												R.style.task_dialog);
										View.OnClickListener firstListener = new View.OnClickListener() {
											@Override
											public void onClick(View arg0) {
												taskDialog.dismiss();
												Action action = new Action();
												action
														.setType("orderPackageList");
												action.setServiceId(mDetail
														.getServiceId());
												// 标记为订购结果
												action
														.setInitOdinSuccess(isOdinSuccess);

												action.setFinishFlag(1);
												startFragment(
														action,
														R.string.package_can_subscribe_title);
											}
										};
										View.OnClickListener secondListener = new View.OnClickListener() {
											@Override
											public void onClick(View arg0) {
												taskDialog.dismiss();
											}
										};
										ChooseDialog
												.showDialog(
														getActivity(),
														taskDialog,
														"",
														getString(R.string.gameDetail_download_suscribe_dialog_content),
														firstListener,
														secondListener);
									} else if ("201017".equals(mDetail
											.getOrder())) {// 可以直接下载
										// refreshState runs again only when resume reports
										// success.
										if (downloadTask.resume()) {
											refreshState(DownloadTask
													.checkStatus(getActivity(),
															mDetail.getId(),
															mDetail.getPackageName(),
															mDetail.getVersionCode()));
										}
									}
								} else {// 限免套餐
									if (downloadTask.resume()) {
										refreshState(DownloadTask.checkStatus(
												getActivity(), mDetail.getId(),
												mDetail.getPackageName(),
												mDetail.getVersionCode()));
									}
								}
							}

						} else {// 非套餐游戏
							if (downloadTask.resume()) {
								refreshState(DownloadTask.checkStatus(
										getActivity(), mDetail.getId(),
										mDetail.getPackageName(),
										mDetail.getVersionCode()));
							}
						}
					}
				});
			} else if (downloadtaskState == 5) {
				// 错误状态为重新开始下载
				mBtnDownload.setText(getString(R.string.download_restart));
				// Restart uses the same checks as continue, but calls retry on the failed task
				// instead of resume.
				mBtnDownload.setOnClickListener(new View.OnClickListener() {
					public void onClick(View view) {
						if (!TextUtils.isEmpty(mDetail.getPackageId())) {// 套餐游戏
							Object obj = NetManager.getLoginUser();
							ResultData resultData = null;
							if (obj != null) {
								LoginUserDetail loginUserInfo = (LoginUserDetail) obj;
								resultData = loginUserInfo.getResultData();
							}
							String cmUserId = "";
							if (resultData != null) {
								cmUserId = resultData.getIdentityID();
							}
							if (TextUtils.isEmpty(cmUserId)) {
								// 弹出提示登录信息
								final Dialog taskDialog = new Dialog(
										getActivity(), R.style.task_dialog);
								View.OnClickListener firstListener = new View.OnClickListener() {
									@Override
									public void onClick(View arg0) {
										taskDialog.dismiss();
										Action action = new Action();
										action
												.setType("userLogin");
										// 标记为订购结果
										action.setInitOdinSuccess(isOdinSuccess);
										action.setFinishFlag(1);
										startPersonalFragment(action, "登录注册");
									}
								};
								View.OnClickListener secondListener = new View.OnClickListener() {
									@Override
									public void onClick(View arg0) {
										taskDialog.dismiss();
									}
								};
								ChooseDialog.showDialog(getActivity(),
										taskDialog,"", getString(R.string.gameDetail_download_login_dialog_content),
										firstListener, secondListener);
							} else {
								if (!"4".equals(mDetail.getPackageMonthlyType())) {// 非限免套餐
									if ("201016".equals(mDetail.getOrder())) {// 去订购套餐
										final Dialog taskDialog = new Dialog(
												getActivity(),
												R.style.task_dialog);
										View.OnClickListener firstListener = new View.OnClickListener() {
											@Override
											public void onClick(View arg0) {
												taskDialog.dismiss();
												Action action = new Action();
												action
														.setType("orderPackageList");
												action.setServiceId(mDetail
														.getServiceId());
												// 标记为订购结果
												action
														.setInitOdinSuccess(isOdinSuccess);
												action.setFinishFlag(1);
												startFragment(
														action,
														R.string.package_can_subscribe_title);

											}
										};
										View.OnClickListener secondListener = new View.OnClickListener() {
											@Override
											public void onClick(View arg0) {
												taskDialog.dismiss();
											}
										};
										ChooseDialog
												.showDialog(
														getActivity(),
														taskDialog,
														"",
														getString(R.string.gameDetail_download_suscribe_dialog_content),
														firstListener,
														secondListener);
									} else if ("201017".equals(mDetail
											.getOrder())) {// 可以直接下载
										// A successful retry queries the status again; a failed
										// retry leaves the restart button in place.
										if (downloadTask.retry()) {
											refreshState(DownloadTask
													.checkStatus(getActivity(),
															mDetail.getId(),
															mDetail.getPackageName(),
															mDetail.getVersionCode()));
										}
									}
								} else {// 限免套餐
									if (downloadTask.retry()) {
										refreshState(DownloadTask.checkStatus(
												getActivity(), mDetail.getId(),
												mDetail.getPackageName(),
												mDetail.getVersionCode()));
									}
								}
							}

						} else {// 非套餐游戏
							if (downloadTask.retry()) {
								refreshState(DownloadTask.checkStatus(
										getActivity(), mDetail.getId(),
										mDetail.getPackageName(),
										mDetail.getVersionCode()));
							}
						}
					}
				});
			}
		} else if (state instanceof Downloadedable || state instanceof String) {
			if (state instanceof Downloadedable) {
				LogUtils.printLn("----->state == Downloadedable");
				// 已下载状态为安装按钮
				final Downloadedable downloaded = (Downloadedable) state;
				mPbDownload.setVisibility(View.GONE);
				mBtnDownload.setText(getString(R.string.download_install));
				mBtnDownload.setOnClickListener(new View.OnClickListener() {
					public void onClick(View view) {
						// Installs the stored file with the flag true and the package name and id
						// of that download.
						DownloadTask.installApk(getActivity(),
								downloaded.getPath(), true,
								downloaded.getPackageName(), downloaded.getId());
					}
				});
			} else if (state instanceof String) {
				LogUtils.printLn("----->state == String");
				// The same string serves two purposes: emptiness selects the update button, and a
				// non-empty value is the argument DownloadTask.open launches.
				final String appUrl = (String) state;
				// 已安装状态为升级或启动按钮
				mPbDownload.setVisibility(View.GONE);
				if (TextUtils.isEmpty(appUrl)) {
					mBtnDownload.setText(getString(R.string.download_updata));
					mBtnDownload.setOnClickListener(new View.OnClickListener() {
						public void onClick(View view) {
							// Update downloads again without the package login and order checks
							// that the other click paths use.
							DownloadTask.download(getActivity(), mDetail,
									new DownloadTask.DownloadCallBack() {
										public void onSuccess() {
											refreshState(DownloadTask
													.checkStatus(getActivity(),
															mDetail.getId(),
															mDetail.getPackageName(),
															mDetail.getVersionCode()));
										}

										public void onCancel() {
										}
									});
						}
					});
				} else {
					// The launch button uses the yellow background. Like download, it checks login
					// and order for package games, but the final step is DownloadTask.open with
					// the stored string.
					mBtnDownload.setText(getString(R.string.download_start));
					mBtnDownload
							.setBackgroundResource(R.drawable.btn_details_yellow_selector);
					// 启动游戏
					mBtnDownload
							.setOnClickListener(new View.OnClickListener() {
								public void onClick(View view) {
									if (!TextUtils.isEmpty(mDetail
											.getPackageId())) {// 套餐游戏
										Object obj = NetManager.getLoginUser();
										ResultData resultData = null;
										if (obj != null) {
											LoginUserDetail loginUserInfo = (LoginUserDetail) obj;
											resultData = loginUserInfo
													.getResultData();
										}
										String cmUserId = "";
										if (resultData != null) {
											cmUserId = resultData
													.getIdentityID();
										}
										if (TextUtils.isEmpty(cmUserId)) {
											// 弹出提示登录信息
											final Dialog taskDialog = new Dialog(
													getActivity(),
													R.style.task_dialog);
											View.OnClickListener firstListener = new View.OnClickListener() {
												@Override
												public void onClick(View arg0) {
													taskDialog.dismiss();
													Action action = new Action();
													action
															.setType("userLogin");
													// 标记为订购结果
													action
															.setInitOdinSuccess(isOdinSuccess);
													action.setFinishFlag(1);
													startPersonalFragment(
															action, "登录注册");
												}
											};
											View.OnClickListener secondListener = new View.OnClickListener() {
												@Override
												public void onClick(View arg0) {
													taskDialog.dismiss();
												}
											};
											ChooseDialog
													.showDialog(
															getActivity(),
															taskDialog,"",
															getString(R.string.gameDetail_download_login_dialog_content),
															firstListener,
															secondListener);
										} else {
											if (!"4".equals(mDetail
													.getPackageMonthlyType())) {// 非限免套餐
												// As in the download case, only order code "201017"
												// or package type "4" reaches the launch; code
												// "201016" shows the subscribe dialog, and any other
												// code does nothing.
												if ("201016".equals(mDetail
														.getOrder())) {// 去订购套餐
													final Dialog taskDialog = new Dialog(
															getActivity(),
															R.style.task_dialog);
													View.OnClickListener firstListener = new View.OnClickListener() {
														@Override
														public void onClick(
																View arg0) {
															taskDialog
																	.dismiss();
															Action action = new Action();
															action
																	.setType("orderPackageList");
															action
																	.setServiceId(mDetail
																			.getServiceId());
															// 标记为订购结果
															action
																	.setInitOdinSuccess(isOdinSuccess);
															action
																	.setFinishFlag(1);
															startFragment(
																	action,
																	R.string.package_can_subscribe_title);
														}
													};
													View.OnClickListener secondListener = new View.OnClickListener() {
														@Override
														public void onClick(
																View arg0) {
															taskDialog
																	.dismiss();
														}
													};
													ChooseDialog
															.showDialog(
																	getActivity(),
																	taskDialog,
																	"",
																	getString(R.string.gameDetail_download_suscribe_dialog_content),
																	firstListener,
																	secondListener);
												} else if ("201017"
														.equals(mDetail
																.getOrder())) {// 可以直接启动
													DownloadTask.open(
															getActivity(),
															appUrl);
												}
											} else {// 限免套餐
												DownloadTask.open(getActivity(),
														appUrl);
											}
										}

									} else {// 非套餐游戏
										DownloadTask.open(getActivity(), appUrl);
									}
								}
							});
				}
			}
		}
	}

	/**
	 * Builds the whole page inside the inflated layout. Sizes come from Utilities.getCurrentWidth
	 * and getCurrentHeight applied to fixed design values. It assigns mBtnDownload, mPbDownload,
	 * ivGameDetailfouse, gvScreen and vPager, fills listViews with three pages, and attaches the
	 * pager at the end. The tab focus listeners capture vPager before it is assigned, but they
	 * only run on later focus changes, after this method has returned.
	 */
	@SuppressLint("NewApi")
	private void createUIView(View llTotal) {

		View rlGameDetailTitle = llTotal.findViewById(R.id.rlGameDetailTitle);
		RelativeLayout.LayoutParams paramTitle = (RelativeLayout.LayoutParams) rlGameDetailTitle
				.getLayoutParams();
		paramTitle.height = Utilities.getCurrentWidth(190);

		View llGameDetailMain = llTotal.findViewById(R.id.llGameDetailMain);
		RelativeLayout.LayoutParams paramMain = (RelativeLayout.LayoutParams) llGameDetailMain
				.getLayoutParams();
		// The main block gets its height from a scaled height value and its left margin from a
		// scaled width value.
		paramMain.height = Utilities.getCurrentHeight(300);
		paramMain.setMargins(Utilities.getCurrentWidth(113), 0, 0, 0);

		// logo
		ImageView ivLogo = (ImageView) llTotal
				.findViewById(R.id.ivGameDetailLogo);
		RelativeLayout.LayoutParams iVLogoParam = (RelativeLayout.LayoutParams) ivLogo
				.getLayoutParams();
		iVLogoParam.width = Utilities.getCurrentWidth(240);
		// Both logos are square, because the height is copied from the scaled width.
		iVLogoParam.height = iVLogoParam.width;
		ImageLoader.getInstance().displayImage(mDetail.getGameLogoUrl(), ivLogo,
				Utilities.createRoundedDisplayImageOptions(R.drawable.default_icon,Utilities.getCurrentHeight(25)));

		// 套餐标识
		ImageView ivSmallLogo = (ImageView) llTotal
				.findViewById(R.id.ivGameDetailSmallLogo);
		RelativeLayout.LayoutParams ivSmallLogoParam = (RelativeLayout.LayoutParams) ivSmallLogo
				.getLayoutParams();
		ivSmallLogoParam.width = Utilities.getCurrentWidth(120);
		ivSmallLogoParam.height = ivSmallLogoParam.width;
		// An empty package type hides the badge. Types "1" to "4" each pick a drawable, and any
		// other non-empty type leaves the badge visible with the layout's own image.
		if (TextUtils.isEmpty(mDetail.getPackageMonthlyType())) {
			ivSmallLogo.setVisibility(View.GONE);
		} else {
			ivSmallLogo.setVisibility(View.VISIBLE);
			if ("1".equals(mDetail.getPackageMonthlyType())) {// 包月套餐
				ivSmallLogo.setImageResource(R.drawable.package_free_logo);
			} else if ("2".equals(mDetail.getPackageMonthlyType())) {// vip套餐
				ivSmallLogo.setImageResource(R.drawable.package_vip_logo);
			} else if ("3".equals(mDetail.getPackageMonthlyType())) {// 黄金vip套餐
				ivSmallLogo.setImageResource(R.drawable.package_gold_vip);
			} else if ("4".equals(mDetail.getPackageMonthlyType())) {// 免费限免套餐
				ivSmallLogo.setImageResource(R.drawable.free_limited);
			}
		}

		// 游戏名称
		TextView tvName = (TextView) llTotal
				.findViewById(R.id.tvGameDetailsTitle);
		tvName.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utilities.getFontSize(50));
		tvName.setText(mDetail.getGameName());

		LinearLayout llGameTags = (LinearLayout) llTotal
				.findViewById(R.id.llGameTags);
		// A null tag list adds nothing. Otherwise each tag with a non-empty name becomes a
		// rounded, centred TextView appended to the row, and empty names are skipped.
		if (mDetail.getGameTagList() != null) {
			ArrayList<GameInfosDetail.GameTagLink> list = mDetail.getGameTagList();
			for (int i = 0; i < list.size(); i++) {
				String tagName = list.get(i).getTagName();
				if (tagName != null && !TextUtils.isEmpty(tagName)) {
					TextView textView = new TextView(getActivity());
					textView.setBackgroundResource(R.drawable.yuanjiao);
					textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utilities.getFontSize(30));
					textView.setGravity(Gravity.CENTER);
					textView.setText(tagName);
					llGameTags.addView(textView);
				}
			}
		}

		// 下载次数，文件大小，版本，开发商
		TextView tvSize = (TextView) llTotal
				.findViewById(R.id.tvGameDetailsSize);
		tvSize.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utilities.getFontSize(36));
		// Example: download count "120" and size "35M" give "120次下载 | 35M"; a missing count gives
		// "0次下载", and a missing size drops the " | " part.
		String info = null;
		if (mDetail.getDownNum() != null && mDetail.getDownNum().length() > 0) {
			info = mDetail.getDownNum() + "次下载";
		} else {
			info = "0次下载";
		}

		if (mDetail.getGameSize() != null && mDetail.getGameSize().length() > 0) {
			info = info + " | " + mDetail.getGameSize();
		}
		tvSize.setText(info);

		TextView tvVersion = (TextView) llTotal
				.findViewById(R.id.tvGameDetailsVersion);
		tvVersion.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utilities.getFontSize(36));
		// The version text is only set when a version exists; it is prefixed with "|" and followed
		// by the version suffix string resource.
		if (mDetail.getVersion() != null && mDetail.getVersion().length() > 0) {
			tvVersion.setText("|" + mDetail.getVersion()+ getString(R.string.gamedetail_game_version));
		}
		TextView tvGameDetailsCompany = (TextView) llTotal
				.findViewById(R.id.tvGameDetailsCompany);
		tvGameDetailsCompany.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utilities.getFontSize(36));
		tvGameDetailsCompany.setText(mDetail.getCp());

		// 下载按钮
		mBtnDownload = (Button) llTotal.findViewById(R.id.btnGameDetailsDownload);
		// Read here, before refreshState first runs, so the saved values are the layout's
		// originals.
		mDownloadText = mBtnDownload.getText();
		mDownloadBackground = mBtnDownload.getBackground();
		// Pressing down from the download button moves focus to the first tab.
		mBtnDownload.setNextFocusDownId(R.id.btnGameDetails1);// 设置按下键时的焦点跳转
		
		RelativeLayout.LayoutParams downParam = (RelativeLayout.LayoutParams) mBtnDownload.getLayoutParams();
		downParam.width = Utilities.getCurrentWidth(500);
		downParam.height = Utilities.getCurrentHeight(200);

		// 下载进度条
		mPbDownload = (TextProgress) llTotal.findViewById(R.id.pbGameDetail);
		mPbDownload.setTextColor(Color.WHITE);
		RelativeLayout.LayoutParams pbParam = (RelativeLayout.LayoutParams) mPbDownload.getLayoutParams();
		pbParam.width = Utilities.getCurrentWidth(380);
		pbParam.height = Utilities.getCurrentHeight(55);
		// The progress background is a rounded drawable built from the gray bitmap with radius 10.
		Bitmap bitmap = BitmapFactory.decodeResource(getActivity().getResources(), R.drawable.progress_gray);
		mPbDownload.setBackground(Utilities.getRoundDrawable(bitmap, 10));

		
		// 初始化ViewPager
		if (listViews == null) {
			listViews = new ArrayList<View>();
		} else {
			listViews.clear();
		}
		
		// Pressing down from any of the three tabs moves focus into the pager.
		final Button btnGameDetails1 = (Button) llTotal.findViewById(R.id.btnGameDetails1);
		btnGameDetails1.setNextFocusDownId(R.id.vPager);
		final Button btnGameDetails2 = (Button) llTotal.findViewById(R.id.btnGameDetails2);
		btnGameDetails2.setNextFocusDownId(R.id.vPager);
		final Button btnGameDetails3 = (Button) llTotal.findViewById(R.id.btnGameDetails3);
		btnGameDetails3.setNextFocusDownId(R.id.vPager);
		
		ivGameDetailfouse = (ImageView) llTotal.findViewById(R.id.ivGameDetailfouse);
		// 游戏截图
		btnGameDetails1.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					btnGameDetails1.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utilities.getFontSize(50));
					btnGameDetails1.setTextColor(Color.parseColor("#feffff"));
					vPager.setCurrentItem(0);
				} else {
					btnGameDetails1.setTextColor(Color.parseColor("#c0d0e8"));
					btnGameDetails1.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utilities.getFontSize(44));
				}
			}
		});

		// 相关介绍
		btnGameDetails2.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					btnGameDetails2.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utilities.getFontSize(50));
					btnGameDetails2.setTextColor(Color.parseColor("#feffff"));
					vPager.setCurrentItem(1);
				} else {
					btnGameDetails2.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utilities.getFontSize(44));
					btnGameDetails2.setTextColor(Color.parseColor("#c0d0e8"));
				}
			}
		});

		// 猜你喜欢
		btnGameDetails3.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					btnGameDetails3.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utilities.getFontSize(50));
					btnGameDetails3.setTextColor(Color.parseColor("#feffff"));
					vPager.setCurrentItem(2);
				} else {
					btnGameDetails3.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utilities.getFontSize(44));
					btnGameDetails3.setTextColor(Color.parseColor("#c0d0e8"));
				}
			}
		});

		// 截图模块
		RelativeLayout rlScreenView = (RelativeLayout) LayoutInflater.from(getActivity()).inflate(R.layout.gamedetails_screen, null);
		View hsGameDetail = rlScreenView.findViewById(R.id.hsGameDetail);

		RelativeLayout.LayoutParams hsParam = (RelativeLayout.LayoutParams) hsGameDetail.getLayoutParams();
		hsParam.height = Utilities.getCurrentHeight(335);

		gvScreen = (GridView) rlScreenView.findViewById(R.id.gvGameDetails);
		
		// Collects up to five screenshot URLs in slot order, skipping empty slots, so screenSize
		// runs from 0 to 5.
		ArrayList<String> galleryImageList = new ArrayList<String>();
		if (!TextUtils.isEmpty(mDetail.getScreenShotPic1())) {
			galleryImageList.add(mDetail.getScreenShotPic1());
		}
		if (!TextUtils.isEmpty(mDetail.getScreenShotPic2())) {
			galleryImageList.add(mDetail.getScreenShotPic2());
		}
		if (!TextUtils.isEmpty(mDetail.getScreenShotPic3())) {
			galleryImageList.add(mDetail.getScreenShotPic3());
		}
		if (!TextUtils.isEmpty(mDetail.getScreenShotPic4())) {
			galleryImageList.add(mDetail.getScreenShotPic4());
		}
		if (!TextUtils.isEmpty(mDetail.getScreenShotPic5())) {
			galleryImageList.add(mDetail.getScreenShotPic5());
		}
		
		int screenSize = 0;
		Log.i("hijack", "截图  " + galleryImageList.size());
		if (galleryImageList != null && galleryImageList.size() > 0) {
			screenSize = galleryImageList.size();
		}
		// 截图与视频的总个数
		int itemCount = screenSize;
		GameInfosDetail.Attributes attributes = mDetail.getAttributes();
		// The video capture value becomes the icon even when there is no video URL; without a URL,
		// though, no video cell is added.
		VideoItem videoItem = new VideoItem();		
		if (attributes != null) {
			GameInfosDetail.GameAttribute attribute = attributes.getAttrVideo();
			GameInfosDetail.GameAttribute vAttribute = attributes.getAttrVideoCapture();
			if (attribute != null && !TextUtils.isEmpty(attribute.getValue())) {
				videoItem.setUrl(attribute.getValue());
				++itemCount;
			}
			if (vAttribute != null) {
				videoItem.setIcon(vAttribute.getValue());
			}			
		}

		
		ArrayList<DataHolder> galleryHolders = new ArrayList<DataHolder>();
		// gridview的每个item的宽度
		mGalleryItemWidth = Utilities.getCurrentWidth(503);

		// 根据个数计算gridview的宽度
		int gridviewWidth = itemCount * (mGalleryItemWidth + 60);
		int gridviewHeight = Utilities.getCurrentHeight(335);
		RelativeLayout.LayoutParams paramGridView = new RelativeLayout.LayoutParams(gridviewWidth, gridviewHeight + 20);
		gvScreen.setLayoutParams(paramGridView);
		gvScreen.setPadding(Utilities.getCurrentWidth(40), 0, 0, 0);
		boolean haveVideo = false;
		// The video cell always comes first. haveVideo tells each screenshot holder whether a
		// video cell comes before it.
		if (videoItem != null && !TextUtils.isEmpty(videoItem.getUrl())) {
			galleryHolders.add(new VideoNewDataHolder(videoItem, null, mGalleryItemWidth, Utilities.getCurrentHeight(340), this));
			haveVideo = true;
		} 
		
		if (galleryImageList != null && screenSize > 0) {
			// Adds one holder per screenshot; every holder receives the full URL list and the same
			// cell size.
			for (int i = 0; i < screenSize; i++) {
				galleryHolders.add(new GameDetailsScreenDataHolder(galleryImageList, null, mGalleryItemWidth, Utilities.getCurrentHeight(340), getActivity(), haveVideo));
			}
		}

		GenericAdapter screenAdapter = new GenericAdapter(getActivity());
		screenAdapter.addDataHolders(galleryHolders);
		// Setting the column count to the adapter count makes the grid a single row, matching the
		// width computed above.
		gvScreen.setNumColumns(screenAdapter.getCount());
		gvScreen.setAdapter(screenAdapter);
		
		listViews.add(rlScreenView);
		
		// 游戏介绍
		RelativeLayout rlDetailsView = (RelativeLayout) LayoutInflater.from(getActivity()).inflate(R.layout.game_details_dialog, null);
		TextView tvDetailContent = (TextView) rlDetailsView.findViewById(R.id.tvDetailContent);
		tvDetailContent.setText(mDetail.getGamebrief());
		listViews.add(rlDetailsView);

		// 猜你喜欢模块
		RelativeLayout rlLikeView = (RelativeLayout) LayoutInflater.from(getActivity()).inflate(R.layout.gamedetails_screen, null);
		GridView gv = (GridView) rlLikeView.findViewById(R.id.gvGameDetails);
		ArrayList<GameInfosDetail.GuessYouLikeList> gamelikeImageList = mDetail.getGuessYouLikeList();
		// This column count is set again below, from the adapter, after the list is capped at six.
		gv.setNumColumns(gamelikeImageList.size());

		ArrayList<DataHolder> gamelikeHolders = new ArrayList<DataHolder>();
		int likeSize = gamelikeImageList.size();
		mGalleryItemWidth = Utilities.getCurrentWidth(230);
		// At most six liked games are shown. Example: nine entries give six holders and a width of
		// 6 × (scaled 230 + scaled 80).
		if (likeSize > 6) {
			likeSize = 6;
		}
		gridviewWidth = likeSize * (mGalleryItemWidth + Utilities.getCurrentWidth(80));
		RelativeLayout.LayoutParams paramGridView1 = new RelativeLayout.LayoutParams(gridviewWidth, (int) (gridviewHeight));
		gv.setLayoutParams(paramGridView1);
		gv.setPadding(Utilities.getCurrentWidth(30), 25, Utilities.getCurrentWidth(30), 0);
		
		for (int i = 0; i < likeSize; i++) {
			gamelikeHolders.add(
					new GameLikeDataHolder(gamelikeImageList.get(i), null,
							mGalleryItemWidth, getActivity(),isOdinSuccess));
		}

		GenericAdapter gamelikeImageAdapter = new GenericAdapter(getActivity());
		gamelikeImageAdapter.addDataHolders(gamelikeHolders);
		gv.setNumColumns(gamelikeImageAdapter.getCount());
		gv.setAdapter(gamelikeImageAdapter);
		
		listViews.add(rlLikeView);
		
		// vPager is looked up only after listViews holds all three pages, because InitViewPager's
		// adapter reads that list.
		vPager = (ViewPager) llTotal.findViewById(R.id.vPager);
		InitViewPager();
	}
	
	/***
	 * 初始化ViewPager视图
	 */
	private void InitViewPager() {
		// Each page's key is the view itself: instantiateItem adds the listed view to the
		// container and returns it, isViewFromObject compares by identity, and destroyItem removes
		// the same listed view. The views are kept in listViews and never recreated.
		PagerAdapter pagerAdapter = new PagerAdapter() {

			@Override
			public boolean isViewFromObject(View v, Object obj) {
				return v == obj;
			}

			@Override
			public int getCount() {
				return listViews.size();
			}

			@Override
			public void destroyItem(ViewGroup container, int position,
					Object object) {
				container.removeView(listViews.get(position));
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				container.addView(listViews.get(position));
				return listViews.get(position);
			}
		};
		vPager.setAdapter(pagerAdapter);
		// The page listener only updates the indicator image; the tab listeners drive the page
		// changes.
		vPager.setOnPageChangeListener(pageCL);
	}
	
	/**
	 * ViewPager切换监听
	 */
	ViewPager.OnPageChangeListener pageCL = new ViewPager.OnPageChangeListener() {

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageSelected(int arg0) {
			// Each page index picks its indicator drawable. Indexes other than 0, 1 and 2 leave
			// the image as it is.
			switch (arg0) {
			case 0:// 游戏截图
				ivGameDetailfouse.setImageResource(R.drawable.gamedetial1);
				break;
			case 1:// 相关介绍
				ivGameDetailfouse.setImageResource(R.drawable.gamedetial2);
				break;
			case 2:// 猜你喜欢
				ivGameDetailfouse.setImageResource(R.drawable.gamedetial3);
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Keeps the button and progress bar current while this page is shown. Each action re-reads the
	 * status through DownloadTask.checkStatus, except progress events, which only touch the bar.
	 */
	private BroadcastReceiver mDownloadReceiver = new BroadcastReceiver() {
		public void onReceive(Context context, Intent intent) {
			// Broadcasts that arrive before onCreateResult has stored the detail are ignored.
			if (mDetail == null) {
				return;
			}
			if (intent.getAction().equals("android.intent.action.STATE_CHANGED")) {
				String id = intent.getStringExtra("android.intent.extra.STATE_ID");
				// State events are matched against the detail's service id, while the progress and
				// downloaded events below are matched against its plain id.
				if (mDetail.getServiceId().equals(id)) {
					refreshState(DownloadTask.checkStatus(getActivity(),
							mDetail.getId(), mDetail.getPackageName(),
							mDetail.getVersionCode()));
				}
			} else if (intent.getAction().equals("android.intent.action.PROGRESS_CHANGED")) {
				String id = intent.getStringExtra("android.intent.extra.PROGRESS_ID");
				if (mDetail.getId().equals(id)) {
					// Only the bar and its percentage text change here, not the button. Nothing
					// happens when the status is no longer a DownloadTask or when the progress is
					// negative.
					Object obj = DownloadTask.checkStatus(getActivity(), id,
							mDetail.getPackageName(), mDetail.getVersionCode());
					if (obj instanceof DownloadTask) {
						DownloadTask task = (DownloadTask) obj;
						int progress = task.getProgress();
						if (progress >= 0) {
							mPbDownload.setProgress(progress);
							mPbDownload.setText(progress + "%");
						}
					}
				}
			} else if (intent.getAction().equals(
					"android.intent.action.DOWNLOADED_CHANGED")) {
				String addOrDelete = intent
						.getStringExtra("android.intent.extra.DOWNLOADED_ADD_OR_DELETE");
				Downloadedable downloaded = (Downloadedable) intent
						.getSerializableExtra("android.intent.extra.DOWNLOADED_DOWNLOADEDABLE");
				// Only additions matching this game's id trigger a refresh; deletions are ignored.
				// The Downloadedable extra is only read once the action is "ADD".
				if ("ADD".equals(addOrDelete)
						&& mDetail.getId().equals(downloaded.getId())) {
					refreshState(DownloadTask.checkStatus(getActivity(),
							mDetail.getId(), mDetail.getPackageName(),
							mDetail.getVersionCode()));
				}
			}

		}
	};

	/**
	 * Returns null.
	 */
	@Override
	protected String getRefreshType() {
		return null;
	}

	/**
	 * The fragment is passed as "this" to VideoNewDataHolder as a focus listener; this method does
	 * nothing with the events.
	 */
	@Override
	public void onFocusChange(View v, boolean hasFocus) {
	}

	// 返回此界面时刷新下载状态
	@Override
	public void onResume() {
		super.onResume();
		// The guard skips the check until data has loaded. After that, returning to the page, for
		// instance from the login, order or install screens, re-reads the status so the button is
		// current.
		if (mDetail != null) {
			refreshState(DownloadTask.checkStatus(getActivity(), mDetail.getId(), mDetail.getPackageName(),
							mDetail.getVersionCode()));
		}
	}
}
