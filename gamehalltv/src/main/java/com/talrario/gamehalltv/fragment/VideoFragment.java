/*
 * Builds a video screen from a loader result: a vertical category list on the left, a row of up to
 * three poster ads, and a grid of up to three recommended videos. onCreateLoader reads the Action
 * handed to the fragment and keeps it and its share URL in fields; onCreateResult depends on both.
 * onCreateResult unpacks the three-part result, inflates the layout, sizes each region from
 * numbers on a 1920 by 1080 grid, and sets D-pad focus moves, focus animations and click handlers.
 * Each click builds a new Action, opens another screen through startFragment and records the click
 * with an EventUploadTask. The list's focus and selection listeners share one highlighted row
 * through imgMap.
 */
package com.talrario.gamehalltv.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.emagsoftware.ui.BaseTaskLoader;
import cn.emagsoftware.ui.adapterview.DataHolder;
import cn.emagsoftware.ui.adapterview.GenericAdapter;

import com.bumptech.glide.Glide;
import com.talrario.gamehalltv.MyApplication;
import com.talrario.gamehalltv.R;
import com.talrario.gamehalltv.Utilities;
import com.talrario.gamehalltv.adapter.VideoAdapter;
import com.talrario.gamehalltv.loader.VideoLoader;
import com.talrario.gamehalltv.manager.entity.Action;
import com.talrario.gamehalltv.manager.entity.CatalogList;
import com.talrario.gamehalltv.manager.entity.RecomVideo;
import com.talrario.gamehalltv.manager.entity.RecomVideoResult;
import com.talrario.gamehalltv.manager.entity.VideoAdv;
import com.talrario.gamehalltv.manager.entity.VideoAdvResult;
import com.talrario.gamehalltv.task.EventUploadTask;
import com.talrario.gamehalltv.util.ViewUtils;
import com.talrario.gamehalltv.view.RecomVideoDataHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.regex.Pattern;

public class VideoFragment extends LoaderFragment<ArrayList<Object>> {

	/**
	 * Copied from the incoming Action in onCreateLoader. It is then passed to every Action this
	 * screen starts and to each recommended-video holder.
	 */
	private String shareUrl;

	/**
	 * Filled from part 2 of the loader result. It stays null when that part is null, which the
	 * later size checks allow for.
	 */
	private ArrayList<RecomVideo> recomVideos;
	/**
	 * Filled from part 1 of the loader result, two levels deep. The poster click listeners read it
	 * at fixed indices 0, 1 and 2 when the click happens.
	 */
	private ArrayList<VideoAdv> videoAdvs;
	/**
	 * Holds at most one entry, under "current_item": the category row content view that is
	 * currently highlighted. It is emptied whenever the list loses focus.
	 */
	private HashMap<String, View> imgMap = new HashMap<String, View>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	/**
	 * Set in onCreateLoader and read again in onCreateResult for its tab index, so the loader must
	 * be created before the result view is built.
	 */
	private Action action;

	/**
	 * Takes the catalog id from the fragment's serialized argument and starts a VideoLoader for
	 * it. The cast throws ClassCastException if the argument is some other non-null type.
	 */
	@Override
	protected BaseTaskLoader<ArrayList<Object>> onCreateLoader() {
		action = (Action) getSerializable();
		String catalogId = action.getCatalogId();
		shareUrl = action.getShareUrl();
		return new VideoLoader(getActivity(), catalogId);
	}

	/**
	 * Turns the loader's list into the full screen view. No step is skipped when parts of the data
	 * are null, except where a null check guards it.
	 */
	@Override
	protected View onCreateResult(BaseTaskLoader<ArrayList<Object>> loader,
			ArrayList<Object> data) {
		// The loader data is positional: index 0 holds the categories, 1 the ad result and 2 the
		// recommendation result. A list shorter than three throws IndexOutOfBoundsException, and
		// the generic cast here is unchecked.
		final ArrayList<CatalogList> categoryList = (ArrayList<CatalogList>) data
				.get(0);
		VideoAdvResult videoAdvResult = (VideoAdvResult) data.get(1);

		// Either the outer result or its inner result data being null leaves videoAdvs as it was,
		// so no posters are filled in.
		if (videoAdvResult != null && videoAdvResult.getResultData() != null) {
			videoAdvs = videoAdvResult.getResultData().getResultData();
		}

		RecomVideoResult recomVideoResult = (RecomVideoResult) data.get(2);
		if (recomVideoResult != null) {
			recomVideos = recomVideoResult.getRecomVedio();
		}

		View result = LayoutInflater.from(getActivity()).inflate(
				R.layout.video_mian, null);
		final ListView listView = (ListView) result
				.findViewById(R.id.listview_video);
		LinearLayout.LayoutParams listViewParam = (LinearLayout.LayoutParams) listView
				.getLayoutParams();
		// The list's size and margins are given in design units and converted to screen units by
		// Utilities.
		listViewParam.width = Utilities.getCurrentWidth(294);
		listViewParam.height = Utilities.getCurrentHeight(676);
		listViewParam.leftMargin = Utilities.getCurrentWidth(80);
		listViewParam.topMargin = Utilities.getCurrentHeight(25);

		listView.setLayoutParams(listViewParam);

		// Row spacing depends on the count: more than four categories get a 9-unit gap, one to
		// four get 25. An empty or null list gets no click listener, but the adapter below is
		// still set.
		if (categoryList != null && categoryList.size() > 0) {
			if (categoryList.size() > 4) {
				listView.setDividerHeight(Utilities.getCurrentHeight(9));

			} else {
				listView.setDividerHeight(Utilities.getCurrentHeight(25));
			}
			listView.setOnItemClickListener(new OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					// 事件统计，点击左侧tab
					new EventUploadTask(EventUploadTask.EVENT_TYPE_CLICK,
							"2-1", "", "", "", "")
							.start();
					// A fresh Action of type "videoListTab" is built for the clicked row, carrying
					// shareUrl. The category name also becomes the new fragment's title.
					Action action = new Action();
					action.setType("videoListTab");
					action.setShareUrl(shareUrl);
					action.setCatalogId(categoryList.get(position)
							.getCatalogId());
					action.setCatalogName(categoryList.get(position)
							.getCatalogName());
					startFragment(action,
							categoryList.get(position).getCatalogName());

				}
			});

		}
		listView.setAdapter(new VideoAdapter(getActivity(), categoryList));

		// On gaining focus, the first child view is highlighted, recorded in imgMap and selection
		// reset to 0. On losing focus, the recorded row is unhighlighted and the map cleared, so
		// the two branches always leave at most one row lit.
		listView.setOnFocusChangeListener(new OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (!hasFocus) {
					View preView = imgMap.get("current_item");
					if (preView != null) {
						ViewUtils.setFocusUI(preView, false);
					}

					imgMap.clear();
				} else {
					if (listView != null && listView.getCount() > 0
							&& listView.getChildAt(0) != null) {
						RelativeLayout videoCatalogContent = (RelativeLayout) listView
								.getChildAt(0).findViewById(
										R.id.video_catalog_content);
						ImageView imgPic = (ImageView) listView.getChildAt(0)
								.findViewById(R.id.img_catalog_pic);
						ViewUtils.setFocusUI(videoCatalogContent, true);
						imgMap.put("current_item", videoCatalogContent);
						listView.setSelection(0);

					}
				}
			}
		});

		// The highlight only moves when a previous row is recorded. That entry exists only after
		// the focus listener has seeded imgMap, so selection changes while the list is unfocused
		// light nothing.
		listView.setOnItemSelectedListener(new OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				if (view != null) {
					View preView = imgMap.get("current_item");
					if (preView != null) {
						ViewUtils.setFocusUI(preView, false);
						RelativeLayout videoCatalogContent = (RelativeLayout) view
								.findViewById(R.id.video_catalog_content);
						ImageView imgPic = (ImageView) view
								.findViewById(R.id.img_catalog_pic);
						ViewUtils.setFocusUI(videoCatalogContent, true);
						imgMap.put("current_item", videoCatalogContent);
					}
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});

		// From the list, D-pad right goes to the first poster and down goes to the recommendation
		// grid.
		listView.setNextFocusRightId(R.id.rlVideoAdvLeft);

		listView.setNextFocusDownId(R.id.gvVideoRecommend);
		
		FrameLayout flVideoAdv = (FrameLayout) result
				.findViewById(R.id.flVideoAdv);
		LinearLayout.LayoutParams flVideoAdvParam = (LinearLayout.LayoutParams) flVideoAdv
				.getLayoutParams();
		// Multiplying before dividing keeps precision under integer division. For example, a
		// CURRENT_WIDTH of 1280 gives 1280*1450/1920 = 966, and a CURRENT_HEIGHT of 720 gives
		// 720*339/1080 = 226.
		flVideoAdvParam.width = MyApplication.getInstance().CURRENT_WIDTH * 1450 / 1920;
		flVideoAdvParam.height = MyApplication.getInstance().CURRENT_HEIGHT * 339 / 1080;
		flVideoAdvParam.leftMargin = MyApplication.getInstance().CURRENT_WIDTH * 20 / 1920;
		flVideoAdvParam.rightMargin = MyApplication.getInstance().CURRENT_WIDTH * 54 / 1920;
		flVideoAdvParam.topMargin = Utilities.getCurrentHeight(15);

		final RelativeLayout rlVideoAdvLeft = (RelativeLayout) result
				.findViewById(R.id.rlVideoAdvLeft);
		FrameLayout.LayoutParams rlVideoAdvLeftParam = (FrameLayout.LayoutParams) rlVideoAdvLeft
				.getLayoutParams();
		// Each side poster is 548 by 308 on the design grid. The middle poster is 603 by 339, as
		// tall as the strip, so it stands out.
		rlVideoAdvLeftParam.width = MyApplication.getInstance().CURRENT_WIDTH * 548 / 1920;
		rlVideoAdvLeftParam.height = MyApplication.getInstance().CURRENT_HEIGHT * 308 / 1080;

		ImageView ivAdvLeft = (ImageView) result
				.findViewById(R.id.ivVideoAdvLeft);

		final TextView tvAdvLeftName = (TextView) result
				.findViewById(R.id.tvVideoAdvLeftName);
		// The label gets a black background with alpha 40 out of 255, a faint translucent band
		// over the poster image.
		tvAdvLeftName.setBackgroundColor(Color.BLACK);
		tvAdvLeftName.getBackground().setAlpha(40);

		final RelativeLayout llVideoAdvMiddle = (RelativeLayout) result
				.findViewById(R.id.llVideoAdvMiddle);
		FrameLayout.LayoutParams llVideoAdvMiddleParam = (FrameLayout.LayoutParams) llVideoAdvMiddle
				.getLayoutParams();
		llVideoAdvMiddleParam.width = MyApplication.getInstance().CURRENT_WIDTH * 603 / 1920;
		llVideoAdvMiddleParam.height = MyApplication.getInstance().CURRENT_HEIGHT * 339 / 1080;

		ImageView ivAdvMiddle = (ImageView) result
				.findViewById(R.id.ivVideoAdvMiddle);

		final TextView tvAdvMiddleName = (TextView) result
				.findViewById(R.id.tvVideoAdvMiddleName);
		tvAdvMiddleName.setBackgroundColor(Color.BLACK);
		tvAdvMiddleName.getBackground().setAlpha(40);

		final RelativeLayout llVideoAdvRight = (RelativeLayout) result
				.findViewById(R.id.llVideoAdvRight);
		FrameLayout.LayoutParams llVideoAdvRightParam = (FrameLayout.LayoutParams) llVideoAdvRight
				.getLayoutParams();
		llVideoAdvRightParam.width = MyApplication.getInstance().CURRENT_WIDTH * 548 / 1920;
		llVideoAdvRightParam.height = MyApplication.getInstance().CURRENT_HEIGHT * 308 / 1080;

		ImageView ivAdvRight = (ImageView) result
				.findViewById(R.id.ivVideoAdvRight);

		final TextView tvAdvRightName = (TextView) result
				.findViewById(R.id.tvVideoAdvRightName);
		tvAdvRightName.setBackgroundColor(Color.BLACK);
		tvAdvRightName.getBackground().setAlpha(40);

		// When focused, the left poster grows to 1.11 through focusChange and the middle and right
		// posters shrink to 0.8 about their centres. Both share one animation instance. On losing
		// focus the label hides and all three animations are cleared.
		rlVideoAdvLeft.setOnFocusChangeListener(new OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				focusChange(rlVideoAdvLeft, hasFocus, 1.11f, 1.11f);
				if (hasFocus) {
					tvAdvLeftName.setVisibility(View.VISIBLE);
					ScaleAnimation mFocusAni = new ScaleAnimation(1, 0.8f, 1,
							0.8f, Animation.RELATIVE_TO_SELF, 0.5f,
							Animation.RELATIVE_TO_SELF, 0.5f);
					mFocusAni.setFillAfter(true);
					mFocusAni.setDuration(200);
					llVideoAdvRight.setAnimation(mFocusAni);
					llVideoAdvMiddle.setAnimation(mFocusAni);
					llVideoAdvMiddle.setGravity(Gravity.CENTER);
				} else {
					tvAdvLeftName.setVisibility(View.GONE);
					llVideoAdvRight.clearAnimation();
					llVideoAdvMiddle.clearAnimation();
				}
			}

		});
		// D-pad moves from the left poster: left back to the category list, right to the middle
		// poster, down to the grid.
		rlVideoAdvLeft.setNextFocusLeftId(R.id.listview_video);
		rlVideoAdvLeft.setNextFocusRightId(R.id.llVideoAdvMiddle);

		rlVideoAdvLeft.setNextFocusDownId(R.id.gvVideoRecommend);

		// When focused, the middle poster grows to 1.1. Its neighbours get a 1-to-1 scale, so they
		// appear at normal size. Losing focus here only hides the label.
		llVideoAdvMiddle.setOnFocusChangeListener(new OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				focusChange(llVideoAdvMiddle, hasFocus, 1.1f, 1.1f);
				if (hasFocus) {
					tvAdvMiddleName.setVisibility(View.VISIBLE);
					ScaleAnimation mFocusAni = new ScaleAnimation(1, 1, 1, 1,
							Animation.RELATIVE_TO_SELF, 0.5f,
							Animation.RELATIVE_TO_SELF, 0.5f);
					mFocusAni.setFillAfter(true);
					mFocusAni.setDuration(200);
					rlVideoAdvLeft.setAnimation(mFocusAni);
					llVideoAdvRight.setAnimation(mFocusAni);
				} else {
					tvAdvMiddleName.setVisibility(View.GONE);
				}
			}

		});
		llVideoAdvMiddle.setNextFocusLeftId(R.id.rlVideoAdvLeft);
		llVideoAdvMiddle.setNextFocusRightId(R.id.llVideoAdvRight);
		llVideoAdvMiddle.setNextFocusDownId(R.id.gvVideoRecommend);

		// Mirrors the left poster's handler: the right poster grows to 1.11 while the left and
		// middle shrink to 0.8, and all are cleared on focus loss.
		llVideoAdvRight.setOnFocusChangeListener(new OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				focusChange(llVideoAdvRight, hasFocus, 1.11f, 1.11f);
				if (hasFocus) {
					tvAdvRightName.setVisibility(View.VISIBLE);
					ScaleAnimation mFocusAni = new ScaleAnimation(1, 0.8f, 1,
							0.8f, Animation.RELATIVE_TO_SELF, 0.5f,
							Animation.RELATIVE_TO_SELF, 0.5f);
					mFocusAni.setFillAfter(true);
					mFocusAni.setDuration(200);
					rlVideoAdvLeft.setAnimation(mFocusAni);
					llVideoAdvMiddle.setAnimation(mFocusAni);
				} else {
					tvAdvRightName.setVisibility(View.GONE);
					rlVideoAdvLeft.clearAnimation();
					llVideoAdvMiddle.clearAnimation();
				}
			}

		});
		llVideoAdvRight.setNextFocusLeftId(R.id.llVideoAdvMiddle);
		llVideoAdvRight.setNextFocusDownId(R.id.gvVideoRecommend);

		// Ad index 0, 1 and 2 map to the left, middle and right poster; ads past index 2 are
		// ignored. A poster with no matching ad keeps its layout visibility and gets no click
		// listener.
		if (videoAdvs != null && videoAdvs.size() > 0) {
			for (int i = 0; i < videoAdvs.size(); i++) {
				if (i == 0) {
					rlVideoAdvLeft.setVisibility(View.VISIBLE);
					// The design size is passed unscaled as the decode size for the image.
					setAdvPic(videoAdvs.get(i).getPosterPicUrl(), ivAdvLeft,
							548, 308);
					tvAdvLeftName
							.setText(videoAdvs.get(i).getPosterName());
					rlVideoAdvLeft.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							String type = "";
							// The ad is read from videoAdvs at click time, not captured when the
							// listener is created.
							VideoAdv videoAdv = videoAdvs.get(0);
							RecomVideo videoAdvRecom = new RecomVideo();
							videoAdvRecom
									.setMovieUrl(videoAdv.getPosterUrl());
							Action action = new Action();
							action.setShareUrl(shareUrl);
							String contentId = "";
							String contentName = "";
							// urlType "1" opens a video detail screen and "2" opens a web page.
							// Any other value opens nothing but still logs the click with an empty
							// type.
							if ("1".equals(videoAdv.getUrlType())) {
								type = "1";
								String movieUrl = videoAdvRecom.getMovieUrl();
								if (!TextUtils.isEmpty(movieUrl)) {
									String movieId;
									// For example, "x?id=42&name=Foo" is split on a literal "?"
									// (Pattern.quote is needed because split takes a regex) to
									// give "id=42&name=Foo". The "&" split then gives id "42" and
									// name "Foo", and the id is parsed to 42.
									if (movieUrl.contains("?")) {
										try {
										String url = movieUrl.split(Pattern
												.quote("?"))[1];
										String[] temp = url.split("&");
										movieId = temp[0].split("=")[1];
										String name = temp[1].split("=")[1];
										contentName = name;
										contentId = movieId;
										videoAdvRecom.setId(Integer
												.parseInt(movieId));
										videoAdvRecom
												.setMovieName(name);
										} catch (ArrayIndexOutOfBoundsException | NumberFormatException e) {
											// contentId and contentName are assigned before
											// parseInt runs, so they are reset here to keep
											// partial values out of the logged event. The detail
											// screen still opens with whatever fields were set
											// before the failure.
											contentId = "";
											contentName = "";
										}
									}
									// The detail screen opens even when the URL has no "?"; then
									// only the movie URL is set and the title is empty.
									action.setType("VideoDetailNew");
									action.setEverything(videoAdvRecom);

									startFragment(action, contentName);
								}
							} else if ("2".equals(videoAdv.getUrlType())) {

								if (!TextUtils.isEmpty(videoAdv.getPosterUrl())) {
									action.setUrl(videoAdv.getPosterUrl());
									action.setType("webview");
									startFragment(action,
											videoAdv.getPosterName());

								}
							}
							// The click code "2-4" marks the left poster, and "2-5" and "2-6" mark
							// the middle and right ones. Type is "1" only for the video path.
							new EventUploadTask(
									EventUploadTask.EVENT_TYPE_CLICK,
									"2-4", type,
									contentId, contentName, "").start();
						}
					});
				} else if (i == 1) {
					llVideoAdvMiddle.setVisibility(View.VISIBLE);
					setAdvPic(videoAdvs.get(i).getPosterPicUrl(),
							ivAdvMiddle, 603, 339);
					tvAdvMiddleName
							.setText(videoAdvs.get(i).getPosterName());
					llVideoAdvMiddle
							.setOnClickListener(new OnClickListener() {

								@Override
								public void onClick(View v) {
									String type = "";
									// Same flow as the left poster's handler, for the ad at index
									// 1.
									VideoAdv videoAdv = videoAdvs.get(1);
									RecomVideo videoAdvRecom = new RecomVideo();
									videoAdvRecom.setMovieUrl(videoAdv
											.getPosterUrl());
									Action action = new Action();
									action.setShareUrl(shareUrl);
									String contentId = "";
									String contentName = "";
									if ("1".equals(videoAdv.getUrlType())) {
										type = "1";
										String movieUrl = videoAdvRecom
												.getMovieUrl();
										if (!TextUtils.isEmpty(movieUrl)) {
											String movieId;
											if (movieUrl.contains("?")) {
												try {
												String url = movieUrl
														.split(Pattern
																.quote("?"))[1];
												String[] temp = url
														.split("&");
												movieId = temp[0].split("=")[1];
												String name = temp[1]
														.split("=")[1];
												contentName = name;
												contentId = movieId;
												videoAdvRecom
														.setId(Integer
																.parseInt(movieId));
												videoAdvRecom
														.setMovieName(name);
												} catch (ArrayIndexOutOfBoundsException | NumberFormatException e) {
													contentId = "";
													contentName = "";
												}
											}
											action.setType("VideoDetailNew");
											action.setEverything(videoAdvRecom);

											startFragment(action, contentName);

										}
									} else if ("2".equals(videoAdv.getUrlType())) {
										if (!TextUtils.isEmpty(videoAdv
												.getPosterUrl())) {
											action.setUrl(videoAdv.getPosterUrl());
											action.setType("webview");
											startFragment(action,
													videoAdv.getPosterName());
										}

									}
									// Logs the middle poster's click under code "2-5".
									new EventUploadTask(
											EventUploadTask.EVENT_TYPE_CLICK,
											"2-5", type,
											contentId, contentName, "").start();
								}
							});

				} else if (i == 2) {
					llVideoAdvRight.setVisibility(View.VISIBLE);
					setAdvPic(videoAdvs.get(i).getPosterPicUrl(),
							ivAdvRight, 548, 308);
					tvAdvRightName
							.setText(videoAdvs.get(i).getPosterName());
					llVideoAdvRight
							.setOnClickListener(new OnClickListener() {

								@Override
								public void onClick(View v) {
									String type = "";
									// Same flow as the left poster's handler, for the ad at index
									// 2.
									VideoAdv videoAdv = videoAdvs.get(2);
									RecomVideo videoAdvRecom = new RecomVideo();
									videoAdvRecom.setMovieUrl(videoAdv
											.getPosterUrl());
									Action action = new Action();
									action.setShareUrl(shareUrl);
									String contentId = "";
									String contentName = "";
									if ("1".equals(videoAdv.getUrlType())) {
										type = "1";
										String movieUrl = videoAdvRecom
												.getMovieUrl();
										if (!TextUtils.isEmpty(movieUrl)) {
											String movieId;
											if (movieUrl.contains("?")) {
												try {
												String url = movieUrl
														.split(Pattern
																.quote("?"))[1];
												String[] temp = url
														.split("&");
												movieId = temp[0].split("=")[1];
												String name = temp[1]
														.split("=")[1];
												contentName = name;
												contentId = movieId;
												videoAdvRecom
														.setId(Integer
																.parseInt(movieId));
												videoAdvRecom
														.setMovieName(name);
												} catch (ArrayIndexOutOfBoundsException | NumberFormatException e) {
													contentId = "";
													contentName = "";
												}
											}
											action.setType("VideoDetailNew");
											action.setEverything(videoAdvRecom);

											startFragment(action, contentName);

										}
									} else if ("2".equals(videoAdv.getUrlType())) {
										if (!TextUtils.isEmpty(videoAdv
												.getPosterUrl())) {
											action.setUrl(videoAdv.getPosterUrl());
											action.setType("webview");
											startFragment(action,
													videoAdv.getPosterName());
										}

									}
									// Logs the right poster's click under code "2-6".
									new EventUploadTask(
											EventUploadTask.EVENT_TYPE_CLICK,
											"2-6", type,
											contentId, contentName, "").start();
								}
							});

				}
			}
		}

		// The grid of recommended videos sits below the poster strip, with margins taken from the
		// same 1920 by 1080 grid.
		GridView gvRecomVideo = (GridView) result
				.findViewById(R.id.gvVideoRecommend);
		LinearLayout.LayoutParams gvRecomVideoParam = (LinearLayout.LayoutParams) gvRecomVideo
				.getLayoutParams();
		gvRecomVideoParam.leftMargin = MyApplication.getInstance().CURRENT_WIDTH * 24 / 1920;
		gvRecomVideoParam.rightMargin = MyApplication.getInstance().CURRENT_WIDTH * 54 / 1920;
		gvRecomVideoParam.topMargin = MyApplication.getInstance().CURRENT_HEIGHT * 30 / 1080;

		// The tab index string is used as the view id for D-pad down from the grid. A null or
		// non-numeric value throws NumberFormatException here.
		gvRecomVideo.setNextFocusDownId(Integer.parseInt(action.getTabIndex()));

		ArrayList<DataHolder> dataHolders = new ArrayList<>();
		if (recomVideos != null && recomVideos.size() > 0) {
			// at most three recommended videos
			for (int i = 0; i < 3 && i < recomVideos.size(); i++) {
				RecomVideo recomVideo = recomVideos.get(i);
				// Each holder gets the grid's current height, this fragment, shareUrl and the
				// parsed tab index, so its own clicks can open screens in the same way.
				dataHolders.add(new RecomVideoDataHolder(recomVideo,
						gvRecomVideo.getHeight(), this, shareUrl, Integer
								.parseInt(action.getTabIndex())));
			}
		}

		// When no recommendations arrived, the adapter gets an empty list and the grid shows
		// nothing.
		GenericAdapter adapter = new GenericAdapter(getActivity(), dataHolders);
		gvRecomVideo.setAdapter(adapter);

		return result;
	}

	@Override
	protected String getRefreshType() {
		return null;
	}

	/**
	 * 
	 * @param toX
	 *            缩放到x轴的比率
	 * @param toY
	 *            缩放到y轴的比率
	 */
	private void focusChange(View v, boolean hasFocus, float toX, float toY) {
		// Scales from 1 to toX and toY about the view's centre over 200 ms. Fill-after keeps the
		// view enlarged after the animation ends instead of snapping back.
		ScaleAnimation mFocusAni = new ScaleAnimation(1, toX, 1, toY,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
				0.5f);
		mFocusAni.setFillAfter(true);
		mFocusAni.setDuration(200);
		if (hasFocus) {
			// bringToFront makes the enlarged view draw above overlapping siblings in the poster
			// frame. Padding of 8 raw pixels exposes the bg_flash background as a border.
			v.bringToFront();
			v.setPadding(8, 8, 8, 8);
			v.setBackgroundResource(R.drawable.bg_flash);
			v.startAnimation(mFocusAni);
		} else {
			// Removing the padding and background and clearing the animation returns the view to
			// its unfocused size and look.
			v.setPadding(0, 0, 0, 0);
			v.setBackgroundResource(R.drawable.transparent);
			v.clearAnimation();
		}
	}

	/**
	 * 加载广告图片
	 */
	private void setAdvPic(String url, ImageView imageView, int width,
			int height) {
		// Glide shows the default icon while loading and decodes the image at the given width and
		// height in pixels.
		Glide.with(getActivity()).load(url)
				.placeholder(R.drawable.horizontal_default_icon)
				.override(width, height).into(imageView);
	}
}
