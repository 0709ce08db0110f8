/*
 * Builds a detail page for one subject (an album of games or videos) on a D-pad driven TV screen.
 * SubjectLoader fetches a SubjectInfoPojo, and onCreateResult either shows an empty view or
 * reports a visit event and builds the page. The page uses one of two layouts: a regular block
 * with a background poster and a horizontal RecyclerView, or a "major" block with up to six
 * hexagon tiles in two rows plus a large side poster. The fields mSubject, index and hasOrdered
 * are shared across the build methods, the listeners and the EventBus and login refresh handlers.
 * EventBus registration happens only after a subject is shown, and onDestroyView undoes it.
 */
package com.talrario.gamehalltv.fragment;

import android.animation.ValueAnimator;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.emagsoftware.ui.BaseTaskLoader;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.talrario.gamehalltv.R;
import com.talrario.gamehalltv.Utilities;
import com.talrario.gamehalltv.adapter.SubjectMajorClickHelper;
import com.talrario.gamehalltv.cashier.event.PaySuccessEvent;
import com.talrario.gamehalltv.loader.SubjectLoader;
import com.talrario.gamehalltv.manager.entity.Action;
import com.talrario.gamehalltv.manager.entity.MouldVideo;
import com.talrario.gamehalltv.manager.entity.subject.SubjectGamePojo;
import com.talrario.gamehalltv.manager.entity.subject.SubjectInfoPojo;
import com.talrario.gamehalltv.task.EventUploadTask;
import com.talrario.gamehalltv.task.WorkStation;
import com.talrario.gamehalltv.util.LogPrint;
import com.talrario.gamehalltv.util.StringUtils;
import com.talrario.gamehalltv.util.ViewUtils;
import com.talrario.gamehalltv.view.HexagonImageView;
import com.talrario.gamehalltv.view.MyLayoutManager;
import com.talrario.gamehalltv.view.SubjectGameAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 专享-专辑布局的专辑的游戏和视频详情页面
 */
public class SubjectGameFragment extends LoaderFragment<SubjectInfoPojo> {
	/**
	 * Full-screen size scaled by Utilities from a 1920x1080 design; used for the container and
	 * background poster of every block.
	 */
	private static final int itemPicW = Utilities.getCurrentWidth(1920);
	private static final int itemPicH = Utilities.getCurrentHeight(1080);
	/**
	 * Used below as the top and bottom padding of the RecyclerView, not as a left margin.
	 */
	private static final int itemGameLeftMargin = Utilities.getCurrentWidth(30);

	/**
	 * Read only through checkIsAnim; while it is running, D-pad up and down presses on the hexagon
	 * grid are swallowed.
	 */
	private ValueAnimator anim;
	private ScrollView svTotal;
	private LinearLayout llTotalView;
	/**
	 * Set in onCreateResult once data is non-null; the pay-success and login refresh handlers read
	 * its id and name.
	 */
	private SubjectInfoPojo mSubject;
	/**
	 * The serializable argument read in onCreateLoader; it supplies the subject id and the EPG
	 * string and from-type for the visit upload.
	 */
	Action mAction;
	private String mSubjectId;
	private List<SubjectInfoPojo> subjectInfoPojoList;
	/**
	 * A subject whose type equals this value is built from tvNewVideoList; every other type value
	 * is treated as a game subject using getGameList.
	 */
	private final String SUBJECT_VIDEO = "2";// 视频类型专辑
	/**
	 * Passed to SubjectLoader as the batch size of one load.
	 */
	private int pageSize = 18;// 分批次加载数量
	/**
	 * Number of blocks added so far. Both build methods read it to treat the first block specially
	 * and increment it as their last step.
	 */
	private int index = 0;
	private boolean isLoading = false;
	private int mCount;

	@Override
	protected String getRefreshType() {
		return null;
	}

	/**
	 * getSerializable must hold an Action, or the cast throws; the loader is created from that
	 * action's common id and the page size.
	 */
	@Override
	protected BaseTaskLoader<SubjectInfoPojo> onCreateLoader() {
		mAction = (Action) getSerializable();
		mSubjectId = mAction.getCommonId();
		return new SubjectLoader(getActivity(), mSubjectId, pageSize);
	}

	/**
	 * Falls back to the empty layout for null data, and for a video subject with a null video list
	 * or a game subject with a null game list. An empty but non-null list still builds the full
	 * page.
	 */
	@Override
	protected View onCreateResult(BaseTaskLoader<SubjectInfoPojo> loader, SubjectInfoPojo data) {
		View view;
		if (data == null) {
			view = LayoutInflater.from(getActivity()).inflate(R.layout.view_empty, null);
			return view;
		}
		mSubject = data;
		if (SUBJECT_VIDEO.equals(data.getDissertatoinType())) {
			if (data.tvNewVideoList == null) {
				view = LayoutInflater.from(getActivity()).inflate(R.layout.view_empty, null);
				return view;
			}
		} else {
			if (data.getGameList() == null) {
				view = LayoutInflater.from(getActivity()).inflate(R.layout.view_empty, null);
				return view;
			}
		}

		// 上报专题访问事件
		String contentType = (data != null && TextUtils.equals(data.getDissertatoinType(), SUBJECT_VIDEO)) ? "7"
				: "8";
		String zoneId = (data != null && TextUtils.equals(data.getDissertatoinType(), SUBJECT_VIDEO)) ? "13"
				: "12";
		// Uploads a visit event through WorkStation, with the zone and content codes above chosen
		// by subject type, plus the subject id, name, template and the action's EPG fields.
		WorkStation.get().dispatch(
				new EventUploadTask(EventUploadTask.EVENT_TYPE_VISIT, zoneId, contentType, mSubject.getId(),
						mSubject.getDissertatoinName(), mSubject.getDissertatoinTemplate(), mAction.getEpgStr(), "")
								.setEpgPageType(mAction.getFromType()));

		// Caps the parsed count at 18, so "25" becomes 18 and "7" stays 7; a non-numeric string is
		// only logged and mCount keeps its previous value.
		String countStr = mSubject.getdCount();
		if (!TextUtils.isEmpty(countStr)) {
			try {
				mCount = Integer.parseInt(countStr);
				if(mCount > 18){
					mCount = 18;
				}
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
		}
		// Registration comes after the page is built, so a pay event can only arrive once mSubject
		// is set; the empty-view returns above never register.
		view = LayoutInflater.from(getActivity()).inflate(R.layout.ui_subjcet_game, null);
		initView(view);
		EventBus.getDefault().register(this);
		return view;
	}

	/**
	 * Clears hasOrdered so a recreated view starts as not ordered, and unregisters from EventBus.
	 */
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		hasOrdered = false;
		EventBus.getDefault().unregister(this);
	}

	/**
	 * Seeds the subject list with the loaded subject and picks the hexagon layout or the regular
	 * layout; true marks the hexagon block as the first child, which lets it take initial focus.
	 */
	private void initView(View view) {
		subjectInfoPojoList = new ArrayList<SubjectInfoPojo>();
		subjectInfoPojoList.add(mSubject);
		llTotalView = (LinearLayout) view.findViewById(R.id.ll_total);
		if (mSubject.isMajorTemplate()) {
			addChildMajorChild(mSubject, true);
		} else {
			addChild(mSubject);
		}
		svTotal = (ScrollView) view.findViewById(R.id.sv_total);
	}

	/**
	 * Builds one regular block: full-screen background poster, title panel and horizontal list of
	 * games or videos. The current index is captured first because index is incremented at the
	 * end.
	 */
	private void addChild(final SubjectInfoPojo subjectInfo) {
		final int currentIndex = index;
		View view = LayoutInflater.from(getActivity()).inflate(R.layout.ui_subject_item, null);
		RelativeLayout llAll = ((RelativeLayout) view.findViewById(R.id.ll_all));
		((LinearLayout.LayoutParams) llAll.getLayoutParams()).width = itemPicW;
		((LinearLayout.LayoutParams) llAll.getLayoutParams()).height = itemPicH;// 父容器的背景图
		final ImageView ivGamePoster = (ImageView) view.findViewById(R.id.ivGamePoster);
		((RelativeLayout.LayoutParams) ivGamePoster.getLayoutParams()).width = itemPicW;
		((RelativeLayout.LayoutParams) ivGamePoster.getLayoutParams()).height = itemPicH;// 大海报的相关，有可能没有数据
		LinearLayout llTitle = (LinearLayout) view.findViewById(R.id.ll_title);
		((RelativeLayout.LayoutParams) llTitle.getLayoutParams()).width = Utilities.getCurrentWidth(890);
		((RelativeLayout.LayoutParams) llTitle.getLayoutParams()).height = Utilities.getCurrentHeight(250);

		// The visible frame's top is the height taken by the status bar. It is subtracted from the
		// scaled 200 top margin so the title keeps the same screen position; with no status bar,
		// frame.top is 0 and the full margin applies.
		Rect frame = new Rect();
		getActivity().getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
		int statusBarHeight = frame.top;// 获得状态栏高度

		((RelativeLayout.LayoutParams) llTitle.getLayoutParams()).topMargin = Utilities
				.getCurrentHeight(200) - statusBarHeight;
		((RelativeLayout.LayoutParams) llTitle.getLayoutParams()).leftMargin = Utilities.getCurrentWidth(120);
		final RecyclerView rlvGeneric = (RecyclerView) view.findViewById(R.id.rlvGeneric);
		final RelativeLayout.LayoutParams rlvGenericLp = (RelativeLayout.LayoutParams) rlvGeneric.getLayoutParams();
		((RelativeLayout.LayoutParams) rlvGeneric.getLayoutParams()).height = Utilities
				.getCurrentHeight(518);
		rlvGenericLp.topMargin = Utilities.getCurrentHeight(36);
		rlvGenericLp.leftMargin = Utilities.getCurrentWidth(90);
		boolean isVideo;
		// A null list or one with fewer than 5 items is centred horizontally, while 5 or more
		// start from the left margin. For example, 3 games are centred and 6 are left-aligned.
		if (SUBJECT_VIDEO.equals(subjectInfo.getDissertatoinType())) {
			if (subjectInfo.tvNewVideoList == null || subjectInfo.tvNewVideoList.size() < 5) {
				rlvGenericLp.addRule(RelativeLayout.CENTER_HORIZONTAL);
			}
			isVideo = true;
		} else {// 游戏
			if (subjectInfo.getGameList() == null || subjectInfo.getGameList().size() < 5) {
				rlvGenericLp.addRule(RelativeLayout.CENTER_HORIZONTAL);
			}
			isVideo = false;
		}
		// Right padding lets the last item's focus effect show; top and bottom padding give room
		// above and below the items.
		rlvGeneric.setPadding(0, itemGameLeftMargin, Utilities.getCurrentWidth(20), itemGameLeftMargin);
		TextView tvTitle = (TextView) view.findViewById(R.id.tv_title);
		((LinearLayout.LayoutParams) tvTitle.getLayoutParams()).topMargin = Utilities.getCurrentHeight(30);
		((LinearLayout.LayoutParams) tvTitle.getLayoutParams()).leftMargin = Utilities.getCurrentWidth(25);
		((LinearLayout.LayoutParams) tvTitle.getLayoutParams()).rightMargin = Utilities.getCurrentWidth(25);
		tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utilities.getFontSize(48));
		TextView tvSubTitle = (TextView) view.findViewById(R.id.tv_sub_title);
		((LinearLayout.LayoutParams) tvSubTitle.getLayoutParams()).topMargin = Utilities.getCurrentHeight(20);
		((LinearLayout.LayoutParams) tvSubTitle.getLayoutParams()).leftMargin = Utilities.getCurrentWidth(25);
		((LinearLayout.LayoutParams) tvSubTitle.getLayoutParams()).rightMargin = Utilities.getCurrentWidth(10);

		tvSubTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utilities.getFontSize(30));
		LinearLayout llBottom = (LinearLayout) view.findViewById(R.id.ll_bottom);
		((RelativeLayout.LayoutParams) llBottom.getLayoutParams()).topMargin = Utilities.getCurrentHeight(5);

		ImageView ivDown = (ImageView) view.findViewById(R.id.iv_down);
		((LinearLayout.LayoutParams) ivDown.getLayoutParams()).width = Utilities.getCurrentWidth(28);
		((LinearLayout.LayoutParams) ivDown.getLayoutParams()).height = Utilities.getCurrentHeight(28);
		((LinearLayout.LayoutParams) ivDown.getLayoutParams()).rightMargin = Utilities.getCurrentWidth(10);

		TextView tvDown = (TextView) view.findViewById(R.id.tv_down);
		LinearLayout.LayoutParams tvDownLp = (LinearLayout.LayoutParams) tvDown.getLayoutParams();
		tvDown.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utilities.getFontSize(30));

		if (subjectInfo.getIntroduceTitle() != null) {
			tvTitle.setText(subjectInfo.getIntroduceTitle());
		}
		if (subjectInfo.getDissertatoinDescribe() != null) {
			tvSubTitle.setText(subjectInfo.getDissertatoinDescribe());
		}

		// INVISIBLE rather than GONE, so the panel keeps its space and the list below does not
		// shift.
		if (StringUtils.isEmpty(subjectInfo.getIntroduceTitle())
				&& StringUtils.isEmpty(subjectInfo.getDissertatoinDescribe())) { // 标题和描述为空不显示
			llTitle.setVisibility(View.INVISIBLE);
		}
		final String picUrl = subjectInfo.getBackgroundPic();
		// Loads the background into a SimpleTarget that sets the poster drawable by hand. main_bg
		// shows while loading, and a failed load is only logged, so the placeholder remains.
		Glide.with(this).load(picUrl).dontAnimate().placeholder(
				R.drawable.main_bg).into(new SimpleTarget<GlideDrawable>() {
					@Override
					public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
						ivGamePoster.setImageDrawable(resource);
						LogPrint.e("@@@@--ivGamePoster--success----"+picUrl);
					}

					@Override
					public void onLoadFailed(Exception e, Drawable errorDrawable) {
						super.onLoadFailed(e, errorDrawable);
						LogPrint.e("@@@@--ivGamePoster--onLoadFailed----");
					}
				});


		// The adapter gets the subject, this fragment, the layout manager, the subject id and the
		// video flag, and it builds the horizontal items from them.
		MyLayoutManager manager = new MyLayoutManager(getActivity());
		manager.setOrientation(LinearLayoutManager.HORIZONTAL);
		final SubjectGameAdapter subjectDetailAdapter = new SubjectGameAdapter(subjectInfo, this, manager, mSubjectId,
				isVideo);
		rlvGeneric.setLayoutManager(manager);
		rlvGeneric.setAdapter(subjectDetailAdapter);

		// Every branch installs the same key callbacks. Only a non-empty list on the first block
		// marks the adapter's first position.
		if (isVideo) {
			List<MouldVideo> tvNewVideoList = subjectInfo.tvNewVideoList;
			if (tvNewVideoList == null || tvNewVideoList.size() == 0) {
				setAdapterOnkeyDown(subjectDetailAdapter, currentIndex);
			} else {
				// 设置焦点监听
				if (index == 0) {
					subjectDetailAdapter.setFirstPosition(true);
				}
				setAdapterOnkeyDown(subjectDetailAdapter, currentIndex);
			}
		} else {
			List<SubjectGamePojo> gamePojos = subjectInfo.getGameList();
			if (gamePojos == null || gamePojos.size() == 0) {
				setAdapterOnkeyDown(subjectDetailAdapter, currentIndex);
			} else {
				// 设置焦点监听
				if (index == 0) {
					subjectDetailAdapter.setFirstPosition(true);
				}
				setAdapterOnkeyDown(subjectDetailAdapter, currentIndex);
			}
		}

		llTotalView.addView(view);

		// Only the first block asks for focus, 200 ms later, after the RecyclerView has had time
		// to lay out. A non-empty list focuses its first child; otherwise the text_hint view
		// inside the list gets focus.
		if (index == 0) {
			final boolean isVideoCopy = isVideo;
			// 延时200ms请求焦点
			WorkStation.get().runOnUiThreadDelayed(new Runnable() {
				@Override
				public void run() {
					View focusView;
					if (isVideoCopy) {
						if(subjectInfo.tvNewVideoList != null && subjectInfo.tvNewVideoList.size() > 0) {
							focusView = rlvGeneric.getChildAt(0);
						} else {
							focusView = rlvGeneric.findViewById(R.id.text_hint);
						}
					} else {
						if(subjectInfo.getGameList() != null && subjectInfo.getGameList().size() > 0) {
							focusView = rlvGeneric.getChildAt(0);
						} else {
							focusView = rlvGeneric.findViewById(R.id.text_hint);
						}
					}
					focusView.requestFocus();
					focusView.setFocusable(true);
				}
			}, 200);
		}
		index++;
	}

	/**
	 * The installed callbacks for reaching the top or bottom edge do nothing, so these edges
	 * trigger no page action here.
	 */
	private void setAdapterOnkeyDown(SubjectGameAdapter subjectDetailAdapter, final int position) {
		subjectDetailAdapter.setOnkeyDown(new SubjectGameAdapter.OnkeyDown() {
			@Override
			public void onTop(int index) {
			}

			@Override
			public void onDown(int index) {
			}
		});
	}

	/**
	 * Runs on the main thread. It marks the subject as ordered and lets the click helper refresh
	 * its state with the new flag.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onPaySuccessEvent(PaySuccessEvent successEvent){
		hasOrdered = true;
		SubjectMajorClickHelper.getInstance().refreshPerformClick(this,mSubject.getId(), mSubject.getDissertatoinName(),hasOrdered);
	}


	/**
	 * Builds one hexagon block: background poster, a large poster on the left, up to six hexagon
	 * tiles in two rows of three on the right, and a down arrow at the bottom. Focus, click and
	 * key listeners are attached at the end.
	 */
	private void addChildMajorChild(final SubjectInfoPojo subjectInfo, boolean firstChild) {
		LogPrint.e("major", " will add major : current index" + index);

		final int currentIndex = index;
		View hexagonContentView = LayoutInflater.from(getActivity()).inflate(R.layout.ui_subject_major, null);
		RelativeLayout ll_major_all = (RelativeLayout) hexagonContentView.findViewById(R.id.ll_major_all);
		ll_major_all.getLayoutParams().width = itemPicW;
		ll_major_all.getLayoutParams().height = itemPicH;// 父容器的背景图

		final ImageView iv_major_down = (ImageView) hexagonContentView.findViewById(R.id.iv_major_down);
		RelativeLayout.LayoutParams iv_major_down_param = (RelativeLayout.LayoutParams) iv_major_down.getLayoutParams();
		iv_major_down_param.width = itemPicW;
		iv_major_down_param.height = Utilities.getCurrentHeight(31);

		// The arrow is pinned to the bottom, and both the left poster and the tile container are
		// laid out ABOVE it through its id.
		iv_major_down_param.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		iv_major_down_param.addRule(RelativeLayout.CENTER_HORIZONTAL);
		iv_major_down_param.bottomMargin = Utilities.getCurrentHeight(36);


		final ImageView iv_human_poster = (ImageView) hexagonContentView.findViewById(R.id.iv_human_poster);
		RelativeLayout.LayoutParams iv_human_poster_param = (RelativeLayout.LayoutParams) iv_human_poster.getLayoutParams();
		iv_human_poster_param.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		iv_human_poster_param.width = Utilities.getCurrentWidth(960);
		iv_human_poster_param.height = Utilities.getCurrentWidth(775);
		iv_human_poster_param.addRule(RelativeLayout.ABOVE, iv_major_down.getId());
		iv_human_poster_param.setMargins(0, Utilities.getCurrentHeight(350), 0, 0);

		final ImageView ivGamePoster = (ImageView) hexagonContentView.findViewById(R.id.ivGamePoster);
		((RelativeLayout.LayoutParams) ivGamePoster.getLayoutParams()).width = itemPicW;
		((RelativeLayout.LayoutParams) ivGamePoster.getLayoutParams()).height = itemPicH;// 大海报的相关，有可能没有数据

		// A half-size thumbnail shows first, then the full background replaces it in the
		// SimpleTarget.
		Glide.with(this).load(subjectInfo.getBackgroundPic())
				.placeholder(R.drawable.main_bg).thumbnail(0.5f)
				.into(new SimpleTarget<GlideDrawable>() {
					@Override
					public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
						ivGamePoster.setImageDrawable(resource);
					}
				});

		LinearLayout ll_title = (LinearLayout) hexagonContentView.findViewById(R.id.ll_major_title);
		((RelativeLayout.LayoutParams) ll_title.getLayoutParams()).width = Utilities.getCurrentWidth(890);
		((RelativeLayout.LayoutParams) ll_title.getLayoutParams()).height = Utilities.getCurrentHeight(250);

		Rect frame = new Rect();
		getActivity().getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
		int statusBarHeight = frame.top;// 获得状态栏高度

		((RelativeLayout.LayoutParams) ll_title.getLayoutParams()).topMargin = Utilities.getCurrentHeight(200)
				- statusBarHeight;
		((RelativeLayout.LayoutParams) ll_title.getLayoutParams()).rightMargin = Utilities.getCurrentWidth(60);

		TextView tv_major_title = (TextView) hexagonContentView.findViewById(R.id.tv_major_title);
		((LinearLayout.LayoutParams) tv_major_title.getLayoutParams()).topMargin = Utilities.getCurrentHeight(30);
		((LinearLayout.LayoutParams) tv_major_title.getLayoutParams()).leftMargin = Utilities.getCurrentWidth(25);
		((LinearLayout.LayoutParams) tv_major_title.getLayoutParams()).rightMargin = Utilities.getCurrentWidth(25);

		tv_major_title.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utilities.getFontSize(48));
		// Null title and description become empty strings, so no stale layout text remains.
		tv_major_title.setText(subjectInfo.getIntroduceTitle() == null ? "" : subjectInfo.getIntroduceTitle());

		TextView tv_major_sub_title = (TextView) hexagonContentView.findViewById(R.id.tv_major_sub_title);
		((LinearLayout.LayoutParams) tv_major_sub_title.getLayoutParams()).topMargin = Utilities.getCurrentHeight(20);
		((LinearLayout.LayoutParams) tv_major_sub_title.getLayoutParams()).leftMargin = Utilities.getCurrentWidth(25);
		((LinearLayout.LayoutParams) tv_major_sub_title.getLayoutParams()).rightMargin = Utilities.getCurrentWidth(10);

		tv_major_sub_title.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utilities.getFontSize(30));

		tv_major_sub_title
				.setText(subjectInfo.getDissertatoinDescribe() == null ? "" : subjectInfo.getDissertatoinDescribe());
		if (StringUtils.isEmpty(subjectInfo.getIntroduceTitle())
				&& StringUtils.isEmpty(subjectInfo.getDissertatoinDescribe())) { // 标题和描述为空不显示
			ll_title.setVisibility(View.INVISIBLE);
		}
		// Its children are the six tiles in order, hex11 to hex23. The focus-left link and the
		// listener loop below rely on child i being tile i.
		final RelativeLayout hexagon_container_rl = (RelativeLayout) hexagonContentView.findViewById(R.id.hexagon_container_rl);
		RelativeLayout.LayoutParams rlParms = (RelativeLayout.LayoutParams) hexagon_container_rl.getLayoutParams();
		rlParms.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		rlParms.addRule(RelativeLayout.ABOVE, iv_major_down.getId());
		rlParms.setMargins(0, Utilities.getCurrentWidth(36), Utilities.getCurrentWidth(25), 0);
		hexagon_container_rl.setLayoutParams(rlParms);

		boolean isVideo;
		int count;
		// count is the list size capped at 6, and 0 for a null list. For example, 8 games give 6
		// tiles and 4 games give 4.
		if (SUBJECT_VIDEO.equals(subjectInfo.getDissertatoinType())) {
			// 视频
			if (subjectInfo.tvNewVideoList == null) {
				count = 0;
			} else if (subjectInfo.tvNewVideoList.size() > 6) {
				count = 6;
			} else {
				count = subjectInfo.tvNewVideoList.size();
			}
			isVideo = true;
		} else {
			// 游戏
			if (subjectInfo.getGameList() == null) {
				count = 0;
			} else if (subjectInfo.getGameList().size() > 6) {
				count = 6;
			} else {
				count = subjectInfo.getGameList().size();
			}
			isVideo = false;
		}

		if (count > 0) {
			int itemW = Utilities.getCurrentWidth(330);
			int itemH = Utilities.getCurrentWidth(393);
			// 第一行item的底部间距 取决于是否有第二行
			int bottom;
			if (count > 3) {
				bottom = Utilities.getCurrentWidth(-105);
			} else {
				bottom = Utilities.getCurrentHeight(200);
			}

			// Each nested step shows the next tile, sizes it, gives it a negative margin to
			// interlock with its neighbour, and binds the list item at the same position. Tiles
			// past count stay as the layout defines them.
			HexagonImageView ivhex11 = (HexagonImageView) hexagonContentView.findViewById(R.id.hex11);
			ivhex11.setVisibility(View.VISIBLE);
			RelativeLayout.LayoutParams paramsHex11 = (RelativeLayout.LayoutParams) ivhex11.getLayoutParams();
			paramsHex11.width = itemW;
			paramsHex11.height = itemH;
			paramsHex11.setMargins(Utilities.getCurrentWidth(140), 0, 0, bottom);
			setTypeData(ivhex11, subjectInfo, isVideo, 0);

			if (count > 1) {
				HexagonImageView ivhex12 = (HexagonImageView) hexagonContentView.findViewById(R.id.hex12);
				ivhex12.setVisibility(View.VISIBLE);
				RelativeLayout.LayoutParams paramsHex12 = (RelativeLayout.LayoutParams) ivhex12.getLayoutParams();
				paramsHex12.width = itemW;
				paramsHex12.height = itemH;
				paramsHex12.setMargins((Utilities.getCurrentWidth(-50)), 0, 0, bottom);
				setTypeData(ivhex12, subjectInfo, isVideo, 1);

				if (count > 2) {
					HexagonImageView ivhex13 = (HexagonImageView) hexagonContentView.findViewById(R.id.hex13);
					ivhex13.setVisibility(View.VISIBLE);
					RelativeLayout.LayoutParams paramsHex13 = (RelativeLayout.LayoutParams) ivhex13.getLayoutParams();
					paramsHex13.width = itemW;
					paramsHex13.height = itemH;
					paramsHex13.setMargins(Utilities.getCurrentWidth(-50), 0, 0, bottom);
					setTypeData(ivhex13, subjectInfo, isVideo, 2);

					if (count > 3) {
						HexagonImageView ivhex21 = (HexagonImageView) hexagonContentView.findViewById(R.id.hex21);
						ivhex21.setVisibility(View.VISIBLE);
						RelativeLayout.LayoutParams paramsHex21 = (RelativeLayout.LayoutParams) ivhex21.getLayoutParams();
						paramsHex21.width = itemW;
						paramsHex21.height = itemH;
						paramsHex21.setMargins(0, Utilities.getCurrentWidth(-50), 0, 0);
						setTypeData(ivhex21, subjectInfo, isVideo, 3);
						
						// These links join the rows so pressing right on hex13 moves to hex21 and
						// back. Right on the last visible tile wraps to hex11; with 5 tiles, hex13
						// goes to hex21 and hex22 goes to hex11.
						ivhex13.setNextFocusRightId(ivhex21.getId());
						ivhex21.setNextFocusLeftId(ivhex13.getId());

						if (count > 4) {
							HexagonImageView ivhex22 = (HexagonImageView) hexagonContentView.findViewById(R.id.hex22);
							ivhex22.setVisibility(View.VISIBLE);
							RelativeLayout.LayoutParams paramsHex22 = (RelativeLayout.LayoutParams) ivhex22.getLayoutParams();
							paramsHex22.width = itemW;
							paramsHex22.height = itemH;
							setTypeData(ivhex22, subjectInfo, isVideo, 4);
							paramsHex22.setMargins(Utilities.getCurrentWidth(-50), Utilities.getCurrentWidth(-50), 0,
									0);

							if (count > 5) {
								HexagonImageView ivhex23 = (HexagonImageView) hexagonContentView.findViewById(R.id.hex23);
								ivhex23.setVisibility(View.VISIBLE);
								RelativeLayout.LayoutParams paramsHex23 = (RelativeLayout.LayoutParams) ivhex23.getLayoutParams();
								paramsHex23.width = itemW;
								paramsHex23.height = itemH;
								setTypeData(ivhex23, subjectInfo, isVideo, 5);
								paramsHex23.setMargins(Utilities.getCurrentWidth(-50), Utilities.getCurrentWidth(-50),
										0, 0);
								ivhex23.setNextFocusRightId(ivhex11.getId());
							}else{
								ivhex22.setNextFocusRightId(ivhex11.getId());
							}
						}else{
							ivhex21.setNextFocusRightId(ivhex11.getId());
						}
					}else {
						ivhex13.setNextFocusRightId(ivhex11.getId());
					}
				}else {
					ivhex12.setNextFocusRightId(ivhex11.getId());
				}
			}
			// Left on hex11 wraps to the last visible tile, child count - 1. With 4 tiles that is
			// hex21; with 1 tile, hex11 points to itself.
			ivhex11.setNextFocusLeftId(hexagon_container_rl.getChildAt(count - 1).getId());
		} else {
			LogPrint.e("key", "add count 0");
			// With no items, the tiles are replaced by the empty layout, and the down arrow
			// becomes focusable so something can hold focus.
			hexagon_container_rl.removeAllViews();
			hexagon_container_rl.addView(LayoutInflater.from(getActivity()).inflate(R.layout.view_empty,
					hexagon_container_rl, false));
			iv_major_down.setFocusable(true);
		}

		llTotalView.addView(hexagonContentView);

		// Final copy of isVideo so the anonymous listeners below can read it.
		final boolean isVideoCopy = isVideo;

		// Skipped once the fragment is no longer added. On focus gain, the tile is scaled to 1.3
		// and brought to the front so it draws over its overlapping neighbours, and its item's sub
		// image loads into the left poster. If the lookup fails, it is logged and a null URL is
		// loaded. On focus loss, the scale is reversed.
		View.OnFocusChangeListener majorFocusChangeListener = new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if(!isAdded()){
					return;
				}
				if (hasFocus && v instanceof HexagonImageView) {
					((HexagonImageView) v).setChange(true);
					v.setLayerType(View.LAYER_TYPE_HARDWARE, null);
					ViewUtils.setFocusUINew(v, 0, 1.3f, true);
					v.bringToFront();
					String imgUrl = null;
					try{
						if (isVideoCopy) {
							imgUrl = subjectInfo.tvNewVideoList.get(((HexagonImageView) v).getIndex()).subImage;
						} else {
							imgUrl = subjectInfo.getGameList().get(((HexagonImageView) v).getIndex()).getSubImage();
						}
					}catch (Exception e){
						e.printStackTrace();
					}
					Glide.with(SubjectGameFragment.this).load(imgUrl).thumbnail(0.5f).into(iv_human_poster);
				} else if (v instanceof HexagonImageView) {
					((HexagonImageView) v).setChange(false);
					ViewUtils.setFocusUINew(v, 0, 1.3f, false);
				}
			}
		};

		// The tile's stored index selects the item. A video click starts a VideoNewPlay fragment
		// with the whole video list, the position and the subject id and name. A game click goes
		// to the click helper together with hasOrdered.
		View.OnClickListener majorClickChangeListener = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (v instanceof HexagonImageView) {
					int index = ((HexagonImageView) v).getIndex();
					if (isVideoCopy) {
						Action action = new Action();
						action.setType("VideoNewPlay");
						Map<String, Object> datas = new HashMap<>();
						datas.put("movieList", subjectInfo.tvNewVideoList);
						datas.put("position", index);
						if (subjectInfo != null) {
							datas.put("subjectId", subjectInfo.getId());
							datas.put("subjectName", subjectInfo.getDissertatoinName());
						}
						datas.put("position", index);
						action.setEverything(datas);
						startFragment(action, "");

					} else {
						SubjectGamePojo gamePojo = subjectInfo.getGameList().get(index);
						SubjectMajorClickHelper.getInstance().performClick(SubjectGameFragment.this,gamePojo, subjectInfo.getId(), subjectInfo.getDissertatoinName(), hasOrdered);
					}
				}
			}
		};

		// Handles key-down only, and returns true to consume a key; false lets the system focus
		// search move focus. Down is blocked for an empty list, for a single row (fewer than 4
		// items) and for tiles already in row two (index > 2). For example, with 5 items, down
		// from index 1 moves and down from index 4 shakes. Up is blocked on row one (index < 3).
		// With an empty list, the focused arrow swallows up without a shake.
		View.OnKeyListener majorKeyListener = new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {

				if (event.getAction() == KeyEvent.ACTION_DOWN) {
					if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN) {
						if (checkIsAnim()) {
							return true;
						}
						if (isVideoCopy) {
							if (subjectInfo.tvNewVideoList == null || subjectInfo.tvNewVideoList.size() == 0) {
								if (v instanceof ImageView) {
									// 视频没有内容 阻断向下事件
									ViewUtils.shakeWidget(v);
									return true;
								}
							} else if (subjectInfo.tvNewVideoList.size() < 4
									|| ((HexagonImageView) v).getIndex() > 2) {
								// 视频中间第二行不存在或者是第一行
								// 不能向下移动 震动
								ViewUtils.shakeWidget(v);
								return true;
							}
						} else {
							if (subjectInfo.getGameList() == null || subjectInfo.getGameList().size() == 0) {
								if (v instanceof ImageView) {
									// 游戏 没有内容 阻断向下事件
									ViewUtils.shakeWidget(v);
									return true;
								}
							} else if (subjectInfo.getGameList().size() < 4 || ((HexagonImageView) v).getIndex() > 2) {
								// 游戏专辑中间第二行不存在或者是第一行
								// 不能向下移动 震动
								ViewUtils.shakeWidget(v);
								return true;
							}
						}
					} else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP) {
						if (checkIsAnim()) {
							return true;
						}
						if (isVideoCopy) {
							if (subjectInfo.tvNewVideoList == null || subjectInfo.tvNewVideoList.size() == 0) {
								return v instanceof ImageView;
							}
						} else {
							if (subjectInfo.getGameList() == null || subjectInfo.getGameList().size() == 0) {
								return v instanceof ImageView;
							}
						}
						if (v instanceof HexagonImageView) {
							if (((HexagonImageView) v).getIndex() < 3) {
								// 已经是第一行 向上D-PAD 无用 震动
								ViewUtils.shakeWidget(v);
								return true;
							}
						}
					}
				}
				return false;
			}
		};

		// A first hexagon block focuses hex11 after 1000 ms. An empty block focuses the down arrow
		// after 200 ms and gives that arrow the key listener so up and down are handled there.
		if (count > 0) {
			if (firstChild) {
				WorkStation.get().runOnUiThreadDelayed(new Runnable() {
					@Override
					public void run() {
						if (hexagon_container_rl.findViewById(R.id.hex11) != null) {
							hexagon_container_rl.findViewById(R.id.hex11).requestFocus();
						}
					}
				}, 1000);
			}
		} else {
			final View finalIv_major_down = iv_major_down;
			WorkStation.get().runOnUiThreadDelayed(new Runnable() {
				@Override
				public void run() {
					if (finalIv_major_down != null) {
						finalIv_major_down.requestFocus();
					}
				}
			}, 200);
			iv_major_down.setOnKeyListener(majorKeyListener);
		}
		// Stores each tile's position in its index, which the focus, click and key listeners use
		// to find the list entry; only the first count children get listeners.
		for (int indexHex = 0; indexHex < count; indexHex++) {
			LogPrint.e("count", " index:" + indexHex + " add focus");
			hexagon_container_rl.getChildAt(indexHex).setOnFocusChangeListener(majorFocusChangeListener);
			hexagon_container_rl.getChildAt(indexHex).setOnClickListener(majorClickChangeListener);
			((HexagonImageView) hexagon_container_rl.getChildAt(indexHex)).setIndex(indexHex);
			hexagon_container_rl.getChildAt(indexHex).setOnKeyListener(majorKeyListener);
		}
		index++;


	}

	/**
	 * Reports whether an animator is held and currently running.
	 */
	private boolean checkIsAnim() {
		return anim != null && anim.isRunning();
	}

	/**
	 * Sets the tile's caption and loads its primary image as a bitmap, with a 0.6 thumbnail and a
	 * default tile image while loading. The caller keeps position below count, which never exceeds
	 * the list size.
	 */
	private void setTypeData(HexagonImageView ivhex, final SubjectInfoPojo subjectInfo, boolean isVideo, int position) {
		String url;
		if (isVideo) {
			ivhex.setPicName(subjectInfo.tvNewVideoList.get(position).getMovieName());
			url = subjectInfo.tvNewVideoList.get(position).priImage;
		} else {
			ivhex.setPicName(subjectInfo.getGameList().get(position).getServiceName());
			url = subjectInfo.getGameList().get(position).getPriImage();
		}

		Glide.with(this).load(url).asBitmap().thumbnail(0.6f).placeholder(
				R.drawable.iv_major_item_default).into(ivhex);
	}

	/**
	 * Whether the subject has been purchased. It becomes true on a pay-success event, is reset in
	 * onDestroyView, and is passed to the click helper on every click and refresh.
	 */
	private boolean hasOrdered = false;

	/**
	 * The refresh types this fragment subscribes to through its parent class; both are handled in
	 * onRefresh.
	 */
	@Override
	protected String[] getRefreshTypes() {
		return new String[]{"EXTRA_USER_INFO_LOGINUSER", "TYPE_LOIGN_UPDATE_SUCCESS"};
	}

	/**
	 * On either login type, the click helper refreshes with the current order flag; nothing
	 * happens if no subject has loaded yet.
	 */
	@Override
	protected void onRefresh(String resreshType, Bundle bundle) {
		super.onRefresh(resreshType, bundle);
		if(resreshType.equals("EXTRA_USER_INFO_LOGINUSER") || resreshType.equals("TYPE_LOIGN_UPDATE_SUCCESS")) {
			if(mSubject != null) {
				SubjectMajorClickHelper.getInstance().refreshPerformClick(this, mSubject.getId(), mSubject.getDissertatoinName(), hasOrdered);
			}
		}

	}
}
