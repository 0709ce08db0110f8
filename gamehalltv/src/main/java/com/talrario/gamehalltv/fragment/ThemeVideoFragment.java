/*
 * Shows a themed video page for a TV screen: a banner game with one action button, up to four
 * recommended tiles and a grid of hot items, all built from one ThemeGameListResult that
 * ThemeVideoLoader loads. Every size and margin is scaled from a 1920x1080 design to the current
 * screen. The value DownloadTask.checkStatus returns for a game (null, a Downloadedable, a String
 * or a DownloadTask) decides the button label, the progress overlays and what a click does. A
 * broadcast receiver, registered at the end of onCreateResult and unregistered in onDestroyView,
 * keeps the button and overlays current while downloads run. Clicks on games with a package pass a
 * login check and an order check before they download or open.
 */
package com.talrario.gamehalltv.fragment;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.FrameLayout.LayoutParams;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.emagsoftware.ui.BaseTaskLoader;
import cn.emagsoftware.ui.adapterview.DataHolder;
import cn.emagsoftware.ui.adapterview.GenericAdapter;
import cn.emagsoftware.ui.adapterview.ViewHolder;

import com.bumptech.glide.Glide;
import com.talrario.gamehalltv.MyApplication;
import com.talrario.gamehalltv.R;
import com.talrario.gamehalltv.Utilities;
import com.talrario.gamehalltv.loader.ThemeVideoLoader;
import com.talrario.gamehalltv.manager.DownloadTask;
import com.talrario.gamehalltv.manager.DownloadTask.DownloadCallBack;
import com.talrario.gamehalltv.manager.Downloadedable;
import com.talrario.gamehalltv.manager.NetManager;
import com.talrario.gamehalltv.manager.entity.Action;
import com.talrario.gamehalltv.manager.entity.LoginUserDetail;
import com.talrario.gamehalltv.manager.entity.RecomVideo;
import com.talrario.gamehalltv.manager.entity.ResultData;
import com.talrario.gamehalltv.manager.entity.ThemeGame;
import com.talrario.gamehalltv.manager.entity.ThemeGameList;
import com.talrario.gamehalltv.manager.entity.ThemeGameListResult;
import com.talrario.gamehalltv.manager.entity.ThemeVideoHotInfo;
import com.talrario.gamehalltv.util.ViewUtils;
import com.talrario.gamehalltv.view.ChooseDialog;
import com.talrario.gamehalltv.view.MyGridView;
import com.talrario.gamehalltv.view.TextProgress;
import com.talrario.gamehalltv.view.ThemeVideoHotDataHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ThemeVideoFragment extends LoaderFragment<ThemeGameListResult>{
	/**
	 * Root inflated from theme_video in onCreateResult; every findViewById in the init methods
	 * searches it, so those methods must run after it is set.
	 */
	private View parentView;
	/**
	 * Taken from the Action in onCreateLoader and passed on only when a type "1" video item opens
	 * the video detail screen.
	 */
	private String shareUrl;
	/**
	 * Assigned in initGameBanner, which must run before refreshBtnState or the delayed focus
	 * request in onCreateResult touches it.
	 */
	private Button btnRun;
	private MyGridView gvHot;
	/**
	 * Kept as a field so the grid click listener can map a clicked position back to its
	 * ThemeVideoHotInfo through queryDataHolder.
	 */
	private GenericAdapter hotAdapter;
	/**
	 * The four recommendation content views; a list index 0 to 3 maps to them in that fixed order,
	 * both when binding and when the receiver updates progress.
	 */
	private View recommViewFirst;
	private View recommViewSecond;
	private View recommViewThird;
	private View recommViewFouth;
	/**
	 * Focusable, clickable containers of the four tiles, sized in initThemeVideoRecomm and scaled
	 * on focus in focusChange.
	 */
	private RelativeLayout rlRecommViewFirst;
	private RelativeLayout rlRecommViewSecond;
	private RelativeLayout rlRecommViewThird;
	private RelativeLayout rlRecommViewFouth;
	/**
	 * First game of the first game list; stays null when the response has none, and while it is
	 * null the receiver ignores every broadcast.
	 */
	private ThemeGame themeBannerGame;
	/**
	 * The recommendation list as received; only its first four entries are shown or updated.
	 */
	private ArrayList<ThemeVideoHotInfo> recommends;
	/**
	 * Holds at most one entry, under the key "current_video_item": the frame last highlighted in
	 * the hot grid, so its highlight can be removed when another cell is selected or the grid
	 * loses focus.
	 */
	private Map<String, View> mHotMap = new HashMap<String, View>();
	/**
	 * Set only after registerReceiver succeeds, so onDestroyView never unregisters a receiver that
	 * was not registered, for example when onCreateResult returned early on empty data.
	 */
	private boolean mReceiverRegistered;
	/*
	 * 方便更新UI
	 */
	private BroadcastReceiver mDownloadReceiver = new BroadcastReceiver() {

		// Handles three download broadcasts. STATE_CHANGED refreshes the banner button and any
		// matching tile or visible grid cell. PROGRESS_CHANGED writes a new percentage into
		// matching views. DOWNLOADED_CHANGED refreshes the banner when a download of it is added.
		// Recommendations and grid items are matched by posterUrl, which holds the service id for
		// game posters (see initOnClickPoster).
		@Override
		public void onReceive(Context context, Intent intent) {
			
			String action = intent.getAction();
			// Everything below needs the banner game, so a page without one gets no live updates
			// at all, not even for tiles or grid cells.
			if (themeBannerGame != null && !TextUtils.isEmpty(action)) {
				if (intent.getAction().equals("android.intent.action.STATE_CHANGED")) {
					String id = intent.getStringExtra("android.intent.extra.STATE_ID");
					// The banner is matched on its service id, and its status is then looked up
					// again so refreshBtnState sees the current state.
					if (themeBannerGame.getServiceId().equals(id)) {
						refreshBtnState(themeBannerGame, DownloadTask.checkStatus(getActivity(), themeBannerGame.getId(), themeBannerGame.getPackName(), null));
					}
					//推荐内容也需要更新UI
					for (int i = 0; recommends != null && i < recommends.size() && i < 4; i++) {
						ThemeVideoHotInfo recommInfo = recommends.get(i);
						if (!TextUtils.isEmpty(recommInfo.getPosterUrl()) && recommInfo.getPosterUrl().equals(id)) {
							View recommView = null;
							if (i == 0) {
								recommView = recommViewFirst;				
							}else if (i == 1) {
								recommView = recommViewSecond;				
							}else if (i == 2) {
								recommView = recommViewThird;					
							}else if (i == 3) {
								recommView = recommViewFouth;					
							}
							// Each tile layout holds its own copies of these two ids, so the
							// lookup goes through the chosen tile view and not through parentView.
							TextProgress textProgress = (TextProgress)recommView.findViewById(R.id.tpThemeVideoDownloadProgress);
							RelativeLayout rlThemeVideoDownload = (RelativeLayout)recommView.findViewById(R.id.rlThemeVideoDownload);
							Object temTask = DownloadTask.checkStatus(getActivity(), recommInfo.getPosterUrl(), recommInfo.getUuid(), null);
							refreshDownloadUI(temTask, rlThemeVideoDownload, textProgress);
							break;
						}
					}
					
					// Only the grid's attached children are visited, so cells scrolled out of view
					// are not touched here; the loop also ends after the first match.
					int count = gvHot.getChildCount();
					for (int i = 0; i < count; i++) {
						View child = gvHot.getChildAt(i);
						Object tag = child.getTag();
						if (tag instanceof ViewHolder) {
							// The ViewHolder parameters are read by position: index 2 is the
							// download overlay and index 3 the TextProgress, whose tag carries the
							// bound ThemeVideoHotInfo.
							RelativeLayout rlThemeVideoDownload = (RelativeLayout)((ViewHolder)tag).getParams()[2];
							TextProgress textProgress = (TextProgress)((ViewHolder)tag).getParams()[3];
							ThemeVideoHotInfo info = (ThemeVideoHotInfo)textProgress.getTag();
							if (id.equals(info.getPosterUrl())) {
								Object temTask = DownloadTask.checkStatus(getActivity(), info.getPosterUrl(), info.getUuid(), null);
								refreshDownloadUI(temTask, rlThemeVideoDownload, textProgress);
								break;
							}
						}
					}
				}else if (intent.getAction().equals("android.intent.action.PROGRESS_CHANGED")) {
					// Progress broadcasts carry their id in a separate extra from state
					// broadcasts.
					String id = intent.getStringExtra("android.intent.extra.PROGRESS_ID");
					Object temTask = DownloadTask.checkStatus(getActivity(), id, themeBannerGame.getPackName(), null);
					if (temTask instanceof DownloadTask) {
						DownloadTask dTask = (DownloadTask) temTask;
						int progress = dTask.getProgress();
						// A negative progress is ignored, so views keep their last percentage
						// until a valid value arrives.
						if (progress >= 0) {
							//更新推荐内容的ui
							for (int i = 0; recommends != null && i < recommends.size() && i < 4; i++) {
								ThemeVideoHotInfo recommInfo = recommends.get(i);
								if (!TextUtils.isEmpty(recommInfo.getPosterUrl()) && recommInfo.getPosterUrl().equals(id)) {
									View recommView = null;
									if (i == 0) {
										recommView = recommViewFirst;				
									}else if (i == 1) {
										recommView = recommViewSecond;				
									}else if (i == 2) {
										recommView = recommViewThird;					
									}else if (i == 3) {
										recommView = recommViewFouth;					
									}
									TextProgress textProgress = (TextProgress)recommView.findViewById(R.id.tpThemeVideoDownloadProgress);
									// Only the percentage is written here; whether the overlay is
									// visible is left to the state path and refreshDownloadUI.
									textProgress.setProgress(progress);
									textProgress.setText(progress + "%");
									break;
								}
							}
							
							//更新热门游戏ui
							int count = gvHot.getChildCount();
							for (int i = 0; i < count; i++) {
								View child = gvHot.getChildAt(i);
								Object tag = child.getTag();
								if (tag instanceof ViewHolder) {
									TextProgress textProgress = (TextProgress)((ViewHolder)tag).getParams()[3];
									ThemeVideoHotInfo info = (ThemeVideoHotInfo)textProgress.getTag();
									if (id.equals(info.getPosterUrl())) {
										textProgress.setProgress(progress);
										textProgress.setText(progress + "%");
										break;
									}
								}
							}
						}
					}
				}else if (intent.getAction().equals("android.intent.action.DOWNLOADED_CHANGED")) {
					String addOrDelete = intent.getStringExtra("android.intent.extra.DOWNLOADED_ADD_OR_DELETE");
					Downloadedable downloadedable = (Downloadedable)intent.getSerializableExtra("android.intent.extra.DOWNLOADED_DOWNLOADEDABLE");
					// Only additions are handled; a delete broadcast changes nothing here. Unlike
					// STATE_CHANGED, the match here is on getId rather than on the service id.
					if ("ADD".equals(addOrDelete)) {
						if (themeBannerGame.getId().equals(downloadedable.getId())) {
							refreshBtnState(themeBannerGame, DownloadTask.checkStatus(getActivity(), themeBannerGame.getId(), themeBannerGame.getPackName(), null));
						}
					}
				}
			}
		}
	};
	
	@Override
	protected BaseTaskLoader<ThemeGameListResult> onCreateLoader() {
		Action action = (Action)getSerializable();
		String catalogId = action.getCatalogId();
		String type = action.getThemeType();
		shareUrl = action.getShareUrl();
		return new ThemeVideoLoader(getActivity(), catalogId, type);
	}

	@SuppressLint("NewApi")
	@Override
	protected View onCreateResult(BaseTaskLoader<ThemeGameListResult> loader, ThemeGameListResult data) {
		if(data == null || data.getResultData() == null)
			return null;
		parentView = LayoutInflater.from(getActivity()).inflate(R.layout.theme_video, null);
		//游戏轮播图内容
		initGameBanner(data);
		//推荐
		recommends = data.getResultData().getRecommToView();
		TextView tvRecommend = (TextView)parentView.findViewById(R.id.tvThemeVideoRecomm);
		RelativeLayout.LayoutParams tvRecommendLp = (RelativeLayout.LayoutParams)tvRecommend.getLayoutParams();
		// Example: on a 1280x720 screen, top margin is 720*40/1080 = 26 (integer division drops
		// .67) and side margins are 1280*194/1920 = 129.
		tvRecommendLp.topMargin = MyApplication.getInstance().CURRENT_HEIGHT * 40 / 1080;
		tvRecommendLp.leftMargin = MyApplication.getInstance().CURRENT_WIDTH * 194 / 1920;
		tvRecommendLp.rightMargin = MyApplication.getInstance().CURRENT_WIDTH * 194 / 1920;
		tvRecommend.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utilities.getFontSize(40));
		recommViewFirst = parentView.findViewById(R.id.themeVideoRecommFirst);
		recommViewSecond = parentView.findViewById(R.id.themeVideoRecommSecond);
		recommViewThird = parentView.findViewById(R.id.themeVideoRecommThird);
		recommViewFouth = parentView.findViewById(R.id.themeVideoRecommFouth);
		initThemeVideoRecomm();
		initThemeVideoRecommData();
		initRecommOnFoucsChanged();
		//初始化热门
		initThemeVideoHot(data);
		// Focus is requested 100 ms later, after the new view hierarchy has been attached, so the
		// banner button starts out focused.
		btnRun.postDelayed(new Runnable() {
			public void run() {
				btnRun.requestFocus();
			}
		}, 100);
		IntentFilter filter = new IntentFilter();
		filter.addAction("android.intent.action.STATE_CHANGED");
		filter.addAction("android.intent.action.PROGRESS_CHANGED");
		filter.addAction("android.intent.action.DOWNLOADED_CHANGED");
		// Registered on the activity, not on the view; onDestroyView undoes it.
		getActivity().registerReceiver(mDownloadReceiver, filter);
		mReceiverRegistered = true;
		return parentView;
	}
	/**
	 * Sizes the banner area and loads its picture first, so the banner image and button layout
	 * apply even when the response has no games. Then it takes the first game of the first list as
	 * the banner game and labels the button from its download status.
	 */
	private void initGameBanner(ThemeGameListResult data) {
		String bannerUrl = data.getResultData().getGameBanner();
		ImageView ivBanner = (ImageView)parentView.findViewById(R.id.ivThemeVideoBanner);
		RelativeLayout.LayoutParams lpBanner = (RelativeLayout.LayoutParams)ivBanner.getLayoutParams();
		// Height is 520/1080 of the screen; on a 720-high screen that is 720*520/1080 = 346.
		lpBanner.height = MyApplication.getInstance().CURRENT_HEIGHT * 520 / 1080;
		Glide
		.with(getActivity())
		.load(bannerUrl)
		.placeholder(R.drawable.horizontal_default_icon)
		.into(ivBanner);
		
		ImageView ivGameIcon = (ImageView)parentView.findViewById(R.id.ivThemeVideoGameIcon);
		RelativeLayout.LayoutParams lpGameIcon = (RelativeLayout.LayoutParams)ivGameIcon.getLayoutParams();
		lpGameIcon.width = MyApplication.getInstance().CURRENT_WIDTH * 200 / 1920;
		lpGameIcon.height = MyApplication.getInstance().CURRENT_HEIGHT * 200 / 1080;
		lpGameIcon.topMargin = MyApplication.getInstance().CURRENT_HEIGHT * 64 / 1080;
		lpGameIcon.leftMargin = MyApplication.getInstance().CURRENT_WIDTH * 194 / 1920;
		
		TextView tvGameName = (TextView)parentView.findViewById(R.id.tvThemeVideoGameName);
		LinearLayout.LayoutParams lpGameName = (LinearLayout.LayoutParams)tvGameName.getLayoutParams();
		lpGameName.topMargin = MyApplication.getInstance().CURRENT_HEIGHT * 90 / 1080;
		lpGameName.leftMargin = MyApplication.getInstance().CURRENT_WIDTH * 74 / 1920;
		tvGameName.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utilities.getFontSize(40));
		btnRun = (Button)parentView.findViewById(R.id.btnThemeVideoGameRun);
		LinearLayout.LayoutParams lpBtnRun = (LinearLayout.LayoutParams)btnRun.getLayoutParams();
		lpBtnRun.width = MyApplication.getInstance().CURRENT_WIDTH * 210 / 1920;
		lpBtnRun.height = MyApplication.getInstance().CURRENT_HEIGHT * 68 / 1080;
		lpBtnRun.topMargin = MyApplication.getInstance().CURRENT_HEIGHT * 30 / 1080;
		lpBtnRun.leftMargin = MyApplication.getInstance().CURRENT_WIDTH * 46 / 1920;
		btnRun.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utilities.getFontSize(36));
		ArrayList<ThemeGameList> themeGameList = data.getResultData().getGameList();
		// With no usable first list the method returns after layout, leaving themeBannerGame null,
		// which also disables the receiver's updates.
		if (themeGameList == null || themeGameList.isEmpty() || themeGameList.get(0) == null) {
			return ;
		}
		ArrayList<ThemeGame> themeGames = themeGameList.get(0).getGame();
		if (themeGames != null && themeGames.size() > 0) {
			themeBannerGame = themeGames.get(0);
			if (themeBannerGame != null) {
				Glide
				.with(getActivity())
				.load(themeBannerGame.getLogoUrl())
				.placeholder(R.drawable.default_icon)
				.into(ivGameIcon);
				
				tvGameName.setText(themeBannerGame.getServiceName());
				// The status is looked up by service id and package name here, and its result
				// object alone decides the button text and click action.
				Object object = DownloadTask.checkStatus(getActivity(), themeBannerGame.getServiceId(), themeBannerGame.getPackName(), null);
				refreshBtnState(themeBannerGame, object);
				
			}
		}
	}
	/**
	 * Applies the scaled padding of the tile row and the size and left offset of each of the four
	 * tiles. The second tile is the largest (446x318 design pixels) and starts at x=368,
	 * overlapping the first (395 wide), so stacking order matters. focusChange calls this again on
	 * every focus gain to restore these sizes.
	 */
	private void initThemeVideoRecomm() {
		FrameLayout flRecommed = (FrameLayout)parentView.findViewById(R.id.flThemeVideoRecomm);
		flRecommed.setPadding(MyApplication.getInstance().CURRENT_WIDTH * 194 / 1920, 
				MyApplication.getInstance().CURRENT_HEIGHT * 10 / 1080, 
				MyApplication.getInstance().CURRENT_WIDTH * 180 / 1920, 
				MyApplication.getInstance().CURRENT_HEIGHT * 10 / 1080);
		rlRecommViewFirst = (RelativeLayout)parentView.findViewById(R.id.rlThemeVideoRecommFirst);
		LayoutParams rlRecommViewFirstLp = (LayoutParams) rlRecommViewFirst.getLayoutParams();
		rlRecommViewFirstLp.width =  MyApplication.getInstance().CURRENT_WIDTH * 395 / 1920;
		rlRecommViewFirstLp.height = MyApplication.getInstance().CURRENT_HEIGHT * 282 / 1080;
		rlRecommViewSecond = (RelativeLayout)parentView.findViewById(R.id.rlThemeVideoRecommSecond);
		LayoutParams rlRecommViewSecondLp = (LayoutParams) rlRecommViewSecond.getLayoutParams();
		// Example on a 1280x720 screen: 1280*446/1920 = 297 wide and 720*318/1080 = 212 high.
		rlRecommViewSecondLp.width =  MyApplication.getInstance().CURRENT_WIDTH * 446 / 1920;
		rlRecommViewSecondLp.height = MyApplication.getInstance().CURRENT_HEIGHT * 318 / 1080;
		rlRecommViewSecondLp.leftMargin = MyApplication.getInstance().CURRENT_WIDTH * 368 / 1920;
		rlRecommViewThird = (RelativeLayout)parentView.findViewById(R.id.rlThemeVideoRecommThird);
		LayoutParams rlRecommViewThirdLp = (LayoutParams) rlRecommViewThird.getLayoutParams();
		rlRecommViewThirdLp.width =  MyApplication.getInstance().CURRENT_WIDTH * 395 / 1920;
		rlRecommViewThirdLp.height = MyApplication.getInstance().CURRENT_HEIGHT * 282 / 1080;
		rlRecommViewThirdLp.leftMargin = MyApplication.getInstance().CURRENT_WIDTH * 795 / 1920;
		rlRecommViewFouth = (RelativeLayout)parentView.findViewById(R.id.rlThemeVideoRecommFouth);
		LayoutParams rlRecommViewFouthLp = (LayoutParams) rlRecommViewFouth.getLayoutParams();
		rlRecommViewFouthLp.width =  MyApplication.getInstance().CURRENT_WIDTH * 370 / 1920;
		rlRecommViewFouthLp.height = MyApplication.getInstance().CURRENT_HEIGHT * 262 / 1080;
	}
	/**
	 * Gives each tile its own focus scale and nudges its neighbours with 200 ms scale animations
	 * that keep their end state, so the enlarged tile does not crowd the others. Focus gain and
	 * loss both go through focusChange; neighbour animations are set only on gain.
	 */
	private void initRecommOnFoucsChanged() {
		rlRecommViewFirst.setOnFocusChangeListener(new OnFocusChangeListener() {
			@SuppressLint("NewApi")
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// The first tile grows to 1.25x; the second shrinks to 0.95 and the third and
				// fourth to 0.98.
				focusChange(rlRecommViewFirst,hasFocus, 1.25f, 1.25f);
				if (hasFocus) {
					ScaleAnimation mFocusAniSecond = new ScaleAnimation(1.0f, 0.95f , 1.0f, 0.95f,
							Animation.RELATIVE_TO_SELF, 0.5f,
							Animation.RELATIVE_TO_SELF, 0.5f);
					mFocusAniSecond.setFillAfter(true);
					mFocusAniSecond.setDuration(200);
					// setAnimation attaches the animation rather than starting it right away; one
					// ScaleAnimation instance is shared by the third and fourth tiles.
					rlRecommViewSecond.setAnimation(mFocusAniSecond);
					
					ScaleAnimation mFocusAni = new ScaleAnimation(1.0f, 0.98f , 1.0f, 0.98f,
							Animation.RELATIVE_TO_SELF, 0.5f,
							Animation.RELATIVE_TO_SELF, 0.5f);
					mFocusAni.setFillAfter(true);
					mFocusAni.setDuration(200);
					rlRecommViewThird.setAnimation(mFocusAni);
					rlRecommViewFouth.setAnimation(mFocusAni);
				}
			}
		});
		rlRecommViewSecond.setOnFocusChangeListener(new OnFocusChangeListener() {
			@SuppressLint("NewApi")
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// The second tile grows to 1.15x and the others get a 1.0-to-1.0 animation, which
				// holds them at normal size and replaces any earlier shrink or growth.
				focusChange(rlRecommViewSecond,hasFocus, 1.15f, 1.15f);
				if (hasFocus) {
					ScaleAnimation mFocusAni = new ScaleAnimation(1.0f, 1.0f , 1.0f, 1.0f,
							Animation.RELATIVE_TO_SELF, 0.5f,
							Animation.RELATIVE_TO_SELF, 0.5f);
					mFocusAni.setFillAfter(true);
					mFocusAni.setDuration(200);
					rlRecommViewFirst.setAnimation(mFocusAni);
					rlRecommViewThird.setAnimation(mFocusAni);
					rlRecommViewFouth.setAnimation(mFocusAni);
				}
			}
		});
		rlRecommViewThird.setOnFocusChangeListener(new OnFocusChangeListener() {
			@SuppressLint("NewApi")
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// The third tile grows to 1.3x, the first two shrink to 0.95 and the fourth grows
				// to 1.11.
				focusChange(rlRecommViewThird,hasFocus, 1.3f, 1.3f);
				if (hasFocus) {
					ScaleAnimation mFocusAni = new ScaleAnimation(1.0f, 0.95f , 1.0f, 0.95f,
							Animation.RELATIVE_TO_SELF, 0.5f,
							Animation.RELATIVE_TO_SELF, 0.5f);
					mFocusAni.setFillAfter(true);
					mFocusAni.setDuration(200);
					rlRecommViewFirst.setAnimation(mFocusAni);
					rlRecommViewSecond.setAnimation(mFocusAni);
					
					ScaleAnimation mFocusAniFouth = new ScaleAnimation(1.0f, 1.11f , 1.0f, 1.11f,
							Animation.RELATIVE_TO_SELF, 0.5f,
							Animation.RELATIVE_TO_SELF, 0.5f);
					mFocusAniFouth.setFillAfter(true);
					mFocusAniFouth.setDuration(200);
					rlRecommViewFouth.setAnimation(mFocusAniFouth);
				}
			}
		});
		rlRecommViewFouth.setOnFocusChangeListener(new OnFocusChangeListener() {
			@SuppressLint("NewApi")
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// The fourth tile grows to 1.37x; the first shrinks to 0.94, the second to 0.94
				// wide and 0.9 high, and the third grows to 1.06.
				focusChange(rlRecommViewFouth,hasFocus, 1.37f, 1.37f);
				if (hasFocus) {
					ScaleAnimation mFocusAni = new ScaleAnimation(1.0f, 0.94f , 1.0f, 0.94f,
							Animation.RELATIVE_TO_SELF, 0.5f,
							Animation.RELATIVE_TO_SELF, 0.5f);
					mFocusAni.setFillAfter(true);
					mFocusAni.setDuration(200);
					rlRecommViewFirst.setAnimation(mFocusAni);
					
					ScaleAnimation mFocusAniSecond = new ScaleAnimation(1.0f, 0.94f , 1.0f, 0.9f,
							Animation.RELATIVE_TO_SELF, 0.5f,
							Animation.RELATIVE_TO_SELF, 0.5f);
					mFocusAniSecond.setFillAfter(true);
					mFocusAniSecond.setDuration(200);
					rlRecommViewSecond.setAnimation(mFocusAniSecond);
					
					ScaleAnimation mFocusAniThird = new ScaleAnimation(1.0f, 1.06f , 1.0f, 1.06f,
							Animation.RELATIVE_TO_SELF, 0.5f,
							Animation.RELATIVE_TO_SELF, 0.5f);
					mFocusAniThird.setFillAfter(true);
					mFocusAniThird.setDuration(200);
					rlRecommViewThird.setAnimation(mFocusAniThird);
				}
			}
		});
	}
	/**
	 * Binds up to four recommendations to the tiles in list order. Each tile gets its picture and
	 * name, its current download overlay and a click handler that goes to initOnClickPoster. Tiles
	 * past the list length are neither changed nor made visible here.
	 */
	private void initThemeVideoRecommData() {
		if (recommends != null && recommends.size() > 0) {
			int count = 0;
			// Example: a list of 6 binds 4 tiles, a list of 2 binds only the first two.
			if (recommends.size() > 4) {
				count = 4;
			}else {
				count = recommends.size();
			}
			for (int i = 0; i < count; i++) {
				final ThemeVideoHotInfo info = recommends.get(i);
				View recommendView = null;
				if (i == 0) {
					recommendView = recommViewFirst;				
				}else if (i == 1) {
					recommendView = recommViewSecond;				
				}else if (i == 2) {
					recommendView = recommViewThird;					
				}else if (i == 3) {
					recommendView = recommViewFouth;					
				}
				ImageView ivVideo = (ImageView)recommendView.findViewById(R.id.ivThemeVideoPic);
				TextView tvVideoName = (TextView)recommendView.findViewById(R.id.tvThemeVideoName);
				final RelativeLayout rlThemeVideoDownload = (RelativeLayout)recommendView.findViewById(R.id.rlThemeVideoDownload);
				final TextProgress textProgress = (TextProgress)recommendView.findViewById(R.id.tpThemeVideoDownloadProgress);
				tvVideoName.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utilities.getFontSize(25));
				rlThemeVideoDownload.setBackgroundColor(Color.BLACK);
				// The overlay is black at alpha 70 of 255, so the picture stays visible behind the
				// progress text.
				rlThemeVideoDownload.getBackground().setAlpha(70);
				// Type "1" entries show the exec picture and movie name, type "2" the poster
				// picture and poster name; any other type keeps the placeholder layout with no
				// image or name set.
				if ("1".equals(info.getType())) {
					Glide
					.with(getActivity())
					.load(info.getExecPicUrl())
					.placeholder(R.drawable.horizontal_default_icon)
					.into(ivVideo);
					
					tvVideoName.setText(info.getMovieName());
				}else if ("2".equals(info.getType())) {
					Glide
					.with(getActivity())
					.load(info.getPosterPicUrl())
					.placeholder(R.drawable.horizontal_default_icon)
					.into(ivVideo);
					tvVideoName.setText(info.getPosterName());
				}
				// The poster URL is passed as the id and the uuid as the package name, matching
				// how initOnClickPoster builds a game from a poster.
				Object temTask = DownloadTask.checkStatus(getActivity(), info.getPosterUrl(), info.getUuid(), null);
				refreshDownloadUI(temTask, rlThemeVideoDownload, textProgress);
				
				if (i == 0) {
					rlRecommViewFirst.setVisibility(View.VISIBLE);
					rlRecommViewFirst.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							// The click captures this tile's info and overlay views, so a later
							// download started from it updates the same overlay.
							initOnClickPoster(info, rlThemeVideoDownload, textProgress);
						}
					});
				}else if (i == 1) {
					rlRecommViewSecond.setVisibility(View.VISIBLE);
					rlRecommViewSecond.setOnClickListener(new OnClickListener() {
						@SuppressLint("NewApi") 
						@Override
						public void onClick(View v) {
							initOnClickPoster(info, rlThemeVideoDownload, textProgress);
						}
					});
				}else if (i == 2) {
					rlRecommViewThird.setVisibility(View.VISIBLE);
					rlRecommViewThird.setOnClickListener(new OnClickListener() {
						@SuppressLint("NewApi") 
						@Override
						public void onClick(View v) {
							initOnClickPoster(info, rlThemeVideoDownload, textProgress);
						}
					});
				}else if (i == 3) {
					rlRecommViewFouth.setVisibility(View.VISIBLE);
					rlRecommViewFouth.setOnClickListener(new OnClickListener() {
						@SuppressLint("NewApi") 
						@Override
						public void onClick(View v) {
							initOnClickPoster(info, rlThemeVideoDownload, textProgress);
						}
					});
				}
			}
		}
	}
	/**
	 * Builds the hot grid: one ThemeVideoHotDataHolder per hot item, a GenericAdapter over them,
	 * and three listeners. Selection moves a focus highlight between cells using mHotMap, losing
	 * focus clears it, and a click opens the item through initOnClickPoster. A null or empty hot
	 * list yields an empty adapter.
	 */
	private void initThemeVideoHot(final ThemeGameListResult data) {
		TextView tvHot = (TextView)parentView.findViewById(R.id.tvThemeVideoHot);
		RelativeLayout.LayoutParams tvHotLp = (RelativeLayout.LayoutParams)tvHot.getLayoutParams();
		tvHotLp.leftMargin = MyApplication.getInstance().CURRENT_WIDTH * 194 / 1920;
		tvHotLp.rightMargin = MyApplication.getInstance().CURRENT_WIDTH * 194 / 1920;
		tvHot.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utilities.getFontSize(40));
		/*
		 * 热门资源
		 */
		ArrayList<ThemeVideoHotInfo> hots = data.getResultData().getHotCompet();
		ArrayList<DataHolder> hotDataHolders = new ArrayList<DataHolder>();
		gvHot = (MyGridView)parentView.findViewById(R.id.gvThemeVideoHot);
		gvHot.setHorizontalSpacing(MyApplication.getInstance().CURRENT_WIDTH * 60 / 1920);
		gvHot.setPadding(MyApplication.getInstance().CURRENT_WIDTH * 194 / 1920, 
				MyApplication.getInstance().CURRENT_HEIGHT * 25 / 1080, 
				MyApplication.getInstance().CURRENT_WIDTH * 194 / 1920, 
				0);
		if (hots != null && hots.size() > 0) {
			for (ThemeVideoHotInfo hot : hots) {
				hotDataHolders.add(new ThemeVideoHotDataHolder(hot));
			}
		}
		hotAdapter = new GenericAdapter(getActivity(), hotDataHolders);
		gvHot.setAdapter(hotAdapter);
		gvHot.setOnFocusChangeListener(new OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// On focus loss the highlighted frame is reset, the map emptied and the selection
				// set to INVALID_POSITION, so no cell stays marked while focus is elsewhere.
				if (!hasFocus) {
					View preView = mHotMap.get("current_video_item");
					if (preView != null) {
						ViewUtils.setFocusUI(preView, false);
					}
					mHotMap.clear();
					gvHot.setSelection(AdapterView.INVALID_POSITION);
				}
			}
		});
		gvHot.setOnItemSelectedListener(new OnItemSelectedListener() {
			
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				// The previous frame is unhighlighted before the new one is marked and stored, so
				// at most one cell is highlighted at a time.
				if(view != null){
					View preView = mHotMap.get("current_video_item");
					if (preView != null) {
						ViewUtils.setFocusUI(preView, false);
					}
					FrameLayout layout = (FrameLayout)view.findViewById(R.id.flThemeVideo);
					ViewUtils.setFocusUI(layout, true);
					mHotMap.put("current_video_item", layout);
				}
			}
			
			@Override
			public void onNothingSelected(AdapterView<?> parent) {
				
			}
		});
		
		gvHot.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				RelativeLayout rlProgress = (RelativeLayout)view.findViewById(R.id.rlThemeVideoDownload);
				TextProgress progress = (TextProgress)view.findViewById(R.id.tpThemeVideoDownloadProgress); 
				// The item is read from the adapter by position, not from the view, and the
				// overlay views are found inside the clicked cell so progress shows there.
				ThemeVideoHotInfo info = (ThemeVideoHotInfo)hotAdapter.queryDataHolder(position).getData();
				initOnClickPoster(info, rlProgress, progress);
			}

		});
		
	}
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		if (mDownloadReceiver != null && mReceiverRegistered) {
			getActivity().unregisterReceiver(mDownloadReceiver);
			mDownloadReceiver = null;
		}
	}

	@Override
	protected String getRefreshType() {
		// Returning null gives the base class no refresh type for this page.
		return null;
	}
	
	/**
	 * Sets the banner button's text and click action from a download status. A Downloadedable
	 * means an installer is ready, a String is passed to openGame, null means nothing has been
	 * downloaded yet, and a DownloadTask means a task exists. Except for install and open, clicks
	 * go to the game detail screen instead of acting here.
	 */
	private void refreshBtnState(final ThemeGame themeGame, Object state){
		if (state instanceof Downloadedable) {
			final Downloadedable downloaded = (Downloadedable)state;
			btnRun.setText(getString(R.string.download_install));
			btnRun.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View view) {
					DownloadTask.installApk(getActivity(), downloaded.getPath(), true, downloaded.getPackageName(), downloaded.getId());
				}
			});
		}else if (state instanceof String) {
			final String str = (String)state;
			btnRun.setText(getString(R.string.download_start));
			btnRun.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View view) {
					openGame(themeGame, str);
				}
			});
		}else if (state == null) {
			btnRun.setText(getString(R.string.theme_video_download));
			btnRun.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View view) {
					goToGameDetail(themeGame);
				}
			});
		}else if (state instanceof DownloadTask) {
			DownloadTask downloadTask = (DownloadTask)state;
			int downloadState = downloadTask.getState();
			// 1: 下载中, 2: 已暂停, 5: 下载失败
			if (downloadState == 1) {
				btnRun.setText(getString(R.string.download_pause));
			}else if (downloadState == 2) {
				btnRun.setText(getString(R.string.download_continue));
			}else if (downloadState == 5) {
				btnRun.setText(getString(R.string.download_restart));
			}
			btnRun.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View view) {
					goToGameDetail(themeGame);
				}
			});
		}
	}
	
	/**
	 * 只有正在进行的下载任务才显示进度
	 */
	private void refreshDownloadUI(Object state,RelativeLayout rlProgress, TextProgress textProgress) {
		// Any DownloadTask, paused or failed as well as running, shows the overlay with its
		// progress; every other status hides both views.
		if (state == null || state instanceof Downloadedable || state instanceof String) {
			rlProgress.setVisibility(View.GONE);
			textProgress.setVisibility(View.GONE);
		}else if (state instanceof DownloadTask) {
			rlProgress.setVisibility(View.VISIBLE);
			textProgress.setVisibility(View.VISIBLE);
			DownloadTask downloadTask = (DownloadTask)state;
			int progress = downloadTask.getProgress();
			textProgress.setProgress(progress);
			textProgress.setText(progress + "%");
		}
	}
	
	/**
	 * Acts on a click on a game built from a poster, according to its status. With no task it
	 * downloads; with a running task it pauses; with a paused or failed one it resumes or retries;
	 * a Downloadedable is installed and a String is opened. Before a download, resume or retry, a
	 * game with a package id must pass two checks: a login identity must exist, and unless
	 * getPackageMonthlyType is "4" the order value decides whether to proceed.
	 */
	private void gameOnClick(final ThemeGame themeGame, Object state, final RelativeLayout rlProgress, final TextProgress textProgress) {
		if (state == null) {
			// A game with no package id skips every check and downloads straight away.
			if (!TextUtils.isEmpty(themeGame.getPackageId())) {
				LoginUserDetail loginUserDetail = (LoginUserDetail)NetManager.getLoginUser();
				ResultData data = null;
				if (loginUserDetail != null) {
					data = loginUserDetail.getResultData();
				}
				// The identity stays empty when there is no logged-in user or no result data, and
				// either case leads to the login prompt.
				String identityID = "";
				if (data != null) {
					identityID = data.getIdentityID();
				}
				// The first button of the login dialog closes it and opens the login screen; the
				// second only closes it.
				if (TextUtils.isEmpty(identityID)) {
					final Dialog taskDialog = new Dialog(getActivity(), R.style.task_dialog);
					View.OnClickListener firstListener =  new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							taskDialog.dismiss();
							Action action = new Action();
							action.setType("userLogin");
							action.setFinishFlag(1);
							startPersonalFragment(action, "登录注册");
						}
					};
					View.OnClickListener secondListener = new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							taskDialog.dismiss();
						}
					};
					ChooseDialog.showDialog(getActivity(), taskDialog, "", getString(R.string.gameDetail_download_login_dialog_content), firstListener, secondListener);
					
				}else if (!"4".equals(themeGame.getPackageMonthlyType())) {
					// Order "201016" leads to a dialog whose confirm button opens the
					// orderPackageList screen for this service id; "201017" downloads; any other
					// order value does nothing.
					if ("201016".equals(themeGame.getOrder())) {
						final Dialog taskDialog = new Dialog(getActivity(), R.style.task_dialog);
						View.OnClickListener firstListener =  new View.OnClickListener() {
							@Override
							public void onClick(View view) {
								taskDialog.dismiss();
								Action action = new Action();
								action.setType("orderPackageList");
								action.setServiceId(themeGame.getServiceId());
								action.setFinishFlag(1);
								startFragment(action, R.string.package_can_subscribe_title);
							}
						};
						View.OnClickListener secondListener = new View.OnClickListener() {
							
							@Override
							public void onClick(View view) {
								taskDialog.dismiss();
							}
						};
						ChooseDialog.showDialog(getActivity(), taskDialog, "", getString(R.string.gameDetail_download_suscribe_dialog_content), firstListener, secondListener);
					}else if ("201017".equals(themeGame.getOrder())) {
						downloadGame(themeGame, rlProgress, textProgress);
					}
				}else {
					downloadGame(themeGame, rlProgress, textProgress);
				}
			}else {
				downloadGame(themeGame, rlProgress, textProgress);
			}
		}else if (state instanceof DownloadTask) {
			DownloadTask downloadTask = (DownloadTask)state;
			int downloadState = downloadTask.getState();
			// 1: 下载中, 2: 已暂停, 5: 下载失败
			if (downloadState == 1) {
				// After a successful pause the overlay is refreshed from a new status lookup; if
				// pause returns false the overlay is left as it was.
				if (downloadTask.pause()) {
					refreshDownloadUI(DownloadTask.checkStatus(getActivity(), themeGame.getId(), themeGame.getPackName()), rlProgress, textProgress);
				}
			}else if (downloadState == 2 || downloadState == 5) {
				// Resume and retry pass the same login and order checks as a new download.
				if (!TextUtils.isEmpty(themeGame.getPackageId())) {
					LoginUserDetail loginUserDetail = (LoginUserDetail)NetManager.getLoginUser();
					ResultData data = null;
					if (loginUserDetail != null) {
						data = loginUserDetail.getResultData();
					}
					String identityID = "";
					if (data != null) {
						identityID = data.getIdentityID();
					}
					if (TextUtils.isEmpty(identityID)) {
						final Dialog taskDialog = new Dialog(getActivity(), R.style.task_dialog);
						View.OnClickListener firstListener =  new View.OnClickListener() {
							@Override
							public void onClick(View view) {
								taskDialog.dismiss();
								Action action = new Action();
								action.setType("userLogin");
								action.setFinishFlag(1);
								startPersonalFragment(action, "登录注册");
							}
						};
						View.OnClickListener secondListener = new View.OnClickListener() {
							@Override
							public void onClick(View view) {
								taskDialog.dismiss();
							}
						};
						ChooseDialog.showDialog(getActivity(), taskDialog, "", getString(R.string.gameDetail_download_login_dialog_content), firstListener, secondListener);
						
					}else if (!"4".equals(themeGame.getPackageMonthlyType())) {
						if ("201016".equals(themeGame.getOrder())) {
							final Dialog taskDialog = new Dialog(getActivity(), R.style.task_dialog);
							View.OnClickListener firstListener =  new View.OnClickListener() {
								@Override
								public void onClick(View view) {
									taskDialog.dismiss();
									Action action = new Action();
									action.setType("orderPackageList");
									action.setServiceId(themeGame.getServiceId());
									action.setFinishFlag(1);
									startFragment(action, R.string.package_can_subscribe_title);
								}
							};
							View.OnClickListener secondListener = new View.OnClickListener() {
								
								@Override
								public void onClick(View view) {
									taskDialog.dismiss();
								}
							};
							ChooseDialog.showDialog(getActivity(), taskDialog, "", getString(R.string.gameDetail_download_suscribe_dialog_content), firstListener, secondListener);
						}else if ("201017".equals(themeGame.getOrder())) {
							// State 2 resumes and state 5 retries; each refreshes the overlay only
							// when the call reports success.
							if (downloadState == 2) {
								if(downloadTask.resume()){
									refreshDownloadUI(DownloadTask.checkStatus(getActivity(), themeGame.getId(), themeGame.getPackName(), null), rlProgress, textProgress);
								}
							}else if (downloadState == 5) {
								if (downloadTask.retry()) {
									refreshDownloadUI(DownloadTask.checkStatus(getActivity(), themeGame.getId(), themeGame.getPackName(), null), rlProgress, textProgress);
								}
							}
						}
					}else {
						if (downloadState == 2) {
							if(downloadTask.resume()){
								refreshDownloadUI(DownloadTask.checkStatus(getActivity(), themeGame.getId(), themeGame.getPackName(), null), rlProgress, textProgress);
							}
						}else if (downloadState == 5) {
							if (downloadTask.retry()) {
								refreshDownloadUI(DownloadTask.checkStatus(getActivity(), themeGame.getId(), themeGame.getPackName(), null), rlProgress, textProgress);
							}
						}
					}
				}else {
					if (downloadState == 2) {
						if(downloadTask.resume()){
							refreshDownloadUI(DownloadTask.checkStatus(getActivity(), themeGame.getId(), themeGame.getPackName(), null), rlProgress, textProgress);
						}
					}else if (downloadState == 5) {
						if (downloadTask.retry()) {
							refreshDownloadUI(DownloadTask.checkStatus(getActivity(), themeGame.getId(), themeGame.getPackName(), null), rlProgress, textProgress);
						}
					}
				}
			}
		}else if (state instanceof Downloadedable) {
			Downloadedable downloaded = (Downloadedable)state;
			// The same install call the banner button uses when a finished download is waiting.
			DownloadTask.installApk(getActivity(), downloaded.getPath(), true, downloaded.getPackageName(), downloaded.getId());
		}else if (state instanceof String) {
			String str = (String)state;
			openGame(themeGame, str);
		}
	}
	
	@SuppressLint("NewApi")
	private void focusChange(View v, boolean hasFocus, float toX, float toY) {
		ScaleAnimation mFocusAni = new ScaleAnimation(1.0f, toX , 1.0f, toY,
				Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5f);
		mFocusAni.setFillAfter(true);
		mFocusAni.setDuration(200);
		if (hasFocus) {
			initThemeVideoRecomm();
			rlRecommViewThird.bringToFront();
			v.bringToFront();
			// The padding is in raw pixels, not scaled, so the frame is 8 pixels wide on any
			// screen.
			v.setPadding(8, 8, 8, 8);
			v.setBackgroundResource(R.drawable.bg_flash);
			v.startAnimation(mFocusAni);
		}else {
			LayoutParams lp = (LayoutParams) v.getLayoutParams();
			// Example on a 1280x720 screen: 1280*442/1920 = 294 by 720*318/1080 = 212.
			lp.width =  MyApplication.getInstance().CURRENT_WIDTH * 442 / 1920;
			lp.height = MyApplication.getInstance().CURRENT_HEIGHT * 318 / 1080;
			v.setPadding(0, 0, 0, 0);
			v.setBackgroundResource(R.drawable.transparent);
			v.clearAnimation();
		}
	}
	/**
	 * 下载游戏，成功后刷新下载进度UI
	 */
	private void downloadGame(final ThemeGame themeGame, final RelativeLayout rlProgress, final TextProgress textProgress) {
		// The overlay is refreshed only from onSuccess; a cancelled download leaves it unchanged.
		DownloadTask.download(getActivity(), themeGame, new DownloadCallBack() {
			@Override
			public void onSuccess() {
				refreshDownloadUI(DownloadTask.checkStatus(getActivity(), themeGame.getId(), themeGame.getPackName(), null), rlProgress, textProgress);
			}
			@Override
			public void onCancel() {
			}
		});
	}
	
	/**
	 * 打开已下载的游戏，有套餐时先检查登录和订购状态
	 */
	private void openGame(final ThemeGame themeGame, final String str) {
		// Uses the same gate as gameOnClick: a game with a package id needs a login identity,
		// then, unless its monthly type is "4", an order of "201017" opens the game, "201016"
		// shows the order dialog and other values do nothing. Without a package id the game opens
		// at once.
		if (!TextUtils.isEmpty(themeGame.getPackageId())) {
			LoginUserDetail loginUserDetail = (LoginUserDetail)NetManager.getLoginUser();
			ResultData data = null;
			if (loginUserDetail != null) {
				data = loginUserDetail.getResultData();
			}
			String identityID = "";
			if (data != null) {
				identityID = data.getIdentityID();
			}
			if (TextUtils.isEmpty(identityID)) {
				final Dialog taskDialog = new Dialog(getActivity(), R.style.task_dialog);
				View.OnClickListener firstListener =  new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						taskDialog.dismiss();
						Action action = new Action();
						action.setType("userLogin");
						action.setFinishFlag(1);
						startPersonalFragment(action, "登录注册");
					}
				};
				View.OnClickListener secondListener = new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						taskDialog.dismiss();
					}
				};
				ChooseDialog.showDialog(getActivity(), taskDialog, "", getString(R.string.gameDetail_download_login_dialog_content), firstListener, secondListener);
				
			}else if (!"4".equals(themeGame.getPackageMonthlyType())) {
				if ("201016".equals(themeGame.getOrder())) {
					final Dialog taskDialog = new Dialog(getActivity(), R.style.task_dialog);
					View.OnClickListener firstListener =  new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							taskDialog.dismiss();
							Action action = new Action();
							action.setType("orderPackageList");
							action.setServiceId(themeGame.getServiceId());
							action.setFinishFlag(1);
							startFragment(action, R.string.package_can_subscribe_title);
						}
					};
					View.OnClickListener secondListener = new View.OnClickListener() {
						
						@Override
						public void onClick(View view) {
							taskDialog.dismiss();
						}
					};
					ChooseDialog.showDialog(getActivity(), taskDialog, "", getString(R.string.gameDetail_download_suscribe_dialog_content), firstListener, secondListener);
				}else if ("201017".equals(themeGame.getOrder())) {
					// The string from the download status is handed to DownloadTask.open as it is.
					DownloadTask.open(getActivity(), str);
				}
			}else {
				DownloadTask.open(getActivity(), str);
			}
		}else {
			DownloadTask.open(getActivity(), str);
		}
	}
	
	private void goToGameDetail(ThemeGame themeGame) {
		// Theme type "5" is set on every detail Action from this page, and the service name
		// becomes the screen title.
		Action detailAction = new Action();
		detailAction.setType("gameDetail");
		detailAction.setThemeType("5");
		detailAction.setServiceId(themeGame.getServiceId());
		startFragment(detailAction, themeGame.getServiceName());
	}
	
	/**
	 * Routes a poster or video click by type. Type "1" copies the video fields into a RecomVideo
	 * and opens the video detail screen with the saved share URL. Type "2" with urlType "2" opens
	 * posterUrl in a web view; type "2" with urlType "3" treats posterUrl as a service id and uuid
	 * as a package name, builds a ThemeGame and passes it to gameOnClick. Any other combination
	 * does nothing.
	 */
	private void initOnClickPoster(ThemeVideoHotInfo info, RelativeLayout rlProgress, TextProgress progress) {
		Action action = new Action();
		if("1".equals(info.getType())){
			RecomVideo recomVideo = new RecomVideo();
			recomVideo.setId(info.getVedioId());
			recomVideo.setMovieName(info.getMovieName());
			recomVideo.setMovieUrl(info.getMovieUrl());
			recomVideo.setExecVedioUrl(info.getExecVedioUrl());
			recomVideo.setClickCount(info.getClickCount());
			action.setEverything(recomVideo);
			action.setShareUrl(shareUrl);
			action.setType("VideoDetailNew");
			startFragment(action, info.getMovieName());
		}else if("2".equals(info.getType())){
			String urlType = info.getUrlType();
			if ("2".equals(urlType)) {
				action.setUrl(info.getPosterUrl());
				action.setType("webview");
				startFragment(action, info.getPosterName());
			}else if ("3".equals(urlType)) {
				String serviceId = info.getPosterUrl();
				String packageName = info.getUuid();
				Object object = DownloadTask.checkStatus(getActivity(), serviceId, packageName, null);
				// Only the fields that gameOnClick and its checks read are filled in; id and name
				// stay unset on this ThemeGame.
				ThemeGame themeGame = new ThemeGame();
				themeGame.setServiceId(serviceId);
				themeGame.setPackName(packageName);
				themeGame.setPackageId(info.getPackageId());
				themeGame.setPackageMonthlyType(info.getPackageMonthlyType());
				themeGame.setOrder(info.getOrder());
				gameOnClick(themeGame, object, rlProgress, progress);
			}
		}
	}
}
