/*
 * Loads the recommended games for the catalog id in the Action passed to the fragment, then builds
 * a home screen with five slots, each picked by an item's order flag "1" to "5". Slot 1 is a
 * carousel of at most two ads followed by the game's own poster. A Timer drives it every 4 seconds
 * by posting to a main-thread Handler, which shows the current picture and highlights its dot.
 * Slot 2 is a banner that turns into an inline VideoView when it gets focus, with a delayed
 * loading animation. Slots 3 to 5 are plain posters. Each click builds an Action for startFragment
 * and uploads a click event tagged with a zone id such as "1-5".
 */
package com.talrario.gamehalltv.fragment;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.media.MediaPlayer.OnPreparedListener;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;
import android.widget.VideoView;

import cn.emagsoftware.ui.BaseTaskLoader;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.talrario.gamehalltv.MyApplication;
import com.talrario.gamehalltv.R;
import com.talrario.gamehalltv.Utilities;
import com.talrario.gamehalltv.loader.RecommendLoader;
import com.talrario.gamehalltv.manager.NetManager;
import com.talrario.gamehalltv.manager.entity.Action;
import com.talrario.gamehalltv.manager.entity.MenuNode;
import com.talrario.gamehalltv.manager.entity.RecomGame;
import com.talrario.gamehalltv.manager.entity.RecomVideo;
import com.talrario.gamehalltv.manager.entity.RecommendVideo;
import com.talrario.gamehalltv.manager.entity.VideoAdv;
import com.talrario.gamehalltv.task.EventUploadTask;
import com.talrario.gamehalltv.util.LogUtils;
import com.talrario.gamehalltv.util.SharedPreferencesUtils;
import com.talrario.gamehalltv.util.VideoInfoUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Pattern;

/**
 * The type argument is the loader's result, a list of recommended games that onCreateResult lays
 * out.
 */
public class RecommendFragment extends LoaderFragment<List<RecomGame>> {

	/**
	 * Set in onCreateLoader and read again in onCreateResult for the tab index, so the loader must
	 * be created before the result view is built.
	 */
	private Action action;

	/**
	 * Holds the carousel dots; initFirstPostionView adds them only when the carousel has more than
	 * one item.
	 */
	private ViewGroup mViewGroup;

	/**
	 * Inline player for slot 2; it is visible only while it has taken focus over from imageView_2.
	 */
	private VideoView mVideoView;
	// 播放窗口
	private RelativeLayout mLyoutVideo;
	/**
	 * Shows the video name while the player has focus and has not yet prepared.
	 */
	private RelativeLayout mLayoutVideoBottom;
	private TextView mTextViewLoad;
	private TextView mTextViewVideoName;
	private RelativeLayout mLayout;

	/**
	 * Watermark layer, shown from onPrepared until the player loses focus or the video completes.
	 */
	private RelativeLayout rlLayoutMark;
	private ImageView imgMarkLeft;
	private ImageView imgMarkRight;

	// 以下内容称为“首屏”
	private RelativeLayout mLayoutRecommendOne;
	private RelativeLayout mLayoutImage;
	private ImageView mImageVideoIcon;
	private ImageView mImageVideoPlay;

	/**
	 * Still image shown while the video prepares; SplashHandler replaces it with the gif if
	 * preparing takes longer than 1.5 s.
	 */
	private ImageView mImageVideoPlayWait;

	private ImageView imgRecommendGif;

	/**
	 * Read once for each build from the first "tvVideo" menu node and copied into every video
	 * detail Action.
	 */
	private String mShareUrl;
	// 辅助view的图片
	ImageView ivQcodeBg;

	WindowManager.LayoutParams param;
	RelativeLayout.LayoutParams params;
	RelativeLayout.LayoutParams paramRight;
	Bitmap QRBitmap;
	LayoutInflater windowInflater;
	List<RecomGame> contents;

	/**
	 * One instance is used for every postDelayed and removeCallbacks pair, so each removal matches
	 * the callback that was posted.
	 */
	private SplashHandler runable = new SplashHandler();
	/**
	 * Parallel to imageViewAdArray and to the carousel list: index i is the dot for item i.
	 */
	private ImageView[] imageViewArray;// 存放圆点标识的图像

	private ImageView[] imageViewAdArray;

	/**
	 * Index into imageViewAdArray and the carousel list. The handler advances it and wraps it to
	 * 0, and the carousel click listener reads it to choose the target.
	 */
	private int currentItem = 0;// 当前选中的图片索引

	private boolean isViewPageOnFocus = false;

	/**
	 * Exists only when the carousel has more than one item.
	 */
	private Timer mTimer;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected BaseTaskLoader<List<RecomGame>> onCreateLoader() {
		// The fragment argument must be an Action, or this cast throws.
		action = (Action) getSerializable();
		String catalogId = action.getCatalogId();

		return new RecommendLoader(getActivity(), catalogId);
	}

	@Override
	protected View onCreateResult(BaseTaskLoader<List<RecomGame>> loader,
			List<RecomGame> data) {

		contents = data;

		// A timer left from an earlier build would keep posting alongside the new one. Each tick
		// advances currentItem, so two timers would double the rotation speed.
		if (mTimer != null) {
			mTimer.cancel();
			mTimer = null;
		}

		LinearLayout llTotal = (LinearLayout) LayoutInflater.from(
				getActivity()).inflate(R.layout.recommend, null);
		windowInflater = (LayoutInflater) getActivity().getSystemService(
				Context.LAYOUT_INFLATER_SERVICE);

		mLayout = (RelativeLayout) llTotal
				.findViewById(R.id.rlRecommendTotal);
		// Scales a 34 px right padding from the 1920-wide design; for example, a width of 1280
		// gives 1280*34/1920 = 22, because integer division drops the fraction.
		mLayout.setPadding(0, 0, MyApplication.getInstance().CURRENT_WIDTH * 34
				/ 1920, 0);
		// 视频
		mLyoutVideo = (RelativeLayout) llTotal.findViewById(R.id.layoutVideo);
		mImageVideoIcon = (ImageView) llTotal.findViewById(R.id.ivVideoIcon);
		mVideoView = (VideoView) llTotal.findViewById(R.id.videoRecommend);
		mTextViewLoad = (TextView) llTotal.findViewById(R.id.textview_loading);
		mLayoutVideoBottom = (RelativeLayout) llTotal
				.findViewById(R.id.layout_video_bottom);
		mTextViewVideoName = (TextView) llTotal
				.findViewById(R.id.textview_video_name);
		rlLayoutMark = (RelativeLayout) llTotal.findViewById(R.id.rl_recommend_mark);
		imgMarkLeft = (ImageView) llTotal.findViewById(R.id.img_recommend_left);
		imgMarkRight = (ImageView) llTotal.findViewById(R.id.img_recommend_right);
		// These params are changed in place before the inflated tree is attached, so the first
		// layout pass picks up the new sizes without setLayoutParams.
		LayoutParams imgLeftParams = (LayoutParams) imgMarkLeft.getLayoutParams();
		imgLeftParams.width = Utilities.getCurrentWidth(74);
		imgLeftParams.height = Utilities.getCurrentHeight(20);
		
		LayoutParams imgRightParams = (LayoutParams) imgMarkRight.getLayoutParams();
		imgRightParams.width = Utilities.getCurrentWidth(74);
		imgRightParams.height = Utilities.getCurrentHeight(20);
		
		//设置推荐页角标
		setVideoMarkLeft();
		setVideoMarkRight();
		
		imgRecommendGif = (ImageView) llTotal
				.findViewById(R.id.img_recommend_loading_gif);
		LayoutParams imgRecommendGifParams = (LayoutParams) imgRecommendGif.getLayoutParams();
		imgRecommendGifParams.width = Utilities.getCurrentWidth(150);
		// 暂停播放按钮
		mImageVideoPlay = (ImageView) llTotal.findViewById(R.id.ivVideoPlayId);
		// 等待播放的大图
		mImageVideoPlayWait = (ImageView) llTotal
				.findViewById(R.id.video_playwait_animation);
		LayoutParams videoPlayWaitParams = (LayoutParams) mImageVideoPlayWait
				.getLayoutParams();
		videoPlayWaitParams.width = Utilities.getCurrentWidth(550);
		videoPlayWaitParams.height = Utilities.getCurrentHeight(300);

		// 首屏所有控件
		mLayoutRecommendOne = (RelativeLayout) llTotal
				.findViewById(R.id.layoutRecommendOne);
		mLayoutImage = (RelativeLayout) llTotal.findViewById(R.id.layout_image);

		// 视频推荐位
		final ImageView imageView_2 = (ImageView) llTotal
				.findViewById(R.id.ivRecommendItem2);

		final ImageView imageView_3 = (ImageView) llTotal
				.findViewById(R.id.ivRecommendItem3);

		final ImageView imageView_4 = (ImageView) llTotal
				.findViewById(R.id.ivRecommendItem4);

		final ImageView imageView_5 = (ImageView) llTotal
				.findViewById(R.id.ivRecommendItem5);

		// The tab index must be decimal text, or parseInt throws. It is used as a view id, so
		// pressing down from slots 3 to 5 moves focus to the view with that id.
		int zoneId = Integer.parseInt(action.getTabIndex());
		imageView_3.setNextFocusDownId(zoneId);
		imageView_4.setNextFocusDownId(zoneId);
		imageView_5.setNextFocusDownId(zoneId);

		// 首屏圆点标识
		mViewGroup = (ViewGroup) llTotal.findViewById(R.id.guide_ll_point);

		// Sizes follow a 1920x1080 design; on 1280x720 this slot becomes 530*1280/1920 = 353 by
		// 800*720/1080 = 533.
		LayoutParams showImageViewParam1 = (LayoutParams) mLayoutRecommendOne
				.getLayoutParams();
		showImageViewParam1.width = MyApplication.getInstance().CURRENT_WIDTH * 530 / 1920;
		showImageViewParam1.height = MyApplication.getInstance().CURRENT_HEIGHT * 800 / 1080;

		LayoutParams showImageViewParam2 = (LayoutParams) imageView_2
				.getLayoutParams();
		showImageViewParam2.width = MyApplication.getInstance().CURRENT_WIDTH * 692 / 1920;
		showImageViewParam2.height = MyApplication.getInstance().CURRENT_HEIGHT * 340 / 1080;

		// The video layer gets exactly the banner's size, so the player covers imageView_2 when
		// they swap.
		LayoutParams layoutVideoParam = (LayoutParams) mLyoutVideo
				.getLayoutParams();
		layoutVideoParam.width = MyApplication.getInstance().CURRENT_WIDTH * 692 / 1920;
		layoutVideoParam.height = MyApplication.getInstance().CURRENT_HEIGHT * 340 / 1080;
		layoutVideoParam.setMargins(0, MyApplication.getInstance().CURRENT_HEIGHT * 30 / 1080, 0, 0);

		imageView_2.setScaleType(ScaleType.FIT_XY);
		imageView_2.setFocusable(true);

		LayoutParams showImageViewParam3 = (LayoutParams) imageView_3
				.getLayoutParams();
		showImageViewParam3.width = MyApplication.getInstance().CURRENT_WIDTH * 334 / 1920;
		showImageViewParam3.height = MyApplication.getInstance().CURRENT_HEIGHT * 334 / 1080;
		showImageViewParam3.setMargins(0, MyApplication.getInstance().CURRENT_HEIGHT * 24 / 1080,
				MyApplication.getInstance().CURRENT_WIDTH * 24 / 1920, 0);

		imageView_3.setScaleType(ScaleType.FIT_XY);
		imageView_3.setFocusable(true);
		LayoutParams showImageViewParam4 = (LayoutParams) imageView_4
				.getLayoutParams();
		showImageViewParam4.width = MyApplication.getInstance().CURRENT_WIDTH * 334 / 1920;
		showImageViewParam4.height = MyApplication.getInstance().CURRENT_HEIGHT * 334 / 1080;
		showImageViewParam4.setMargins(0, MyApplication.getInstance().CURRENT_HEIGHT * 24 / 1080, 0, 0);

		imageView_4.setScaleType(ScaleType.FIT_XY);
		imageView_4.setFocusable(true);
		LayoutParams showImageViewParam5 = (LayoutParams) imageView_5
				.getLayoutParams();
		showImageViewParam5.width = MyApplication.getInstance().CURRENT_WIDTH * 462 / 1920;
		showImageViewParam5.height = MyApplication.getInstance().CURRENT_HEIGHT * 700 / 1080;
		showImageViewParam5.setMargins(MyApplication.getInstance().CURRENT_WIDTH * 16 / 1920,
				MyApplication.getInstance().CURRENT_HEIGHT * 30 / 1080, 0, 0);
		imageView_5.setScaleType(ScaleType.FIT_XY);
		imageView_5.setFocusable(true);

		mShareUrl = getShareUrl();

		// 全局WindowManager
		param = new WindowManager.LayoutParams();
		param.gravity = Gravity.TOP | Gravity.LEFT;
		param.format = PixelFormat.RGBA_8888;

		// FLAG_NOT_FOCUSABLE keeps a window using these params from taking key focus, and
		// FLAG_NOT_TOUCH_MODAL lets touches outside it reach the windows behind.
		param.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
				| WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;

		// A null result leaves every slot with its layout defaults. For flags 2 to 5, a later item
		// with the same flag overwrites the earlier one's image and listeners in that slot.
		for (int i = 0; contents != null && i < contents.size(); i++) {
			final RecomGame game = contents.get(i);
			String order = game.getOrderFlag();
			ImageView showImageView;
			showImageView = null;
			// Stays empty for flag "1", whose clicks log their own "1-n" ids.
			String zoneId1="";
			if ("1".equals(order)) {
				// 第一个推荐位轮播广告和游戏海报
				final ArrayList<Object> adListAll = initFirstPostionView(game);

				// 首屏焦点变化时的动画
				mLayoutImage
						.setOnFocusChangeListener(new View.OnFocusChangeListener() {

							@Override
							public void onFocusChange(View v, boolean hasFocus) {
								// The carousel scales its current image and not the container,
								// because the container holds every carousel picture stacked.
								focusChange(
										imageViewAdArray[currentItem],
										hasFocus, 1.1f, 1.1f);
								isViewPageOnFocus = hasFocus;
							}
						});

				mLayoutImage.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Action action = new Action();
						String strContentId = "";
						String strContentType = "";
						String strContentName = "";
						// The last carousel item is always the game, because initFirstPostionView
						// appends it after the ads. With two ads the size is 3, so currentItem 2
						// opens game detail.
						if (currentItem == adListAll.size() - 1) {
							strContentType = "2"; // gameDetail detail

							strContentId = game.getServiceId();
							strContentName = game.getServiceName();

							action.setType("gameDetail");
							action.setServiceId(game.getServiceId());

							if (game.getServiceId() != null) {
								startFragment(action, game.getServiceName());
							}
						} else {
							VideoAdv ad = (VideoAdv) adListAll
									.get(currentItem);

							String wsType = ad.getWsType();
							// A non-empty wsType overrides the URL type and opens the peripheral
							// page.
							if (!TextUtils.isEmpty(wsType)) {

								// 外设
								strContentType = "6";
								action.setType("peripheral");
								action.setPeripheralType(wsType);
								startFragment(action, "外设");
							} else {
								// URL type "1" opens the video detail page and "2" opens the
								// poster URL in a web view.
								if ("1".equals(ad.getUrlType())) {
									// VideoDetailNew
									RecomVideo recomVideo = new RecomVideo();

									String posterUrl = ad.getPosterUrl();
									// The poster URL must carry at least two key=value pairs after
									// "?", with the numeric id first and the name second. For
									// example, "...?id=12&name=abc" gives id "12" and name "abc".
									// With fewer pairs, or a non-numeric id, the page opens with
									// the poster URL alone, as for a URL with no "?".
									if (!TextUtils.isEmpty(posterUrl)
											&& posterUrl.contains("?")) {
										try {
										// String.split takes a regular expression, and "?" is a
										// regex metacharacter, so it is quoted to split on the
										// literal character.
										String query = posterUrl.split(Pattern
												.quote("?"))[1];
										String id = query.split("&")[0]
												.split("=")[1];
										String name = query.split("&")[1]
												.split("=")[1];
										strContentId = id;
										strContentName = name;
										recomVideo.setId(Integer.parseInt(id));
										recomVideo.setMovieName(name);
										} catch (ArrayIndexOutOfBoundsException | NumberFormatException e) {
											// strContentId is assigned before parseInt runs, so a
											// failed parse would otherwise log an id with no name;
											// both are reset.
											strContentId = "";
											strContentName = "";
										}
									}

									// The whole poster URL is kept as the movie URL whether or not
									// the id and name were parsed out of it.
									recomVideo.setMovieUrl(posterUrl);

									action.setShareUrl(mShareUrl);

									action.setType("VideoDetailNew");
									action.setEverything(recomVideo);

									strContentType = "1";

								} else if ("2".equals(ad.getUrlType())) {
									action.setUrl(ad.getPosterUrl());
									action.setType("webview");
								}

								LogUtils.d("-------->ad.getPosterUrl()"
										+ ad.getPosterUrl());
								// 跳转
								if (!TextUtils.isEmpty(ad.getPosterUrl())) {
									startFragment(action, ad.getPosterName());
								}
							}
						}
						// The position is 1-based; for example, currentItem 0 gives "1-1" and the
						// game poster after two ads gives "1-3".
						String strParentId = "1-" + (currentItem + 1);

						new EventUploadTask(
								EventUploadTask.EVENT_TYPE_CLICK,
								strParentId, strContentType, strContentId,
								strContentName, "").start();
					}
				});
				// The first run has delay 0, so the handler advances at once from item 0 to 1.
				// With three items the sequence is 1 at 0 s, 2 at 4 s and 0 at 8 s.
				final int time = 4000;
				// A single item has nothing to rotate, so it gets no timer and no dots.
				if (adListAll.size() > 1) {
					mTimer = new Timer();
					mTimer.schedule(new TimerTask() {
						@Override
						public void run() {
							// TimerTask runs on the timer's own thread; the message goes to
							// handler, which runs on the looper of the thread that built the
							// fragment, where the views can be touched.
							handler.obtainMessage().sendToTarget();
						}

					}, 0, time);
				}
			}
			
			if ("2".equals(order)) {

				showImageView =imageView_2 ;

				// Slot 2 counts as a video slot only if the first video entry has a non-empty
				// movie URL; otherwise its play icons stay hidden and it acts as a plain banner.
				List<RecommendVideo> videoList = game.getVideoList();
				if (videoList == null || videoList.size() <= 0
						|| TextUtils.isEmpty(videoList.get(0).getMovieUrl())) {
					mImageVideoIcon.setVisibility(View.INVISIBLE);
					mImageVideoPlay.setVisibility(View.INVISIBLE);
				} else {
					// Only the source is set here; playback starts when imageView_2 gains focus.
					mVideoView.setVideoURI(Uri.parse(videoList.get(0)
							.getMovieUrl()));
					videoList.get(0).getExecPicUrl();

					mImageVideoIcon.setVisibility(View.VISIBLE);
					mImageVideoPlay.setVisibility(View.VISIBLE);
					mTextViewVideoName.setText(videoList.get(0).getMovieName());
				}
				// Slots 2 to 5 log zones "1-4" to "1-7", after the carousel's "1-1" to "1-3".
				zoneId1="1-4";
			}
			
			if ("3".equals(order)) {
				showImageView = imageView_3;
				zoneId1="1-5";
			}
			
			if ("4".equals(order)) {
				
				showImageView = imageView_4;
				zoneId1="1-6";
			}
			
			if ("5".equals(order)) {
				showImageView = imageView_5;
				zoneId1="1-7";
			}
			final String zone = zoneId1;
			
			// getImgUrl returns an empty string for a flag it does not know.
			String urlTmp = getImgUrl(game);
			if(showImageView!=null){

				if (showImageView != null) {
					Glide.with(this).load(urlTmp)
							.placeholder(R.drawable.vertical_default_icon)
							.into(showImageView);
				}
				// Game detail opens only when there is a service id, but the click event is
				// uploaded either way.
				showImageView.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						Action action = new Action();

						action.setType("gameDetail");
						action.setServiceId(game.getServiceId());

						if (game.getServiceId() != null) {
							startFragment(action, game.getServiceName());
						}

						new EventUploadTask(EventUploadTask.EVENT_TYPE_CLICK,
								zone, "2", game.getServiceId(),
								game.getServiceName(), "").start();
					}
				});

				// The square tiles of slots 3 and 4 grow by 1.2 on focus; other slots grow by 1.1.
				if ("1".equals(order) || "5".equals(order)) {
					showImageView
							.setOnFocusChangeListener(new View.OnFocusChangeListener() {

								@Override
								public void onFocusChange(View v,
										boolean hasFocus) {
									focusChange(v, hasFocus, 1.1f, 1.1f);
								}
							});
				} else if ("3".equals(order) || "4".equals(order)) {

					showImageView
							.setOnFocusChangeListener(new View.OnFocusChangeListener() {

								@Override
								public void onFocusChange(View v,
										boolean hasFocus) {
									focusChange(v, hasFocus, 1.2f, 1.2f);
								}
							});

				} else if ("2".equals(order)) {

					// On completion the banner and play icon come back and the waiting image and
					// watermark are hidden.
					mVideoView
							.setOnCompletionListener(new OnCompletionListener() {

								@Override
								public void onCompletion(MediaPlayer mp) {
									imageView_2.setVisibility(View.VISIBLE);
									mVideoView.setVisibility(View.INVISIBLE);
									mImageVideoIcon
											.setVisibility(View.VISIBLE);
									mImageVideoPlayWait
											.setVisibility(View.INVISIBLE);
									rlLayoutMark.setVisibility(View.GONE);
								}
							});

					mVideoView
							.setOnPreparedListener(new OnPreparedListener() {

								@Override
								public void onPrepared(MediaPlayer arg0) {
									// Stops the gif and removes any pending SplashHandler, so the
									// loading animation cannot cover the video once frames arrive.
									showAnimation(false);

									if (runable != null) {
										handler.removeCallbacks(runable);
									}
									mImageVideoPlayWait.setVisibility(View.GONE);
									mLayoutVideoBottom.setVisibility(View.GONE);
									mTextViewLoad.setVisibility(View.INVISIBLE);
									rlLayoutMark.setVisibility(View.VISIBLE);
								}

							});

					// Without a playable video the banner scales like a tile (1.1 wide, 1.15
					// tall). With one, gaining focus hides the banner, starts the player and hands
					// focus to mVideoView, whose own listener restores the banner later.
					imageView_2
							.setOnFocusChangeListener(new View.OnFocusChangeListener() {

								@Override
								public void onFocusChange(View v,
										boolean hasFocus) {

									List<RecommendVideo> videoList = game
											.getVideoList();
									if (videoList == null
											|| videoList.size() <= 0
											|| TextUtils.isEmpty(videoList
													.get(0).getMovieUrl())) {
										focusChange(v, hasFocus, 1.1f, 1.15f);
										mLayoutVideoBottom
												.setVisibility(View.GONE);
									} else {
										if (hasFocus) {
											imageView_2
													.setVisibility(View.INVISIBLE);
											mVideoView
													.setVisibility(View.VISIBLE);
											// start is called before preparation finishes;
											// VideoView holds playback until the player is
											// prepared.
											mVideoView.start();
											mVideoView.requestFocus();

											mImageVideoIcon
													.setVisibility(View.INVISIBLE);
											mImageVideoPlayWait
													.setVisibility(View.VISIBLE);
											setVideoHead();
											// 延时显示正在加载动画
											handler.postDelayed(runable, 1500);
											mTextViewLoad
													.setVisibility(View.INVISIBLE);
											mLayoutVideoBottom
													.setVisibility(View.VISIBLE);
											// A black background fills the area behind the player
											// while it loads; the lost-focus branch below resets
											// it to white.
											mLyoutVideo
													.setBackgroundColor(Color
															.parseColor("#000000"));
										} else {
											if (runable != null) {
												handler.removeCallbacks(runable);
											}
											mLyoutVideo
													.setBackgroundColor(Color
															.parseColor("#ffffffff"));
										}
									}

								}
							});

					mVideoView
							.setOnFocusChangeListener(new View.OnFocusChangeListener() {

								@Override
								public void onFocusChange(View arg0,
										boolean hasFocus) {

									// Losing focus returns slot 2 to its banner state: banner and
									// icon shown, player, waiting image, gif, bottom bar and
									// watermark hidden.
									if (!hasFocus) {
										if (runable != null) {
											handler.removeCallbacks(runable);
										}
										imageView_2
												.setVisibility(View.VISIBLE);
										mVideoView
												.setVisibility(View.INVISIBLE);
										mImageVideoIcon
												.setVisibility(View.VISIBLE);

										mImageVideoPlayWait
												.setVisibility(View.INVISIBLE);
										showAnimation(false);
										mTextViewLoad
												.setVisibility(View.INVISIBLE);
										mLayoutVideoBottom
												.setVisibility(View.INVISIBLE);
										rlLayoutMark.setVisibility(View.GONE);
									}
								}
							});

					mVideoView.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							List<RecommendVideo> videoList = game
									.getVideoList();
							// Same playable test as for the banner, so a click only acts when a
							// movie URL exists.
							if (videoList != null && videoList.size() > 0
									&& !TextUtils.isEmpty(videoList.get(0)
											.getMovieUrl())) {
								RecommendVideo recommendVideo = videoList.get(0);

								RecomVideo video = new RecomVideo();

								video.setMovieUrl(recommendVideo.getMovieUrl());
								video.setMovieName(recommendVideo
										.getMovieName());
								video.setExecPicUrl(recommendVideo
										.getExecPicUrl());

								video.setExecVedioUrl(recommendVideo
										.getExecVedioUrl());

								// The video id must be decimal text, or valueOf throws. A null
								// click count is counted as "0".
								video.setId(Integer.valueOf(recommendVideo
										.getId()));
								String clickCount = (recommendVideo
										.getClickCount() == null) ? "0"
										: recommendVideo.getClickCount();
								video.setClickCount(Integer.valueOf(clickCount));

								Action action = new Action();
								action.setEverything(video);

								action.setShareUrl(mShareUrl);

								action.setType("VideoDetailNew");
								startFragment(action, video.getMovieName());

								// Pauses playback and puts the banner back, so the slot is idle
								// when the detail page returns.
								imageView_2.setVisibility(View.VISIBLE);
								mVideoView.setVisibility(View.INVISIBLE);
								mVideoView.pause();
								mImageVideoIcon.setVisibility(View.VISIBLE);

								mLayoutVideoBottom.setVisibility(View.GONE);

								// Moving focus away also fires the video view's lost-focus
								// listener, which finishes the reset.
								imageView_5.requestFocus();
								// 数据统计
								new EventUploadTask(
										EventUploadTask.EVENT_TYPE_CLICK, "1-4",
										"1", recommendVideo.getId(),
										video.getMovieName(), "").start();

							}
						}
					});
				}
			
		}

	}
		return llTotal;
	}

	/**
	 * Picks a per-slot logo (portrait for 1 and 5, banner for 2, plain for 3 and 4) and falls back
	 * to the poster URL when that logo is empty. For slot 2 with a playable video, the catalog
	 * video picture is used instead, even if empty.
	 */
	private String getImgUrl(RecomGame game) {
		String order = game.getOrderFlag();
		String urlTmp = "";
		if ("1".equals(order)) {
			if (TextUtils.isEmpty(game.getPortraitNewHallLogo())) {
				urlTmp = game.getPosterUrl();
			} else {
				urlTmp = game.getPortraitNewHallLogo();
			}
		}else if ("2".equals(order)) {

			if (TextUtils.isEmpty(game.getBannerNewHallLogo())) {
				urlTmp = game.getPosterUrl();
			} else {
				urlTmp = game.getBannerNewHallLogo();
			}
			List<RecommendVideo> videoList = game.getVideoList();
			if (videoList != null && videoList.size() > 0&& !TextUtils.isEmpty(videoList.get(0).getMovieUrl())) {
				urlTmp=game.getCataLogVedioPic();
			}
		}
		
		else if ("3".equals(order)) {
			if (TextUtils.isEmpty(game.getNewHallLogo())) {
				urlTmp = game.getPosterUrl();
			} else {
				urlTmp = game.getNewHallLogo();
			}
			
		}
		
		else if ("4".equals(order)) {
			if (TextUtils.isEmpty(game.getNewHallLogo())) {
				urlTmp = game.getPosterUrl();
			} else {
				urlTmp = game.getNewHallLogo();
			}
		} 
		else if ("5".equals(order)) {
			if (TextUtils.isEmpty(game.getPortraitNewHallLogo())) {
				urlTmp = game.getPosterUrl();
			} else {
				urlTmp = game.getPortraitNewHallLogo();
			}
			
		} 
		LogUtils.printLn("------------>urlTmp:"+order +":"+urlTmp);
		return urlTmp;
	}

	@Override
	protected String getRefreshType() {
		return null;
	}

	/**
	 * Scales v about its centre. setFillAfter keeps the enlarged size after the 200 ms animation,
	 * so a 334 px tile at 1.2 stays about 401 px. bringToFront makes the enlarged view draw over
	 * its neighbours, and the parent is laid out again for the new child order. Losing focus
	 * clears the animation, which returns v to normal size.
	 */
	private void focusChange(View v, boolean hasFocus, float toX, float toY) {
		ScaleAnimation mFocusAni = new ScaleAnimation(/* float fromX */1,
				/* float toX */toX, /* float fromY */1, /* float toY */toY,
				/* int pivotXType */Animation.RELATIVE_TO_SELF, 0.5f,
				/* int pivotYType */Animation.RELATIVE_TO_SELF, 0.5f);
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

	@Override
	public void onResume() {
		super.onResume();
		LogUtils.printLn("----->onResume:RecommendFragment");
	}

	@Override
	public void onDestroy() {
		// Cancelling stops the TimerTask from posting carousel messages after the fragment is
		// destroyed.
		if (mTimer != null) {
			mTimer.cancel();
			mTimer = null;
		}
		super.onDestroy();
	}

	// 首屏处理
	private ArrayList<Object> initFirstPostionView(RecomGame game) {
		ArrayList<Object> adListAll = new ArrayList<Object>();
		ArrayList<VideoAdv> adList = game.getAdList();
		if (adList != null) {
			// 最多取两个广告，最后一项为游戏本身
			for (int i = 0; i < 2 && i < adList.size(); i++) {
				adListAll.add(adList.get(i));
			}
			adListAll.add(game);
		} else {
			adListAll.add(game);
		}
		imageViewArray = new ImageView[adListAll.size()];
		imageViewAdArray = new ImageView[adListAll.size()];

		int adAllsSize = adListAll.size();
		for (int j = 0; j < adAllsSize; j++) {
			// 圆点
			ImageView iv_point = new ImageView(getActivity());
			// The dot size and padding are raw pixels and are not scaled to the screen.
			iv_point.setLayoutParams(new ViewGroup.LayoutParams(20, 20));
			iv_point.setPadding(30, 0, 30, 0);
			imageViewArray[j] = iv_point;
			// The first dot starts highlighted to match the initial currentItem of 0.
			if (j == 0) {
				iv_point.setBackgroundResource(R.drawable.bg_choose_dialog_2);
			} else {
				iv_point.setBackgroundResource(R.drawable.choose_dialog_bg_2);
			}
			if (adAllsSize > 1) {
				mViewGroup.addView(imageViewArray[j]);
			}

			// 实际图片
			ImageView imageAd = new ImageView(getActivity());
			RelativeLayout.LayoutParams showImageViewParam = new RelativeLayout.LayoutParams(
					MyApplication.getInstance().CURRENT_WIDTH * 462 / 1920,
					MyApplication.getInstance().CURRENT_HEIGHT * 700 / 1080);
			showImageViewParam.setMargins(0,
					MyApplication.getInstance().CURRENT_HEIGHT * 30 / 1080, 0,
					0);
			imageAd.setLayoutParams(showImageViewParam);
			imageAd.setScaleType(ScaleType.FIT_XY);
			imageViewAdArray[j] = imageAd;
			String url = "";
			// The last entry is always the RecomGame, so it takes its picture from getImgUrl; the
			// ads use their own poster picture URL.
			if (j == adAllsSize - 1) {
				RecomGame recomGame = (RecomGame) adListAll.get(j);
				url = getImgUrl(recomGame);
			} else {
				VideoAdv ad = (VideoAdv) adListAll.get(j);
				url = ad.getPosterPicUrl();
			}

			Glide.with(this).load(url)
					.placeholder(R.drawable.vertical_default_icon)
					.into(imageAd);

			mLayoutImage.addView(imageAd, showImageViewParam);

		}
		mLayoutImage.setFocusable(true);
		return adListAll;
	}

	// handler的消息处理
	private Handler handler = new Handler() {
		// Advances the carousel by one with wraparound; with three items, index 2 steps to 0. The
		// current image is shown and the others are hidden. A zero-length scale gives the new
		// image its enlarged, framed look at once, but only while the carousel has focus, so a
		// rotated-in image matches the focus state.
		@Override
		public void handleMessage(Message msg) {

			LogUtils.d("----->handler");
			// 图片循环轮播;
			currentItem++;
			if (currentItem >= imageViewAdArray.length) {
				currentItem = 0;
			}

			// 圆点以及图片联动
			for (int i = 0; i < imageViewAdArray.length; i++) {
				// imageView的联动
				if (i == currentItem) {

					imageViewAdArray[i].setVisibility(View.VISIBLE);
					ScaleAnimation mFocusAni = new ScaleAnimation(/*
																 * float fromX
																 */1, /*
																 * float toX */
							1.1f, /* float fromY */1, /* float toY */1.1f,
							/* int pivotXType */Animation.RELATIVE_TO_SELF,
							0.5f, /* int pivotYType */Animation.RELATIVE_TO_SELF,
							0.5f);
					mFocusAni.setFillAfter(true);
					mFocusAni.setDuration(0);

					if (mLayoutImage.isFocused()) {
						View parent = (View) imageViewAdArray[i].getParent();
						if (parent != null) {
							parent.requestLayout();
							parent.invalidate();
						}
						imageViewAdArray[i].bringToFront();
						imageViewAdArray[i].setBackgroundResource(R.drawable.bg_flash);
						imageViewAdArray[i].startAnimation(mFocusAni);
					} else {
						imageViewAdArray[i].setPadding(0, 0, 0, 0);
						imageViewAdArray[i]
								.setBackgroundResource(R.drawable.transparent);
						imageViewAdArray[i].clearAnimation();
					}
				} else {
					imageViewAdArray[i].clearAnimation();
					imageViewAdArray[i].setVisibility(View.INVISIBLE);
				}
			}
			// 小圆点
			for (int i = 0; i < imageViewArray.length; i++) {
				if (currentItem == i) {
					imageViewArray[i].setBackgroundResource(R.drawable.bg_choose_dialog_2);
				} else {
					imageViewArray[i].setBackgroundResource(R.drawable.choose_dialog_bg_2);
				}
			}
		}

	};

	/**
	 * Returns the share URL of the first menu node whose action type is "tvVideo", or "" when the
	 * list is null or has no such node.
	 */
	private String getShareUrl() {
		List<MenuNode> menunodList = NetManager.getMenuNodes();
		if (menunodList != null) {
			for (int i = 0; i < menunodList.size(); i++) {
				MenuNode menu = menunodList.get(i);
				if (menu.getAction().getType().equals("tvVideo")) {
					return menu.getAction().getShareUrl();
				}
			}
		}
		return "";
	}

	/**
	 * true shows the gif view and loads the animated drawable into it; false hides the view.
	 */
	private void showAnimation(boolean isShow) {
		if (isShow) {
			// 动画加载gif
			this.imgRecommendGif.setVisibility(View.VISIBLE);
			Glide.with(getActivity()).load(R.drawable.video_gif)
					.diskCacheStrategy(DiskCacheStrategy.SOURCE)
					.into(imgRecommendGif);
		} else {
			this.imgRecommendGif.setVisibility(View.GONE);
		}
	}

	/**
	 * Posted 1.5 s after the video starts loading: it hides the waiting image and shows the gif.
	 */
	class SplashHandler implements Runnable {
		@Override
		public void run() {
			mImageVideoPlayWait.setVisibility(View.GONE);
			showAnimation(true);
		}
	}

	// 设置等待播放的图片
	private void setVideoHead() {
		String str_video = SharedPreferencesUtils.getPreferencesVideo(
				getActivity(), "videoInfo_head");
		File file = new File(str_video, "video_head");
		if (!file.exists()) {
			String path = VideoInfoUtil.getPicUrl(getActivity(), "video_head");
			Glide.with(getActivity()).load(path).into(mImageVideoPlayWait);
		} else {
			Glide.with(getActivity()).load(file)
					.diskCacheStrategy(DiskCacheStrategy.NONE)
					.skipMemoryCache(true).into(mImageVideoPlayWait);
		}
	}

	/**
	 * Same pattern as setVideoHead for the left watermark: a local file first, then the URL from
	 * VideoInfoUtil.
	 */
	private void setVideoMarkLeft() {
		String str_video = SharedPreferencesUtils.getPreferencesVideo(
				getActivity(), "videoInfo_watermark_left");
		File file = new File(str_video, "video_watermark_left");
		if (!file.exists()) {
			String path = VideoInfoUtil.getPicUrl(getActivity(), "video_watermark_left");
			Glide.with(getActivity()).load(path).into(imgMarkLeft);
		} else {
			Glide.with(getActivity()).load(file)
					.diskCacheStrategy(DiskCacheStrategy.NONE)
					.skipMemoryCache(true).into(imgMarkLeft);
		}
	}
	
	/**
	 * Same pattern for the right watermark, using its own preference key and file name.
	 */
	private void setVideoMarkRight() {
		String str_video = SharedPreferencesUtils.getPreferencesVideo(
				getActivity(), "videoInfo_watermark_right");
		File file = new File(str_video, "video_watermark_right");
		if (!file.exists()) {
			String path = VideoInfoUtil.getPicUrl(getActivity(), "video_watermark_right");
			Glide.with(getActivity()).load(path).into(imgMarkRight);
		} else {
			Glide.with(getActivity()).load(file)
					.diskCacheStrategy(DiskCacheStrategy.NONE)
					.skipMemoryCache(true).into(imgMarkRight);
		}
	}

}
